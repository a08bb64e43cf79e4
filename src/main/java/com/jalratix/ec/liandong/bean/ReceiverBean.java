/*
 * Holds notification settings: five int switches (info, est, act, reg, sysInfo) and four String
 * ids that pair by name with the first four switches. sysInfo has no id field. The class
 * implements Serializable, so whole objects can be written and read with Java serialization.
 */
package com.jalratix.ec.liandong.bean;

import java.io.Serializable;

/**
 * 消息通知设置数据
 */
public class ReceiverBean implements Serializable{
	/**
	 * Ints default to 0 in a new object, so a switch that was never set reads as 0.
	 */
	private int info;
	private int est;
	private int act;
	private int reg;
	private int sysInfo;
	private String infoId;
	private String estId;
	private String actId;
	private String regId;
	public int getInfo() {
		return info;
	}
	public void setInfo(int info) {
		this.info = info;
	}
	public int getEst() {
		return est;
	}
	public void setEst(int est) {
		this.est = est;
	}
	public int getAct() {
		return act;
	}
	public void setAct(int act) {
		this.act = act;
	}
	public int getReg() {
		return reg;
	}
	public void setReg(int reg) {
		this.reg = reg;
	}
	public int getSysInfo() {
		return sysInfo;
	}
	public void setSysInfo(int sysInfo) {
		this.sysInfo = sysInfo;
	}
	public String getInfoId() {
		return infoId;
	}
	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}
	public String getEstId() {
		return estId;
	}
	public void setEstId(String estId) {
		this.estId = estId;
	}
	public String getActId() {
		return actId;
	}
	public void setActId(String actId) {
		this.actId = actId;
	}
	public String getRegId() {
		return regId;
	}
	public void setRegId(String regId) {
		this.regId = regId;
	}
	
	
}
