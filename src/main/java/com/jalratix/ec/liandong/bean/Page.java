/*
 * Holds the RIndex and RAllCnt values as strings, so callers must parse them before doing
 * arithmetic.
 */
package com.jalratix.ec.liandong.bean;

public class Page {
	private String RIndex;
	private String RAllCnt;
	public String getRIndex() {
		return RIndex;
	}
	public void setRIndex(String rIndex) {
		RIndex = rIndex;
	}
	public String getRAllCnt() {
		return RAllCnt;
	}
	public void setRAllCnt(String rAllCnt) {
		RAllCnt = rAllCnt;
	}
	
}
