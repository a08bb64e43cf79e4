/*
 * Builds and posts a system notification for each incoming push message, using the title, message
 * and JSON extra from the push Bundle. notify fills the shared builder, parses the extra into
 * ReceiverBean and chooses what a tap opens. It opens the login screen when the user is not logged
 * in or anything fails, a detail screen when the app has a task open, and otherwise MainActivity
 * carrying the parsed bean. isRunningActivity supplies that running check. Each call gets random
 * request and notification ids, so posts stack instead of replacing each other.
 */
package com.jalratix.ec.liandong.notification;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.cyrotor.framework.tools.Prompt;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.MainActivity;
import com.jalratix.ec.liandong.activity.login.LoginActivity;
import com.jalratix.ec.liandong.activity.navigate1.InfoDetailActivity;
import com.jalratix.ec.liandong.activity.navigate2.ActDetailActivity;
import com.jalratix.ec.liandong.activity.navigate2.HousesDetailActivity;
import com.jalratix.ec.liandong.activity.navigate4.RegistHistoryActivity;
import com.jalratix.ec.liandong.application.UserInfoHelper;
import com.jalratix.ec.liandong.bean.ReceiverBean;
import com.google.gson.Gson;

import java.util.List;
import java.util.Random;

public class JPushNotificationHelper {
	private Context context;
	private ReceiverBean receiverBean;
	private NotificationManager mNotifyMgr;
	/**
	 * Created once in the constructor with icon, default sound, vibration and lights, and
	 * auto-cancel; notify reuses it, which is why title and text are both reset on every call so
	 * nothing carries over from the previous push.
	 */
	private NotificationCompat.Builder mBuilder;

	public JPushNotificationHelper(final Context context) {
		this.context = context;
		mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		mBuilder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.icon_android)
				.setContentTitle(context.getResources().getString(R.string.app_name))
				.setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true).setOngoing(false);
	}

	public void notify(Bundle bundle) {

			// A missing or empty title falls back to the app name.
			if (!TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_TITLE))) {
				mBuilder.setContentTitle(bundle.getString(JPushInterface.EXTRA_TITLE));
			} else {
				mBuilder.setContentTitle(context.getResources().getString(R.string.app_name));
			}

			// An empty message clears the content text.
			if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_MESSAGE))) {
				mBuilder.setContentText("");
			} else {
				mBuilder.setContentText(bundle.getString(JPushInterface.EXTRA_MESSAGE));
			}

			Gson gson = new Gson();
			Intent resultIntent;

			try {
				// EXTRA_EXTRA is expected to hold JSON matching ReceiverBean.
				receiverBean = gson.fromJson(bundle.getString(JPushInterface.EXTRA_EXTRA), ReceiverBean.class);
				if (UserInfoHelper.isLogin(context)) {
					resultIntent = new Intent(Intent.ACTION_MAIN);
					if (isRunningActivity(context)) {
						// The flags are checked in this order and the first positive one picks the
						// target. If none is positive, MainActivity is opened.
						if (receiverBean.getInfo() > 0) {
							resultIntent.setClass(context, InfoDetailActivity.class);
							resultIntent.putExtra("infoId", receiverBean.getInfoId());
						} else if (receiverBean.getEst() > 0) {
							resultIntent.setClass(context, HousesDetailActivity.class);
							resultIntent.putExtra("estid", receiverBean.getEstId());
						} else if (receiverBean.getAct() > 0) {
							resultIntent.setClass(context, ActDetailActivity.class);
							resultIntent.putExtra("ActId", receiverBean.getActId());
						} else if (receiverBean.getReg() > 0) {
							resultIntent.setClass(context, RegistHistoryActivity.class);
						} else if (receiverBean.getSysInfo() > 0) {
							resultIntent.setClass(context, InfoDetailActivity.class);
							resultIntent.putExtra("infoId", receiverBean.getInfoId());
							resultIntent.putExtra("SysInfo", "SysInfo");//系统消息
						} else {
							resultIntent.setClass(context, MainActivity.class);
						}
					} else {
						// With no task of this app running, MainActivity is started with the
						// notification flag and receives the whole parsed bean under notiExtra.
						resultIntent.setClass(context, MainActivity.class);
						resultIntent.putExtra("notification", true);
						resultIntent.putExtra("notiExtra", receiverBean);
					}
				} else {
					resultIntent = new Intent(context, LoginActivity.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
				receiverBean = null;
				resultIntent = new Intent(context, LoginActivity.class);
			}

			// PendingIntents with the same request code and equal intents are shared, and extras
			// are ignored in that comparison, so a fresh random code keeps FLAG_UPDATE_CURRENT
			// from overwriting the extras of earlier notifications.
			int requestCode = new Random().nextInt(Integer.MAX_VALUE);

			PendingIntent resultPendingIntent = PendingIntent.getActivity(context, requestCode, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(resultPendingIntent);
			// A random id posts a new entry each time instead of replacing the previous push
			// notification.
			int NOTIFICATIONID = new Random().nextInt(Integer.MAX_VALUE);
			mNotifyMgr.notify(NOTIFICATIONID, mBuilder.build());
	}

	/**
	 * Returns true when any of up to 100 running tasks has a top activity from this package,
	 * whether or not that task is in front; each top package name is logged along the way.
	 */
	private boolean isRunningActivity(Context context) {

		String packageNmae = context.getPackageName();

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningTaskInfo> tasksInfo = am.getRunningTasks(100);

		boolean isrunningforground = false;// 本应用是否有任务在运行

		for (ActivityManager.RunningTaskInfo taskInfo : tasksInfo) {

			Prompt.printLog(taskInfo.topActivity.getPackageName());

			if (packageNmae.equals(taskInfo.topActivity.getPackageName())) {
				isrunningforground = true;
				break;
			}

		}
		return isrunningforground;
	}
}
