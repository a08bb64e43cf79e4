// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi.IWXAPI, old openapi layout): the API
// object made by WXAPIFactory. WeChat is not called: registerApp remembers the app id and sendReq
// records the request in a static place a test can read through getLastReq().
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class IWXAPI {

	private static BaseReq lastReq;

	private final Context context;
	private String appId;

	IWXAPI(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	public boolean registerApp(String appId) {
		this.appId = appId;
		return true;
	}

	/** Records the request as the last one sent to WeChat. */
	public boolean sendReq(BaseReq req) {
		lastReq = req;
		return true;
	}

	/** Stand-in only: the app id given at creation or to registerApp. */
	public String getAppId() {
		return appId;
	}

	/** Stand-in only: the last request passed to sendReq (of any API object), or null. */
	public static BaseReq getLastReq() {
		return lastReq;
	}

	/** Stand-in only: forgets the recorded request. */
	public static void clearLastReq() {
		lastReq = null;
	}
}
