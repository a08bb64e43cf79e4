/*
 * Wraps a server reply whose Data is one NewsInfo, read into info. Unlike the paged wrappers it
 * has no Page field, so Gson skips a Page key in the JSON.
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;
import com.google.gson.annotations.SerializedName;

/**
 * 资讯详情
 */
public class InfoDetailBean implements BodyCheck {
	
	private String RCode;
	private String RMessage;
	@SerializedName("Data")
	private NewsInfo info;

	@Override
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

	public NewsInfo getInfo() {
		return info;
	}

	public void setInfo(NewsInfo info) {
		this.info = info;
	}

}
