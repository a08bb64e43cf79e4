/*
 * Holds a publish-news response: RCode, RMessage, a Page and the resulting NewsInfo under the key
 * Data. Unlike most envelopes here, it does not implement BodyCheck, so it cannot be passed where
 * that type is required.
 */
package com.jalratix.ec.liandong.bean;

import com.google.gson.annotations.SerializedName;

public class ReleaseInfoBean {
	@SerializedName(value = "Data")
	private NewsInfo newsInfo;

	private String RCode;

	public String getRCode() {
		return RCode;
	}

	public void setRCode(String rCode) {
		RCode = rCode;
	}

	public String getRMessage() {
		return RMessage;
	}

	public void setRMessage(String rMessage) {
		RMessage = rMessage;
	}

	public Page getPage() {
		return Page;
	}

	public void setPage(Page page) {
		Page = page;
	}

	public NewsInfo getNewsInfo() {
		return newsInfo;
	}

	public void setNewsInfo(NewsInfo newsInfo) {
		this.newsInfo = newsInfo;
	}

	private String RMessage;

	private Page Page;

}
