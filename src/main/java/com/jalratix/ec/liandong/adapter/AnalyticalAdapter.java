/*
 * Binds a list of AnalyticalBean.AnlyticalItem records to rows of the item_analytical layout, one
 * row per item in list order. getView inflates a row once and caches its text views in a Views
 * holder stored as the view tag. On each bind it copies the item's counts into those views and
 * formats the item's date through getTime. The isRenchou flag, set by the constructor or by
 * setShowRenchou, decides on every bind whether the row's itemRenchouLayout section is shown and
 * filled.
 */
package com.jalratix.ec.liandong.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.bean.AnalyticalBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

@SuppressLint("SimpleDateFormat")
public class AnalyticalAdapter extends BaseAdapter  {
	private LayoutInflater from; 
	private ArrayList<AnalyticalBean.AnlyticalItem> items;
	/**
	 * Parses incoming item dates in the yyyy/MM/dd pattern; the single instance is reused by every
	 * getTime call.
	 */
	private SimpleDateFormat dateFormat = null;
	private boolean isRenchou = false;
	
	public AnalyticalAdapter(Activity act,ArrayList<AnalyticalBean.AnlyticalItem> items,boolean isRenchou){
		from = LayoutInflater.from(act);
		this.items = items;
		dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		this.isRenchou = isRenchou;
	}
	
	/**
	 * Only changes the flag. Rows already on screen keep their current layout until they are bound
	 * again, for example after notifyDataSetChanged.
	 */
	public void setShowRenchou(boolean isRenchou){
		this.isRenchou = isRenchou;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Views views;
		// A null convertView means no recycled row is available. The layout is then inflated and
		// its views are looked up once and kept as the tag, so later binds of that recycled row
		// skip findViewById.
		if(null == convertView){
			views = new Views();
			convertView = from.inflate(R.layout.item_analytical, null);
			
			views.analyVisit = (TextView)convertView.findViewById(R.id.analyVisit);
			views.analyBB = (TextView)convertView.findViewById(R.id.analyBB);
			views.analyIncoming = (TextView)convertView.findViewById(R.id.analyIncoming);
			views.analyRecognize = (TextView)convertView.findViewById(R.id.analyRecognize);
			
			views.analyLiulan = (TextView)convertView.findViewById(R.id.analyLiulan);
			views.analyGuanzhu = (TextView)convertView.findViewById(R.id.analyGuanzhu);
			views.analyShare = (TextView)convertView.findViewById(R.id.analyShare);
			
			views.analyDate = (TextView)convertView.findViewById(R.id.analyDate);
			
			views.itemRenchouLayout = convertView.findViewById(R.id.itemRenchouLayout);
			
			convertView.setTag(views);
		}else{
			views = (Views)convertView.getTag();
		}
		
		// The first row gets its own background. Every other position sets the other colour
		// explicitly, because a recycled view may still carry the first row's colour.
		if(position == 0){
			convertView.setBackgroundColor(0xffeaf5ff);
		}else{
			convertView.setBackgroundColor(0xffffffff);
		}
		
		AnalyticalBean.AnlyticalItem anlyticalItem = items.get(position);
		
		// Any exception thrown while filling the views is printed, and the row is returned with
		// only the fields set before the failure.
		try {
			views.analyBB.setText(anlyticalItem.getRegCnt());
			views.analyIncoming.setText(anlyticalItem.getLaiDianCnt());
			views.analyVisit.setText(anlyticalItem.getLaiFangCnt());
			// The recognize count is written only when its section is made visible.
			if(isRenchou){
				views.itemRenchouLayout.setVisibility(View.VISIBLE);
				views.analyRecognize.setText(anlyticalItem.getRenChouCnt());
			}else{
				views.itemRenchouLayout.setVisibility(View.GONE);
			}
			
			views.analyGuanzhu.setText(anlyticalItem.getAllFollowCnt());
			views.analyShare.setText(anlyticalItem.getAllRepostCnt());
			views.analyLiulan.setText(anlyticalItem.getAllVisitCnt());
			
			views.analyDate.setText(getTime(anlyticalItem.getDate()));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	/**
	 * Converts a yyyy/MM/dd string into a zero-padded MM-dd string; for example, an input with
	 * month 3 and day 7 gives 03-07. Calendar months count from zero, hence the +1. A date that
	 * fails to parse is caught and yields an empty string.
	 */
	private String getTime(String date)
    {
		String result = "";
		try {
			Calendar mCalendar = Calendar.getInstance();
			mCalendar.setTime(dateFormat.parse(date));
			
			StringBuilder sb = new StringBuilder();				
			int monthMore = mCalendar.get(Calendar.MONTH) + 1;
			if(monthMore <10)
				sb.append("0");
			sb.append(monthMore);
			sb.append("-");
			
			int dayMore = mCalendar.get(Calendar.DAY_OF_MONTH);
			if(dayMore <10)
				sb.append("0");
			sb.append(mCalendar.get(Calendar.DAY_OF_MONTH));
			
			result = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
    }
	 
	 
	  /**
	   * Holds one row's views so that findViewById runs only when a row is inflated, not on every
	   * bind.
	   */
	  class Views{
		TextView analyVisit;//来访
		TextView analyBB;//报备
		TextView analyRecognize;//认筹
		TextView analyIncoming;//来电
		
		TextView analyLiulan;//浏览
		TextView analyGuanzhu;//关注
		TextView analyShare;//分享
		TextView analyDate;//日期
		
		View itemRenchouLayout;
	}
}
