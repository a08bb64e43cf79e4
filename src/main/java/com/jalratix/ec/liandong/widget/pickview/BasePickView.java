/*
 * Inflates the subclass's layout into a full-width popup that is shown at the bottom of the
 * parent's window. The cancel button only closes it. The confirm button first asks the subclass
 * for getResult(), hands that string to the listener, then closes. Subclasses look up their wheels
 * in contentView after this constructor returns, so contentView is filled before any subclass code
 * runs.
 */
package com.jalratix.ec.liandong.widget.pickview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jalratix.ec.liandong.R;

/**
 * 底部弹出的选择器：布局里有取消（back_pick）、确定（commit_pick）两个按钮和若干滚轮。
 * 点确定时把getResult()交给OnPickListener并关闭。
 */
abstract class BasePickView {
	protected Context context;
	protected View contentView;
	private PopupWindow popupWindow;
	private OnPickListener onPickListener;

	BasePickView(Context context, int layoutId) {
		this.context = context;
		contentView = LayoutInflater.from(context).inflate(layoutId, null);
		// The last argument makes the popup focusable, so it receives key events such as back
		// while it is shown.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 有背景时点外部和返回键才能关闭
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.AnimBottom);

		contentView.findViewById(R.id.back_pick).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		contentView.findViewById(R.id.commit_pick).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener the confirm button still closes the popup, and getResult() is
				// not called at all.
				if (onPickListener != null) {
					onPickListener.onPickListener(getResult());
				}
				popupWindow.dismiss();
			}
		});
	}

	public void setOnPickListener(OnPickListener onPickListener) {
		this.onPickListener = onPickListener;
	}

	/**
	 * 在parent所在窗口的底部弹出
	 * @param parent
	 */
	public void show(View parent) {
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 当前滚轮选中的结果
	 */
	protected abstract String getResult();
}
