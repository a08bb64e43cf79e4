/*
 * Pairs a last-modified date string with an array of estate id strings. getEstIds returns the
 * stored array itself, so edits made through it change this object.
 */
package com.jalratix.ec.liandong.bean;

public class EstOffline {
    private String LastModDate;
    private String [] EstIds;

    public String getLastModDate() {
        return LastModDate;
    }

    public void setLastModDate(String lastModDate) {
        LastModDate = lastModDate;
    }

    public String[] getEstIds() {
        return EstIds;
    }

    public void setEstIds(String[] estIds) {
        EstIds = estIds;
    }
}
