/*
 * Response envelope whose payload is a single boolean flag, alongside the code, message and page
 * fields.
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;

public class SimpleBean implements BodyCheck {
	private String RCode;
	private String RMessage;
	private Page Page;
	/**
	 * If no payload is set, this keeps Java's default false, so false alone does not show whether
	 * a value was sent.
	 */
	private boolean Data;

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

	/**
	 * The fully qualified name refers to the same Page type that the field holds.
	 */
	public com.jalratix.ec.liandong.bean.Page getPage() {
		return Page;
	}

	public void setPage(com.jalratix.ec.liandong.bean.Page page) {
		Page = page;
	}

	public boolean isData() {
		return Data;
	}

	public void setData(boolean data) {
		Data = data;
	}

}
