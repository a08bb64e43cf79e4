/*
 * Stores and reads, in the private "versionInfo" preferences file, whether the installed version
 * is the newest; isLast returns true when nothing has been stored yet.
 */
package com.jalratix.ec.liandong.version;

import android.content.Context;
import android.content.SharedPreferences;

public class VersionSpf {

	private static final String ISLAST="isLast";
	private static final String VERSIONINFO="versionInfo";
	private static SharedPreferences sp;
	public static void setVerIsLast(Context context,boolean isLast){
		sp=context.getSharedPreferences(VERSIONINFO, Context.MODE_PRIVATE);
		// commit writes synchronously before returning.
		sp.edit().putBoolean(ISLAST, isLast).commit();
	}
	public static boolean isLast(Context context){
		sp=context.getSharedPreferences(VERSIONINFO, Context.MODE_PRIVATE);
		return sp.getBoolean(ISLAST, true);
	}
}
