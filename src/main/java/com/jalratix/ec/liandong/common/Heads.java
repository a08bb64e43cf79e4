/*
 * Builds the HTTP header map sent with requests. It holds one static map: the fixed entries, the
 * device id and the app version are added on the first call only, while the session is written
 * again on every call from UserInfoHelper. Every caller gets the same map object, so a change made
 * by one caller is seen by all later calls.
 */
package com.jalratix.ec.liandong.common;

import android.content.Context;

import com.cyrotor.framework.tools.SystemInfo;
import com.jalratix.ec.liandong.application.UserInfoHelper;

import java.util.HashMap;

/**
 * describe : 配置请求头
 */
public class Heads {
    private static final HashMap<String, String> map = new HashMap<String, String>();

    public static HashMap<String, String> getHttpHead(Context context) {
        // An empty map means this is the first call; once filled, it never shrinks, so these
        // entries are computed only once.
        if(map.size() == 0) {
            map.put("Content-Type", "application/json");
            map.put("Udid", getDeviceID(context));
            map.put("Accept-Encoding", "gzip");
            map.put("charset", "utf-8");
            map.put("Platform", "android");
            map.put("ClientVer", getVersion(context));
            map.put("CHANNEL", "none");
        }

        // Written on every call, so a session changed after login is sent without rebuilding the
        // other headers.
        map.put("session", UserInfoHelper.getSession(context));

        return map;
    }

    private static String getDeviceID(Context ctx) {
        SystemInfo systemInfo = new SystemInfo();
        return systemInfo.getDeviceId(ctx);
    }

    private static String getVersion(Context ctx) {
        SystemInfo systemInfo = new SystemInfo();
        return systemInfo.getVersion(ctx);
    }
}
