/*
 * Holds a district's id, its name and the id of the city it belongs to. The class is Serializable,
 * so districts can be passed in extras.
 */
package com.jalratix.ec.liandong.bean;

import java.io.Serializable;

/**
 * 区域
 */
public class District implements Serializable {
	private static final long serialVersionUID = 1L;
	private String DistrictId;
	private String DistrictName;
	private String CityId;

	public String getDistrictId() {
		return DistrictId;
	}
	public void setDistrictId(String districtId) {
		DistrictId = districtId;
	}
	public String getDistrictName() {
		return DistrictName;
	}
	public void setDistrictName(String districtName) {
		DistrictName = districtName;
	}
	public String getCityId() {
		return CityId;
	}
	public void setCityId(String cityId) {
		CityId = cityId;
	}
}
