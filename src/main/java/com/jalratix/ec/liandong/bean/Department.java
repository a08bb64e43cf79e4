/*
 * Holds the company name and the department name for one department.
 */
package com.jalratix.ec.liandong.bean;

/**
 * 部门
 */
public class Department {
	private String CompanyName;
	private String DepartmentName;

	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
	public String getDepartmentName() {
		return DepartmentName;
	}
	public void setDepartmentName(String departmentName) {
		DepartmentName = departmentName;
	}
}
