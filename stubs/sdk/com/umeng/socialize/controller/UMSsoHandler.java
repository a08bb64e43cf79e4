// Stand-in for the Umeng social share SDK 3.x (com.umeng.socialize.controller.UMSsoHandler): a
// single-sign-on handler, found again by its request code when an activity gets its result. No
// sign-on is performed here, so authorizeCallBack has nothing to finish.
package com.umeng.socialize.controller;

import android.content.Intent;

public abstract class UMSsoHandler {

	private final int requestCode;

	protected UMSsoHandler(int requestCode) {
		this.requestCode = requestCode;
	}

	public int getRequstCode() {
		return requestCode;
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
