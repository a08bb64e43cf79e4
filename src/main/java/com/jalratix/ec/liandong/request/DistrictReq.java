/*
 * Loads the districts of one city from the District endpoint by cityId, and parses them into
 * DistrictBean. The request style is a mutable field that defaults to cached GET. Callers may
 * change it with setStyle before the request is executed.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.DistrictBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

public class DistrictReq implements Request {

	public DistrictReq(Context context, OnDataResult result) {
		this.result = result;
		this.context = context;
	}

	/**
	 * 获取头信息
	 */
	@Override
	public HashMap<String, String> getHeads() {
		return Heads.getHttpHead(context);
	}

	private String cityId;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	@Override
	public HashMap<String, String> getParams() {

		HashMap<String, String> params = new HashMap<String, String>();
		// Set cityId before sending; if it is unset, the key maps to null.
		params.put("cityId", cityId);

		return params;
	}

	@Override
	public ReqStyle getReqStyle() {
		// This returns the field rather than a constant, so it reflects any earlier setStyle call;
		// getStyle returns the same value.
		return style;
	}

	private ReqStyle style = ReqStyle.REQ_CACHE_GET;

	public Request.ReqStyle getStyle() {
		return style;
	}

	public void setStyle(ReqStyle style) {
		this.style = style;
	}

	@Override
	public String getUrl() {
		return CommonStr.server + "District";
	}

	@Override
	public Class<?> getBean() {
		return DistrictBean.class;
	}

	private OnDataResult result;

	@Override
	public OnDataResult getResult() {
		return result;
	}

	private Context context;
}
