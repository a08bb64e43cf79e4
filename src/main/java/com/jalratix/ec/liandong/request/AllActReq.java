/*
 * Describes a GET of activities from the server's Activity path, always from offset 0, with the
 * count set as text and an optional ModDate, parsed into AllActBean. The callback passed in also
 * serves as the Context for headers.
 */
package com.jalratix.ec.liandong.request;

import android.content.Context;
import android.text.TextUtils;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.jalratix.ec.liandong.bean.AllActBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.common.Heads;

import java.util.HashMap;

/**
 * 获取所有的活动数据
 */
public class AllActReq implements Request {

	private String rCnt;
	private String ModDate;
	private OnDataResult result;
	private Context context;

	public AllActReq(OnDataResult result) {
		this.result = result;
		context = (Context) result;
	}

	/**
	 * Stored and sent as a string; if never set, _rCnt goes out as null.
	 */
	public void set_rCnt(String rCnt) {
		this.rCnt = rCnt;
	}

	public void setModDate(String ModDate) {
		this.ModDate = ModDate;
	}


	public String getUrl() {
		return CommonStr.server + "Activity";
	}

	@Override
	public OnDataResult getResult() {
		return result;
	}

	@Override
	public ReqStyle getReqStyle() {
		return ReqStyle.REQ_GET;
	}

	@Override
	public HashMap<String, String> getParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("_rCnt", rCnt);
		// The offset is fixed at 0, so only the first _rCnt records are ever asked for; a larger
		// count is the only way to get more.
		params.put("_index", "0");
		// ModDate is left out when null or empty, so the request is not limited by date.
		if (!TextUtils.isEmpty(ModDate))
			params.put("ModDate", ModDate);
		return params;
	}

	@Override
	public HashMap<String, String> getHeads() {
		return Heads.getHttpHead(context);
	}

	@Override
	public Class<?> getBean() {
		return AllActBean.class;
	}
}
