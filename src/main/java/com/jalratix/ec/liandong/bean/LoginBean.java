/*
 * Wraps the login reply: the result code, message and page, plus a Data object carrying the
 * session string and the staff record.
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;

public class LoginBean implements BodyCheck {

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
	 * Data is a non-static inner class, so creating one by hand needs an enclosing bean, as in
	 * bean.new Data(). Inside LoginBean, the field also named Data obscures this type name in
	 * expressions.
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
