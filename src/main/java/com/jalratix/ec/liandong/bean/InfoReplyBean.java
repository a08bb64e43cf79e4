/*
 * Wraps a server reply whose Data object is a single InfoReply, read into reply through
 * SerializedName, beside the page, result code and message. getReply returns null when the reply
 * had no Data.
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;
import com.google.gson.annotations.SerializedName;

/**
 * 回复bean返回
 */
public class InfoReplyBean implements BodyCheck {

	private String RCode;
	private String RMessage;
	private Page Page;
	@SerializedName("Data")
	private InfoReply reply;

	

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

	public InfoReply getReply() {
		return reply;
	}

	public void setReply(InfoReply reply) {
		this.reply = reply;
	}


}
