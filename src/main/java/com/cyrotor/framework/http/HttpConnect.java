/*
 * Runs one Request on a background AsyncTask and hands the outcome back to the request's callback.
 * doInBackground picks a source by the request's ReqStyle: an Apache POST, an HttpURLConnection
 * GET or DELETE, an asset file, or a local database cache keyed by URL. If the request names a
 * bean class, the text is parsed into it with Gson. onPostExecute then passes the object to
 * OnDataResult.dataResult, or calls faild when it is null. execute stores the context and request
 * in fields that the task and every helper read.
 */
package com.cyrotor.framework.http;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cyrotor.framework.local.NetworkDataDBHelper;
import com.cyrotor.framework.local.StreamConverts;
import com.cyrotor.framework.tools.Prompt;
import com.cyrotor.framework.tools.SystemInfo;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

/******************************************************************************
 * Description:Http 请求类
 * 
 *****************************************************************************/
public class HttpConnect {
	/** 请求超时时间 */
	private static final int TIME_OUT_VALUE = 15000;
	/**
	 * One Gson instance, shared by all instances, serializes POST params and parses every
	 * response.
	 */
	private static final Gson gson = new Gson();

	private Context context;

	private Request request;

	public void execute(Request request, Context context) {

		this.context = context;

		this.request = request;

		// AsyncTask.execute must be called on the UI thread; doInBackground then runs on a worker
		// thread and onPostExecute runs back on the UI thread.
		new DownloadTask().execute((Void) null);
	}

	private class DownloadTask extends AsyncTask<Void, Void, Object> {

		protected Object doInBackground(Void... param) {

			try {
				String json = null;   
				Prompt.printLog("Request url:" + request.getUrl());   
				
				// If no branch matches the style, json stays null and the request ends in faild,
				// or returns null when there is no bean.
				if (request.getReqStyle() == Request.ReqStyle.REQ_POST) {
					json = post(); 
					
				} else if (request.getReqStyle() == Request.ReqStyle.REQ_CACHE_POST) {
					// Online, the response is stored under the bare URL without params, so
					// different bodies posted to one URL share one cache entry; offline, the last
					// stored text is read back.
					if (SystemInfo.isOnline(context)) {
						json = post();  
						// 插入数据库
						NetworkDataDBHelper.getInstance(context).insert(request.getUrl(), json);
					} else {
						// 未联网读取数据库中的JSON
						json = NetworkDataDBHelper.getInstance(context).select(request.getUrl());
					}
					
				}  else if (request.getReqStyle() == Request.ReqStyle.REQ_DELETE) {
					
					json = delete(request.getUrl());
					
				}else if (request.getReqStyle() == Request.ReqStyle.REQ_GET) {
					// A plain GET sends the params as a query string; see jointGetUrl.
					json = downloadUrl(jointGetUrl());
				} else if (request.getReqStyle() == Request.ReqStyle.REQ_CACHE_GET) {

					// The cache key is the full query URL, so each set of params has its own
					// entry.
					String jointGetUrl = jointGetUrl();

					if (SystemInfo.isOnline(context)) {

						json = downloadUrl(jointGetUrl);

						// 插入数据库
						NetworkDataDBHelper.getInstance(context).insert(jointGetUrl, json);
					} else {
						json = NetworkDataDBHelper.getInstance(context).select(jointGetUrl);
					}

				} else if (request.getReqStyle() == Request.ReqStyle.REQ_DEBUG) {
					// The URL is treated as a path inside the app's assets, so this style needs no
					// network.
					InputStream str = context.getAssets().open(request.getUrl());
					json = StreamConverts.readIt(str);
					str.close();
				} else if (request.getReqStyle() == Request.ReqStyle.REQ_FIRST_CACHE_GET) {
					// The cache is read first, and the network is used only when the cache is
					// empty, whether or not the device is online; once stored, an entry is not
					// refreshed here.
					String jointGetUrl = jointGetUrl();

					json = NetworkDataDBHelper.getInstance(context).select(jointGetUrl);

					if (TextUtils.isEmpty(json)) {
						json = downloadUrl(jointGetUrl);
						// 插入数据库
						NetworkDataDBHelper.getInstance(context).insert(jointGetUrl, json);
					}
				} else if (request.getReqStyle() == Request.ReqStyle.SERCHER_REQ_POST) {
					
					// Unlike REQ_CACHE_POST, the cache key includes the params as a query string,
					// while the network call still posts them as a JSON body.
					String jointGetUrl = jointGetUrl();
					
					if (SystemInfo.isOnline(context)) {
						json = post();
						// 插入数据库
						NetworkDataDBHelper.getInstance(context).insert(jointGetUrl, json);
					} else {
						json = NetworkDataDBHelper.getInstance(context).select(jointGetUrl);
					}
					
					
				}

				// 解析JSON
				Class<?> bean = request.getBean();

				// With no bean class, the raw string goes to the callback unparsed.
				if (bean == null) {
					return json;
				}

				// 验证码接口返回的 {} 替换为空字符串
				if (request.getUrl().indexOf("/ld/Captcha") > 0 && json.indexOf("{}") > 0) {
					// indexOf > 0 skips a match at index 0; for example {"data":{}} becomes
					// {"data":""}, so an empty object can fill a String field.
					json = json.replace("{}", "\"\"");
				}

				return gson.fromJson(json, bean);

			} catch (Exception e) {
				// Any failure, including a Gson parse error or a null json reaching the replace
				// above, ends as a null result.
				e.printStackTrace();
				Prompt.printLog("请求失败:" + request.getClass().getName() + " -- " + request.getUrl());
			}

			return null;

		}

		protected void onPostExecute(Object o) {

			try {

				// With no callback, the result is logged and dropped.
				if (request.getResult() == null) {
					Prompt.printLog("不需要返回结果");
				} else if (o != null) {
					request.getResult().dataResult(o);
				} else {
					// Null covers a network error, a non-200 POST, a cache miss while offline and
					// Gson returning null.
					request.getResult().faild();
				}

			} catch (Exception e) {
				// Exceptions thrown inside the callbacks are printed here and do not reach the UI
				// thread.
				e.printStackTrace();
			}
		}
	}

	private String post() throws ClientProtocolException, IOException {

		HttpPost post = new HttpPost(request.getUrl());

		setPostHead(post, request.getHeads());

		// set POST content
		if (request.getParams() != null) {

			// The params are serialized as JSON whatever their type; for example a map {"a":"1"}
			// is sent as {"a":"1"}.
			String json = gson.toJson(request.getParams());

			post.setEntity(new StringEntity(json, "UTF-8"));

			Prompt.printLog("Request post json:" + json);
		}

		// A new client is made for each call and shut down in the finally block.
		DefaultHttpClient client = new DefaultHttpClient();

		HttpParams params = client.getParams();

		// Both the connect timeout and the socket read timeout are 15000 ms.
		params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, TIME_OUT_VALUE);
		params.setParameter(CoreConnectionPNames.SO_TIMEOUT, TIME_OUT_VALUE);

		try {
			HttpResponse response = client.execute(post);

			HttpEntity entitie = response.getEntity();

			InputStream content = entitie.getContent();
			String json;
			try {
				// The body is read in full before the status is checked, so an error body still
				// gets logged.
				json = GZipUtil.decompressGZip(content);
			} finally {
				content.close();
			}

			Prompt.printLog("response post json:" + json);

			// Any status other than 200 gives null, which the callback receives as faild.
			if (response.getStatusLine().getStatusCode() != 200) {
				json = null;
			}

			return json;
		} finally {
			client.getConnectionManager().shutdown();
		}

	}

	/**
	 * 设置 Post Heads 分类
	 * 
	 * @param post
	 * @param heads
	 */
	private void setPostHead(HttpPost post, HashMap<String, String> heads) {

		// A null map sends no headers.
		if (heads != null) {

			for (Map.Entry<String, String> entry : heads.entrySet()) {

				Prompt.printLog("Requst Post Heads:" + "Key: " + entry.getKey() + "  Value:" + entry.getValue());

				post.setHeader(entry.getKey(), entry.getValue());
			}
		}

	}

	// Given a URL, establishes an HttpUrlConnection and retrieves
	// the web page content as a InputStream, which it returns as
	// a string.
	private String downloadUrl(String joinUrl) throws IOException {
		// The status code is only logged; for a status of 400 or above,
		// HttpURLConnection.getInputStream throws an IOException, which leads to a null result.
		InputStream inputStream = null;
		String json;
		try {
			URL url = new URL(joinUrl);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();

			// The read timeout is 10000 ms, shorter than the 15000 ms connect timeout.
			con.setReadTimeout(10000); // milliseconds
			con.setConnectTimeout(TIME_OUT_VALUE); // milliseconds
			con.setRequestMethod("GET");
			setGetHead(con, request.getHeads());

			con.setDoInput(true);
			// Starts the query
			con.connect();
			int response = con.getResponseCode();
			Prompt.printLog("Reponse get code:" + response);
			inputStream = con.getInputStream();

			json = GZipUtil.decompressGZip(inputStream);
			Prompt.printLog("response get json:" + json);
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
		}

		return json;
	}

	/**
	 * 设置 GET请求的Heads
	 * 
	 * @param con
	 * @param heads
	 */
	private void setGetHead(HttpURLConnection con, HashMap<String, String> heads) {

		if (heads != null) {

			for (Map.Entry<String, String> entry : heads.entrySet()) {

				con.setRequestProperty(entry.getKey(), entry.getValue());

				Prompt.printLog("Requst Get Heads:" + "Key: " + entry.getKey() + "  Value:" + entry.getValue());
			}
		}

	}

	private String jointGetUrl() {

		StringBuilder sb = new StringBuilder();
		sb.append(request.getUrl());
		Object param = request.getParams();

		if (param != null && param instanceof HashMap<?, ?>) {

			sb.append("?");

			@SuppressWarnings("unchecked")
			HashMap<String, String> hashMap = (HashMap<String, String>) param;

			for (Map.Entry<String, String> entry : hashMap.entrySet()) {

				sb.append(entry.getKey());
				sb.append("=");
				sb.append(Uri.encode(entry.getValue()));
				sb.append("&");
			}

			// Only a trailing "&" is removed, so an empty map leaves the URL ending in "?".
			if (sb.lastIndexOf("&") == sb.length() - 1) {

				sb.deleteCharAt(sb.length() - 1);

			}

		}

		Prompt.printLog("response get joinUrl:" + sb.toString());

		return sb.toString();
	}
	
	// 删除方法
	private String delete(String joinUrl) throws IOException {
		// DELETE uses the URL exactly as given, with no params appended; otherwise it works like
		// downloadUrl.
		InputStream inputStream = null;
		String json = null;
		try {
			URL url = new URL(joinUrl);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();

			con.setReadTimeout(10000); // milliseconds
			con.setConnectTimeout(TIME_OUT_VALUE); // milliseconds
			con.setRequestMethod("DELETE");
			setGetHead(con, request.getHeads());

			con.setDoInput(true);
			// Starts the query
			con.connect();
			int response = con.getResponseCode();
			Prompt.printLog("RequestMethod = " + con.getRequestMethod());
			Prompt.printLog("Reponse delete code:" + response);
			inputStream = con.getInputStream();

			json = GZipUtil.decompressGZip(inputStream);
			Prompt.printLog("response delete json:" + json);
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
		}

		return json;
	}

}
