/*
 * Holds constants shared across the app: server base addresses, four keys prefixed MAIN_, the APK
 * file name and the tenements labels, which begin with "不限".
 */
package com.jalratix.ec.liandong.common;

public class CommonStr {
	public static final String IP = "***.***.***";
	
	public static final String server = "http://127.0.0.1:9980/ld/";
	public static final String Beast = "http://127.0.0.1:9980/";

	public static final String MAIN_FILING = "filing";
	public static final String MAIN_NEWS = "news";
	public static final String MAIN_CONTACTS = "contacts";
	public static final String MAIN_MINE = "mine";

	public static final String NAME_APK = "liandong.apk";

	public static final String[] tenements = { "不限", "住宅", "别墅", "酒店式公寓",
			"办公楼", "商铺" };
}
