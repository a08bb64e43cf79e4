package com.cyrotor.framework.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

/**
 * 版本更新Class
 * 1.版本代码检测与判断
 * 2.APK下载
 */
public class VersionInfo {
	private final static String TAG = "VersionInfo";
	private Context context = null;
	private static VersionInfo versionInfo = null;
	private VersionInfo(Context context) {
		this.context = context;
	}
	/**
	 * The context from the most recent call is kept and used for later update checks.
	 */
	public static VersionInfo getInstance(Context context) {
		if (versionInfo == null) {
			versionInfo = new VersionInfo(context);
		}
		versionInfo.context = context;
		return versionInfo;
	}
/**
 * UpdateApk检测版本更新
 * @param lastVersion 最新版本号
 * @param url    下载地址
 * @param updateType  是否强制更新
 * @return	更新类型： -1：版本号不是数字 0:当前版本最新，无需提示更新 1：强制更新  2.提示用户更新 
 */
	public int  UpdateApk(String lastVersion,String url,boolean updateType){
		int UpdateType=-1;
		SystemInfo systemInfo = new SystemInfo();
		//获取当前版本
		int localVersion = systemInfo.getVersionCode((Activity) context);
		// Empty or non-digit versions, including a leading minus sign, return -1 without parsing,
		// so parseInt below only sees digit strings.
		if (TextUtils.isEmpty(lastVersion) || !TextUtils.isDigitsOnly(lastVersion)) {
			Log.w(TAG, "Versioncode is not Digits!");
			UpdateType = -1;
		}else {
			int lastVer=Integer.parseInt(lastVersion);

			// An equal or newer local version gives 0. For example, local 5 and latest 6 gives 1
			// when forced, after the download is started, and 2 otherwise.
			if (localVersion < lastVer) {
				if (updateType) {
					// 如果强制更新就直接下载
					downloadApk(url);
					UpdateType = 1;
				}else {
					UpdateType = 2;
				}
			}else {
				UpdateType=0;
			}
		}
		return UpdateType ;
	}

	// 下载对应版本的APK
	public void downloadApk(String url) {
		// The download is handed to whatever app handles the URL through ACTION_VIEW. This method
		// does not fetch the file itself.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(i);

	}
	
}
