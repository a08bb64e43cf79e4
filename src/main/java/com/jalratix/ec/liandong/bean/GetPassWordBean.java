/*
 * Wraps a server reply whose Data is a single string rather than an object, beside the page,
 * result code and message. A JSON object or array in Data makes Gson fail the whole parse.
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;

public class GetPassWordBean implements BodyCheck {

	private String Data;
	private Page Page;
	private String RCode;
	private String RMessage;

	public String getData() {
		return Data;
	}

	public void setData(String data) {
		this.Data = data;
	}

	public Page getPage() {
		return Page;
	}

	public void setPage(Page page) {
		this.Page = page;
	}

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

}
