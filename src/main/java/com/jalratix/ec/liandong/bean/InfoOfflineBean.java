/*
 * Wraps a paged server reply whose Data object is read into an InfoOffline. It has getRCode but
 * does not implement BodyCheck, so it can't be passed where a BodyCheck is expected.
 */
package com.jalratix.ec.liandong.bean;

import com.google.gson.annotations.SerializedName;

/**
 * app离线包
 */
public class InfoOfflineBean {
	private String RCode;
	private String RMessage;
	private Page Page;
	@SerializedName("Data")
	private InfoOffline InfoOffline;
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
	public InfoOffline getInfoOffline() {
		return InfoOffline;
	}
	public void setInfoOffline(InfoOffline infoOffline) {
		InfoOffline = infoOffline;
	}
	


}
