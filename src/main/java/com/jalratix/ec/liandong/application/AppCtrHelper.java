/*
 * Holds two boolean switches in the private preferences file "APPCTR": whether the full
 * information list or only the user's own is shown, and whether followed-estate data is in use.
 * Each getter and setter reopens that file from the given Context into the static field before
 * reading or committing, so no setup call is needed.
 */
package com.jalratix.ec.liandong.application;

import android.content.Context;
import android.content.SharedPreferences;

public class AppCtrHelper {

	private static SharedPreferences sp;

	private static final String APPCTR = "APPCTR";

	/** 定位，是进入所有资讯模式还是我的资讯模式 **/
	private static final String ALLINFO = "allinfo";

	/** 定位，是否是关注楼盘数据 **/
	private static final String FOLLOWESTINFO = "followestinfo";

	public static boolean isAllInfo(Context context) {
		sp = context.getSharedPreferences(APPCTR, Context.MODE_PRIVATE);
		// Defaults to true, so a fresh install starts in all-information mode.
		return sp.getBoolean(ALLINFO, true);
	}

	public static void setAllInfo(Context context, boolean info) {
		sp = context.getSharedPreferences(APPCTR, Context.MODE_PRIVATE);
		sp.edit().putBoolean(ALLINFO, info).commit();
	}

	public static boolean isFollowEstInfo(Context context) {
		sp = context.getSharedPreferences(APPCTR, Context.MODE_PRIVATE);
		return sp.getBoolean(FOLLOWESTINFO, false);
	}

	public static void setFollowEstInfo(Context context, boolean info) {
		sp = context.getSharedPreferences(APPCTR, Context.MODE_PRIVATE);

		sp.edit().putBoolean(FOLLOWESTINFO, info).commit();
	}

}
