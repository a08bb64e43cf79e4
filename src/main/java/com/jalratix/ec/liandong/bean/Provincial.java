/*
 * Holds one province's id and name, both as Strings.
 */
package com.jalratix.ec.liandong.bean;

import java.io.Serializable;

/**
 * 省份城市数据
 */
public class Provincial implements Serializable{
	/**
	 * Fixed at 1 so that serialized copies stay readable across builds, as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String ProvincialId;
	private String ProvincialName;
	public String getProvincialId() {
		return ProvincialId;
	}
	public void setProvincialId(String provincialId) {
		ProvincialId = provincialId;
	}
	public String getProvincialName() {
		return ProvincialName;
	}
	public void setProvincialName(String provincialName) {
		ProvincialName = provincialName;
	}
	
}
