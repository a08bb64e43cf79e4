/*
 * Holds a response envelope with a result code, message, page info and a plain string payload.
 * getRCode overrides the BodyCheck method, so the bean can be read through that interface.
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;

public class SendMoblieBean implements BodyCheck {
	private String RCode;
	private String RMessage;
	private Page Page;

	/**
	 * Payload is kept as raw text; nothing here parses it.
	 */
	private String Data;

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

	public Page getPage() {
		return Page;
	}

	public void setPage(Page page) {
		Page = page;
	}

	public String getData() {
		return Data;
	}

	public void setData(String data) {
		Data = data;
	}

}
