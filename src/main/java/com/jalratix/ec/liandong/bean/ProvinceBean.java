/*
 * Holds the province and city list response: RCode, RMessage, a Page and a list of Province
 * entries read from the key Data. It implements BodyCheck.
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

//省份城市
public class ProvinceBean implements BodyCheck {

	/**
	 * The element type is Province, which is distinct from the serializable Provincial class in
	 * this package. The list is null if Data is absent.
	 */
	@SerializedName( value = "Data")
	private ArrayList<Province> data;

	public ArrayList<Province> getData() {
		return data;
	}

	public void setData(ArrayList<Province> data) {
		this.data = data;
	}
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
