// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi.WXAPIFactory, old openapi layout):
// makes the IWXAPI stand-in.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI(context, appId);
	}
}
