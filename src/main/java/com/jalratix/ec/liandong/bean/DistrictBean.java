/*
 * Response for the district list. It carries the result code, the message, the paging info and the
 * districts themselves.
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 区域列表
 */
public class DistrictBean implements BodyCheck {
	private String RCode;
	private String RMessage;
	private Page Page;
	/**
	 * The JSON key "Data" fills districts, while the other fields are matched by their own names.
	 */
	@SerializedName("Data")
	private ArrayList<District> districts;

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
	public ArrayList<District> getDistricts() {
		return districts;
	}
	public void setDistricts(ArrayList<District> districts) {
		this.districts = districts;
	}
}
