/*
 * Holds one reply tied to an estate. It carries the reply id and estate id as ints, a city code
 * and staff number, a second such pair for the party replied to, a reply type, the reply text and
 * a modification date.
 */
package com.jalratix.ec.liandong.bean;

public class EstReply {
    /**
     * ReplyId and EstId are ints here, while EstImg and CunstomerRegist keep EstId as a String, so
     * comparing ids across these beans needs a conversion. Both ints are 0 until set.
     */
    private int ReplyId;
    private int EstId;
    private String ReplyToCityCode;
    private String ReplyToStaffNo;
    private String CityCode;
    private String StaffNo;
    /**
     * ReplyType is free text; no set of allowed values is enforced here.
     */
    private String ReplyType;
    private String ReplyContent;
    private String ModDate;

    public int getReplyId() {
        return ReplyId;
    }

    public void setReplyId(int replyId) {
        ReplyId = replyId;
    }

    public int getEstId() {
        return EstId;
    }

    public void setEstId(int estId) {
        EstId = estId;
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
