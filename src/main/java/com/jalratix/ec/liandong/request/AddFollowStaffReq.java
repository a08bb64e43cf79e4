/*
 * Describes a POST to the server's FollowStaff path that adds a follow of one staff member,
 * identified by city code and staff number, with the reply parsed into SimpleBean. Both setters
 * must be called before the parameters are read, or those values go out as null.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.SimpleBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

public class AddFollowStaffReq implements com.cyrotor.framework.http.Request {

	private OnDataResult onDataResult;
	private Context context;
	private String cityCode;
	private String staffNo;

	/**
	 * Gets the Context from the callback by a cast, so it must be an object that is both; the
	 * other constructor takes them separately.
	 */
	public AddFollowStaffReq(OnDataResult onDataResult) {
		this.onDataResult = onDataResult;
		context = (Context) onDataResult;
	}

	public AddFollowStaffReq(Context context, OnDataResult onDataResult) {
		this.context = context;
		this.onDataResult = onDataResult;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setStaffNo(String staffNo) {
		this.staffNo = staffNo;
	}

	@Override
	public HashMap<String, String> getHeads() {
		return Heads.getHttpHead(context);
	}

	@Override
	public Object getParams() {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		// The parameter names here start in lower case, unlike the capitalized ones used by
		// AddFollowEstReq.
		hashmap.put("cityCode", cityCode);
		hashmap.put("staffNo", staffNo);
		return hashmap;
	}

	@Override
	public ReqStyle getReqStyle() {
		return ReqStyle.REQ_POST;
	}

	@Override
	public String getUrl() {
		return CommonStr.server + "FollowStaff";
	}

	@Override
	public Class<?> getBean() {
		return SimpleBean.class;
	}

	@Override
	public OnDataResult getResult() {
		return onDataResult;
	}
}
