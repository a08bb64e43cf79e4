/*
 * Supplies single-line rows, each with a SearchEstateBean's estate name, for a search list. A row
 * is inflated only when no recycled view is offered, and its TextView travels with it in the tag.
 */
package com.jalratix.ec.liandong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.bean.SearchEstateBean;

import java.util.List;

/**
 * 搜索楼盘（历史记录、可报备楼盘）：每行只显示楼盘名。
 * The caller's list is kept (not copied), so refilling it and calling notifyDataSetChanged
 * updates the rows.
 */
public class RegistSearchAdapter extends BaseAdapter {
	private List<SearchEstateBean> list;
	private LayoutInflater from;

	public RegistSearchAdapter(Context context, List<SearchEstateBean> list) {
		this.list = list;
		from = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Reads the shared list on each call; a null list throws here.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, not estate ids, so they do not follow an item that moves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text = null;
		// A new row is inflated and its TextView stored as the tag; a reused row reads the
		// TextView back from the tag, so both paths end with text set for this position.
		if (convertView == null) {
			convertView = from.inflate(R.layout.item_singletext, null);
			text = (TextView) convertView.findViewById(R.id.search_text);
			convertView.setTag(text);
		} else {
			text = (TextView) convertView.getTag();
		}
		text.setText(list.get(position).getEstName());
		return convertView;
	}

}
