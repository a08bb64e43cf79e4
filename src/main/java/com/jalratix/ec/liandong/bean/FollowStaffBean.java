/*
 * Wraps a paged server reply whose JSON Data array becomes a list of StaffBean records. The
 * SerializedName maps the Data key onto the field list, which is why the accessors are getList and
 * setList rather than getData.
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FollowStaffBean implements BodyCheck {
	private String RCode;
	private String RMessage;
	private Page Page;
	@SerializedName("Data")
	private List<StaffBean> list;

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

	public List<StaffBean> getList() {
		return list;
	}

	public void setList(List<StaffBean> list) {
		this.list = list;
	}

}
