/*
 * Shows filter options in a popup list and highlights the entry that matches the current
 * selection. The caller sets currentText with setCurrentText; rows bound after that compare their
 * value against it. Each row's TextView is kept in its tag so recycled rows skip the lookup.
 */
package com.jalratix.ec.liandong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.bean.TopFilterBean;

import java.util.List;

public class PopupFilterListAdapter extends BaseAdapter {
	private List<TopFilterBean> values;
	private LayoutInflater from;
	private Context context;
	private String currentText;
	public PopupFilterListAdapter(List<TopFilterBean> values,Context context) {
		this.values = values;
		this.context = context;
		from = LayoutInflater.from(context);
	}
	/**
	 * Only stored here; rows already on screen keep their old colours until they are bound again.
	 */
	public void setCurrentText(String currentText){
		this.currentText = currentText;
	}
	public int getCount() {
		return values.size();
	}

	public Object getItem(int position) {
		return values.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text = null;
		if(convertView == null){
			convertView = from.inflate(R.layout.popup_list_item, null);
			text = (TextView) convertView.findViewById(R.id.popValue);
			convertView.setTag(text);
		}else {
			text = (TextView) convertView.getTag();
		}
		text.setText(values.get(position).getValue());
		// A row is highlighted when its value equals currentText. As a special case, when
		// currentText is the heading label 物业类型 itself, the 不限 row is highlighted instead.
		if(currentText != null && (("物业类型".equals(currentText) && "不限".equals(values.get(position).getValue())) || currentText.equals(values.get(position).getValue()))){
			text.setTextColor(context.getResources().getColor(R.color.commission_color));
			// Both branches set the text colour and the background because recycled rows may carry
			// the other state.
			convertView.setBackgroundColor(0xFFF8F8F8);
		}else {
			text.setTextColor(context.getResources().getColor(R.color.light_black));
			convertView.setBackgroundColor(Color.WHITE);
		}
		return convertView;
	}

}
