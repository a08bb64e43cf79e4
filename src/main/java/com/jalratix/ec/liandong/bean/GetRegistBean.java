/*
 * Wraps a paged server reply whose JSON Data array is read into a list of Regist records held in
 * the field list. getList returns that list itself, or null if Data was absent.
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetRegistBean implements BodyCheck {
	private String RCode;
	private String RMessage;
	private Page Page;
	@SerializedName("Data")
	private List<Regist> list;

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

	public List<Regist> getList() {
		return list;
	}

	public void setList(List<Regist> list) {
		this.list = list;
	}

}
