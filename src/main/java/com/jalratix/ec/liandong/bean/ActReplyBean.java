/*
 * Wraps a response whose Data entry Gson maps onto one ActReply, exposed as getReply, plus a
 * result code, a message and a Page.
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;
import com.google.gson.annotations.SerializedName;

public class ActReplyBean implements BodyCheck {
    private String RCode;
    private String RMessage;
    private Page Page;
    @SerializedName("Data")
    private ActReply reply;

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
        Page = page;
    }

    public ActReply getReply() {
        return reply;
    }

    public void setReply(ActReply reply) {
        this.reply = reply;
    }
}
