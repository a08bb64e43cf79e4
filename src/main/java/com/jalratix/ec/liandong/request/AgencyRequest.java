/*
 * Describes a POST to the server's LoadAgency path for a city, parsed into AgencyBean. Each time
 * the parameters are built they carry the chosen city id and a fresh timestamp.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.AgencyBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.Date;
import java.util.HashMap;

public class AgencyRequest implements com.cyrotor.framework.http.Request {
	private OnDataResult onDataResult;
	private Context context;
	private String cityId;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	/**
	 * The callback is cast to Context for the headers, so it must be both.
	 */
	public AgencyRequest(OnDataResult onDataResult) {
		this.onDataResult = onDataResult;
		context = (Context) onDataResult;
	}

	@Override
	public HashMap<String, String> getHeads() {
		return Heads.getHttpHead(context);
	}

	@Override
	public Object getParams() {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		// A new Date on each call, so two builds of the same request send different timeStamp
		// values; Date.toString gives text such as "Mon Jan 05 10:00:00 GMT 2015", not epoch
		// milliseconds.
		Date dt = new Date();
		hashmap.put("timeStamp", dt.toString());
		hashmap.put("CityId", cityId);
		return hashmap;
	}

	@Override
	public ReqStyle getReqStyle() {
		return ReqStyle.REQ_POST;
	}

	@Override
	public String getUrl() {
		return CommonStr.server + "LoadAgency";
	}

	@Override
	public Class<?> getBean() {
		return AgencyBean.class;
	}

	@Override
	public OnDataResult getResult() {
		return onDataResult;
	}
}
