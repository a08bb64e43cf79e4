/*
 * Static helpers for date strings, phone dialing and distance labels. The date methods catch their
 * own parse failures and hand back the input text, 0 or false instead of throwing, while
 * getDistance turns two points into a rounded metre or kilometre label.
 */
package com.jalratix.ec.liandong.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class CommonTools {
	/**
	 * Shared by Format4Date and getReleaseDate; SimpleDateFormat keeps parse state in the
	 * instance, so these calls belong on one thread.
	 */
	private static DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	

	/**
	 * A call with a single String resolves to the long overload below, since Java prefers the
	 * non-varargs method; this one runs only with two or more arguments or an array. An empty or
	 * null time[1] selects yyyy-MM-dd HH:mm:ss.
	 */
	public static String Format4Date(String... time) {
		Date date;
		try {
			date = format.parse(time[0]);
			DateFormat f = null;
			if (time.length > 1 && !TextUtils.isEmpty(time[1])) {
				f = new SimpleDateFormat(time[1]);
			} else
				f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return f.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return time[0];
		}
	}
	public static String Format4ModDate(String time) {
		try {
			DateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			Date date = new Date();
			// time must be epoch milliseconds as decimal text; a non-numeric or null value is
			// returned unchanged by the catch.
			date.setTime(Long.parseLong(time));
			return f.format(date);
		} catch (Exception e) {
			return time;
		}
	}

	public static long Format4Date(String time) {
		Date date;
		try {
			date = format.parse(time);
			return date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static boolean compare2Now(String time) {
		try {
			DateFormat f = new SimpleDateFormat("yyyy-MM-dd hh:mm");
			Date date;
			// A value with no "-" makes lastIndexOf return -1 and substring throw, which the catch
			// turns into false.
			String s = time.substring(0, time.lastIndexOf("-"));
			String s2 = time.substring(time.lastIndexOf("-") + 1, time.length());
			// A trailing 上午 or 下午 after the last "-" becomes 11:59 or 23:59, the end of that
			// half-day, so "<day>-下午" counts as future until that evening ends; any other tail
			// means the whole string is parsed.
			if ("上午".equals(s2)) 
				date = f.parse(s + " 11:59");
			else 
				if ("下午".equals(s2)) 
					date = f.parse(s + " 23:59");
			   else 
				date = f.parse(s);
			if (date.getTime() > System.currentTimeMillis())
				return true;
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * ACTION_CALL dials at once and needs the CALL_PHONE permission; without it startActivity
	 * throws SecurityException.
	 */
	public static void call(Context context, String moblie) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ moblie));
		context.startActivity(intent);
	}

	/**
	 * 获取两点距离
	 * @param l1 参考点
	 * @param l2 目标点
	 * @return  String
	 * */
	public static String getDistance(LatLng l1, LatLng l2) {
		float f_distance = 0.0f;
		boolean b1 = l1 != null && l2 != null;
		// A coordinate of exactly 0.0 counts as missing and gives the same empty string as a null
		// point.
		if (b1
				&& (l1.latitude != 0.0 && l1.longitude != 0.0
						&& l2.latitude != 0.0 && l2.longitude != 0.0)) {

			f_distance = AMapUtils.calculateLineDistance(l1, l2);

			// Exactly 1000 m stays in the metre branch as "1000m". 1234.5 m becomes 1.2345, rounds
			// to 1.2 and prints "1.2km"; 100049 m rounds to 100.0 and prints "100.0km", since only
			// values above 100 give ">100km".
			if (f_distance > 1000) {
				f_distance = f_distance / 1000;
				f_distance = new BigDecimal(f_distance).setScale(1,
						BigDecimal.ROUND_HALF_UP).floatValue();
				if (f_distance > 100)
					return ">100km";
				return "" + f_distance + "km";
			} else {
				// Rounding comes first, so 99.6 m becomes 100 and prints "100m", while 99.4 m
				// prints "<100m".
				f_distance = new BigDecimal(f_distance).setScale(0,
						BigDecimal.ROUND_HALF_UP).floatValue();
				if (f_distance < 100)
					return "<100m";
				return Float.valueOf(f_distance).intValue() + "m";
			}
		} else
			return "";
	}

	/**
	 * 格式化发布时间
	 * @param time 格式为 yyyy-MM-dd
	 * @return 格式为 yyyy-MM-dd'T'HH:mm:ss 的时间，解析失败时返回原值
	 */
	public static String getReleaseDate(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date;
		try {
			date = sdf.parse(time);
			return format.format(date);
		} catch (Exception e) {
			return time;
		}
	}
}
