/*
 * Shows message items with estate name, title, content, a relative time and up to three images
 * loaded through UniversalImageLoadTool. getView sets the text, then passes the seconds timestamp
 * to getGapTime. getGapTime returns a minutes, hours or day label, and a month-day date for items
 * three or more days old. Row views are cached in a holder stored as the view's tag.
 */
package com.jalratix.ec.liandong.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotor.framework.imageload.UniversalImageLoadTool;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.bean.NewsInfo;
import com.jalratix.ec.liandong.bean.ProductImg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 消息适配器
 */
public class SysMessageAdapter extends BaseAdapter {

	private ArrayList<NewsInfo> infosAll;
	private LayoutInflater from;
	/**
	 * Built on first use in getGapTime and reused for later rows.
	 */
	private SimpleDateFormat dateFormat=null;
	public SysMessageAdapter(Context context, ArrayList<NewsInfo> cursor){
			from = LayoutInflater.from(context);
			this.infosAll=cursor;
		}

	@Override
	public int getCount() {
        return infosAll.size();
	}

	@Override
	public Object getItem(int position) {
		return infosAll.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final NewsViews viewHolder;
		if (convertView == null) {
			viewHolder = new NewsViews();
			convertView = from.inflate(R.layout.sys_msg_item, null);
			viewHolder.newsHousesName = (TextView) convertView.findViewById(R.id.newsHousesName);
			viewHolder.newsHousesTitle = (TextView) convertView.findViewById(R.id.newsHousesTitle);
            viewHolder.newsHousesDescript = (TextView) convertView.findViewById(R.id.newsHousesDescript);
            viewHolder.newsImage1 = (ImageView) convertView.findViewById(R.id.newsImage1);
            viewHolder.newsImage2 = (ImageView) convertView.findViewById(R.id.newsImage2);
            viewHolder.newsImage3 = (ImageView) convertView.findViewById(R.id.newsImage3);
            viewHolder.newsTime = (TextView) convertView.findViewById(R.id.newsTime);
			viewHolder.newsImageLayout = (LinearLayout) convertView.findViewById(R.id.newsImageLayout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (NewsViews) convertView.getTag();
		}
        NewsInfo newsInfo = infosAll.get(position);
        // An exception here, such as Long.valueOf failing on a null or non-numeric modDate, is
        // printed and skips the remaining steps. Text set before the failure stays, but this row's
        // time and images are not updated.
        try{
            viewHolder.newsHousesName.setText(newsInfo.getEstName());
            viewHolder.newsHousesTitle.setText(newsInfo.getInfoTitle());
            viewHolder.newsHousesDescript.setText(newsInfo.getInfoContent());
            String gapTime = getGapTime(Long.valueOf(newsInfo.getModDate()));
            viewHolder.newsTime.setText(gapTime);

            ArrayList<ProductImg> imgs = newsInfo.getImgs();
            if (imgs != null && imgs.size() > 0) {
            	viewHolder.newsImageLayout.setVisibility(View.VISIBLE);
            	// Only the first three images are displayed; later entries are looped over but
            	// match no branch.
            	for (int i = 0; i < imgs.size(); i++) {
            		String url = imgs.get(i).getImgUrl();
            		// The first image also hides the second and third, so an item with one image
            		// shows no images left over from a recycled row. Later iterations turn them
            		// back on as needed.
            		if (i == 0) {
            			UniversalImageLoadTool.disPlay(url, viewHolder.newsImage1, R.drawable.img_loading);
            			viewHolder.newsImage1.setVisibility(View.VISIBLE);
            			viewHolder.newsImage2.setVisibility(View.GONE);
            			viewHolder.newsImage3.setVisibility(View.GONE);
            		} else if (i == 1) {
            			UniversalImageLoadTool.disPlay(url, viewHolder.newsImage2, R.drawable.img_loading);
            			viewHolder.newsImage2.setVisibility(View.VISIBLE);
            		} else if (i == 2) {
            			UniversalImageLoadTool.disPlay(url, viewHolder.newsImage3, R.drawable.img_loading);
            			viewHolder.newsImage3.setVisibility(View.VISIBLE);
            		}
            	}
            } else {
            	viewHolder.newsImageLayout.setVisibility(View.GONE);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
		return convertView;
	}

	@SuppressLint("SimpleDateFormat")
	private String getGapTime(Long longTimeStamp) {
		// Both timestamps are in seconds.
		long currTimeStamp = Calendar.getInstance().getTimeInMillis() / 1000;
		long gapTimeStamp = currTimeStamp - longTimeStamp;
		String time = "";
		if (gapTimeStamp < 3600) {
			// A gap of 125 seconds gives 2 minutes. A future timestamp makes the gap negative, so
			// the minute count is below 1 and the first label is shown.
			long gapMinute = gapTimeStamp / 60;
			if (gapMinute < 1) {
				time = "刚刚";
			} else {
				time = gapMinute + "分钟前";
			}
		} else if (gapTimeStamp < 86400) {
			// Hours are truncated, so a gap of 7300 seconds gives 7300/3600 = 2.
			time = gapTimeStamp / 60 / 60 + "小时前";
		} else if (gapTimeStamp < 86400 * 2) {
			// The day labels count elapsed 24-hour spans, not calendar days, so a gap of 90000
			// seconds gets this label whatever the calendar dates are.
			time = "昨天";
		} else if (gapTimeStamp < 86400 * 3) {
			time = "前天";
		} else {
			if(dateFormat==null){
			dateFormat = new SimpleDateFormat("MM-dd");
			}
			// The long product is boxed, and DateFormat.format(Object) treats a Number as
			// milliseconds.
			time = dateFormat.format(longTimeStamp * 1000);
		}
		return time;
	}
	/**
	 * Row holder, filled once per inflated row and read back from the tag on reuse.
	 */
	class NewsViews {
		TextView newsHousesName;
		TextView newsHousesTitle;
		TextView newsHousesDescript;
		ImageView newsImage1;
		ImageView newsImage2;
		ImageView newsImage3;
		TextView newsTime;
		LinearLayout newsImageLayout;
	}


}
