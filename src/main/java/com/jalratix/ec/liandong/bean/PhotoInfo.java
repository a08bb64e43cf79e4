package com.jalratix.ec.liandong.bean;

import java.io.Serializable;

/**
 * 选中的照片：path_file 为 "file://" 开头的地址，path_absolute 为文件路径
 */
public class PhotoInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String path_file;
	private String path_absolute;
	/**
	 * This is false until setUpload is called.
	 */
	private boolean upload;

	public String getPath_file() {
		return path_file;
	}
	public void setPath_file(String path_file) {
		this.path_file = path_file;
	}
	public String getPath_absolute() {
		return path_absolute;
	}
	public void setPath_absolute(String path_absolute) {
		this.path_absolute = path_absolute;
	}
	public boolean isUpload() {
		return upload;
	}
	public void setUpload(boolean upload) {
		this.upload = upload;
	}
}
