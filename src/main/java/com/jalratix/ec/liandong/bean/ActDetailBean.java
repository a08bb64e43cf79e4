/*
 * Wraps a response that carries one ActBean as Data, alongside a result code, a message and a
 * Page, each stored and returned unchanged.
 */
package com.jalratix.ec.liandong.bean;

import com.jalratix.ec.liandong.interfaces.BodyCheck;

public class ActDetailBean implements BodyCheck {
    private String RCode;
    private String RMessage;
    private Page Page;
    private ActBean Data;

    /**
     * Overrides the BodyCheck method, so this bean can be handled through that interface like the
     * other response wrappers.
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

    public ActBean getData() {
        return Data;
    }

    public void setData(ActBean Data) {
        this.Data = Data;
    }
}
