/*
 * Holds one estate search hit: its id and name as Strings. Unlike the response envelopes, it does
 * not implement BodyCheck.
 */
package com.jalratix.ec.liandong.bean;

/**
 * 我的 - 客户 - 报备 - 搜索楼盘
 */
public class SearchEstateBean {

	 private String EstId;
	private 
	 String EstName;
	 
	public String getEstId() {
		return EstId;
	}
	public void setEstId(String estId) {
		EstId = estId;
	}
	public String getEstName() {
		return EstName;
	}
	public void setEstName(String estName) {
		EstName = estName;
	}
	 
	 
	
}
