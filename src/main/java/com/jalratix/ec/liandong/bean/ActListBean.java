/*
 * Wraps a response whose Data entry is a list of ActBean, plus a result code, a message and a
 * Page.
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActListBean implements BodyCheck {
    private String RCode;
    private String RMessage;
    private Page Page;
    /**
     * Gson maps the JSON key Data onto the lowercase field actData, which is exposed through
     * getActData and setActData.
     */
    @SerializedName("Data")
    private List<ActBean> actData;

    /**
     * Overrides the BodyCheck method so the result code can be read through that interface.
     */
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

    public Page getPage() {
        return Page;
    }

    public void setPage(Page page) {
        this.Page = page;
    }

    public List<ActBean> getActData() {
        return actData;
    }

    public void setActData(List<ActBean> actData) {
        this.actData = actData;
    }
}
