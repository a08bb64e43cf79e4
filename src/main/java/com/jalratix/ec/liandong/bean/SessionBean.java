/*
 * Models a response whose payload pairs a session string with a StaffBean record, beside the
 * shared code, message and page fields. Callers read getData() and then its session and staff, and
 * any level can be null if it was never set.
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;

public class SessionBean implements BodyCheck{
	private String RCode;
	private String RMessage;
	private Page Page;
	private Data Data;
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
	public Data getData() {
		return Data;
	}
	public void setData(Data data) {
		Data = data;
	}
	
	/**
	 * Non-static inner class, so code that builds one directly needs an enclosing instance, as in
	 * sessionBean.new Data().
	 */
	public class Data {
		private String Session;
		private StaffBean Staff;

		public String getSession() {
			return Session;
		}

		public void setSession(String session) {
			Session = session;
		}

		public StaffBean getStaff() {
			return Staff;
		}

		public void setStaff(StaffBean staff) {
			Staff = staff;
		}
	}
}
