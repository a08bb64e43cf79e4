/*
 * Adapts a list of ActBean activities to item_act rows. Each row shows the activity's last image,
 * title, estate name, update time, an HTML status line built from its validity dates, a prize icon
 * and a distance. The distance is measured from the start point given to setLatLng. Rows are
 * recycled through a ViewHolder stored as each view's tag.
 */
package com.jalratix.ec.liandong.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.cyrotor.framework.imageload.UniversalImageLoadTool;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.amap.AMapUtil;
import com.jalratix.ec.liandong.application.LocationHelper;
import com.jalratix.ec.liandong.bean.ActBean;
import com.jalratix.ec.liandong.bean.ActImg;
import com.jalratix.ec.liandong.common.CommonTools;

import java.util.List;

public class ActAdapter extends BaseAdapter {
	private List<ActBean> actDataAll;
	private LayoutInflater from;
	/**
	 * Holder for the row currently being bound; it is reassigned on every getView call, not kept
	 * per row.
	 */
	private ViewHolder viewHolder;
	private LatLng startLatLng;

	public ActAdapter(Context context, List<ActBean> actDataAll) {
		this.from = LayoutInflater.from(context);
		this.actDataAll = actDataAll;
	}
	/**
	 * Sets the origin for every row's distance text; it takes effect for rows bound after the
	 * call.
	 */
	public void setLatLng(LatLng startLatLng){
		this.startLatLng=startLatLng;
	}

	@Override
	public int getCount() {
		return actDataAll.size();
	}

	@Override
	public Object getItem(int position) {
		return actDataAll.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its views cached in a holder only when no recycled view is
		// given; otherwise the cached holder is reused.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = from.inflate(R.layout.item_act, null);
			viewHolder.img_act = (ImageView) convertView.findViewById(R.id.img_act);
			viewHolder.text_title = (TextView) convertView.findViewById(R.id.text_title);
			viewHolder.text_actinfo = (TextView) convertView.findViewById(R.id.text_actinfo);
			viewHolder.text_update = (TextView) convertView.findViewById(R.id.text_update);
			viewHolder.text_estname = (TextView) convertView.findViewById(R.id.text_estname);
			viewHolder.img_jiang = (ImageView) convertView.findViewById(R.id.img_jiang);
			viewHolder.text_distance=(TextView)convertView.findViewById(R.id.text_distance);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ActBean data = actDataAll.get(position);
		// A null item leaves the recycled row showing whatever it held before.
		if (null!=data) {
			if (data.getActImgs() != null && data.getActImgs().size() != 0) {
				// The image shown is the last entry in the activity's image list. With no images,
				// an empty URL is passed so the loading placeholder appears instead of a recycled
				// image.
				UniversalImageLoadTool.disPlay(((ActImg) data.getActImgs().get(data.getActImgs().size() - 1)).getImgUrl(),
						viewHolder.img_act, R.drawable.defalt_loading);
			}else{
				UniversalImageLoadTool.disPlay("", viewHolder.img_act, R.drawable.defalt_loading);
			}
			viewHolder.text_title.setText(data.getActTitle());
			viewHolder.text_estname.setText(data.getEstName());
			viewHolder.text_update.setText(getUpdateTime(data.getModDate()));
			viewHolder.text_actinfo.setText(Html.fromHtml(getActOnline(data.getValidBegin(), data.getValidEnd())));
			// A null prize counts as "0". The icon shows only when the trimmed value is neither
			// "0" nor empty, so "50" shows it while " 0 " and "" hide it.
			String prizes= data.getCashPrizes() == null ? "0" : data.getCashPrizes();
			if (!"0".equals(prizes.trim())&&!"".equals(prizes.trim())) {
				viewHolder.img_jiang.setVisibility(View.VISIBLE);
			} else {
				viewHolder.img_jiang.setVisibility(View.INVISIBLE);
			}
			// The activity's coordinates are turned into a LatLng, converted by
			// transform_mars_from_baidu, and measured against startLatLng.
			viewHolder.text_distance.setText(CommonTools.getDistance(startLatLng,
					LocationHelper.transform_mars_from_baidu(AMapUtil.getLatLng(data.getLpt_x(), data.getLpt_y()))));
		}
		return convertView;
	}

	/**
	 * 
	 * @param startTime
	 * @param endTime
	 * @return 活动状态描述
	 */
	private String getActOnline(String startTime, String endTime) {
		String time="";
		if(!TextUtils.isEmpty(startTime)&&!TextUtils.isEmpty(endTime)){
		//计算活动剩余天数
		long starTime = CommonTools.Format4Date(startTime);
		long endTime1 = CommonTools.Format4Date(endTime)+24 * 60 * 60 * 1000;
		long now = System.currentTimeMillis();
		StringBuilder sb = new StringBuilder();
		if (starTime <= now && now <= endTime1) {
			sb.append("活动剩余");
			sb.append("<font color=\"#20ac00\">");
			long time2 = 1;
			if (endTime1 - now > 0) {
				// Example: 36 hours left gives 129,600,000 / 86,400,000 = 1, plus 1, which is 2
				// days. When now equals the extended end, the value stays at 1.
				time2 = ((endTime1 - now) / (24 * 60 * 60 * 1000)) + 1;
			}
			sb.append(time2);
			sb.append("</font>");
			sb.append("天");
		} else if (now < starTime) {
			sb.append("<font color=\"#ff9110\">活动即将开始</font>");
		} else if (now > endTime1) {
			sb.append("<font color=\"#666666\">活动已结束</font>");
		}
		  time=sb.toString();
		}
		return time;
	}

	private String getUpdateTime(String modDate) {
		StringBuilder sb = new StringBuilder();
		// Appending "000" to the string has the effect of multiplying a numeric value by 1000
		// before it is formatted.
		String result = CommonTools.Format4ModDate(modDate+"000");
		try {
			// Keeps only the text after the first "-" and adds the update suffix. For a result
			// "A-B" it returns "B" plus the suffix; a result without "-" gives an empty string.
			if (result.contains("-")) {
				sb.append(result.substring(result.indexOf("-") + 1, result.length()));
				sb.append("更新");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	class ViewHolder {
		ImageView img_act;
		TextView text_title;
		TextView text_actinfo;
		TextView text_estname;
		TextView text_update;
		ImageView img_jiang;
		TextView text_distance;
	}
}
