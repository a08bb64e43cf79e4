/*
 * Takes one network location fix through the AMap proxy and saves it for the activity.
 * enableMyLocation registers this object for updates and posts itself to a handler as a
 * five-second timeout. The first AMapLocation callback unregisters and destroys the proxy, logs
 * the details, and stores the coordinates and a short place text through LocationHelper. If no fix
 * has been stored when run fires, the proxy is torn down the same way.
 */
package com.jalratix.ec.liandong.common;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.model.LatLng;
import com.cyrotor.framework.tools.Prompt;
import com.jalratix.ec.liandong.amap.AMapUtil;
import com.jalratix.ec.liandong.application.LocationHelper;

public class LocationEnable implements AMapLocationListener, Runnable
{

    private LocationManagerProxy mAMapLocManager = null;
    private AMapLocation aMapLocation;// 用于判断定位超时
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so this class must be
     * created on a Looper thread such as the UI thread.
     */
    private Handler handler = new Handler();
    private Activity act;

    public LocationEnable(Activity act)
    {
        this.act = act;
    }

    /**
     * 开始定位。
     */
    public void enableMyLocation()
    {
        if (mAMapLocManager == null)
        {
            // A new proxy is fetched after every disableMyLocation, because that method nulls the
            // field.
            mAMapLocManager = LocationManagerProxy.getInstance(act);
        }
        // 网络定位，每2秒或移动10米更新一次
        mAMapLocManager.requestLocationUpdates(
                "lbs", 2000, 10, this);
        handler.postDelayed(this, 5000);// 设置超过5秒还没有定位到就停止定位
    }

    /**
     * 停止定位。
     */
    public void disableMyLocation()
    {
        if (mAMapLocManager != null)
        {
            mAMapLocManager.removeUpdates(this);
            mAMapLocManager.destory();
        }
        // Nulling makes a repeated disable a no-op and lets the next enable start fresh.
        mAMapLocManager = null;
    }

    @Override
    public void onLocationChanged(Location location)
    {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
    }

    @Override
    public void onProviderEnabled(String provider)
    {
    }

    @Override
    public void onProviderDisabled(String provider)
    {
    }

    @Override
    public void run()
    {
        // The field is set only in onLocationChanged, so null here means no fix arrived within the
        // 5-second delay.
        if (aMapLocation == null)
        {
            disableMyLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location)
    {
        // Stopping before reading the fix means at most one location is handled per enable call,
        // although updates were requested every 2 seconds.
        disableMyLocation();
        if (location != null)
        {
            this.aMapLocation = location;// 判断超时机制
            Double geoLat = location.getLatitude();
            Double geoLng = location.getLongitude();
            String cityCode = "";
            String desc = "";
            Bundle locBundle = location.getExtras();
            if (locBundle != null)
            {
                // Either key may be absent, leaving desc null; that case is turned into "" before
                // the substring step.
                cityCode = locBundle.getString("citycode");
                desc = locBundle.getString("desc");
            }
            String str = ("定位成功:(" + geoLng + "," + geoLat + ")"
                    + "\n精    度    :" + location.getAccuracy() + "米" + "\n定位方式:"
                    + location.getProvider() + "\n定位时间:"
                    + AMapUtil.convertToTime(location.getTime()) + "\n城市编码:"
                    + cityCode + "\n位置描述:" + desc + "\n省:"
                    + location.getProvince() + "\n市：" + location.getCity()
                    + "\n区(县)：" + location.getDistrict() + "\n城市编码："
                    + location.getCityCode() + "\n区域编码："
                    + location.getAdCode());
            Prompt.printLog(str);

            //位置信息
            if (desc == null)
                desc = "";
            // Keeps the text after the last space: "a b c" gives "c". With no space, lastIndexOf
            // returns -1, so the whole desc is kept.
            String locationText = desc.subSequence(Math.max(desc.lastIndexOf(" ") + 1, 0), desc.length()).toString();
            LocationHelper.setLocation(act, new LatLng(geoLat, geoLng));
            LocationHelper.setLocationText(act, locationText);
        }
    }
}
