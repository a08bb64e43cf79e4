/*
 * Binds a list of EstateBean records to rows of item_heat_model, one row per list entry, in list
 * order. getView reuses a recycled row through the ViewHolder kept in its tag. It then fills the
 * row from the bean at that position: image, name, status badge, rating, commission, area and type
 * text, and the cash-prize icon. getAddreAndType and getCommission turn bean fields into the
 * strings that are displayed.
 */
package com.jalratix.ec.liandong.adapter;

import android.content.Context;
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

public class HeatModelAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied; the count, each item and each row are all read from it by
	 * position.
	 */
	private List<EstateBean> list;
	private LayoutInflater layoutInflator;
	/**
	 * Holder of the row bound most recently; getView reassigns it on every call before using it,
	 * so it carries nothing from one call to the next.
	 */
	private ViewHolder viewHolder;
	
	public HeatModelAdapter(Context context, List<EstateBean> estList) {
		list = estList;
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
	    // A null convertView means there is no row to recycle, so one is inflated and its child
	    // views are cached in a holder stored as the tag; otherwise the cached holder is taken
	    // back from the tag.
	    if (convertView == null) {
	        viewHolder = new ViewHolder();
	        convertView = layoutInflator.inflate(R.layout.item_heat_model, null);
	        viewHolder.img_est = ((ImageView) convertView.findViewById(R.id.img_est));
	        viewHolder.iconCrash = ((ImageView) convertView.findViewById(R.id.iconCrash));
	        viewHolder.img_status = ((ImageView) convertView.findViewById(R.id.img_status));
	        viewHolder.text_title = ((TextView) convertView.findViewById(R.id.text_title));
	        viewHolder.ratingBar = ((RatingBar) convertView.findViewById(R.id.ratingBar));
	        viewHolder.text_money = ((TextView) convertView.findViewById(R.id.text_money));
	        viewHolder.textAddreType = ((TextView) convertView.findViewById(R.id.textAddreType));
	        convertView.setTag(viewHolder);
	    } else {
	        viewHolder = (ViewHolder) convertView.getTag();
	    }
	    EstateBean estateBean = list.get(position);
		
		// 图片
		UniversalImageLoadTool.disPlay(estateBean.getIconUrl(), viewHolder.img_est, R.drawable.defalt_loading);
		
		// 楼盘名字
		viewHolder.text_title.setText(estateBean.getEstName());

		// 楼盘状态
		String status = estateBean.getStatus();
		// Each branch sets visibility explicitly because a recycled row may still show the badge
		// of the bean it held before.
		if (TextUtils.isEmpty(status)) {
			viewHolder.img_status.setVisibility(View.GONE);
		} else {
			viewHolder.img_status.setVisibility(View.VISIBLE);
			// Only these three status values get a badge; any other non-empty status hides the
			// badge, just as an empty one does.
			if ("认筹".equals(status)) {
				viewHolder.img_status.setImageResource(R.drawable.renchou);
			} else if ("认购".equals(status)) {
				viewHolder.img_status.setImageResource(R.drawable.rengou);
			} else if ("来访".equals(status)) {
				viewHolder.img_status.setImageResource(R.drawable.laifang);
			} else {
				viewHolder.img_status.setVisibility(View.GONE);
			}
		}

		// 评级
		if (estateBean.getEstData() != null) {
			viewHolder.ratingBar.setRating(Float.valueOf(String.valueOf(estateBean.getEstData().getEstRank())));
		} else {
		    viewHolder.ratingBar.setRating(Float.valueOf("3"));
		}
		
		// 佣金
		viewHolder.text_money.setText(getCommission(estateBean.getCcommission()));
		
		// 楼盘区域和产品类型
		viewHolder.textAddreType.setText(getAddreAndType(estateBean));

		// 现金奖励
		String cashPrizes = estateBean.getCashPrizes();
		if (TextUtils.isEmpty(cashPrizes)) {
			viewHolder.iconCrash.setVisibility(View.GONE);
		} else {
			viewHolder.iconCrash.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
	
	/**
	 * Builds the district and type line. The district name comes first when present, then each of
	 * the five type keywords found in estType, each with a leading space, in the fixed order below
	 * whatever their order in estType. For district "X" and an estType containing 公寓 and 住宅, the
	 * result is "X 住宅 公寓". With no district the result starts with a space, and with neither it is
	 * empty.
	 */
	private String getAddreAndType(EstateBean estateBean) {
		StringBuilder sb = new StringBuilder();
		//区域
		String districtName = "";
		if (estateBean.getDistrict() != null && !TextUtils.isEmpty(estateBean.getDistrict().getDistrictName())) {
			districtName = estateBean.getDistrict().getDistrictName();
			sb.append(districtName);
		}
		// 产品类型
		if (estateBean.getEstType() != null) {
            if (estateBean.getEstType().contains("住宅")) {
                sb.append(" 住宅");
            }
            if (estateBean.getEstType().contains("别墅")) {
                sb.append(" 别墅");
            }
            if (estateBean.getEstType().contains("公寓")) {
                sb.append(" 公寓");
            }
            if (estateBean.getEstType().contains("办公楼")) {
                sb.append(" 办公楼");
            }
            if (estateBean.getEstType().contains("商铺")) {
                sb.append(" 商铺");
            } 
		}
		return sb.toString();
	}
	
	/**
	 * Parses the commission as a double, and a positive value gives the prefixed percentage. For
	 * example "2.5" gives "佣金：2.5%" and "3" gives "佣金：3.0%", because the parsed Double is what
	 * gets printed. Zero, negative, null or unparseable input yields an empty string, with the
	 * parse error printed rather than thrown.
	 */
	private String getCommission(String commission) {
		try {
			Double cs = Double.valueOf(commission);
			if (cs > 0) {
				return "佣金：" + Double.valueOf(commission) + "%";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}


	/**
	 * Child views of one inflated row, found once and kept as the row's tag so that recycling
	 * skips the lookups.
	 */
	class ViewHolder {
		ImageView img_status;
		ImageView img_est;
		ImageView iconCrash; // 现金奖励
		TextView text_title;  // 楼盘名字
		TextView text_money; // 佣金
		TextView textAddreType;
		RatingBar ratingBar; // 评级
	}
}
