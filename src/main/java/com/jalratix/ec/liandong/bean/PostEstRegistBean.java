/*
 * Holds a response envelope whose Data payload is a single CunstomerRegist, alongside RCode,
 * RMessage and a Page. It implements BodyCheck.
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;

public class PostEstRegistBean implements BodyCheck {

	private String RCode;
	private String RMessage;
	
	private Page Page;
	private CunstomerRegist Data;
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
	public CunstomerRegist getData() {
		return Data;
	}
	public void setData(CunstomerRegist data) {
		Data = data;
	}
}
