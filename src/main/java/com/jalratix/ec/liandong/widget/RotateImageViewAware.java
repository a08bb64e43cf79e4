/*
 * Pairs an ImageView with an image file path so a loader can read both. The fields are set once in
 * the constructor and have only getters.
 */
package com.jalratix.ec.liandong.widget;

import android.widget.ImageView;

/**
 * 待显示的本地图片：目标ImageView加上图片文件的绝对路径。
 * 显示时按该文件的EXIF方向旋转（见UniversalImageLoadTool.disPlay）。
 */
public class RotateImageViewAware {
	private ImageView imageView;
	/**图片文件的绝对路径*/
	private String path;

	public RotateImageViewAware(ImageView imageView, String path) {
		this.imageView = imageView;
		this.path = path;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public String getPath() {
		return path;
	}
}
