/*
 * Shows registration records as rows with estate name, a customer line and a coloured status
 * label. For a registration still in progress it also shows the minutes left before it expires. A
 * single viewHolder field is reassigned on every getView call, so it only points at the row
 * currently being bound. The countdown is worked out once per bind from the clock and is not
 * refreshed while the row stays on screen.
 */
package com.jalratix.ec.liandong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.bean.Regist;
import com.jalratix.ec.liandong.common.CommonTools;

import java.util.List;

public class MyRegistAdapter extends BaseAdapter {

	private Context context;
	private List<Regist> list;
	/**
	 * Reassigned at the start of every getView, so it holds no state between rows.
	 */
	private ViewHolder viewHolder;
	private LayoutInflater layoutInflator;

	public MyRegistAdapter(Context context, List<Regist> list) {
		this.context = context;
		this.list = list;
		this.layoutInflator = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Replaces the inflater from the constructor with one built from the parent's context
			// before inflating.
			layoutInflator = LayoutInflater.from(parent.getContext());
			convertView = layoutInflator
					.inflate(R.layout.item_myfiling, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.info = (TextView) convertView.findViewById(R.id.info);
			viewHolder.status = (TextView) convertView
					.findViewById(R.id.status);
			viewHolder.text_ExpirationTime = (TextView) convertView
					.findViewById(R.id.text_ExpirationTime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.name.setText(list.get(position).getEstName());
		// Builds "customer name/mobile/registration date", with the date formatted by the
		// yyyy-MM-dd pattern.
		viewHolder.info.setText(list.get(position).getCustomerName()
				+ "/"
				+ list.get(position).getCustomerMobile()
				+ "/"
				+ CommonTools.Format4Date(list.get(position).getRegistTime(),
						"yyyy-MM-dd"));
		
		// Reset before the status checks because a recycled row may still show another record's
		// countdown or status text.
		viewHolder.text_ExpirationTime.setVisibility(View.GONE);
		viewHolder.status.setText("");
		// Status strings are matched exactly; a status that matches none of the five branches
		// leaves the label empty.
		if ("报备成功".equals(list.get(position).getRegStatus())) {
			viewHolder.status.setTextColor(context.getResources().getColor(
					R.color.filing_green));
			viewHolder.status.setText("已通过");
		} else if ("报备中".equals(list.get(position).getRegStatus())) {
			viewHolder.status.setTextColor(context.getResources().getColor(
					R.color.filing_orange));
			viewHolder.status.setText("审核中");
			// Only the in-progress branch can show the countdown; every other status leaves it
			// hidden by the reset above.
			setExpirationTime(viewHolder.text_ExpirationTime, list.get(position).getExpirationTime());
		} else if ("报备失败".equals(list.get(position).getRegStatus())) {
			viewHolder.status.setTextColor(context.getResources().getColor(
					R.color.filing_red));
			viewHolder.status.setText("未通过");
		} else if ("到场确认".equals(list.get(position).getRegStatus())) {
			viewHolder.status.setTextColor(context.getResources().getColor(
					R.color.filing_green));
			viewHolder.status.setText("到场确认");
		}else if ("已认筹".equals(list.get(position).getRegStatus())) {
			viewHolder.status.setTextColor(context.getResources().getColor(
					R.color.filing_green));
			viewHolder.status.setText("已认筹");
		}

		return convertView;
	}
	
	/**
	 * Converts the expiration string to epoch milliseconds and subtracts the current time. The
	 * remaining minutes come from integer division, so 10.5 minutes left shows 10, 45 minutes left
	 * is capped to 30, and anything between 0 and 1 minute shows 0.
	 */
	private void setExpirationTime(TextView tv,String ExpirationTime){
		long currentTime =System.currentTimeMillis();
		long time = CommonTools.Format4Date(ExpirationTime);
		long txt = time-currentTime;
		// remaining minutes, capped at 30
		long time_hour =txt/60000 <= 30?txt/60000:30;
		// An expired time, or one exactly at the current moment, hides the label and clears its
		// text.
		if(txt > 0){
			String expirationTime ="剩余"+time_hour+"分钟";
			tv.setText(expirationTime);
			tv.setVisibility(View.VISIBLE);
		}else{
			tv.setText("");
			tv.setVisibility(View.GONE);
		}
	}

	class ViewHolder {
		public TextView name;
		public TextView info;
		public TextView status;
		public TextView text_ExpirationTime;
	}

}
