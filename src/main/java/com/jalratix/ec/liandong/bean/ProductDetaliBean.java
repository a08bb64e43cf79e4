/*
 * Holds a product-detail response: RCode, RMessage, a Page and one Product under the key Data. It
 * implements BodyCheck.
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;

/**
 * 楼盘户型  - 详细
 */
public class ProductDetaliBean implements BodyCheck {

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
	public Product getData() {
		return Data;
	}
	public void setData(Product data) {
		Data = data;
	}
	/**
	 * Declared after its accessors, but field order has no effect on Gson mapping. It is null if
	 * Data is absent.
	 */
	private Product Data;
	
	
	
}
