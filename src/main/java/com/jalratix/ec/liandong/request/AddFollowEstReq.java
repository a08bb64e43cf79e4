/*
 * Describes a POST to the server's FollowEstate path that adds an estate follow, parsed into
 * SimpleBean. The estate id is sent twice: in the URL query next to flag=add and as the EstId body
 * parameter. Set the id before the URL and parameters are read.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.SimpleBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

public class AddFollowEstReq implements com.cyrotor.framework.http.Request {
	private OnDataResult onDataResult;
	private Context context;
	private String EstId;

	/**
	 * Takes the Context from the callback by a cast, so the callback must also be a Context.
	 */
	public AddFollowEstReq(OnDataResult onDataResult) {
		this.onDataResult = onDataResult;
		context = (Context) onDataResult;
	}

	public AddFollowEstReq(Context context, OnDataResult onDataResult) {
		this.context = context;
		this.onDataResult = onDataResult;
	}


	public void setEstId(String estId) {
		EstId = estId;
	}

	@Override
	public HashMap<String, String> getHeads() {
		return Heads.getHttpHead(context);
	}

	@Override
	public Object getParams() {
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("EstId", EstId);
		return hashmap;
	}

	@Override
	public ReqStyle getReqStyle() {
		return ReqStyle.REQ_POST;
	}

	@Override
	public String getUrl() {
		// The id is concatenated without encoding; an unset id appears as "null" in the URL.
		return CommonStr.server + "FollowEstate?flag=add&estId="+EstId;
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
