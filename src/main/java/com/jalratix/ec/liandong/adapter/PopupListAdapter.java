package com.jalratix.ec.liandong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalratix.ec.liandong.R;

import java.util.List;

/**
 * Adapter for the popup lists of plain strings. The row at pos is highlighted with the "on"
 * colours; the other rows keep a transparent background so the list's own background shows.
 */
public class PopupListAdapter extends BaseAdapter {
	private List<String> values;
	private LayoutInflater from;
	private Context context;
	/**
	 * -1 = no highlighted row.
	 */
	private int pos = -1;
	private int bgColorOn = 0xFFF8F8F8;
	private int textColorOn;

	public PopupListAdapter(List<String> values, Context context) {
		this.values = values;
		this.context = context;
		from = LayoutInflater.from(context);
		textColorOn = context.getResources().getColor(R.color.commission_color);
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public void setBgColorOn(int bgColorOn) {
		this.bgColorOn = bgColorOn;
	}

	public void setTextColorOn(int textColorOn) {
		this.textColorOn = textColorOn;
	}

	public int getCount() {
		return values.size();
	}

	/**
	 * Returns the row's String; CommonTopFilter reports it as the chosen value.
	 */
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
		text.setText(values.get(position));
		// Both branches set colour and background, so a recycled row never keeps an old highlight.
		if(position == pos){
			text.setTextColor(textColorOn);
			convertView.setBackgroundColor(bgColorOn);
		}else {
			text.setTextColor(context.getResources().getColor(R.color.light_black));
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}
		return convertView;
	}

}
