/*
 * Plain record for one image tied to an information item, with every field kept as text and
 * matched to JSON keys by exact name. ImgId and InfoId are strings here, unlike the int InfoId in
 * InfoReply, so matching the two needs a conversion.
 */
package com.jalratix.ec.liandong.bean;

/**
 * app资讯推荐图片
 */
public class InfoImg {
	private String ImgId ;//图片id
	private String InfoId ;//资讯id
	private String ImgName ;
	private String ImgTitle ;
	private String ImgUrl ;
	private String ModDate ;
	public String getImgId() {
		return ImgId;
	}
	public void setImgId(String imgId) {
		ImgId = imgId;
	}
	public String getInfoId() {
		return InfoId;
	}
	public void setInfoId(String infoId) {
		InfoId = infoId;
	}
	public String getImgName() {
		return ImgName;
	}
	public void setImgName(String imgName) {
		ImgName = imgName;
	}
	public String getImgTitle() {
		return ImgTitle;
	}
	public void setImgTitle(String imgTitle) {
		ImgTitle = imgTitle;
	}
	public String getImgUrl() {
		return ImgUrl;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	public String getModDate() {
		return ModDate;
	}
	public void setModDate(String modDate) {
		ModDate = modDate;
	}

	
}
