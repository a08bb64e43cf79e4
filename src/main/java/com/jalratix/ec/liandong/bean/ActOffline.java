/*
 * Carries a last-modification time string and an array of activity ids; the array is stored and
 * returned by reference, with no copy.
 */
package com.jalratix.ec.liandong.bean;

public class ActOffline {

    public String getLastModDate() {
        return LastModDate;
    }

    public void setLastModDate(String lastModDate) {
        LastModDate = lastModDate;
    }

    private String LastModDate;
    private String ActIds[];

    public String[] getActIds() {
        return ActIds;
    }

    public void setActIds(String[] actIds) {
        ActIds = actIds;
    }
}
