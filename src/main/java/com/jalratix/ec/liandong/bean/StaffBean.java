/*
 * Holds one staff member's profile as a Serializable record of mostly text fields, two booleans
 * and a nested Provincial object. SessionBean carries it as the staff part of its payload. Each
 * field has a plain getter and setter with no checks, so an unset string is null and an unset
 * boolean is false. serialVersionUID is fixed at 1, so data written with Java serialization stays
 * readable after fields are added or removed, with any new field left at its default.
 */
package com.jalratix.ec.liandong.bean;

import java.io.Serializable;

public class StaffBean implements Serializable {
	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Image fields hold strings only; nothing here loads or checks what they point to.
	 */
	private String CardImg;
	private String CredentialsImg;
	private String AgencyId;
	private String CityCode;
	private String CityId;
	private String CityName;
	private String StaffNo;
	private String DomainAccount;
	private String CnName;
	private String EnName;
	private String PyName;
	/**
	 * Typed by the inner class below; because Provincial is non-static, serializing one also
	 * writes the StaffBean it belongs to.
	 */
	private Provincial Provincial;
	private String Title;
	private String Gender;
	private String Department;
	private String Email;
	private String Mobile;
	private String MobileImport;
	private String Status;
	/**
	 * Employment dates are kept as strings with no parsing, so any comparison on them here would
	 * be by text.
	 */
	private String EmployDate;
	private String ResignDate;
	/**
	 * Left false when no value is set; its getter is named isIsImported, as isIsAuth is for
	 * IsAuth.
	 */
	private boolean IsImported;
	private String Remarks;
	private String ModDate;
	private boolean IsAuth;
	private String StaffImgUrl;
	private String StoreId;
	private String ProvinceId;
	/**
	 * Held apart from IsAuth; nothing in this class keeps the text status and the boolean in step.
	 */
	private String AuthStatus;
	/**
	 * IsResetPassword is a String, not a boolean, so callers compare its text; its field is
	 * declared just below these accessors.
	 */
	public String getIsResetPassword() {
		return IsResetPassword;
	}

	public void setIsResetPassword(String isResetPassword) {
		IsResetPassword = isResetPassword;
	}

	private String IsResetPassword;
	public Provincial getProvincial() {
		return Provincial;
	}

	public void setProvincial(Provincial provincial) {
		Provincial = provincial;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public String getAuthStatus() {
		return AuthStatus;
	}

	public void setAuthStatus(String authStatus) {
		AuthStatus = authStatus;
	}

	public String getAgencyId() {
		return AgencyId;
	}

	public void setAgencyId(String agencyId) {
		AgencyId = agencyId;
	}

	public String getStoreId() {
		return StoreId;
	}

	public void setStoreId(String storeId) {
		StoreId = storeId;
	}

	public String getProvinceId() {
		return ProvinceId;
	}

	public void setProvinceId(String provinceId) {
		ProvinceId = provinceId;
	}

	public String getCityId() {
		return CityId;
	}

	public void setCityId(String cityId) {
		CityId = cityId;
	}

	/**
	 * Declared among the accessors; Java serialization and Gson both match fields by name, so
	 * where a field sits in the class does not matter.
	 */
	private String Identity;

	public String getIdentity() {
		return Identity;
	}

	public void setIdentity(String identity) {
		Identity = identity;
	}

	public String getCredentialsImg() {
		return CredentialsImg;
	}

	public void setCredentialsImg(String credentialsImg) {
		CredentialsImg = credentialsImg;
	}

	public String getCardImg() {
		return CardImg;
	}

	public void setCardImg(String cardImg) {
		CardImg = cardImg;
	}

	/**
	 * Store and AgencyName are plain text beside StoreId and AgencyId; nothing here checks that a
	 * name agrees with its id.
	 */
	private String Store;
	private String AgencyName;

	public String getStore() {
		return Store;
	}

	public void setStore(String store) {
		Store = store;
	}

	public String getAgencyName() {
		return AgencyName;
	}

	public void setAgencyName(String agencyName) {
		AgencyName = agencyName;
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

	public String getDomainAccount() {
		return DomainAccount;
	}

	public void setDomainAccount(String domainAccount) {
		DomainAccount = domainAccount;
	}

	public String getCnName() {
		return CnName;
	}

	public void setCnName(String cnName) {
		CnName = cnName;
	}

	public String getEnName() {
		return EnName;
	}

	public void setEnName(String enName) {
		EnName = enName;
	}

	public String getPyName() {
		return PyName;
	}

	public void setPyName(String pyName) {
		PyName = pyName;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getGender() {
		return Gender;
	}

	public void setGender(String gender) {
		Gender = gender;
	}

	public String getDepartment() {
		return Department;
	}

	public void setDepartment(String department) {
		Department = department;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getMobileImport() {
		return MobileImport;
	}

	public void setMobileImport(String mobileImport) {
		MobileImport = mobileImport;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getEmployDate() {
		return EmployDate;
	}

	public void setEmployDate(String employDate) {
		EmployDate = employDate;
	}

	public String getResignDate() {
		return ResignDate;
	}

	public void setResignDate(String resignDate) {
		ResignDate = resignDate;
	}

	public boolean isIsImported() {
		return IsImported;
	}

	public void setIsImported(boolean isImported) {
		IsImported = isImported;
	}

	public String getRemarks() {
		return Remarks;
	}

	public void setRemarks(String remarks) {
		Remarks = remarks;
	}

	public String getModDate() {
		return ModDate;
	}

	public void setModDate(String modDate) {
		ModDate = modDate;
	}

	public boolean isIsAuth() {
		return IsAuth;
	}

	public void setIsAuth(boolean isAuth) {
		IsAuth = isAuth;
	}

	public String getStaffImgUrl() {
		return StaffImgUrl;
	}

	public void setStaffImgUrl(String staffImgUrl) {
		StaffImgUrl = staffImgUrl;
	}

	/**
	 * Inner, non-static and Serializable: creating one needs an enclosing StaffBean, as in
	 * staff.new Provincial(id, name), and the instance keeps a reference to that owner.
	 */
	public class Provincial implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Package-private, so other classes in this package can read these without going through
		 * the accessors.
		 */
		String ProvincialId;
		String ProvincialName;

		/**
		 * Fills both fields at once; the no-arg form below leaves them null.
		 */
		public Provincial(String provincialId, String provincialName) {
			super();
			ProvincialId = provincialId;
			ProvincialName = provincialName;
		}

		public Provincial() {
			super();
		}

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
}
