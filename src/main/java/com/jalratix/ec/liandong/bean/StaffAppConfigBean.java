/*
 * Response envelope whose payload is a StaffAppConfig, next to the code, message and page fields
 * that each of these beans carries.
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;
import com.google.gson.annotations.SerializedName;

public class StaffAppConfigBean implements BodyCheck {
	private String RCode;
	private String RMessage;
	private Page Page;
	/**
	 * Gson reads the JSON key Data into this field despite its different Java name; renaming the
	 * field keeps the mapping, but changing the annotation breaks it.
	 */
	@SerializedName("Data")
	private StaffAppConfig staffAppConfig;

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

	public StaffAppConfig getStaffAppConfig() {
		return staffAppConfig;
	}

	public void setStaffAppConfig(StaffAppConfig staffAppConfig) {
		this.staffAppConfig = staffAppConfig;
	}
	

}
