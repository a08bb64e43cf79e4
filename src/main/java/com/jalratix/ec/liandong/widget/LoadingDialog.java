/*
 * Holds the message in a field so it can be set before or after the dialog's view exists. onCreate
 * and setText each push it into the TextView once that view is there.
 */
package com.jalratix.ec.liandong.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.jalratix.ec.liandong.R;

/**
 * 加载等待框：一个转圈进度条加一行提示文字（progress_dialog 布局）。
 */
public class LoadingDialog extends AlertDialog {
	/**提示文字，为空时保留布局里的默认文字*/
	private String text;
	private TextView tv_loading;

	public LoadingDialog(Context context) {
		// Both constructors use the LdDialog style.
		super(context, R.style.LdDialog);
	}

	public LoadingDialog(Context context, String text) {
		super(context, R.style.LdDialog);
		this.text = text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_dialog);
		// Touches outside the dialog do not dismiss it. Other ways of cancelling are not changed
		// here.
		setCanceledOnTouchOutside(false);
		tv_loading = (TextView) findViewById(R.id.tv_loading);
		// A null text keeps the layout's own text.
		if (text != null) {
			tv_loading.setText(text);
		}
	}

	/**
	 * 修改提示文字，对话框已创建时立即生效，否则在创建时使用
	 * @param text
	 */
	public void setText(String text) {
		this.text = text;
		if (tv_loading != null) {
			tv_loading.setText(text);
		}
	}
}
