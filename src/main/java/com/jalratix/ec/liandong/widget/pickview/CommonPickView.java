/*
 * Adds a third wheel, filled from apm_array, to the shared year, month and day wheels, and on
 * confirm joins the date and that wheel's text with a dash.
 */
package com.jalratix.ec.liandong.widget.pickview;

import android.content.Context;

import com.jalratix.ec.liandong.R;

import java.util.Arrays;
import java.util.Calendar;

/**
 * 日期+上下午选择器（layout_pickview），结果如 "2015-06-01-上午"，
 * 上午/下午取自apm_array。
 */
public class CommonPickView extends BasePickView {
	private DateWheels dateWheels;
	private WheelView apm;

	public CommonPickView(Context context) {
		super(context, R.layout.layout_pickview);
		dateWheels = new DateWheels(contentView);
		apm = (WheelView) contentView.findViewById(R.id.apm);
		apm.setItems(Arrays.asList(context.getResources().getStringArray(R.array.apm_array)));
		// Calendar.AM_PM is 0 before noon and 1 after, so it is used directly as the index into
		// apm_array.
		apm.setCurrentItem(Calendar.getInstance().get(Calendar.AM_PM));
	}

	@Override
	protected String getResult() {
		return dateWheels.getDate() + "-" + apm.getCurrentText();
	}
}
