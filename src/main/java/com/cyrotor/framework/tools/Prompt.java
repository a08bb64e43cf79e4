package com.cyrotor.framework.tools;

import android.util.Log;

/**
 * 调试日志输出
 */
public class Prompt {

	private final static String TAG = "Prompt";

	/** 是否输出日志，调试时由Application打开 */
	public static boolean debug = false;

	/**
	 * Logs String.valueOf(o) at info level, only while debug is true. Any object may be passed;
	 * null is logged as "null".
	 */
	public static void printLog(Object o) {
		if (debug) {
			Log.i(TAG, String.valueOf(o));
		}
	}

}
