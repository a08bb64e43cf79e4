/*
 * Holds a load-image URL string and an int ModDate, while the other beans keep ModDate as a
 * String; an unset ModDate reads 0.
 */
package com.jalratix.ec.liandong.bean;

public class AppLoadImg {
    private int ModDate;

    public int getModDate() {
        return ModDate;
    }

    public void setModDate(int modDate) {
        ModDate = modDate;
    }

    public String getLoadImgUrl() {
        return LoadImgUrl;
    }

    public void setLoadImgUrl(String loadImgUrl) {
        LoadImgUrl = loadImgUrl;
    }

    private String LoadImgUrl;
}
