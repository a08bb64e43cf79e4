/*
 * Wraps a response whose Data entry Gson maps onto one AppLoadImg, next to a result code, a
 * message and a Page.
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;
import com.google.gson.annotations.SerializedName;

public class AppLoadImgBean implements BodyCheck {
    private String RCode;
    private String RMessage;
    private  Page Page;

    @SerializedName("Data")
    private  AppLoadImg  AppLoadImg;

    @Override
    public String getRCode() {
        return RCode;
    }

    public void setRCode(String RCode) {
        this.RCode = RCode;
    }

    public String getRMessage() {
        return RMessage;
    }

    public void setRMessage(String RMessage) {
        this.RMessage = RMessage;
    }

    /**
     * The fully qualified return and parameter type is the same Page class that the other beans
     * use; naming the field Page does not change which type is meant here.
     */
    public com.jalratix.ec.liandong.bean.Page getPage() {
        return Page;
    }

    public void setPage(com.jalratix.ec.liandong.bean.Page page) {
        Page = page;
    }

    public AppLoadImg getAppLoadImg() {
        return AppLoadImg;
    }

    public void setAppLoadImg(AppLoadImg appLoadImg) {
        AppLoadImg = appLoadImg;
    }
}
