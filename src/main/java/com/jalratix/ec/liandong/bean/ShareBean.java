/*
 * Describes content to share, either an image or a link, chosen by shareType.
 */
package com.jalratix.ec.liandong.bean;

import android.graphics.Bitmap;

public class ShareBean {
	public int shareType;// 0为分享图片，1为分享链接
	public String url;// 链接
	public String des;// 分享描述
	public String title;
	public Bitmap bitmap;// 图片

	public ShareBean() {
		super();
	}

	public ShareBean(String shareMsg, String url) {
		super();
		this.shareType = 1;
		this.url = url;
		this.des = shareMsg;
	}

	/**
	 * Leaves shareType at its default 0, which the field comment marks as an image share; url, des
	 * and title stay null.
	 */
	public ShareBean(Bitmap bitmap) {
		super();

		this.bitmap = bitmap;
	}

}
