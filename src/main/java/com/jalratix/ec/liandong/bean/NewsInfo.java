/*
 * Holds one news item read from JSON: its ids, title, type, estate name and icon, text, share
 * link, image list and a nested block of counters. Items are identified by InfoId alone, so equals
 * and hashCode let collections treat two copies with the same id as one entry.
 */
package com.jalratix.ec.liandong.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NewsInfo {

	/**资讯分享的URL*/
	private String ShareUrl;
	
	public String getShareUrl() {
		return ShareUrl;
	}

	public void setShareUrl(String shareUrl) {
		ShareUrl = shareUrl;
	}
	/**
	 * Counter block, which is null if the JSON has no InfoData key.
	 */
	private InfoData InfoData;
	private String InfoId;
	private String EstId;
	private String InfoTitle;
	private String InfoType;
	private String PublicId;
	private String ModDate;
	private String EstName;
	
	public InfoData getInfoData() {
		return InfoData;
	}
	public void setInfoData(InfoData infoData) {
		InfoData = infoData;
	}
	public String getModDate() {
		return ModDate;
	}
	public void setModDate(String modDate) {
		ModDate = modDate;
	}
	public String getInfoId() {
		return InfoId;
	}
	public void setInfoId(String infoId) {
		InfoId = infoId;
	}
	/** The same InfoId is the same entry, so a list can skip one it already shows. */
	@Override
	public boolean equals(Object o) {
		// Two objects with a null InfoId are equal only when they are the same instance. For
		// example, ids "A" and "A" match, but "A" and null do not.
		return o == this || o instanceof NewsInfo && InfoId != null && InfoId.equals(((NewsInfo) o).InfoId);
	}
	@Override
	public int hashCode() {
		// A null id hashes to 0. This agrees with equals, since an object with a null id equals
		// only itself.
		return InfoId == null ? 0 : InfoId.hashCode();
	}
	public String getEstId() {
		return EstId;
	}
	public void setEstId(String estId) {
		EstId = estId;
	}
	public String getInfoTitle() {
		return InfoTitle;
	}
	public void setInfoTitle(String infoTitle) {
		InfoTitle = infoTitle;
	}
	public String getInfoType() {
		return InfoType;
	}
	public void setInfoType(String infoType) {
		InfoType = infoType;
	}
	public String getEstName() {
		return EstName;
	}
	public void setEstName(String estName) {
		EstName = estName;
	}
	public String getEstUrl() {
		return EstUrl;
	}
	public void setEstUrl(String estUrl) {
		EstUrl = estUrl;
	}
	public String getInfoContent() {
		return InfoContent;
	}
	public void setInfoContent(String infoContent) {
		InfoContent = infoContent;
	}
	public ArrayList<ProductImg> getImgs() {
		return imgs;
	}
	public void setImgs(ArrayList<ProductImg> imgs) {
		this.imgs = imgs;
	}
	
	/**
	 * Read from the JSON key IconUrl rather than EstUrl, so the wire name differs from the getter
	 * name.
	 */
	@SerializedName(value="IconUrl")
	private String EstUrl;
	private String InfoContent;
	/**
	 * Read from the key InfoImgs; its entries reuse the ProductImg type that products also use for
	 * their images.
	 */
	@SerializedName(value="InfoImgs")
	private ArrayList<ProductImg> imgs;
	
	
	public String getPublicId() {
		return PublicId;
	}
	public void setPublicId(String publicId) {
		PublicId = publicId;
	}



	/**
	 * visitCnt : 0
attitudesCnt : 0
repostCnt : 0
	 */
	public class InfoData{
		/**
		 * These are primitive ints, so an absent key leaves 0 rather than null, and zero cannot be
		 * told apart from missing.
		 */
		private  int  VisitCnt;
		private  int  AttitudesCnt;
		private  int  RepostCnt;
		public int getVisitCnt() {
			return VisitCnt;
		}
		public void setVisitCnt(int visitCnt) {
			VisitCnt = visitCnt;
		}
		public int getAttitudesCnt() {
			return AttitudesCnt;
		}
		public void setAttitudesCnt(int attitudesCnt) {
			AttitudesCnt = attitudesCnt;
		}
		public int getRepostCnt() {
			return RepostCnt;
		}
		public void setRepostCnt(int repostCnt) {
			RepostCnt = repostCnt;
		}
	}



}
