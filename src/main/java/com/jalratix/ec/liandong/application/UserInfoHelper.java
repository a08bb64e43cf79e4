/*
 * Tracks per-user state in two places. The private preferences file "userInfo" holds the guide and
 * loading markers, the push alias and a once-a-day update switch; the resolver classes hold login,
 * session and staff records. The two setUserInfo overloads unpack login and registration responses
 * into those resolvers. Logout clears the login flag and wipes CommonMsgHelper's preferences and
 * the estate history, while the login-state getters just delegate to LoginInfoResolver.
 */
package com.jalratix.ec.liandong.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrotor.framework.tools.SystemInfo;
import com.jalratix.ec.liandong.bean.LoginBean;
import com.jalratix.ec.liandong.bean.StaffBean;
import com.jalratix.ec.liandong.bean.ZhuceBean;
import com.jalratix.ec.liandong.db.HistoryEstResolver;
import com.jalratix.ec.liandong.db.LoginInfoResolver;
import com.jalratix.ec.liandong.db.UserInfoResolver;

import java.util.Calendar;

public class UserInfoHelper {

	private static SharedPreferences sp;

	private static final String USERINFO = "userInfo";

	/** 为了防止更新版本导致新的内容不能显示，始终记录用户见过的版本的最大值 **/
	private static final String GUIDE = "guideActivity";

	private static final String LOADINGMODATE = "loadingModate";

	/** 极光推送的别称，用于多用户推送 **/
	private static final String ALIAS = "alias";

	/**
	 * Shows the guide while the stored version is below the current version code: stored 3 with
	 * current 5 gives true, and once setGuide stores 5 it gives false.
	 */
	public static boolean isGuide(Context context) {
		sp = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
		return sp.getInt(GUIDE, 0) < new SystemInfo().getVersionCode(context);
	}

	public static void setGuide(Context context) {
		sp = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
		sp.edit().putInt(GUIDE, new SystemInfo().getVersionCode(context)).commit();
	}

	public static void setLoadingModate(Context context, int date) {
		sp = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
		sp.edit().putInt(LOADINGMODATE, date).commit();
	}

	public static int getLoadingModate(Context context) {
		sp = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
		return sp.getInt(LOADINGMODATE, 0);
	}

	public static boolean isFollowed(Context context) {
		return LoginInfoResolver.isFollowed(context);
	}

	public static boolean isLogin(Context context) {
		return LoginInfoResolver.isLogin(context);
	}

	public static String getSession(Context context) {
		return LoginInfoResolver.getSession(context);
	}

	public static String getStaffNo(Context context) {
		sp = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
		return UserInfoResolver.getCurrentStaffNo(context);
	}

	public static void setUserInfo(Context context, LoginBean loginbean) {
		// Nothing is written unless both data and staff are present. When they are, the staff row
		// goes in before the login row, and the session and login flag are set after that.
		if ((loginbean.getData()!=null)&&(loginbean.getData().getStaff()!=null)) {
			UserInfoResolver.insert(context, loginbean.getData().getStaff());
			LoginInfoResolver.insert(context);
			LoginInfoResolver.setSession(context, loginbean.getData().getSession());
			LoginInfoResolver.setLogin(context, true);
		}
	}

	/**
	 * 将注册部分信息写入
	 * 
	 * @param context
	 * @param zhucebean
	 */
	public static void setUserInfo(Context context, ZhuceBean zhucebean) {
		// Only a non-empty staff number triggers the writes, and each call passes that number so
		// that the login row for that staff is the one updated.
		if ((zhucebean.getData().getStaffNo() != null) && (zhucebean.getData().getStaffNo().length() > 0)) {
			LoginInfoResolver.insert(context, zhucebean.getData().getStaffNo());
			LoginInfoResolver.setSession1(context, zhucebean.getData().getSession(), zhucebean.getData().getStaffNo());
			LoginInfoResolver.setLogin1(context, true, zhucebean.getData().getStaffNo());
		}
	}

	public static void updateUserInfo(Context context, StaffBean staff) {
		UserInfoResolver.setMobile(context, staff.getMobile());
	}

	public static StaffBean getUserInfo(Context context) {
		return UserInfoResolver.getCurrentUser(context);
	}

	/**
	 * The login flag is cleared first, then the shared counters and browsing history are removed;
	 * the staff record and this class's own preferences are left as they are.
	 */
	public static void Logout(Context context) {
		LoginInfoResolver.setLogin(context, false);
		CommonMsgHelper.clear(context);
		HistoryEstResolver.clearAll(context);
	}

	public static void setAlias(Context context, String alias) {
		sp = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
		sp.edit().putString(ALIAS, alias).commit();
	}

	public static String getAlias(Context context) {
		sp = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
		return sp.getString(ALIAS, "JPush推送设置包名失败");
	}

	/** 设置更新开关，控制每天只能更新一次 **/
	public static boolean canUpdate(Context context) {
		// Compares only the day of the month with the stored markDay: with 12 stored, a call on
		// the 12th gives false, while a call on the 13th gives true and stores 13, so later calls
		// that day return false.
		boolean flag=false;
		sp = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
		int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		int markDay = sp.getInt("markDay", 0);
		if (markDay != day) {
			flag=true;
			sp.edit().putInt("markDay", day).commit();
		}
		return flag;
	}
}
