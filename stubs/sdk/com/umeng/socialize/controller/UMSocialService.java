// Stand-in for the Umeng social share SDK 3.x (com.umeng.socialize.controller.UMSocialService):
// keeps the share content and media, and instead of opening Umeng's share board, openShare records
// what was to be shared (text, image, platforms on the board) in a static place a test can read
// through getLastShare(). A platform tap can be played with LastShare#click.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.media.UMImage;

import java.util.Collections;
import java.util.List;

public class UMSocialService {

	private static LastShare lastShare;

	private final SocializeEntity entity;
	private final SocializeConfig config = new SocializeConfig();

	UMSocialService(String descriptor) {
		entity = new SocializeEntity(descriptor);
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		entity.setShareContent(content);
	}

	public void setShareMedia(UMImage media) {
		entity.setMedia(media);
	}

	/**
	 * Stand-in for the share board: records the content, the image and the platforms the board
	 * would list.
	 */
	public void openShare(Activity activity, boolean forceLogin) {
		lastShare = new LastShare(activity, entity.getShareContent(), entity.getMedia(),
				config.getPlatforms(), this);
	}

	/** Stand-in only: what the last openShare (of any controller) was to share, or null. */
	public static LastShare getLastShare() {
		return lastShare;
	}

	/** Stand-in only: forgets the recorded share. */
	public static void clearLastShare() {
		lastShare = null;
	}

	/** Stand-in only: one opening of the share board. */
	public static class LastShare {

		public final Activity activity;
		public final String content;
		/** The image set with setShareMedia, or null. */
		public final UMImage media;
		/** The platforms on the board, in board order. */
		public final List<SHARE_MEDIA> platforms;
		private final UMSocialService service;

		LastShare(Activity activity, String content, UMImage media, List<SHARE_MEDIA> platforms,
				UMSocialService service) {
			this.activity = activity;
			this.content = content;
			this.media = media;
			this.platforms = Collections.unmodifiableList(platforms);
			this.service = service;
		}

		/**
		 * Plays a tap on a platform of the board: a custom platform (WeChat, WeChat Moments) calls
		 * the listener set on its handler. Returns false when the platform is not on the board or
		 * has no such listener (the built-in platforms are not rebuilt).
		 */
		public boolean click(SHARE_MEDIA platform) {
			if (!platforms.contains(platform)) {
				return false;
			}
			UMWXHandler handler = service.config.getCustomHandler(platform);
			if (handler == null || handler.getListener() == null) {
				return false;
			}
			handler.getListener().onClick(handler.getCustomPlatform(), service.entity, null);
			return true;
		}
	}
}
