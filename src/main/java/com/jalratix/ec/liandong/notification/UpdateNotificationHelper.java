/*
 * Shows the progress and outcome of an app update download as one system notification. The
 * constructor prepares an ongoing, non-dismissable builder. notifyDownLoading is called repeatedly
 * with the percentage, and then either notifyCommplete or notifyFailed turns the same entry into a
 * dismissable final state. Every call posts under the fixed NOTIFICATIONID, so each update
 * replaces the previous one rather than adding a new entry. On completion the APK installer is
 * offered both as the notification tap and by launching it directly; on failure a tap sends a
 * broadcast carrying the original parameters.
 */
package com.jalratix.ec.liandong.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.jalratix.ec.liandong.R;

import java.io.File;

public class UpdateNotificationHelper {
	private static final String ClICK = "下载完成，点击安装！";
	private static final String ClICKFAILED = "下载失败，请重试！";
	private static final String LOADING = "正在下载";
	private static final String COMMPLTE = "下载完成";
	private static final String FAILED = "下载失败";
	private Context context;
	public static final String PARAMS = "params";
	private NotificationManager mNotifyMgr;
	private NotificationCompat.Builder mBuilder;

	/**
	 * Fixed id, so the downloading, complete and failed states all share one notification entry.
	 */
	private static final int NOTIFICATIONID = 1;

	public UpdateNotificationHelper(Context context) {
		this.context = context;

		mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.icon_android)
				.setContentTitle(context.getResources().getString(R.string.app_name)).setAutoCancel(false).setOngoing(true);

	}

	/**
	 * progress is a percentage against a maximum of 100; for 42 the bar sits at 42 of 100 and the
	 * info text reads 42%. The tap target wraps an empty Intent.
	 */
	public void notifyDownLoading(int progress) {

		mBuilder.setContentText(LOADING).setProgress(100, progress, false)
				.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT)).setContentInfo(new StringBuffer(String.valueOf(progress)).append("%").toString());
		mNotifyMgr.notify(NOTIFICATIONID, mBuilder.build());
	}

	/**
	 * setProgress(0, 0, false) removes the bar, and the installer is started right away as well as
	 * on tap.
	 */
	public void notifyCommplete(String apkpath) {
		mBuilder.setContentText(ClICK).setProgress(0, 0, false).setContentInfo(COMMPLTE).setContentIntent(openApk(apkpath)).setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND).setOngoing(false);
		mNotifyMgr.notify(NOTIFICATIONID, mBuilder.build());

		context.startActivity(getIntent(apkpath));
	}

	/**
	 * params are passed unchanged into the broadcast that a tap on the failure notification sends.
	 */
	public void notifyFailed(String... params) {
		mBuilder.setContentText(ClICKFAILED).setProgress(0, 0, false).setContentIntent(downloadFailed(params)).setContentInfo(FAILED).setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND).setOngoing(false);
		mNotifyMgr.notify(NOTIFICATIONID, mBuilder.build());
	}

	/**
	 * Returns null if building the intent throws, which leaves the notification without a tap
	 * action.
	 */
	private PendingIntent openApk(String apkpath) {
		Intent intent;
		PendingIntent pendingIntent = null;
		try {
			intent = getIntent(apkpath);
			pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pendingIntent;
	}

	private Intent getIntent(String apkpath) {
		Intent intent = null;
		try {
			File file = new File(apkpath);
			intent = new Intent();
			// NEW_TASK is required because notifyCommplete starts this intent from a plain Context
			// rather than an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			// The APK MIME type makes ACTION_VIEW resolve to the package installer for the file.
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return intent;
	}

	private PendingIntent downloadFailed(String... params) {
		PendingIntent pendingIntent = null;
		try {
			// The params array travels under the PARAMS key.
			Intent resultIntent = new Intent("com.jalratix.liandong.DOWNLOAD_RECEIVED_ACTION");
			resultIntent.putExtra(PARAMS, params);
			pendingIntent = PendingIntent.getBroadcast(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pendingIntent;
	}

}
