/*
 * Receiver that, for whatever intent it is registered to get, turns on analytics and push debug
 * modes, calls the user database helper, starts TrackerService and initializes push; the intent's
 * contents are never read.
 */
package com.jalratix.ec.liandong.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.jalratix.ec.liandong.db.UserDBHelper;
import com.jalratix.ec.liandong.service.TrackerService;
import com.umeng.analytics.MobclickAgent;

public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MobclickAgent.setDebugMode(true);
        // The returned instance is discarded, so this call matters only for whatever getInstance
        // sets up, and it runs before the service is started.
        UserDBHelper.getInstance(context);
        context.startService(new Intent(context, TrackerService.class));
        JPushInterface.setDebugMode(true);
        JPushInterface.init(context);
    }

}
