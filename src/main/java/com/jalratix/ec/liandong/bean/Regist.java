/*
 * Holds one registration record as read from JSON: estate, customer, staff and city references,
 * several times and a status. Every field is a String, including the times and the status, so no
 * date parsing or status checking happens here. Callers that sort by time or branch on status must
 * parse and compare the text themselves, and must handle null for any key the server omits.
 */
package com.jalratix.ec.liandong.bean;

/**
 * 报备数据
 */
public class Regist {
	private String RegId;//	报备ID
	private String EstId;//	楼盘ID
	private String EstName;//	楼盘名称
	private String CustomerName;//	客户姓名
	private String CustomerMobile;//	客户电话
	private String EstimatedTime;//	预计时间
	/**
	 * A second estimated time with no existing note. Like the other times, it is plain text and
	 * may be null.
	 */
	private String EstimatedTime2;
	private String RegistTime;//		报备时间
	/**
	 * Nothing here compares this value to the current time; the class only carries it.
	 */
	private String ExpirationTime;//		过期时间
	private String CustomerSex;//		客户性别
	private String CityCode;//		报备城市ID
	private String StaffNo;//		员工id
	/**
	 * The status is held as text, and this class fixes no allowed values for it.
	 */
	private String RegStatus;//  报备状态
	private String ModDate;//  修改日期
	public String getRegId() {
		return RegId;
	}
	public void setRegId(String regId) {
		RegId = regId;
	}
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
	public String getCustomerName() {
		return CustomerName;
	}
	public void setCustomerName(String customerName) {
		CustomerName = customerName;
	}
	public String getCustomerMobile() {
		return CustomerMobile;
	}
	public void setCustomerMobile(String customerMobile) {
		CustomerMobile = customerMobile;
	}
	public String getEstimatedTime() {
		return EstimatedTime;
	}
	public void setEstimatedTime(String estimatedTime) {
		EstimatedTime = estimatedTime;
	}
	public String getEstimatedTime2() {
		return EstimatedTime2;
	}
	public void setEstimatedTime2(String estimatedTime2) {
		EstimatedTime2 = estimatedTime2;
	}
	public String getRegistTime() {
		return RegistTime;
	}
	public void setRegistTime(String registTime) {
		RegistTime = registTime;
	}
	public String getExpirationTime() {
		return ExpirationTime;
	}
	public void setExpirationTime(String expirationTime) {
		ExpirationTime = expirationTime;
	}
	public String getCustomerSex() {
		return CustomerSex;
	}
	public void setCustomerSex(String customerSex) {
		CustomerSex = customerSex;
	}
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
	public String getRegStatus() {
		return RegStatus;
	}
	public void setRegStatus(String regStatus) {
		RegStatus = regStatus;
	}
	public String getModDate() {
		return ModDate;
	}
	public void setModDate(String modDate) {
		ModDate = modDate;
	}
}
