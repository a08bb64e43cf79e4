/*
 * Uses only the shared year, month and day wheels from its layout, and on confirm passes
 * DateWheels.getDate() on unchanged.
 */
package com.jalratix.ec.liandong.widget.pickview;

import android.content.Context;

import com.jalratix.ec.liandong.R;

/**
 * 活动日期选择器（layout_actpickview），结果为 "yyyy-MM-dd"
 */
public class ReleaseActPickView extends BasePickView {
	private DateWheels dateWheels;

	public ReleaseActPickView(Context context) {
		super(context, R.layout.layout_actpickview);
		dateWheels = new DateWheels(contentView);
	}

	@Override
	protected String getResult() {
		return dateWheels.getDate();
	}
}
