/*
 * Holds one parsed news-list response: a result code and message, a Page, and the record list Gson
 * fills from the JSON key Data. It implements BodyCheck. List items compare by InfoId, so a
 * collection can skip repeats.
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 资讯列表
 */
public class NewsBean implements BodyCheck {

	private Page Page;

	public Page getPage() {
		return Page;
	}

	public void setPage(Page page) {
		Page = page;
	}

	private String RCode;

	public String getRCode() {
		return RCode;
	}

	public void setRCode(String rCode) {
		RCode = rCode;
	}

	private String RMessage;

	public String getRMessage() {
		return RMessage;
	}

	public void setRMessage(String rMessage) {
		RMessage = rMessage;
	}

	/**
	 * 记录
	 */
	@SerializedName(value = "Data")
	private ArrayList<NewsInfo> infos;

	/**
	 * Null when the response has no Data key, because Gson then leaves the field unset.
	 */
	public ArrayList<NewsInfo> getInfos() {
		return infos;
	}

	public void setInfos(ArrayList<NewsInfo> infos) {
		this.infos = infos;
	}
}
