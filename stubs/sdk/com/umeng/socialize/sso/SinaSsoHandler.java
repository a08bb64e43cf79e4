// Stand-in for the Umeng social share SDK 3.x (com.umeng.socialize.sso.SinaSsoHandler): Sina Weibo
// single sign-on; no sign-on is performed.
package com.umeng.socialize.sso;

import com.umeng.socialize.controller.UMSsoHandler;

public class SinaSsoHandler extends UMSsoHandler {

	/** Request code of the Sina sign-on activity result. */
	public static final int REQUEST_CODE = 5650;

	public SinaSsoHandler() {
		super(REQUEST_CODE);
	}
}
