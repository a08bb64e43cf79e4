package com.cyrotor.framework.tools;

import java.util.regex.Pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * 常用工具
 */
public class Tools {

	/** 手机号: 11 digits starting with 1 */
	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

	/**
	 * 画页面指示点: draws count dots in one row, gap pixels apart, the dot at index selected with
	 * selectedId and the others with normalId. The bitmap is as high as the taller dot. A count
	 * of 0 or less draws nothing and returns null.
	 * 
	 * @param count
	 *            点的数量
	 * @param selected
	 *            选中点的位置
	 * @param context
	 * @param normalId
	 *            未选中点的图片
	 * @param selectedId
	 *            选中点的图片
	 * @param gap
	 *            点之间的间距(px)
	 */
	public static Bitmap drawPoint(int count, int selected, Context context, int normalId, int selectedId, int gap) {
		if (count <= 0) {
			return null;
		}

		Drawable normal = context.getResources().getDrawable(normalId);
		Drawable select = context.getResources().getDrawable(selectedId);

		int normalWidth = normal.getIntrinsicWidth();
		int normalHeight = normal.getIntrinsicHeight();
		int selectWidth = select.getIntrinsicWidth();
		int selectHeight = select.getIntrinsicHeight();

		int cell = Math.max(normalWidth, selectWidth);
		int height = Math.max(normalHeight, selectHeight);

		Bitmap bitmap = Bitmap.createBitmap(cell * count + gap * (count - 1), height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		for (int i = 0; i < count; i++) {
			Drawable point = i == selected ? select : normal;
			int w = point.getIntrinsicWidth();
			int h = point.getIntrinsicHeight();
			// 每个点在自己的格子里居中
			int left = i * (cell + gap) + (cell - w) / 2;
			int top = (height - h) / 2;
			point.setBounds(left, top, left + w, top + h);
			point.draw(canvas);
		}

		return bitmap;
	}

	/**
	 * 验证手机号格式
	 */
	public static boolean isMoblie(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

}
