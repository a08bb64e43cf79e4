/*
 * Stores, as strings in the private preferences file "offline", the last offline-download
 * modification date for activities, for estates and for information. Every accessor calls init
 * first, so the static handle is refreshed from the given Context before each read or write.
 */
package com.jalratix.ec.liandong.application;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存储各类离线下载的上次下载时间
 */
public class OfflineHelper {

    private static SharedPreferences sp;

    private static final String OFFLINE = "offline";

    private static final String OFFLINE_ACT = "offline_act";

    private static final String OFFLINE_EST = "offline_est";

    private static final String OFFLINE_INFO = "offline_info";

    /**
     * Must run before any use of sp; each public method calls it itself.
     */
    private static void init(Context context) {
        sp = context.getSharedPreferences(OFFLINE, Context.MODE_PRIVATE);
    }

    public static void setActOffline(Context context, String lastModDate){
        init(context);
        sp.edit().putString(OFFLINE_ACT, lastModDate).commit();
    }
    public static String getActOffline(Context context){
        init(context);
        // "-1" is the unset value for all three getters, so a caller can tell that no download has
        // been recorded.
        return sp.getString(OFFLINE_ACT, "-1");
    }
    public static void setEstOffline(Context context, String lastModDate){
        init(context);
        sp.edit().putString(OFFLINE_EST, lastModDate).commit();
    }
    public static String getEstOffline(Context context){
        init(context);
        return sp.getString(OFFLINE_EST, "-1");
    }
    public static void setInfoOffline(Context context, String lastModDate){
        init(context);
        sp.edit().putString(OFFLINE_INFO, lastModDate).commit();
    }
    public static String getInfoOffline(Context context){
        init(context);
        return sp.getString(OFFLINE_INFO, "-1");
    }
}
