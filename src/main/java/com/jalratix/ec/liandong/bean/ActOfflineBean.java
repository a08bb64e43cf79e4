/*
 * Wraps a response whose Data entry Gson maps onto a single ActOffline, alongside a result code, a
 * message and a Page.
 */
package com.jalratix.ec.liandong.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Unlike the sibling response beans it does not implement BodyCheck, so getRCode here overrides
 * nothing and an instance cannot be passed where a BodyCheck is expected.
 */
public class ActOfflineBean {
    private String RCode;
    private String RMessage;
    private Page Page;
    @SerializedName("Data")
    private ActOffline ActOffline;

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

    public ActOffline getActOffline() {
        return ActOffline;
    }

    public void setActOffline(ActOffline actOffline) {
        ActOffline = actOffline;
    }
}
