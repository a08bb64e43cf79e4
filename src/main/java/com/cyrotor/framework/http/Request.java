/*
 * Describes one call for HttpConnect: its style, URL, params, headers, Gson target class and
 * callback. A null bean gives raw text, and a null callback means no result is delivered.
 */
package com.cyrotor.framework.http;

import java.util.HashMap;

/******************************************************************************
 * Description: 统一调用类
 * 
 *****************************************************************************/
public interface Request {

	public static enum ReqStyle {
		SERCHER_REQ_POST, REQ_POST, REQ_GET, REQ_DELETE, REQ_CACHE_GET, REQ_CACHE_POST, REQ_DEBUG, REQ_FIRST_CACHE_GET
	}

	// 请求类型
	public ReqStyle getReqStyle();

	// 获取地址
	public String getUrl();

	// 获取请求参数
	public Object getParams();

	// 获取 动态类
	public Class<?> getBean();

	// 获取 post请求的 heads
	public HashMap<String, String> getHeads();

	// 获取 回调
	public OnDataResult getResult();
}
