/*
 * Static helpers for map screens that format a millisecond time as text and turn a pair of
 * coordinate strings into a LatLng, returning null when the input cannot be used.
 */
package com.jalratix.ec.liandong.amap;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 高德地图相关的工具方法
 */
public class AMapUtil {

	/**
	 * 把毫秒时间转换成可读的时间文本，格式 yyyy-MM-dd HH:mm:ss
	 * @param time 毫秒
	 */
	public static String convertToTime(long time) {
		// A new formatter is made on each call because SimpleDateFormat holds state and is not
		// thread-safe.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		return df.format(new Date(time));
	}

	/**
	 * 楼盘坐标转成LatLng：lpt_x为纬度，lpt_y为经度（与AllEstateResolver.getLatLng一致）。
	 * 任一坐标为空或不是数字时返回null
	 */
	public static LatLng getLatLng(String lpt_x, String lpt_y) {
		if (TextUtils.isEmpty(lpt_x) || TextUtils.isEmpty(lpt_y)) {
			return null;
		}
		try {
			// For example, "31.2" and "121.5" become latitude 31.2 and longitude 121.5, while
			// "abc" for either one leads to null.
			return new LatLng(Double.valueOf(lpt_x), Double.valueOf(lpt_y));
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
