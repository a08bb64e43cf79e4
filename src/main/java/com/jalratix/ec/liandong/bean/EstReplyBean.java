/*
 * Wraps one response whose "Data" value is a single EstReply, together with a result code, message
 * and Page data.
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;
import com.google.gson.annotations.SerializedName;

public class EstReplyBean implements BodyCheck {
    private String RCode;

    public String getRCode() {
        return RCode;
    }

    public void setRCode(String rCode) {
        RCode = rCode;
    }

    public String getRMessage() {
        return RMessage;
    }

    public void setRMessage(String rMessage) {
        RMessage = rMessage;
    }

    public Page getPage() {
        return Page;
    }

    public void setPage(Page page) {
        Page = page;
    }

    public EstReply getReply() {
        return reply;
    }

    public void setReply(EstReply reply) {
        this.reply = reply;
    }

    /**
     * Declaring these fields after the accessors makes no difference in Java. The "Data"
     * annotation below still binds the reply field, which stays null when the key is absent.
     */
    private String RMessage;
    private Page Page;
    @SerializedName("Data")
    private EstReply reply;

}
