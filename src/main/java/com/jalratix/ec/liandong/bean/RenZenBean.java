/*
 * Holds a verification response: RCode, RMessage, a Page and one nested Data record describing a
 * staff member's profile and verification state. Data is a non-static inner class, so each of its
 * instances belongs to an enclosing RenZenBean, and the field shares its name with its type. Every
 * profile value is a String except IsAuth, which is a boolean, and the province is a nested
 * object.
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;

/**
 * 认证
 */
public class RenZenBean implements BodyCheck {
	private String RCode;
	private String RMessage;

	private Page Page;

	/**
	 * The field name Data is also the JSON key under Gson's default naming. It is null when the
	 * key is absent.
	 */
	private Data Data;
	
	public Data getData() {
		return Data;
	}

	public void setData(Data data) {
		Data = data;
	}

	public String getRCode() {
		return RCode;
	}

	public void setRCode(String rCode) {
		RCode = rCode;
	}

	public String getRMessage() {
		return RMessage;
	}

	public void setRMessage(String rMessage) {
		RMessage = rMessage;
	}

	public Page getPage() {
		return Page;
	}

	public void setPage(Page page) {
		Page = page;
	}


	public class Data{
		private String AgencyName;
		private String CnName;
		private String StaffNo;
		/**
		 * CredentialsImg and CardImg are separate image strings, and each is null when its key is
		 * absent.
		 */
		private String CredentialsImg;
		/**
		 * A primitive boolean, so a missing key reads as false, the same as an explicit false. Its
		 * getter is isIsAuth because the field name already starts with Is.
		 */
		private boolean IsAuth;
		
		public String getAuthStatus() {
			return AuthStatus;
		}
		public void setAuthStatus(String authStatus) {
			AuthStatus = authStatus;
		}
		/**
		 * This text status and the IsAuth flag are kept independently, and neither setter touches
		 * the other.
		 */
		private String AuthStatus;
		
		public String getAgencyId() {
			return AgencyId;
		}
		public void setAgencyId(String agencyId) {
			AgencyId = agencyId;
		}
		public String getStoreId() {
			return StoreId;
		}
		
		
		public boolean isIsAuth() {
			return IsAuth;
		}

		public void setIsAuth(boolean isAuth) {
			IsAuth = isAuth;
		}

		public void setStoreId(String storeId) {
			StoreId = storeId;
		}
		public String getCredentialsImg() {
			return CredentialsImg;
		}
		public void setCredentialsImg(String credentialsImg) {
			CredentialsImg = credentialsImg;
		}
		public String getAgencyName() {
			return AgencyName;
		}
		public void setAgencyName(String agencyName) {
			AgencyName = agencyName;
		}
		public String getCardImg() {
			return CardImg;
		}
		public void setCardImg(String cardImg) {
			CardImg = cardImg;
		}
		public String getCityId() {
			return CityId;
		}
		public void setCityId(String cityId) {
			CityId = cityId;
		}
		public String getCnName() {
			return CnName;
		}
		public void setCnName(String cnName) {
			CnName = cnName;
		}
		public String getGender() {
			return Gender;
		}
		public void setGender(String gender) {
			Gender = gender;
		}
		public String getIdentity() {
			return Identity;
		}
		public void setIdentity(String identity) {
			Identity = identity;
		}
		public String getMobile() {
			return Mobile;
		}
		public void setMobile(String mobile) {
			Mobile = mobile;
		}
		public String getProvinceId() {
			return ProvinceId;
		}
		public void setProvinceId(String provinceId) {
			ProvinceId = provinceId;
		}
		public String getStaffImgUrl() {
			return StaffImgUrl;
		}
		public void setStaffImgUrl(String staffImgUrl) {
			StaffImgUrl = staffImgUrl;
		}
		public String getStaffNo() {
			return StaffNo;
		}
		public void setStaffNo(String staffNo) {
			StaffNo = staffNo;
		}
		public String getStore() {
			return Store;
		}
		public void setStore(String store) {
			Store = store;
		}
		/**
		 * These fields are declared after their accessors, but Java and Gson ignore declaration
		 * order.
		 */
		private String CardImg;
		private String AgencyId;
		private String StoreId;
		private String CityId;
		private String Gender;//	性别
		private String Identity;
		private String Mobile;//	电话号
		private String CityName;
		private String Store;
		private String ProvinceId;
		private String StaffImgUrl;
		
		
		public String getCityName() {
			return CityName;
		}

		public void setCityName(String cityName) {
			CityName = cityName;
		}
		/**
		 * Typed as StaffBean.Provincial, which is a different type from the top-level Provincial
		 * in this package. Values cannot be moved between the two without conversion.
		 */
		private StaffBean.Provincial Provincial;
		

		public StaffBean.Provincial getProvincial() {
			return Provincial;
		}

		public void setProvincial(StaffBean.Provincial provincial) {
			Provincial = provincial;
		}

				
	}
}
