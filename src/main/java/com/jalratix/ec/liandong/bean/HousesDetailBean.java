/*
 * Wraps a server reply whose Data is one EstateBean, read into estBean through SerializedName. The
 * class has no RMessage field, so Gson skips a message key in the JSON and none can be read here.
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;
import com.google.gson.annotations.SerializedName;

/**
 * 楼盘详情
 */
public class HousesDetailBean implements BodyCheck {

	private String RCode;
	private Page Page;
	@SerializedName("Data")
	private EstateBean estBean;

	@Override
	public String getRCode() {
		return RCode;
	}

	public void setRCode(String rCode) {
		RCode = rCode;
	}

	public Page getPage() {
		return Page;
	}

	public void setPage(Page page) {
		Page = page;
	}

	public EstateBean getEstBean() {
		return estBean;
	}

	public void setEstBean(EstateBean estBean) {
		this.estBean = estBean;
	}

}
