/*
 * Caches the last known position and a display label in the private preferences file
 * "last_location", checks whether the GPS provider is on, and converts coordinates between the two
 * datums named in the Javadoc. setLocation and getLocation round-trip latitude and longitude as
 * decimal strings, and locationExist builds on getLocation. The two transforms mirror each other,
 * share x_pi, and return null or zero coordinates unchanged.
 */
package com.jalratix.ec.liandong.application;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;

public class LocationHelper {

	/**
	 * Pi scaled by 3000/180, used as the frequency of the small sine and cosine corrections in
	 * both transforms.
	 */
	public static final double x_pi = 3.14159265358979324 * 3000.0 / 180.0;

	private static SharedPreferences sp;

	private static final String LAST_LOCATION = "last_location";

	private static final String GEOLAT = "geoLat";

	private static final String GEOLNG = "geoLng";

	private static final String LOCATION_TEXT = "location_text";

	public static void setLocation(Context context, LatLng gLng) {
		// A null position is ignored, and the previously stored position stays in place.
		if (gLng != null) {
			sp = context.getSharedPreferences(LAST_LOCATION, Context.MODE_PRIVATE);

			sp.edit().putString(GEOLAT, String.valueOf(gLng.latitude)).putString(GEOLNG, String.valueOf(gLng.longitude))
					.commit();
		}
	}

	public static LatLng getLocation(Context context) {

		sp = context.getSharedPreferences(LAST_LOCATION, Context.MODE_PRIVATE);

		String lat = sp.getString(GEOLAT, "");
		String lng = sp.getString(GEOLNG, "");

		// Both strings must be present; if either is empty the method returns null instead of a
		// partial position.
		if ((!TextUtils.isEmpty(lat)) && (!TextUtils.isEmpty(lng))) {
			return new LatLng(Double.valueOf(lat), Double.valueOf(lng));
		} else {
			return null;
		}
	}

	public static void setLocationText(Context context, String text) {
		sp = context.getSharedPreferences(LAST_LOCATION, Context.MODE_PRIVATE);
		
		sp.edit().putString(LOCATION_TEXT, text).commit();
	}

	public static String getLocationText(Context context) {
		sp = context.getSharedPreferences(LAST_LOCATION, Context.MODE_PRIVATE);

		return sp.getString(LOCATION_TEXT, "无法定位到您的位置");
	}

	public static boolean locationExist(Context context) {
		LatLng geo = LocationHelper.getLocation(context);
		// A stored coordinate of exactly 0.0 on either axis counts as no position, in line with
		// how the transforms treat zero.
		if ((geo == null) || (geo.latitude == 0.0 || geo.longitude == 0.0)) {
			return false;
		} else {
			return true;
		}
	}

	public static boolean GPSisAvailable(Context context) {
		if (((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
				.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return true;
		} else {
			return false;
		}

	}

	public static boolean checkGPS(final Context context, boolean baiduOnly) {
		// The dialog appears only when GPS is off and baiduOnly is false. It does not block, so
		// the returned value reflects the provider state at call time, not the user's later
		// choice.
		if (!GPSisAvailable(context) && !baiduOnly) {
			new AlertDialog.Builder(context).setTitle("定位未开启")
					.setMessage("请在“设置->定位服务”中确认“定位”是否为开启状态")
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setPositiveButton("帮助", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
						}
					}).show();
		}
		return GPSisAvailable(context);
	}

	/**
	 * 坐标系转换，百度坐标转火星坐标系
	 * 
	 * @param lng
	 * @return
	 */
	public static LatLng transform_mars_from_baidu(LatLng lng) {
		if (lng==null||(lng.latitude==0||lng.longitude==0))
			return lng;
		// Removes the fixed offsets, converts to polar form, lowers the radius by
		// 0.00002·sin(y·x_pi) and the angle by 0.000003·cos(x·x_pi), then converts back.
		double x = lng.longitude - 0.0065;
		double y = lng.latitude - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
		double gg_lon = z * Math.cos(theta);
		double gg_lat = z * Math.sin(theta);
		return new LatLng(gg_lat, gg_lon);
	}

	/**
	 * 坐标系转换，火星坐标系转百度坐标
	 * 
	 * @param lng
	 * @return
	 */
	public static LatLng transform_baidu_from_mars(LatLng lng) {
		if (lng==null||(lng.latitude==0||lng.longitude==0))
			return lng;
		double gg_lat = lng.latitude;
		double gg_lon = lng.longitude;
		double z = Math.sqrt(gg_lon * gg_lon + gg_lat * gg_lat) + 0.00002
				* Math.sin(gg_lat * x_pi);
		double theta = Math.atan2(gg_lat, gg_lon) + 0.000003
				* Math.cos(gg_lon * x_pi);
		// Mirrors the other transform: the radius and angle receive the same corrections added
		// instead of subtracted, and the offsets are added back after returning to Cartesian form.
		double bd_lon = z * Math.cos(theta) + 0.0065;
		double bd_lat = z * Math.sin(theta) + 0.006;
		return new LatLng(bd_lat, bd_lon);
	}

}
