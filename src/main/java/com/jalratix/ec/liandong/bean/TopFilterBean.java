/*
 * One filter option: key is the value sent with the request and value is the label shown.
 */
package com.jalratix.ec.liandong.bean;

/**
 * 筛选条件：key 为提交的值，value 为显示的文字
 */
public class TopFilterBean {
	private String key;
	private String value;

	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
