/*
 * Describes one image attached to an activity: its id, the owning activity id, a name, a title, a
 * URL and a modification time, all kept as strings with plain accessors. ActBean holds a list of
 * these in ActImgs.
 */
package com.jalratix.ec.liandong.bean;

/**
 * Nothing checks that ActId agrees with the ActBean whose list holds this image; each value is
 * stored as given.
 */
public class ActImg {
    //图片id
    private String ImgId;
    //活动id
    private String ActId;
    //图片名称
    private String ImgName;
    //图片标题
    private String ImgTitle;
    //图片地址
    private String ImgUrl;
    //修改时间
    private String ModDate;

    public String getImgId() {
        return ImgId;
    }

    public void setImgId(String imgId) {
        ImgId = imgId;
    }

    public String getActId() {
        return ActId;
    }

    public void setActId(String actId) {
        ActId = actId;
    }

    public String getImgName() {
        return ImgName;
    }

    public void setImgName(String imgName) {
        ImgName = imgName;
    }

    public String getImgTitle() {
        return ImgTitle;
    }

    public void setImgTitle(String imgTitle) {
        ImgTitle = imgTitle;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getModDate() {
        return ModDate;
    }

    public void setModDate(String modDate) {
        ModDate = modDate;
    }
}
