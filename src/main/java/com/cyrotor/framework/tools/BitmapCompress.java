package com.cyrotor.framework.tools;

import java.io.IOException;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

/**
 * 图片处理
 */
public class BitmapCompress {

	/**
	 * 根据图片EXIF信息旋转图片: turns bmp upright by the orientation stored in the file at path
	 * (90, 180 or 270 degrees). A file without rotation, or whose EXIF cannot be read, gives bmp
	 * back unchanged.
	 */
	public Bitmap reviewPicRotate(Bitmap bmp, String path) {
		int degree = getPicRotate(path);
		if (degree != 0 && bmp != null) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
		}
		return bmp;
	}

	/**
	 * 读取图片旋转角度
	 */
	private int getPicRotate(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

}
