package com.jalratix.ec.liandong.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.jalratix.ec.liandong.notification.JPushNotificationHelper;
import com.jalratix.ec.liandong.service.TrackerService;

/**
 * Receives JPush's broadcasts. A custom message or a shown notification is passed to TrackerService
 * for syncing; a custom message is also posted as the app's own notification (JPush has already
 * shown a notification).
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())
                || JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Intent msgIntent = new Intent(TrackerService.MESSAGE_RECEIVED_ACTION);
            msgIntent.putExtra(TrackerService.KEY_EXTRAS, bundle.getString(JPushInterface.EXTRA_EXTRA));
            context.sendBroadcast(msgIntent);
        }
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            new JPushNotificationHelper(context).notify(bundle);
        }
    }

}
