/*
 * Holds a reply-count response with only RCode, RMessage and a Page. With no Data field, Gson
 * skips any Data key. It implements BodyCheck.
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;

/***
 *回复数
 */
public class ReplyCountBean implements BodyCheck {
	private String RCode;
	
	private String RMessage;

	private Page Page;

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
	
}
