/*
 * Wraps a list of PhotoInfo in one Serializable object so the whole selection can be put into an
 * Intent extra.
 */
package com.jalratix.ec.liandong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 选中照片的列表，通过 Intent 传递
 */
public class PhotoSerializable implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<PhotoInfo> list;

	public List<PhotoInfo> getList() {
		return list;
	}
	public void setList(List<PhotoInfo> list) {
		this.list = list;
	}
}
