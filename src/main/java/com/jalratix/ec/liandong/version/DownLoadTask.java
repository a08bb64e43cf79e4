/*
 * Downloads an update package over HTTP GET into a fixed file name under a given directory,
 * reports whole-percent progress through the notification helper, and ends with a completion or
 * failure notification. doInBackground takes the URL and the directory prefix. It keeps both in
 * fields so onPostExecute can hand them to the failure notification. It returns the saved file
 * path, or null on any failure. Progress only rises: a percentage is published when it exceeds the
 * last one sent, and onProgressUpdate forwards it on the UI thread.
 */
package com.jalratix.ec.liandong.version;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.jalratix.ec.liandong.notification.UpdateNotificationHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownLoadTask extends AsyncTask<String, Integer, String> {

	private UpdateNotificationHelper notificationHelper;
	/**
	 * Copies of the two execute arguments, read back in onPostExecute for the failure
	 * notification.
	 */
	private String url_str;
	private String apkpath_str;
	
	public DownLoadTask(Context mContext){
		notificationHelper=new UpdateNotificationHelper(mContext);
	}
	
	@Override
	protected String doInBackground(String... params) {
		String url_str = params[0];
		this.url_str=url_str;
		String apkpath = params[1];
		apkpath_str=apkpath;
		// The directory is used as a plain prefix, so it must already end with a separator for the
		// file to land inside it.
		apkpath = apkpath + "liandong.apk";
		if (TextUtils.isEmpty(url_str)) {
			apkpath = null;
		} else {

			DefaultHttpClient client = new DefaultHttpClient();
			InputStream is = null;
			OutputStream os = null;
			try {
				HttpGet get = new HttpGet(url_str);
				HttpResponse response = client.execute(get);
				// Any status other than 200 writes nothing and returns null, which onPostExecute
				// treats as failure.
				if (response.getStatusLine().getStatusCode() == 200) {
					is = response.getEntity().getContent();
					os = new FileOutputStream(apkpath);
					byte[] buffer = new byte[1024];
					long length = response.getEntity().getContentLength();
					int read = 0;
					int nowlength = 0;
					int notifylength = 0;
					while ((read = is.read(buffer)) != -1) {
						os.write(buffer, 0, read);
						nowlength += read;
						// 下载进度百分比
						if (((int) (nowlength * 100L / length)) > notifylength) {
							notifylength = (int) (nowlength * 100L / length);
							publishProgress(notifylength);
						}

						os.flush();

					}

				} else {
					apkpath = null;
				}

			} catch (Exception e) {
				e.printStackTrace();
				apkpath = null;
			} finally {
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
						// A failed close also counts as failure, so a file that may be incomplete
						// is reported as failed.
						apkpath = null;
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Releases the client's connections whether the request succeeded or threw.
				client.getConnectionManager().shutdown();
			}

		}
		return apkpath;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		notificationHelper.notifyDownLoading(values[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A null result from any failure path, including an empty URL, selects the failure
		// notification; otherwise the saved path goes to the completion notification.
		if(TextUtils.isEmpty(result)){
			notificationHelper.notifyFailed(url_str, apkpath_str);
		}else{
			notificationHelper.notifyCommplete(result);
		}
	}

}
