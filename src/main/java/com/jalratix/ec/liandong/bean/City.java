/*
 * Holds a city's id, name and province id, and the same class is reused for area entries. For
 * those entries, level names the query parameter to use.
 */
package com.jalratix.ec.liandong.bean;

import java.io.Serializable;

/**
 * 城市；AreaList 也用它保存区域条目，level 为查询参数名（如 DistrictId）
 */
public class City implements Serializable {
	private static final long serialVersionUID = 1L;
	private String CityId;
	private String CityName;
	private String ProvincialId;
	/**
	 * Being transient, level is left out of Java serialization, so a City read back from a stream
	 * has a null level.
	 */
	private transient String level;

	public City() {
	}

	/**
	 * The arguments come in the order name, id, level; the province id is not set here.
	 */
	public City(String cityName, String cityId, String level) {
		this.CityName = cityName;
		this.CityId = cityId;
		this.level = level;
	}

	public String getCityId() {
		return CityId;
	}
	public void setCityId(String cityId) {
		CityId = cityId;
	}
	public String getCityName() {
		return CityName;
	}
	public void setCityName(String cityName) {
		CityName = cityName;
	}
	public String getProvincialId() {
		return ProvincialId;
	}
	public void setProvincialId(String provincialId) {
		ProvincialId = provincialId;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
}
