/*
 * Response envelope whose payload returns a session string and a staff number, next to the code,
 * message and page fields. Callers go through getData() first, which may be null, before reading
 * either value.
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;

public class ZhuceBean implements BodyCheck{
	private Data Data;

	private String RCode;

	private String RMessage;

	private Page Page;
	public Data getData() {
		return Data;
	}
	public void setData(Data data) {
		Data = data;
	}
	@Override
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
	
	/**
	 * Non-static inner class, so building one directly needs an enclosing ZhuceBean, as in
	 * bean.new Data().
	 */
	public class Data {
		private String Session;
		private String StaffNo;
		public String getStaffNo() {
			return StaffNo;
		}
		public void setStaffNo(String staffNo) {
			StaffNo = staffNo;
		}
		public String getSession() {
			return Session;
		}
		public void setSession(String session) {
			Session = session;
		}
	}
	
	
}
