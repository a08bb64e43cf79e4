package com.jalratix.ec.liandong.widget.photoview;

import android.view.View;

/**
 * PhotoView的回调接口。缩放、拖动和点击的处理都在PhotoView里。
 */
public final class PhotoViewAttacher {

	private PhotoViewAttacher() {
	}

	/**
	 * 单击图片（单击确认，不是双击的一部分）时回调
	 */
	public interface OnViewTapListener {
		/**
		 * @param view 被点击的PhotoView
		 * @param x 点击位置，View坐标
		 * @param y 点击位置，View坐标
		 */
		void onViewTap(View view, float x, float y);
	}
}
