/*
 * Response envelope with only code, message and page and no payload field, so a caller learns the
 * outcome from getRCode and getRMessage alone.
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;

public class UpdateCntBean implements BodyCheck {
	private Page Page;
	private String RCode;
	private String RMessage;

	public Page getPage() {
		return Page;
	}

	public void setPage(Page page) {
		Page = page;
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
