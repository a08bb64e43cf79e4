/*
 * Adapts NewsInfo items to all_info_item rows. Each row shows a title, a content preview and the
 * first image. A day-and-month header with a spacer appears only on the first item of each
 * calendar day, which whetherSpace decides by comparing each item with the one before it. Mod
 * dates are treated as seconds and multiplied by 1000 into milliseconds.
 */
package com.jalratix.ec.liandong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotor.framework.imageload.UniversalImageLoadTool;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.bean.NewsInfo;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 所有资讯适配器
 *
 */
public class AllInfoAdapter extends BaseAdapter {
	private LayoutInflater from;
	/**
	 * The adapter reads this list directly, so callers who change it must notify the adapter.
	 */
	private ArrayList<NewsInfo> infos;
	
	public AllInfoAdapter(Context context,
                          ArrayList<NewsInfo> infos) {
		from = LayoutInflater.from(context);
		this.infos = infos;
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InfoViews views;
		// New rows cache their views in an InfoViews tag, and recycled rows reuse it.
		if (convertView == null) {
			views = new InfoViews();
			convertView = from.inflate(R.layout.all_info_item, null);
			views.infoDay = (TextView) convertView.findViewById(R.id.infoDay);
			views.infoDescript = (TextView) convertView
					.findViewById(R.id.infoDescript);
			views.infoMonth = (TextView) convertView
					.findViewById(R.id.infoMonth);
			views.infoPreview = (ImageView) convertView
					.findViewById(R.id.infoPreview);
			views.infoTitle = (TextView) convertView
					.findViewById(R.id.infoTitle);
			views.listSpacing = convertView.findViewById(R.id.listSpacing);
			convertView.setTag(views);
		} else {
			views = (InfoViews) convertView.getTag();
		}
		NewsInfo newsInfo = infos.get(position);
		// Any exception while binding, such as a mod date that is not a number, is only printed.
		// The row is returned with whatever was set before the failure.
		try {
			views.infoTitle.setText(newsInfo.getInfoTitle());
			views.infoDescript.setText(newsInfo.getInfoContent());
			Long modDate = Long.valueOf(newsInfo.getModDate()) * 1000L;
			// Both branches set the header texts and spacer, so a recycled row never keeps another
			// item's date.
			if (whetherSpace(position)) {
				Calendar today = Calendar.getInstance();
				today.setTimeInMillis(modDate);
				int day = today.get(Calendar.DAY_OF_MONTH);
				// Days below 10 get a leading zero, so 5 shows as "05" and 12 as "12".
				if (day > 9) {
					views.infoDay.setText(String.valueOf(day));
				} else {
					views.infoDay.setText("0" + day);
				}
				// Calendar.MONTH starts at 0, so one is added; January becomes "1" followed by the
				// month suffix.
				String month = String.valueOf(today.get(Calendar.MONTH) + 1) + "月";
				views.infoMonth.setText(month);
				views.listSpacing.setVisibility(View.VISIBLE);
			} else {
				views.listSpacing.setVisibility(View.GONE);
				views.infoMonth.setText("");
				views.infoDay.setText("");
			}


			// Only the first image is previewed. Without images the preview is hidden rather than
			// left holding a recycled picture.
			if (newsInfo.getImgs() != null && newsInfo.getImgs().size() > 0) {
				String originalImageUrl = newsInfo.getImgs().get(0).getImgUrl();
				views.infoPreview.setVisibility(View.VISIBLE);
				UniversalImageLoadTool.disPlay(originalImageUrl, views.infoPreview,
						R.drawable.img_loading);

			} else {
				views.infoPreview.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * 是否中间加空格
	 * 
	 * @param position
	 */
	private boolean whetherSpace(int position) {
		boolean whether = false;
		if (position == 0) {
			return true;
		} else {
			Calendar todayCalendar = Calendar.getInstance();
			Calendar yesterdayCalendar = Calendar.getInstance();
			String todayStr = infos.get(position).getModDate();
			String yesteStr = infos.get(position - 1).getModDate();
			todayCalendar.setTimeInMillis(Long.valueOf(todayStr) * 1000);
			yesterdayCalendar.setTimeInMillis(Long.valueOf(yesteStr) * 1000);
			int todayMonth = todayCalendar.get(Calendar.MONTH);
			int yesterMonth = yesterdayCalendar.get(Calendar.MONTH);
			int todayDay = todayCalendar.get(Calendar.DAY_OF_MONTH);
			int yesterDay = yesterdayCalendar.get(Calendar.DAY_OF_MONTH);
			if (todayCalendar.get(Calendar.YEAR) == yesterdayCalendar.get(Calendar.YEAR)
					&& todayMonth == yesterMonth && todayDay == yesterDay) {
				whether = false;
			} else {
				whether = true;
			}
		}
		return whether;
	}

	class InfoViews {
		TextView infoDay;
		TextView infoDescript;
		TextView infoMonth;
		ImageView infoPreview;
		TextView infoTitle;
		View listSpacing;
	}

	
}
