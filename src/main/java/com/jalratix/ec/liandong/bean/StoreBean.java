/*
 * Response envelope whose payload is a list of Store entries, next to the code, message and page
 * fields.
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StoreBean implements BodyCheck {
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

	/**
	 * Returns the stored list itself, so changes made by callers show in this bean; it is null if
	 * no list was set.
	 */
	public ArrayList<Store> getData() {
		return Data;
	}

	public void setData(ArrayList<Store> data) {
		Data = data;
	}

	/**
	 * Declared after its accessors; the annotation names the same key that the field name would
	 * give.
	 */
	@SerializedName("Data")
	private ArrayList<Store> Data;

}
