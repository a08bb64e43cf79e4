/*
 * Holds one row of registration management, all as Strings: a registration id, the staff member's
 * name, mobile and department, the client's name and mobile, and a date. It implements
 * Serializable with a fixed version id, so instances can be written and restored by Java
 * serialization.
 */
package com.jalratix.ec.liandong.bean;

import java.io.Serializable;

/**
 * 报备管理数据
 */
public class RegistManage implements Serializable{

	private static final long serialVersionUID = 1L;
	private String RegistId;
	private String StaffName;
	private String StaffMobile;
	private String Department;
	private String ClientName;
	private String ClientMobile;
	/**
	 * The only lowercase field. If it is read by Gson with default naming, its key must be date,
	 * not Date.
	 */
	private String date;
	
	
	public String getRegistId() {
		return RegistId;
	}
	public void setRegistId(String registId) {
		RegistId = registId;
	}
	public String getStaffName() {
		return StaffName;
	}
	public void setStaffName(String staffName) {
		StaffName = staffName;
	}
	public String getStaffMobile() {
		return StaffMobile;
	}
	public void setStaffMobile(String staffMobile) {
		StaffMobile = staffMobile;
	}
	public String getDepartment() {
		return Department;
	}
	public void setDepartment(String department) {
		Department = department;
	}
	public String getClientName() {
		return ClientName;
	}
	public void setClientName(String clientName) {
		ClientName = clientName;
	}
	public String getClientMobile() {
		return ClientMobile;
	}
	public void setClientMobile(String clientMobile) {
		ClientMobile = clientMobile;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	
	
}
