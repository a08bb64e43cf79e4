/*
 * Holds a registration-count response with only RCode, RMessage and a Page. It has no Data field,
 * so Gson skips any Data key in parsed JSON. It implements BodyCheck.
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;

/**
 * 报备数
 */
public  class RegistNumBean implements BodyCheck{

	private String RCode;
	
	private String RMessage;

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

	private Page Page;
}
