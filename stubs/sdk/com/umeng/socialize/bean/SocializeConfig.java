// Stand-in for the Umeng social share SDK 3.x (com.umeng.socialize.bean.SocializeConfig): the share
// board set-up of one controller (platforms, their order, SSO handlers, the WeChat custom
// platforms). The board itself is not drawn; UMSocialService#openShare records its platforms.
package com.umeng.socialize.bean;

import android.app.Activity;

import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.UMWXHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SocializeConfig {

	/** The platforms the board lists before any set-up. */
	private static final SHARE_MEDIA[] DEFAULT_PLATFORMS = {SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT,
			SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.SMS,
			SHARE_MEDIA.EMAIL};

	private final Set<SHARE_MEDIA> platforms = new LinkedHashSet<SHARE_MEDIA>(Arrays.asList(DEFAULT_PLATFORMS));
	private final List<SHARE_MEDIA> order = new ArrayList<SHARE_MEDIA>();
	private final List<UMSsoHandler> ssoHandlers = new ArrayList<UMSsoHandler>();
	private final Map<SHARE_MEDIA, UMWXHandler> customHandlers = new LinkedHashMap<SHARE_MEDIA, UMWXHandler>();

	/** Platforms listed here come first on the board, in this order. */
	public void setPlatformOrder(SHARE_MEDIA... medias) {
		order.clear();
		order.addAll(Arrays.asList(medias));
	}

	/** Adds an SSO handler; one already set for the same request code is replaced. */
	public void setSsoHandler(UMSsoHandler handler) {
		UMSsoHandler old = getSsoHandler(handler.getRequstCode());
		if (old != null) {
			ssoHandlers.remove(old);
		}
		ssoHandlers.add(handler);
	}

	/** The SSO handler for an activity result's request code, or null. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		for (UMSsoHandler handler : ssoHandlers) {
			if (handler.getRequstCode() == requestCode) {
				return handler;
			}
		}
		return null;
	}

	public void removePlatform(SHARE_MEDIA... medias) {
		for (SHARE_MEDIA media : medias) {
			platforms.remove(media);
			customHandlers.remove(media);
		}
	}

	/** Puts WeChat on the board; its tap calls the listener set on the returned handler. */
	public UMWXHandler supportWXPlatform(Activity activity, String appId, String contentUrl) {
		return addCustom(new UMWXHandler(appId, contentUrl, false));
	}

	/** Puts WeChat Moments on the board; its tap calls the listener set on the returned handler. */
	public UMWXHandler supportWXCirclePlatform(Activity activity, String appId, String contentUrl) {
		return addCustom(new UMWXHandler(appId, contentUrl, true));
	}

	private UMWXHandler addCustom(UMWXHandler handler) {
		platforms.add(handler.getPlatform());
		customHandlers.put(handler.getPlatform(), handler);
		return handler;
	}

	/** The platforms on the board: those of setPlatformOrder first, then the rest. */
	public List<SHARE_MEDIA> getPlatforms() {
		List<SHARE_MEDIA> result = new ArrayList<SHARE_MEDIA>();
		for (SHARE_MEDIA media : order) {
			if (platforms.contains(media) && !result.contains(media)) {
				result.add(media);
			}
		}
		for (SHARE_MEDIA media : platforms) {
			if (!result.contains(media)) {
				result.add(media);
			}
		}
		return result;
	}

	/** The WeChat handler put on the board for the platform, or null. */
	public UMWXHandler getCustomHandler(SHARE_MEDIA media) {
		return customHandlers.get(media);
	}
}
