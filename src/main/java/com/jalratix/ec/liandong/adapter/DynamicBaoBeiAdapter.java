/*
 * Shows a list of EstateBean estates in item_dynamic rows, each with an icon, a name, a status
 * badge, a rating, a commission line and the estate's registered count. getView reuses recycled
 * rows through a ViewHolder kept as the view tag. It hands the icon URL to UniversalImageLoadTool
 * with a loading placeholder and renders the count line through Html.fromHtml. getCommission turns
 * the raw commission string into the label shown on the row.
 */
package com.jalratix.ec.liandong.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyrotor.framework.imageload.UniversalImageLoadTool;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.bean.EstateBean;

import java.util.List;

public class DynamicBaoBeiAdapter extends BaseAdapter{
	private List<EstateBean> list;
	/**
	 * Refers to the holder of the row bound most recently. getView reassigns it on every call
	 * before using it, so it carries nothing from one row to the next.
	 */
	private ViewHolder viewHolder;
	private LayoutInflater layoutInflator;

	
	public DynamicBaoBeiAdapter(Context context, List<EstateBean> list) {
		this.list = list;
		layoutInflator = LayoutInflater.from(context);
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
		// Inflates and caches the row's views only when no recycled row is passed in; otherwise
		// the cached holder is read back from the tag.
		if(null == convertView){
			viewHolder = new ViewHolder();
			convertView = layoutInflator.inflate(R.layout.item_dynamic, null);
			viewHolder.img_est = (ImageView)convertView.findViewById(R.id.img_est);
			
			viewHolder.iconCrash = (ImageView)convertView.findViewById(R.id.iconCrash);
			viewHolder.img_status = (ImageView)convertView.findViewById(R.id.img_status);
			viewHolder.text_title = (TextView)convertView.findViewById(R.id.text_title);
			viewHolder.ratingBar = (RatingBar)convertView.findViewById(R.id.ratingBar);
			viewHolder.text_money = (TextView)convertView.findViewById(R.id.text_money);
			viewHolder.textAddreType = (TextView)convertView.findViewById(R.id.textAddreType);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		EstateBean estateBean = list.get(position);
		
		UniversalImageLoadTool.disPlay(estateBean
				.getIconUrl(), viewHolder.img_est, R.drawable.defalt_loading);
		
		viewHolder.text_title.setText(estateBean.getEstName());
		
		String status = estateBean.getStatus();
		// An empty or null status hides the badge. The three known status values each pick a
		// drawable, and any other value hides the badge too.
		if(TextUtils.isEmpty(status)){
			viewHolder.img_status.setVisibility(View.GONE);
		}else{
			viewHolder.img_status.setVisibility(View.VISIBLE);
			
			if("认筹".equals(status)){
				viewHolder.img_status.setImageResource(R.drawable.renchou);
			}else if("认购".equals(status)){
				viewHolder.img_status.setImageResource(R.drawable.rengou);
			}else if("来访".equals(status)){
				viewHolder.img_status.setImageResource(R.drawable.laifang);
			}else{
				viewHolder.img_status.setVisibility(View.GONE);
			}
		}
		
		// Without estate data the rating falls back to 3. Otherwise the rank is turned into text
		// and parsed as a float.
		if(estateBean.getEstData() != null){
			viewHolder.ratingBar.setRating(Float.valueOf(String.valueOf(estateBean.getEstData().getEstRank())));
		}else{
			viewHolder.ratingBar.setRating(Float.valueOf("3"));
		}
		viewHolder.text_money.setText(getCommission(estateBean.getCcommission()));
		
		
		// The count is wrapped in a font tag and rendered by Html.fromHtml, so only the number is
		// coloured within the line.
		String text = "报备：<font color='#1BA702'>"+estateBean.getRegCnt()+"</font>人";
		Spanned getChange = Html.fromHtml(text);
		viewHolder.textAddreType.setText(getChange);
		
		// iconCrash is made visible on every bind, whatever the estate's data.
		viewHolder.iconCrash.setVisibility(View.VISIBLE);
		
		return convertView;
	}
	
	/**
	 * Parses the commission as a double and returns it with the prefix and a percent sign only
	 * when it is positive; for example, 3 gives 佣金：3.0%. Zero, negative or non-numeric input is
	 * caught or skipped and gives an empty string.
	 */
	private String getCommission(String obj){
		String result = "";
		try {
			Double cs = Double.valueOf(obj);
			if(cs > 0){
				result = "佣金："+Double.valueOf(obj)+"%";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	 
	  class ViewHolder{
		ImageView img_est;
		ImageView img_status;
		ImageView iconCrash;
		TextView text_title;
		RatingBar ratingBar;
		TextView text_money;
		TextView textAddreType;
	}
}
