/*
 * Holds a last-modified stamp as text and an array of ids from the JSON. The getter returns the
 * array itself, not a copy.
 */
package com.jalratix.ec.liandong.bean;

/**
 * app离线包
 */
public class InfoOffline {
	private String LastModDate;
	private String[] InfoIds;

	public String getLastModDate() {
		return LastModDate;
	}

	public void setLastModDate(String lastModDate) {
		LastModDate = lastModDate;
	}

	public String[] getInfoIds() {
		return InfoIds;
	}

	public void setInfoIds(String[] infoIds) {
		InfoIds = infoIds;
	}

}
