/*
 * Holds a notification read from the JSON keys n_content and n_extras: the text content and a
 * nested ReceiverBean, which is null when the extras key is absent.
 */
package com.jalratix.ec.liandong.bean;

/**
 * 通知解析实体类
 */
public class JPushReceiverBean {

    private String n_content;

    private ReceiverBean n_extras;

    public String getN_content() {
        return n_content;
    }

    public void setN_content(String n_content) {
        this.n_content = n_content;
    }

    public ReceiverBean getN_extras() {
        return n_extras;
    }

    public void setN_extras(ReceiverBean n_extras) {
        this.n_extras = n_extras;
    }

}
