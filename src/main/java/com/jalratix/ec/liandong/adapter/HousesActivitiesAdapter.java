/*
 * Shows a list of ActBean activities as rows of houses_detail_activities_item, each with the
 * title, a cash-prize icon and a validity range. getView recycles rows through the ActivitiesViews
 * holder in the tag, and getTime turns each start and end value into a month.day string.
 */
package com.jalratix.ec.liandong.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.bean.ActBean;
import com.jalratix.ec.liandong.common.CommonTools;

import java.util.Calendar;
import java.util.List;

/**
 *  =====================================================================================
 *       Filename:  HousesActivitiesAdapter.java
 *    Description:  Activities
 *  ===================================================================================
 */
public class HousesActivitiesAdapter extends BaseAdapter {

	private List<ActBean> actList;
	private LayoutInflater from;

	public HousesActivitiesAdapter(Context context, List<ActBean> actList) {
		from = LayoutInflater.from(context);
		this.actList = actList;
	}

	@Override
	public int getCount() {
		return actList.size();
	}

	@Override
	public Object getItem(int position) {
		return actList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActivitiesViews av;
		if (convertView == null) {
			av = new ActivitiesViews();
			convertView = from.inflate(R.layout.houses_detail_activities_item,
					null);
			av.icon = (ImageView) convertView.findViewById(R.id.hDetailActivitesIcon);
			av.title = (TextView) convertView.findViewById(R.id.hDetailActivtiesTitle);
			av.validity = (TextView) convertView.findViewById(R.id.hDetailValidity);
			convertView.setTag(av);
		} else {
			av = (ActivitiesViews) convertView.getTag();
		}
		ActBean actBean = actList.get(position);
		
		// Any exception while binding is printed and the row is still returned.
		try {
			av.title.setText(actBean.getActTitle());
			String cash = actBean.getCashPrizes();
			// The trim check also hides the icon for a cash value made only of whitespace.
			if(!TextUtils.isEmpty(cash) && cash.trim().length()>0){
				av.icon.setVisibility(View.VISIBLE);
			}else{
				av.icon.setVisibility(View.GONE);
			}
			String begin 	= getTime(actBean.getValidBegin());
			String end 		= getTime(actBean.getValidEnd());
			// For example, a start on 5 March and an end on 10 April give "有效期：3.5-4.10"; a date
			// that fails to convert contributes an empty part.
			av.validity.setText("有效期："+begin+"-"+end);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}
	
	/**
	 * Converts the time string through CommonTools.Format4Date into epoch milliseconds, then reads
	 * month and day in the default time zone. Calendar.MONTH counts from 0, hence the +1. Any
	 * failure is printed and yields "".
	 */
	private String getTime(String time){
		Calendar c = null;
		try{
			c = Calendar.getInstance();
			c.setTimeInMillis(CommonTools.Format4Date(time));
			int month = c.get(Calendar.MONTH)+1;
			int date = c.get(Calendar.DAY_OF_MONTH);
			return month+"."+date;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	class ActivitiesViews {
		ImageView icon;
		TextView title;
		TextView validity;
	}
}
