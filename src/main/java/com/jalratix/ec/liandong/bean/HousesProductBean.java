/*
 * Wraps a paged server reply whose Data array is read into products. The field is declared as
 * ArrayList, so Gson builds that concrete list. getProducts hands out the list itself, which
 * callers may change in place, and null means the reply had no Data.
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HousesProductBean implements BodyCheck {

	private String RCode;
	private String RMessage;
	private Page Page;
	@SerializedName("Data")
	private ArrayList<Product> products;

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

	public ArrayList<Product> getProducts() {
		return products;
	}

	public void setProducts(ArrayList<Product> products) {
		this.products = products;
	}

}
