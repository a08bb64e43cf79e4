/*
 * Holds one staff member's push-notification settings, keyed by city code and staff number, with
 * the last change time kept as an unparsed string. StaffAppConfigBean carries it as its payload.
 */
package com.jalratix.ec.liandong.bean;

public class StaffAppConfig {
	private String CityCode;
	private String StaffNo;
	/**
	 * Both push flags start as false, the same as the boolean default, so an object built with no
	 * value for them reports push as off.
	 */
	private boolean AllInfoPush = false;
	private boolean MyInfoPush = false;
	private String ModDate;

	public String getCityCode() {
		return CityCode;
	}

	public void setCityCode(String cityCode) {
		CityCode = cityCode;
	}

	public String getStaffNo() {
		return StaffNo;
	}

	public void setStaffNo(String staffNo) {
		StaffNo = staffNo;
	}

	public boolean isAllInfoPush() {
		return AllInfoPush;
	}

	public void setAllInfoPush(boolean allInfoPush) {
		AllInfoPush = allInfoPush;
	}

	public boolean isMyInfoPush() {
		return MyInfoPush;
	}

	public void setMyInfoPush(boolean myInfoPush) {
		MyInfoPush = myInfoPush;
	}

	public String getModDate() {
		return ModDate;
	}

	public void setModDate(String modDate) {
		ModDate = modDate;
	}

}
