/*
 * Wraps a paged server reply whose Data is a list of EstateBean records, beside the result code
 * and message. getData returns the stored list itself, or null when the reply had no Data.
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;

import java.util.List;

public class FollowEstateBean implements BodyCheck {
	private String RCode;
	private String RMessage;
	private Page Page;
	private List<EstateBean> Data;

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

	public List<EstateBean> getData() {
		return Data;
	}

	public void setData(List<EstateBean> data) {
		Data = data;
	}

}
