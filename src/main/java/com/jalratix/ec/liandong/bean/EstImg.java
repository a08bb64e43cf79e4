/*
 * Holds one image record for an estate: image id, title, file name, URL, the estate's id and name,
 * and a modification date. All are strings, stored and returned exactly as given.
 */
package com.jalratix.ec.liandong.bean;

/**
 * It does not implement Serializable, unlike EstData or CunstomerRegist, so it cannot be used
 * where Java serialization is required.
 */
public class EstImg {
    private String ImgId;
    private String EstName;
    private String EstId;
    private String ImgTitle;
    private String ImgName;
    /**
     * ImgUrl is stored separately from ImgName; nothing here builds one from the other.
     */
    private String ImgUrl;
    private String ModDate;

    public String getImgId() {
        return ImgId;
    }

    public void setImgId(String imgId) {
        ImgId = imgId;
    }

    public String getEstName() {
        return EstName;
    }

    public void setEstName(String estName) {
        EstName = estName;
    }

    public String getEstId() {
        return EstId;
    }

    public void setEstId(String estId) {
        EstId = estId;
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

    public String getModDate() {
        return ModDate;
    }

    public void setModDate(String modDate) {
        ModDate = modDate;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }
}
