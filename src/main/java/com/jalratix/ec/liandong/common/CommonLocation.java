/*
 * Drives a location bar view with the AMap location service: a tap on its refresh image,
 * enableMyLocation or enableMyLocationCity starts a request plus a 5-second timeout. The first
 * AMapLocation that arrives stops updates and, if a result listener is set, shows the text after
 * the last space of the description, stores position and text in LocationHelper and reports both.
 * If nothing arrives in time, run() shows and reports the last stored location instead. The proxy
 * is destroyed after each fix or timeout and fetched again on the next request.
 */
package com.jalratix.ec.liandong.common;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.model.LatLng;
import com.cyrotor.framework.tools.Prompt;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.amap.AMapUtil;
import com.jalratix.ec.liandong.application.LocationHelper;
import com.jalratix.ec.liandong.interfaces.OnLocationDialogListener;
import com.jalratix.ec.liandong.interfaces.OnLocationResult;

public class CommonLocation implements AMapLocationListener,Runnable{
	
	/**
	 * BLACK sets white text, the white refresh icon and the dingwei_b background; WHITE sets
	 * light_black text, the dark icon and dingwei_w.
	 */
	public enum BgType{
		BLACK,WHITE;
		private BgType() {
		}
	}

	private BgType bgType;
	private View view;
	private Activity act;
	private TextView text_location;
	private ImageView img_frush;
	private ImageView img_frush_click;
	private OnLocationResult onLocationResult;
	private OnLocationDialogListener onLocationDialogListener;
	private AMapLocation aMapLocation;
	
	private LocationManagerProxy mAMapLocManager = null;
	/**
	 * Built with the constructing thread's Looper, so this object must be created on a thread that
	 * has one, normally the UI thread; it schedules the timeout in run().
	 */
	private Handler handler = new Handler();
	
	public CommonLocation(Activity act,View view,BgType bgType) {
		this.view = view;
		this.act = act;
		this.bgType = bgType;
		init();
	}

	private void init() {
		mAMapLocManager = LocationManagerProxy.getInstance(act);
		text_location = (TextView)view.findViewById(R.id.text_location);
		img_frush = (ImageView)view.findViewById(R.id.img_frush);
		img_frush_click = (ImageView)view.findViewById(R.id.img_frush_click);
		// A null bgType throws NullPointerException at this switch.
		switch (bgType) {
		case BLACK:
			text_location.setTextColor(act.getResources().getColor(R.color.white));
			img_frush.setImageResource(R.drawable.refresh_w);
			view.setBackgroundResource(R.drawable.dingwei_b);
			break;
		case WHITE:
			text_location.setTextColor(act.getResources().getColor(R.color.light_black));
			img_frush.setImageResource(R.drawable.refresh_black);
			view.setBackgroundResource(R.drawable.dingwei_w);
			break;
		default:
			break;
		}
		img_frush_click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Stays disabled until a fix or the timeout re-enables it, so taps are ignored
				// while a request is pending.
				img_frush_click.setEnabled(false);
				if(onLocationDialogListener!=null){
					onLocationDialogListener.onLocationDialogListener();
				}
				enableMyLocation();
			}
		});
	}
	
	public void setOnLocationResult(OnLocationResult onLocationResult){
		this.onLocationResult = onLocationResult;
	}
	
	public void setOnLocationDialogListener(OnLocationDialogListener onLocationDialogListener){
		this.onLocationDialogListener = onLocationDialogListener;
	}
	
	/**
	 * 设置上次定位成功的位置
	 */
	public void setLastLocation(){
		text_location.setText(LocationHelper.getLocationText(act));
	}
	
	/**
	 * 启动定位
	 */
	public void enableMyLocation() {
		text_location.setText("定位中...");
		aMapLocation = null;
		// Drops a pending timeout from an earlier request so only this request's 5-second window
		// applies.
		handler.removeCallbacks(this);
		// disableMyLocation leaves the proxy null after each fix or timeout, so it is fetched
		// again here.
		if(mAMapLocManager==null){
			mAMapLocManager = LocationManagerProxy.getInstance(act);
		}
		// Asks the "lbs" provider for updates every 2000 ms or 10 m; only the first is used
		// because onLocationChanged stops updates at once.
		mAMapLocManager.requestLocationUpdates("lbs", 2000, 10, this);
		handler.postDelayed(this, 5000);
	}
	
	/**
	 * 启动定位
	 */
	public void enableMyLocationCity() {
		aMapLocation = null;
		handler.removeCallbacks(this);
		if(mAMapLocManager==null){
			mAMapLocManager = LocationManagerProxy.getInstance(act);
		}
		mAMapLocManager.requestLocationUpdates("lbs", 2000, 10, this);
		handler.postDelayed(this, 5000);
	}
	
	/**
	 * 禁用定位
	 */
	public void disableMyLocation() {
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(this);
			mAMapLocManager.destory();
		}
		mAMapLocManager = null;
	}

	/**
	 * Plain Location callbacks do nothing; results are handled only in the AMapLocation overload.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Stopped first, so each request yields a single fix.
		disableMyLocation();
		if (location != null){
			aMapLocation = location;
			Double geoLat = location.getLatitude();
			Double geoLng = location.getLongitude();
			String cityCode = "";
			String desc = "";
			Bundle locBundle = location.getExtras();
			if (locBundle != null) {
				cityCode = locBundle.getString("citycode");
				desc = locBundle.getString("desc", "");
			}
			
			String str = ("定位成功:(" + geoLng + "," + geoLat + ")"
					+ "\n精    度    :" + location.getAccuracy() + "米"
					+ "\n定位方式:" + location.getProvider() + "\n定位时间:"
					+ AMapUtil.convertToTime(location.getTime()) + "\n城市编码:"
					+ cityCode + "\n位置描述:" + desc 
					+ "\n省:"    + location.getProvince()
					+ "\n市："    + location.getCity()
					+ "\n区(县)："+ location.getDistrict()
					+ "\n城市编码："+ location.getCityCode()
					+ "\n区域编码："+ location.getAdCode());
			Prompt.printLog(str);
			// Showing the text, storing it and re-enabling the refresh image all happen only when
			// a result listener is set.
			if(onLocationResult!=null){
				// 取描述中最后一个空格之后的部分
				desc = desc.subSequence(Math.max(desc.lastIndexOf(" ") + 1, 0), desc.length()).toString();
				text_location.setText(desc);
				
				LocationHelper.setLocation(act, new LatLng(geoLat,geoLng));
				LocationHelper.setLocationText(act, desc);
				
				img_frush_click.setEnabled(true);
				onLocationResult.onLocationResult(new LatLng(geoLat,geoLng));
				onLocationResult.onLocationCity(location.getCity());
			}
		}
	}

	@Override
	public void run() {
		// aMapLocation is cleared when a request starts, so this fallback acts only when no fix has arrived.
		if(aMapLocation==null){
			img_frush_click.setEnabled(true);
			text_location.setText(LocationHelper.getLocationText(act));
			if(onLocationResult!=null){
				onLocationResult.onLocationResult(LocationHelper.getLocation(act));
			}
			disableMyLocation();
		}
	}
}
