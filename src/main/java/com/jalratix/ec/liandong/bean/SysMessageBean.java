/*
 * Response envelope that carries a list of NewsInfo entries as its payload, along with the code,
 * message and page fields.
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SysMessageBean implements BodyCheck {

	public Page getPage() {
		return Page;
	}

	public void setPage(Page page) {
		Page = page;
	}

	private String RCode;
	private String RMessage;
	private Page Page;
	/**
	 * Gson fills this list from the JSON key Data, so the Java name infos can differ from the key.
	 */
	@SerializedName("Data")
	private ArrayList<NewsInfo> infos;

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
	 * Returns the live list, not a copy; it is null when no Data was read.
	 */
	public ArrayList<NewsInfo> getInfos() {
		return infos;
	}

	public void setInfos(ArrayList<NewsInfo> infos) {
		this.infos = infos;
	}

}
