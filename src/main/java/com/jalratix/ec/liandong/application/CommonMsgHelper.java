/*
 * Stores app-wide counters, flags, modification-date strings, refresh times and the current city
 * id in the private preferences file named by PUBLIC_INFOS. Each accessor reopens the file from
 * the given Context and assigns it to the public static field sp. It then reads with a fixed
 * default, or writes with a synchronous commit whose result is ignored. Getters and setters pair
 * up only through the key constants, so a key must match on both sides. clear wipes every key at
 * once and is what UserInfoHelper.Logout calls, after which each getter falls back to its default.
 */
package com.jalratix.ec.liandong.application;

import android.content.Context;
import android.content.SharedPreferences;

public class CommonMsgHelper {

  /**
   * Public and overwritten on every call, so it only holds the handle from the most recent
   * accessor; no method here reads it before reassigning it.
   */
  public static SharedPreferences sp = null;

  /** 通用信息储存 **/
  public static final String PUBLIC_INFOS = "public_infos";
  /** 我的资讯数量 **/
  private static final String NEWS_INFO = "newsInfo";
  /** 是否有新的楼盘更新 **/
  private static final String EST_INFO = "est_info";
  /** 是否有关注的楼盘被更新 **/
  private static final String FOLLOWAEST = "followEst";
  /** 是否有新的活动更新 **/
  private static final String ACT_INFO = "act_info";
  private static final String ZI_DING_YI = "zi_ding_yi";
  /** 楼盘版本更新时间 **/
  private static final String EST_MODDATE = "est_moddate";
  /** 活动版本更新时间 **/
  private static final String ACT_MODDATE = "act_moddate";
  private static final String REGIST_MODDATE = "regist_moddate";
  /** 数量最多记为99 **/
  private static final String REGIST = "regist";
  /** 当前所在城市id **/
  private static final String CURRENT_CITY_ID = "current_city_id";
  /** 系统消息 **/
  private static final String SYSTEMMSG = "systemMsg";
  /**
   * Key for a boolean that defaults to false here; it is separate from the "allinfo" switch in
   * AppCtrHelper, which lives in another file and defaults to true.
   */
  private static final String ALL_INFO = "all_est_info";
  /** 记录最后刷新所有资讯列表时间 **/
  private static final String ALL_INFO_TIME = "all_info_time";
  /** 记录最后刷新我的资讯列表时间 **/
  private static final String MY_NEWS_TIME = "myNewsTime";
  /** 记录最后刷新系统通知列表时间 **/
  private static final String SYS_MESSAGE_TIME = "sysMsgTime";

  /**
   * The "phoneShow" key is written as a literal rather than a constant, so both accessors must
   * keep the same spelling; an unset value reads as 0.
   */
  public static int getPhoneShow(Context context) {
    sp = context.getSharedPreferences(PUBLIC_INFOS, Context.MODE_PRIVATE);
    return sp.getInt("phoneShow", 0);
  }

  public static void setPhoneShow(Context context, int num) {
    sp = context.getSharedPreferences(PUBLIC_INFOS, Context.MODE_PRIVATE);
    sp.edit().putInt("phoneShow", num).commit();
  }

  public static boolean getZiDingYi(Context context) {
    sp = context.getSharedPreferences(PUBLIC_INFOS, Context.MODE_PRIVATE);
    return sp.getBoolean(ZI_DING_YI, false);
  }

  public static void setZiDingYi(Context context, boolean flag) {
    sp = context.getSharedPreferences(PUBLIC_INFOS, Context.MODE_PRIVATE);
    sp.edit().putBoolean(ZI_DING_YI, flag).commit();
  }

  /**
   * Commit writes synchronously, so the id is persisted before this method returns.
   */
  public static void setCurrentCityId(Context context, String cityId) {
    sp = context.getSharedPreferences(PUBLIC_INFOS, Context.MODE_PRIVATE);
    sp.edit().putString(CURRENT_CITY_ID, cityId).commit();
  }

  /**
   * Falls back to the fixed id "440100" when no city was saved or after clear has run.
   */
  public static String getCurrentCityId(Context context) {
    sp = context.getSharedPreferences(PUBLIC_INFOS, Context.MODE_PRIVATE);
    return sp.getString(CURRENT_CITY_ID, "440100");
  }

  public static void setAllNewsTime(Context context, String date) {
    sp = context.getSharedPreferences(PUBLIC_INFOS, Context.MODE_PRIVATE);
    sp.edit().putString(ALL_INFO_TIME, date).commit();
  }

  /**
   * An empty string means no refresh time has been recorded yet; the same holds for the other time
   * and mod-date getters.
   */
  public static String getAllNewsTime(Context context) {
    sp = context.getSharedPreferences(PUBLIC_INFOS, Context.MODE_PRIVATE);
    return sp.getString(ALL_INFO_TIME, "");
  }

  public static void setMyNewsTime(Context context, String date) {
    sp = context.getSharedPreferences(PUBLIC_INFOS, Context.MODE_PRIVATE);
    sp.edit().putString(MY_NEWS_TIME, date).commit();
  }

  public static void setSysMsgTime(Context context, String date) {
    sp = context.getSharedPreferences(PUBLIC_INFOS, Context.MODE_PRIVATE);
    sp.edit().putString(SYS_MESSAGE_TIME, date).commit();
  }

  public static String getSysMsgTime(Context context) {
    sp = context.getSharedPreferences(PUBLIC_INFOS, Context.MODE_PRIVATE);
    return sp.getString(SYS_MESSAGE_TIME, "");
  }

  public static String getMyNewsTime(Context context) {
    sp = context.getSharedPreferences(PUBLIC_INFOS, Context.MODE_PRIVATE);
    return sp.getString(MY_NEWS_TIME, "");
  }

  public static void setAllInfo(Context context, boolean isAllInfo) {
    sp = context.getSharedPreferences(PUBLIC_INFOS, Context.MODE_PRIVATE);
    sp.edit().putBoolean(ALL_INFO, isAllInfo).commit();
  }

  public static boolean getAllInfo(Context context) {
    sp = context.getSharedPreferences(PUBLIC_INFOS, Context.MODE_PRIVATE);
    return sp.getBoolean(ALL_INFO, false);
  }

  /**
   * Stored count of my information items; getMyInfoNum returns it unchanged, with 0 when unset,
   * unlike getRegist, which caps its value.
   */
  public static void setMyInfoNum(Context context, int num) {
    sp = context.getSharedPreferences(PUBLIC_INFOS, Context.MODE_PRIVATE);
    sp.edit().putInt(NEWS_INFO, num).commit();
  }

  public static int getMyInfoNum(Context context) {
    sp = context.getSharedPreferences(PUBLIC_INFOS, Context.MODE_PRIVATE);
    return sp.getInt(NEWS_INFO, 0);
  }

  public static void setEstModDate(Context context, String moddate) {
    sp = context.getSharedPreferences(PUBLIC_INFOS, Context.MODE_PRIVATE);
    sp.edit().putString(EST_MODDATE, moddate).commit();
  }

  /**
   * Mod-date strings are stored exactly as passed in; nothing here parses or compares them, so any
   * version comparison is up to the caller.
   */
  public static String getEstModDate(Context context) {
    sp = context.getSharedPreferences(PUBLIC_INFOS, Context.MODE_PRIVATE);
    return sp.getString(EST_MODDATE, "");
  }

  /**
   * Flag for new estate data; getNewEst and the other boolean getters in this class default to
   * false.
   */
  public static void setNewEst(Context context, boolean isNewEst) {
    sp = context.getSharedPreferences(PUBLIC_INFOS, Context.MODE_PRIVATE);
    sp.edit().putBoolean(EST_INFO, isNewEst).commit();
  }

  public static boolean getNewEst(Context context) {
    sp = context.getSharedPreferences(PUBLIC_INFOS, Context.MODE_PRIVATE);
    return sp.getBoolean(EST_INFO, false);
  }

  public static void setActModDate(Context context, String moddate) {
    sp = context.getSharedPreferences(PUBLIC_INFOS, Context.MODE_PRIVATE);
    sp.edit().putString(ACT_MODDATE, moddate).commit();
  }

  public static String getActModDate(Context context) {
    sp = context.getSharedPreferences(PUBLIC_INFOS, Context.MODE_PRIVATE);
    return sp.getString(ACT_MODDATE, "");
  }

  public static void setNewAct(Context context, boolean isNewAct) {
    sp = context.getSharedPreferences(PUBLIC_INFOS, Context.MODE_PRIVATE);
    sp.edit().putBoolean(ACT_INFO, isNewAct).commit();
  }

  public static boolean getNewAct(Context context) {
    sp = context.getSharedPreferences(PUBLIC_INFOS, Context.MODE_PRIVATE);
    return sp.getBoolean(ACT_INFO, false);
  }

  public static boolean getFollowEst(Context context) {
    sp = context.getSharedPreferences(PUBLIC_INFOS, Context.MODE_PRIVATE);
    return sp.getBoolean(FOLLOWAEST, false);
  }

  public static void setFollowEst(Context context, boolean isFollow) {
    sp = context.getSharedPreferences(PUBLIC_INFOS, Context.MODE_PRIVATE);
    sp.edit().putBoolean(FOLLOWAEST, isFollow).commit();
  }

  /**
   * Stores the raw count, which may exceed 99; only the getter clamps it.
   */
  public static void setRegist(Context context, int regist) {
    sp = context.getSharedPreferences(PUBLIC_INFOS, Context.MODE_PRIVATE);
    sp.edit().putInt(REGIST, regist).commit();
  }

  /**
   * Caps the returned count at 99 without changing what is stored: a saved 150 reads back as 99,
   * and a saved 42 reads back as 42.
   */
  public static int getRegist(Context context) {
    sp = context.getSharedPreferences(PUBLIC_INFOS, Context.MODE_PRIVATE);
    int num = sp.getInt(REGIST, 0);
    if (num > 99) {
      return 99;
    }
    return num;
  }

  public static void setRegistModDate(Context context, String moddate) {
    sp = context.getSharedPreferences(PUBLIC_INFOS, Context.MODE_PRIVATE);
    sp.edit().putString(REGIST_MODDATE, moddate).commit();
  }

  public static String getRegistModDate(Context context) {
    sp = context.getSharedPreferences(PUBLIC_INFOS, Context.MODE_PRIVATE);
    return sp.getString(REGIST_MODDATE, "");
  }

  /**
   * Count of system messages, stored and returned without clamping.
   */
  public static void setSysMsg(Context context, int sysNum) {
    sp = context.getSharedPreferences(PUBLIC_INFOS, Context.MODE_PRIVATE);
    sp.edit().putInt(SYSTEMMSG, sysNum).commit();
  }

  public static int getSysMsg(Context context) {
    sp = context.getSharedPreferences(PUBLIC_INFOS, Context.MODE_PRIVATE);
    return sp.getInt(SYSTEMMSG, 0);
  }

  /**
   * Removes every key in PUBLIC_INFOS, including the city id and refresh times, not just the
   * counters.
   */
  public static void clear(Context context) {
    sp = context.getSharedPreferences(PUBLIC_INFOS, Context.MODE_PRIVATE);
    sp.edit().clear().commit();
  }
}
