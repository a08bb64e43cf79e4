// Stand-in for the Umeng social share SDK 3.x (com.umeng.socialize.sso.TencentWBSsoHandler): Tencent
// Weibo single sign-on; no sign-on is performed.
package com.umeng.socialize.sso;

import com.umeng.socialize.controller.UMSsoHandler;

public class TencentWBSsoHandler extends UMSsoHandler {

	/** Request code of the Tencent Weibo sign-on activity result. */
	public static final int REQUEST_CODE = 5658;

	public TencentWBSsoHandler() {
		super(REQUEST_CODE);
	}
}
