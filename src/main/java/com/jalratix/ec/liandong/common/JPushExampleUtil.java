/*
 * Reads JPush settings from the app and registers a push alias. It reads the app key from manifest
 * meta-data and the version name, validates the alias, and toggles a debug flag. setAlias binds
 * TrackerService on first use through the shared static connection, which stores the bound service
 * in a static field once binding completes. The alias callback then uses that field to stop or
 * start the service's JPush timer, depending on the result code.
 */
package com.jalratix.ec.liandong.common;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.jalratix.ec.liandong.application.UserInfoHelper;
import com.jalratix.ec.liandong.service.TrackerService;

import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("DefaultLocale")
public class JPushExampleUtil
{
    public static final String TAG = "JPush";

    public static final String PREFS_DAYS = "JPUSH_EXAMPLE_DAYS";

    public static final String PREFS_START_TIME = "PREFS_START_TIME";
    public static final String PREFS_END_TIME = "PREFS_END_TIME";
    public static final String KEY_APP_KEY = "JPUSH_APPKEY";

    public static boolean DEBUG = false;

    public static final String PREFS_NAME = "JPUSH_EXAMPLE";

    private static TrackerService trackerService;

    public static boolean isValidTagAndAlias(String s)
    {
        Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
        Matcher m = p.matcher(s);
        return m.matches();
    }

    public static String getAppKey(Context context)
    {
        Bundle metaData = null;
        String appKey = null;
        try
        {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (null != ai)
                metaData = ai.metaData;
            if (null != metaData)
            {
                appKey = metaData.getString(KEY_APP_KEY);
                // Only a 24-character key is returned. A missing key, a key of any other length,
                // or a failed package lookup (the exception is swallowed) all give null.
                if ((null == appKey) || appKey.length() != 24)
                {
                    appKey = null;
                }
            }
        } catch (PackageManager.NameNotFoundException e)
        {

        }
        return appKey;
    }

    public static String GetVersion(Context context)
    {
        // Stays "Unknown" only when the package lookup throws; otherwise the manifest's
        // versionName is returned.
        String verName = "Unknown";
        try
        {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            verName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e)
        {

        }
        return verName;
    }


    public static void setAlias(final Context context, final String alias)
    {
        // bindService completes later, so trackerService can still be null when the alias callback
        // below runs.
        if (trackerService == null)
        {
            getTrackerService(context);
        }

        if (alias == null)
            return;

        // Lowercased with the default locale before validation, so "UserA" is registered as
        // "usera".
        final String alias_lower = alias.toLowerCase(Locale.getDefault());
        if (JPushInterface.isPushStopped(context))
        {
            JPushInterface.resumePush(context);
        }
        // An empty alias passes this check, so setAlias is called with "" and push is then stopped
        // below. An alias containing a space or a dot is only logged and never sent.
        if (isValidTagAndAlias(alias_lower))
        {
            JPushInterface.setAlias(context, alias_lower, new TagAliasCallback()
            {
                @Override
                public void gotResult(int i, String s, Set<String> strings)
                {
                    // Code 0 stores the alias JPush echoes back and stops the timer. Code 6002
                    // stores a fixed text instead and starts the timer with the alias. Each timer
                    // step needs the service to be bound and its timer task initialised.
                    if (i == 0)
                    {
                        UserInfoHelper.setAlias(context, s);
                    } else if (6002 == i)
                    {
                        UserInfoHelper.setAlias(context, "JPush推送设置包名失败");
                    }

                    // the service binding may not have completed yet
                    if (i == 0 && trackerService != null && trackerService.isInitJPushTimerTask())
                    {
                        trackerService.stopJPushTimer();
                    } else if (6002 == i && trackerService != null && trackerService.isInitJPushTimerTask())
                    {
                        trackerService.startJPushTimer(context, s);
                    }
                }
            });

        } else
        {
            Log.e(TAG, "alias is not isValid");
        }

        if (TextUtils.isEmpty(alias_lower))
        {
            // Runs after resumePush above, so an empty alias always ends with push stopped.
            JPushInterface.stopPush(context);
        }
    }


    public static void getTrackerService(Context context)
    {
        Intent intent = new Intent(context, TrackerService.class);
        context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }


    /**
     * Static and shared by every bind from this class; onServiceDisconnected leaves trackerService
     * as it was.
     */
    static ServiceConnection conn = new ServiceConnection()
    {
        public void onServiceDisconnected(ComponentName name)
        {
        }

        public void onServiceConnected(ComponentName name, IBinder service)
        {
            TrackerService.ServiceBinder binder = (TrackerService.ServiceBinder) service;
            trackerService = binder.getTrackService();
        }
    };

    public static boolean isDEBUG()
    {

        return DEBUG;
    }

    public static void setDEBUG(boolean DEBUG)
    {
        JPushExampleUtil.DEBUG = DEBUG;
    }
}
