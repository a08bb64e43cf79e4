/*
 * Holds the field names a list request asks the server to return, and joins them into the _dpms
 * value.
 */
package com.jalratix.ec.liandong.request;

/**
 * 列表请求要返回的字段（_dpms），字段名以逗号连接，如 "EstId,Status,EstName"
 */
public class Dpms {
    private String[] fields;

    public Dpms(String[] fields) {
        this.fields = fields;
    }

    /**
     * An empty or null array gives "".
     */
    public String get_Dpms() {
        StringBuilder sb = new StringBuilder();
        if (fields != null) {
            for (int i = 0; i < fields.length; i++) {
                // A comma goes before every field but the first, so {"A","B"} gives "A,B". A null
                // element becomes the text null.
                if (i > 0) {
                    sb.append(",");
                }
                sb.append(fields[i]);
            }
        }
        return sb.toString();
    }
}
