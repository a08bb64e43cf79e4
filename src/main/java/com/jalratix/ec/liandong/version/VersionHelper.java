/*
 * Checks a server for a newer version code and walks the user through installing it. checkUpdate
 * runs CheckUpdate on a background thread. CheckUpdate sends a GET with optional headers, gunzips
 * the body, and compares Data.VerCode with the installed versionCode read in the constructor. For
 * a newer version it stores the download URL and text in shared fields and sends message 0
 * (optional) or 1 (forced); otherwise it sends message 2 (current or error). The handler runs on
 * the UI thread, dismisses any settings progress dialog, shows the matching dialog, starts
 * download and reports NEXT or FINISH to the listener.
 */
package com.jalratix.ec.liandong.version;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cyrotor.framework.http.GZipUtil;
import com.cyrotor.framework.tools.VersionInfo;
import com.jalratix.ec.liandong.widget.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 版本检测的帮助类
 */
@SuppressLint("HandlerLeak")
public class VersionHelper {
	private Context context;
	private ProgressDialog progressDialog;
	private HashMap<String, String> heads;
	private String downloadUrl;
	private String UpdateContent;
	private String sDCardPath;
	private OnUpdateListener onUpdateListener;
	/**
	 * Built with the constructing thread's Looper, so VersionHelper must be created on a thread
	 * that has one, normally the main thread; CheckUpdate's messages are handled there.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// True only while checkInSetting's progress dialog is still showing, which marks a
			// manual check as opposed to a silent one.
			boolean fromSetting = progressDialog != null && progressDialog.isShowing();
			if (fromSetting) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			// Optional update: both buttons report NEXT to the listener, and upgrading also shows
			// a loading dialog and starts the download.
			case 0:
				new AlertDialog.Builder(context).setTitle("有新版本可用")
						.setMessage(UpdateContent).setCancelable(false)
						.setPositiveButton("现在升级", new OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								new LoadingDialog(context, "下载中...").show();
								addOnUpdateListener(UpdateType.NEXT);
								download();
							}
						}).setNegativeButton("以后再说", new OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								addOnUpdateListener(UpdateType.NEXT);
							}
						}).show();
				break;
			case 1:
				// 强制更新
				new AlertDialog.Builder(context)
						.setTitle("有新版本可用")
						.setMessage(UpdateContent)
						.setCancelable(false)
						.setPositiveButton("确定", new OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// The dialog cannot be cancelled and has this single button, so a
								// forced update always starts the download and reports FINISH.
								download();
								addOnUpdateListener(UpdateType.FINISH);
							}
						}).show();
				break;
			case 2:
				// arg1 is 1 only when the server confirmed no newer version; errors and a missing
				// Data object send 2 with arg1 0, so the toast appears only for a confirmed manual
				// check.
				if (fromSetting && msg.arg1 == 1) {
					Toast.makeText(context, "当前为最新版本.", Toast.LENGTH_SHORT).show();
				}
				addOnUpdateListener(UpdateType.NEXT);
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Stays 0 if the package lookup fails, in which case any positive server VerCode counts as
	 * newer.
	 */
	private int verCode;

	public VersionHelper(Context context) {
		this.context = context;
		PackageManager manager = context.getPackageManager();
		try {
			// The external storage root with a trailing slash, or null when it is not mounted;
			// download appends the file name directly to it.
			sDCardPath = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED) ? Environment
					.getExternalStorageDirectory().toString() + "/" : null;
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			verCode = info.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void setOnUpdateListener(
			com.jalratix.ec.liandong.version.OnUpdateListener onUpdateListener) {
		this.onUpdateListener = onUpdateListener;
	}

	private void addOnUpdateListener(UpdateType updateType) {
		if (onUpdateListener != null) {
			onUpdateListener.onUpdateListener(updateType);
		}
	}

	public void setHeads(HashMap<String, String> heads) {
		this.heads = heads;
	}

	public void checkUpdate(String url) {
		new CheckUpdate().execute(url);
	}

	public void checkInSetting(String url) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在检查更新···");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		checkUpdate(url);
	}

	private void download() {
		// Only direct .apk links need external storage; any other URL is passed to
		// VersionInfo.downloadApk instead.
		if (sDCardPath == null && downloadUrl.endsWith(".apk")) {
			Toast.makeText(context, "存储卡不可用，无法下载更新", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			File file = new File(sDCardPath + "liandong.apk");
			// Deletes the package left by an earlier download before a new one starts.
			if (sDCardPath != null && file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (downloadUrl.endsWith(".apk")) {
			DownLoadTask task = new DownLoadTask(context);
			task.execute(downloadUrl, sDCardPath);
		} else {
			VersionInfo.getInstance(context).downloadApk(downloadUrl);
		}

	}

	/** 不需要头即可用 */
	private void setGetHead(HttpURLConnection conn, HashMap<String, String> heads) {
		// A null map sends no extra headers; each entry is set with setRequestProperty, which
		// replaces any earlier value for the same key.
		if (heads == null) {
			return;
		}
		for (Map.Entry<String, String> entry : heads.entrySet()) {
			conn.setRequestProperty(entry.getKey(), entry.getValue());
		}
	}

	class CheckUpdate extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			URL url = null;
			InputStream is = null;
			try {
				url = new URL(params[0]);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				// Both timeouts are 5000 ms; a timeout throws into the catch below, which sends
				// message 2.
				conn.setReadTimeout(5000);
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("GET");
				setGetHead(conn, heads);
				conn.setDoInput(true);
				conn.connect();
				is = conn.getInputStream();
				// The response body is expected to be gzip-compressed and is decompressed before
				// it is parsed as JSON.
				String result = GZipUtil.decompressGZip(is);
				JSONObject jSONObject = new JSONObject(result);
				// The org.json getters throw on a missing key or a wrong type, and every such case
				// ends in message 2.
				final JSONObject jSONObjectData = jSONObject
						.getJSONObject("Data");
				// Data: {"VerCode":..,"UpdateUrl":..,"UpdateContent":..,"ForceUpdate":..}
				if (jSONObjectData != null) {
					int lastVer = jSONObjectData.getInt("VerCode");
					// Example: installed 5 and server 6 stores the URL and text, marks the version
					// as not latest, and sends 1 or 0 depending on ForceUpdate; a server value of
					// 5 or lower marks it latest and sends 2 with arg1 1.
					if (lastVer > verCode) {
						VersionSpf.setVerIsLast(context, false);
						downloadUrl = jSONObjectData.getString("UpdateUrl");
						// These fields are written on the background thread and read by the
						// handler after the message is delivered.
						UpdateContent = jSONObjectData
								.getString("UpdateContent");
						if (UpdateContent == null) {
							UpdateContent = "";
						}
						if (jSONObjectData.getBoolean("ForceUpdate")) {
							handler.sendEmptyMessage(1);
						} else {
							handler.sendEmptyMessage(0);
						}
					} else {
						VersionSpf.setVerIsLast(context, true);
						handler.sendMessage(handler.obtainMessage(2, 1, 0));
					}

				} else {
					handler.sendEmptyMessage(2);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(2);
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}
	}
}
