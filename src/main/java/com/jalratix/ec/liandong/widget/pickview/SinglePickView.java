/*
 * Shows one wheel with the unit appended to each option. The result and getCurrentItemPosition()
 * map the wheel's index back to the raw items list, so the unit never reaches the listener.
 */
package com.jalratix.ec.liandong.widget.pickview;

import android.content.Context;

import com.jalratix.ec.liandong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 单列选择器（layout_singlepickview），结果为选中项的文字
 */
public class SinglePickView extends BasePickView {
	private WheelView wheelView;
	private List<String> items;

	/**
	 * @param items 选项
	 * @param unit 滚轮上每项文字后面显示的单位，结果中不带
	 */
	public SinglePickView(Context context, List<String> items, String unit) {
		super(context, R.layout.layout_singlepickview);
		this.items = items;
		List<String> labels = new ArrayList<String>();
		for (String item : items) {
			labels.add(item + unit);
		}
		wheelView = (WheelView) contentView.findViewById(R.id.wheelView);
		wheelView.setItems(labels);
	}

	public int getCurrentItemPosition() {
		return wheelView.getCurrentItem();
	}

	@Override
	protected String getResult() {
		// With an empty items list the index stays 0 and this lookup throws.
		return items.get(wheelView.getCurrentItem());
	}
}
