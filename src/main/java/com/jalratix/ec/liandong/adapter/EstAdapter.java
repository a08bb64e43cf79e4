/*
 * Binds EstateBean estates to item_est rows for a listing that also shows distance. getView fills
 * each row with the icon, name, recommend and cash badges, contract state, update time, status
 * badge, rating, tags, commission and distance. The helpers getUpdateTime, getCommission and
 * getEstTag build the texts. Distance is measured from the point given to setStartLatLng, so that
 * point should be set before rows are bound, or the list refreshed afterwards.
 * unregisterDataSetObserver is overridden so that a null observer is ignored.
 */
package com.jalratix.ec.liandong.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.cyrotor.framework.imageload.UniversalImageLoadTool;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.amap.AMapUtil;
import com.jalratix.ec.liandong.application.LocationHelper;
import com.jalratix.ec.liandong.bean.EstateBean;
import com.jalratix.ec.liandong.common.CommonTools;

import java.util.List;

public class EstAdapter extends BaseAdapter{
	private List<EstateBean> list;
	/**
	 * Refers to the holder of the row bound most recently; getView reassigns it on every call
	 * before reading it.
	 */
	private ViewHolder viewHolder;
	private LayoutInflater layoutInflator;
	/**
	 * Reference point for every row's distance. It stays null until setStartLatLng is called and
	 * is read on each bind.
	 */
	private LatLng startLatLng;

	public EstAdapter(Context context, List<EstateBean> list) {
		this.list = list;
		layoutInflator = LayoutInflater.from(context);
	}
	
	/**
	 * Rows pick up the new point only when they are next bound.
	 */
	public void setStartLatLng(LatLng start){
		startLatLng = start;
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
		if(null == convertView){
			viewHolder = new ViewHolder();
			convertView = layoutInflator.inflate(R.layout.item_est, null);
			viewHolder.img_est = (ImageView)convertView.findViewById(R.id.img_est);
			viewHolder.img_status = (ImageView)convertView.findViewById(R.id.img_status);
			viewHolder.text_contractstatus = (TextView)convertView.findViewById(R.id.text_contractstatus);
			viewHolder.text_title = (TextView)convertView.findViewById(R.id.text_title);
			viewHolder.img_tuijian = (ImageView)convertView.findViewById(R.id.img_tuijian);
			viewHolder.img_cash = (ImageView)convertView.findViewById(R.id.img_cash);
			viewHolder.ratingBar = (RatingBar)convertView.findViewById(R.id.ratingBar);
			viewHolder.text_update = (TextView)convertView.findViewById(R.id.text_update);
			viewHolder.text_tags = (TextView)convertView.findViewById(R.id.text_tags);
			viewHolder.text_commission = (TextView)convertView.findViewById(R.id.text_commission);
			viewHolder.text_antaojieyong = (TextView) convertView.findViewById(R.id.text_antaojieyong);
			viewHolder.text_distance = (TextView)convertView.findViewById(R.id.text_distance);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		EstateBean estateBean = (EstateBean)list.get(position);
		
		// A null element in the list leaves the recycled row showing its previous contents.
		if(null != estateBean){
			UniversalImageLoadTool.disPlay(estateBean
					.getIconUrl(), viewHolder.img_est, R.drawable.defalt_loading);
			viewHolder.text_title.setText(estateBean.getEstName());
			if(estateBean.isRecommend()){
				viewHolder.img_tuijian.setVisibility(View.VISIBLE);
			}else{
				viewHolder.img_tuijian.setVisibility(View.GONE);
			}
			
			// The cash badge ends up shown only when the trimmed cash-prize text is neither empty
			// nor "0". The second check decides the final visibility.
			if(TextUtils.isEmpty(estateBean.getCashPrizes().trim())){
				viewHolder.img_cash.setVisibility(View.GONE);
			}else{
				viewHolder.img_cash.setVisibility(View.VISIBLE);
			}
			
			if("0".equals(estateBean.getCashPrizes().trim()) || TextUtils.isEmpty(estateBean.getCashPrizes().trim())){
				viewHolder.img_cash.setVisibility(View.GONE);
			}else{
				viewHolder.img_cash.setVisibility(View.VISIBLE);
			}
			
			// An empty status or 合同已签 hides the label, and 合同未签 is displayed as 合同待签.
			if(TextUtils.isEmpty(estateBean.getContractStatus())||"合同已签".equals(estateBean.getContractStatus()))
				viewHolder.text_contractstatus.setVisibility(View.GONE);
			else if("合同未签".equals(estateBean.getContractStatus())){
				viewHolder.text_contractstatus.setText("合同待签");
				viewHolder.text_contractstatus.setVisibility(View.VISIBLE);
			}
			
			
			viewHolder.text_update.setText(getUpdateTime(estateBean.getModDate()));
			
			String status = estateBean.getStatus();
			if(TextUtils.isEmpty(status)){
				viewHolder.img_status.setVisibility(View.GONE);
			}else{
				viewHolder.img_status.setVisibility(View.VISIBLE);
				
				// Uses the same badge mapping as the other listing adapters, except that the visit
				// badge matches 来访期.
				if("认筹".equals(status)){
					viewHolder.img_status.setImageResource(R.drawable.renchou);
				}else if("认购".equals(status)){
					viewHolder.img_status.setImageResource(R.drawable.rengou);
				}else if("来访期".equals(status)){
					viewHolder.img_status.setImageResource(R.drawable.laifang);
				}else{
					viewHolder.img_status.setVisibility(View.GONE);
				}
			}
			// Without estate data the rating defaults to 3; otherwise the rank is converted to
			// text and parsed as a float.
			if(estateBean.getEstData() != null){
				viewHolder.ratingBar.setRating(Float.valueOf(String.valueOf(estateBean.getEstData().getEstRank())));
			}else{
				viewHolder.ratingBar.setRating(Float.valueOf("3"));
			}
			
			
			viewHolder.text_tags.setText(getEstTag(estateBean));
			
			// The 按套结佣 label goes into its own view. Any other result, including an empty string,
			// goes into text_commission, and in both cases the unused view is hidden.
			String commission = getCommission(estateBean);
			if("按套结佣".equals(commission)){
				viewHolder.text_antaojieyong.setText(commission);
				viewHolder.text_commission.setVisibility(View.GONE);
				viewHolder.text_antaojieyong.setVisibility(View.VISIBLE);
			}else if(!"按套结佣".equals(commission)){
				viewHolder.text_commission.setText(commission);
				viewHolder.text_commission.setVisibility(View.VISIBLE);
				viewHolder.text_antaojieyong.setVisibility(View.GONE);
			}

			// Builds a LatLng from getLpt_x and getLpt_y, passes it through
			// LocationHelper.transform_mars_from_baidu, and has CommonTools.getDistance measure it
			// from startLatLng.
			String distance=CommonTools.getDistance(startLatLng, LocationHelper.transform_mars_from_baidu(AMapUtil.getLatLng(estateBean.getLpt_x(), estateBean.getLpt_y())));
			viewHolder.text_distance.setText(distance);
		}
		return convertView;
	}
	
	/**
	 * Appends three zeros to the stored modification value, formats it with
	 * CommonTools.Format4ModDate, and keeps only the text after the first hyphen followed by 更新.
	 * Without a hyphen the result is empty. Any exception is printed and returns the text built so
	 * far.
	 */
	private String getUpdateTime(String modifyTime){
		StringBuilder sb = new StringBuilder();
		String modTime = CommonTools.Format4ModDate(modifyTime+"000");
		try {
			if(modTime.contains("-")){
				sb.append(modTime.substring(modTime.indexOf("-")+1,modTime.length()));
				sb.append("更新");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
	
	/**
	 * Chooses the commission label. A positive percentage such as 2.5 gives 2.5%. When the
	 * percentage is empty, zero or negative, a non-empty unit commission gives 按套结佣, and otherwise
	 * the result is an empty string. A non-numeric percentage is printed and yields an empty
	 * string.
	 */
	private String getCommission(EstateBean obj){
		String result="";
		if(TextUtils.isEmpty(obj.getCcommission())){
			if(TextUtils.isEmpty(obj.getUnitCommission())){
				result="";
			}else{
				result="按套结佣";
			}
		}else{
			try {
				Double cs = Double.valueOf(obj.getCcommission());
				if(cs > 0){
					result = Double.valueOf(obj.getCcommission())+"%";
				}else{
					if(TextUtils.isEmpty(obj.getUnitCommission())){
						result="";
					}else{
						result="按套结佣";
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Builds the tag line from the district name, followed by a space-prefixed label for each of
	 * five estate type keywords found in the type text, in a fixed order. For example, district D
	 * with a type containing 公寓 and 住宅 gives "D 住宅 公寓". A missing district or type leaves that
	 * part out.
	 */
	private String getEstTag(EstateBean estate) {
		StringBuilder sb = new StringBuilder();
		if (estate.getDistrict() != null && !TextUtils.isEmpty(estate.getDistrict().getDistrictName())) {
			sb.append(estate.getDistrict().getDistrictName());
		}
		
		if(estate.getEstType()!=null){
			if(estate.getEstType().contains("住宅")){
				sb.append(" 住宅");
			}
			if(estate.getEstType().contains("别墅")){
				sb.append(" 别墅");
			}
			if(estate.getEstType().contains("公寓")){
				sb.append(" 公寓");
			}
			if(estate.getEstType().contains("办公楼")){
				sb.append(" 办公楼");
			}
			if(estate.getEstType().contains("商铺")){
				sb.append(" 商铺");
			}
		}
		
		return sb.toString();
	}
	
	  /**
	   * Caches one row's views in the tag, so lookups run only when a row is inflated.
	   */
	  class ViewHolder{
		protected ImageView img_est;
		protected ImageView img_status;
		protected TextView text_contractstatus;
		protected TextView text_title;
		protected ImageView img_tuijian;
		protected ImageView img_cash;
		protected RatingBar ratingBar;
		protected TextView text_update;
		protected TextView text_tags;
		protected TextView text_commission;
		protected TextView text_antaojieyong;
		protected TextView text_distance;
	}
	
	
	/**
	 * BaseAdapter's observable rejects a null observer with an exception, so a null observer is
	 * ignored here and only real observers are passed on.
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (null != observer)
			super.unregisterDataSetObserver(observer);

	}
	
}
