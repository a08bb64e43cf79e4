/*
 * Plain record for one reply, read by Gson from JSON keys that match the field names exactly. It
 * names two people, each by a city code and staff number pair: the author in CityCode and StaffNo,
 * and the one replied to in ReplyToCityCode and ReplyToStaffNo.
 */
package com.jalratix.ec.liandong.bean;

/**
 * app资讯回复
 */
public class InfoReply {
	/**
	 * Both ids are int, so a missing key leaves 0, which reads the same as an id of 0. A
	 * non-numeric value fails the parse.
	 */
	private int ReplyId ;//评论id
	private int InfoId ;//资讯id
	private String ReplyToCityCode ;//被回复者的城市代码
	private String ReplyToStaffNo ;//被回复者的staffno
	private String CityCode ;//城市代码
	private String StaffNo ;//置业顾问staffno
	/**
	 * Kept as free text; no allowed values are checked here.
	 */
	private String ReplyType ;//评论类型
	private String ReplyContent ;//评论内容
	private String ModDate ;
	
	
	
	public int getReplyId() {
		return ReplyId;
	}
	public void setReplyId(int replyId) {
		ReplyId = replyId;
	}
	public int getInfoId() {
		return InfoId;
	}
	public void setInfoId(int infoId) {
		InfoId = infoId;
	}
	public String getReplyToCityCode() {
		return ReplyToCityCode;
	}
	public void setReplyToCityCode(String replyToCityCode) {
		ReplyToCityCode = replyToCityCode;
	}
	public String getReplyToStaffNo() {
		return ReplyToStaffNo;
	}
	public void setReplyToStaffNo(String replyToStaffNo) {
		ReplyToStaffNo = replyToStaffNo;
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
	public String getReplyType() {
		return ReplyType;
	}
	public void setReplyType(String replyType) {
		ReplyType = replyType;
	}
	public String getReplyContent() {
		return ReplyContent;
	}
	public void setReplyContent(String replyContent) {
		ReplyContent = replyContent;
	}
	public String getModDate() {
		return ModDate;
	}
	public void setModDate(String modDate) {
		ModDate = modDate;
	}

	
}
