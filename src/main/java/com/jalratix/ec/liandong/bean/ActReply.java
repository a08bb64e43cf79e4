/*
 * Holds one reply to an activity: numeric reply and activity ids, CityCode and StaffNo with their
 * ReplyTo counterparts, a reply type, the content and a modification time, each behind a plain
 * getter and setter.
 */
package com.jalratix.ec.liandong.bean;

public class ActReply {

    /**
     * ReplyId and ActId are ints, so they read 0 when never set, while the string fields read
     * null.
     */
    private int ReplyId;
    private int ActId;
    private String ReplyToCityCode;
    private String ReplyToStaffNo;
    private String CityCode;
    public int getReplyId() {
        return ReplyId;
    }

    public void setReplyId(int replyId) {
        ReplyId = replyId;
    }

    /**
     * getInfoId and setInfoId are the only accessors for the ActId field, and there is no
     * getActId, so callers must use the InfoId names to reach the activity id.
     */
    public int getInfoId() {
        return ActId;
    }

    public void setInfoId(int infoId) {
        this.ActId = infoId;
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

    private String StaffNo;
    private String ReplyType;
    private String ReplyContent;
    private String ModDate;
}
