/*
 * Holds a publish-news image response: RCode, RMessage, a Page and one InfoImg read from the key
 * Data. It implements BodyCheck.
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;
import com.google.gson.annotations.SerializedName;

/**
 * 我的 - 发布资讯
 */
public class ReleaseInfoImgBean implements BodyCheck {

	private String RCode;

	private String RMessage;

	private Page Page;

	/**
	 * 记录
	 */
	@SerializedName(value="Data")
	private InfoImg infoimg;
	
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
	public InfoImg getInfoimg() {
		return infoimg;
	}
	public void setInfoimg(InfoImg infoimg) {
		this.infoimg = infoimg;
	}
	

	
}
