/*
 * Lists EstateBean entries as allhouses_item rows with a logo, name, address, commission and
 * status icon. getView recycles rows through the AllHousesViews holder kept as the tag.
 * getCommission formats the commission as a percentage, or as nothing.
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

import com.cyrotor.framework.imageload.UniversalImageLoadTool;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.bean.EstateBean;

import java.util.ArrayList;

/**
 *  =====================================================================================
 *       Filename:  MyFollowEstAdapter.java
 *    Description:  我关注的楼盘列表界面适配器
 *  ===================================================================================
 */
public class MyFollowEstAdapter extends BaseAdapter{

	private ArrayList<EstateBean> infos;
	private LayoutInflater from;
	
	
	public MyFollowEstAdapter(Context context,ArrayList<EstateBean> infos){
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
		AllHousesViews hv;
		if(convertView == null){
			hv = new AllHousesViews();
			convertView = from.inflate(R.layout.allhouses_item, null);
			
			hv.ahLogo 				= (ImageView) convertView.findViewById(R.id.ahLogo);
			hv.ahCornerMark 	= (TextView) convertView.findViewById(R.id.ahCornerMark);
			hv.ahItemAddress 	= (TextView) convertView.findViewById(R.id.ahItemAddress);
			hv.ahItemMoney 		= (TextView) convertView.findViewById(R.id.ahItemMoney);
			hv.ahItemName 		= (TextView) convertView.findViewById(R.id.ahItemName);
			hv.ahState 				= (ImageView) convertView.findViewById(R.id.ahState);
			
			convertView.setTag(hv);
		}else{
			hv = (AllHousesViews) convertView.getTag();
		}
		EstateBean info= infos.get(position);

		hv.ahItemAddress.setText(info.getAddress());
		hv.ahItemName.setText(info.getEstName());
		hv.ahItemMoney.setText(getCommission(info.getCcommission()));
		
		String status = info.getStatus();
		// Each of the three known statuses maps to its own icon. Any other non-empty status keeps
		// the view visible but clears its drawable, so it still takes up layout space. An empty
		// status hides the view entirely.
		if(!TextUtils.isEmpty(status)){
			hv.ahState.setVisibility(View.VISIBLE);
			if("认筹".equals(status)){
				hv.ahState.setImageResource(R.drawable.icon_chou);
			}else if("认购".equals(status)){
				hv.ahState.setImageResource(R.drawable.icon_shou);
			}else if("尾盘".equals(status)){
				hv.ahState.setImageResource(R.drawable.icon_wei);
			}else{
				hv.ahState.setImageDrawable(null);
			}
		}else{
			hv.ahState.setVisibility(View.GONE);
		}

		// The logo is loaded from the icon URL on every bind, with img_loading as the drawable
		// resource.
		UniversalImageLoadTool.disPlay(info.getIconUrl(), hv.ahLogo, R.drawable.img_loading);
		
		return convertView;
	}
	
	/**
	 * Parses the commission as a double, and a positive value gives a plain percentage, e.g.
	 * "2.5%" from "2.5" or "3.0%" from "3". Zero, negative, null or unparseable input returns "",
	 * with the parse error printed rather than thrown.
	 */
	private String getCommission(String commission) {
		try {
			Double cs = Double.valueOf(commission);
			if (cs > 0) {
				return Double.valueOf(commission) + "%";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Child views of one row, looked up once and stored as its tag.
	 */
	class AllHousesViews{
		ImageView ahLogo;
		ImageView ahState;
		TextView ahItemName;
		TextView ahItemAddress;
		TextView ahItemMoney;
		TextView ahCornerMark;
	}

}
