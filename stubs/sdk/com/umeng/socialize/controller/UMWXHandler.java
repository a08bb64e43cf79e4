// Stand-in for the Umeng social share SDK 3.x (com.umeng.socialize.controller.UMWXHandler): puts
// WeChat (or WeChat Moments) on the share board as a custom platform whose tap calls the listener.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMWXHandler extends UMSsoHandler {

	/** Stand-in request code (WeChat needs no activity result). */
	private static final int REQUEST_CODE = 10086;

	private final String appId;
	private final String contentUrl;
	private final SHARE_MEDIA platform;
	private final CustomPlatform customPlatform;
	private SocializeListeners.OnCustomPlatformClickListener listener;

	public UMWXHandler(String appId, String contentUrl, boolean circle) {
		super(REQUEST_CODE);
		this.appId = appId;
		this.contentUrl = contentUrl;
		this.platform = circle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
		this.customPlatform = new CustomPlatform(platform.toString(), circle ? "微信朋友圈" : "微信");
	}

	public void setListener(SocializeListeners.OnCustomPlatformClickListener listener) {
		this.listener = listener;
	}

	public SocializeListeners.OnCustomPlatformClickListener getListener() {
		return listener;
	}

	public SHARE_MEDIA getPlatform() {
		return platform;
	}

	public CustomPlatform getCustomPlatform() {
		return customPlatform;
	}

	public String getAppId() {
		return appId;
	}

	public String getContentUrl() {
		return contentUrl;
	}
}
