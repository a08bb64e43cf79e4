/*
 * Holds the response to submitting a registration: RCode, RMessage and the resulting Regist
 * record. It implements BodyCheck and, unlike its siblings, has no Page.
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;
import com.google.gson.annotations.SerializedName;

/**
 * 我的 - 我的报备 - 报备
 */
public class PostRegistBean implements BodyCheck {

	private String RCode;
	
	private String RMessage;
	
	/**
	 * 记录
	 */
	@SerializedName(value = "Data")
	private Regist Regist;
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
	public Regist getRegist() {
		return Regist;
	}
	public void setRegist(Regist regist) {
		Regist = regist;
	}
	
	
	
}
