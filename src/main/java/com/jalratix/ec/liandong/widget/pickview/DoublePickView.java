/*
 * Shows one list of options on two wheels, a start and an end. The wheels display each option with
 * the unit appended. getResult() and the index getters go back to the raw items list, so both
 * lists share the same order.
 */
package com.jalratix.ec.liandong.widget.pickview;

import android.content.Context;

import com.jalratix.ec.liandong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 范围选择器（layout_doublepickview）：起、止两个滚轮使用同一组选项，
 * 结果为 "起-止"（选项文字），如 "不限-不限"。
 */
public class DoublePickView extends BasePickView {
	private WheelView start, end;
	private List<String> items;

	/**
	 * @param items 选项
	 * @param unit 滚轮上每项文字后面显示的单位，结果中不带
	 */
	public DoublePickView(Context context, List<String> items, String unit) {
		super(context, R.layout.layout_doublepickview);
		this.items = items;
		List<String> labels = new ArrayList<String>();
		for (String item : items) {
			labels.add(item + unit);
		}
		start = (WheelView) contentView.findViewById(R.id.start);
		end = (WheelView) contentView.findViewById(R.id.end);
		start.setItems(labels);
		end.setItems(labels);
	}

	public int getStartCurrentItem() {
		return start.getCurrentItem();
	}

	public int getEndCurrentItem() {
		return end.getCurrentItem();
	}

	@Override
	protected String getResult() {
		// With an empty items list both wheels stay at index 0, so this lookup would throw.
		return items.get(start.getCurrentItem()) + "-" + items.get(end.getCurrentItem());
	}
}
