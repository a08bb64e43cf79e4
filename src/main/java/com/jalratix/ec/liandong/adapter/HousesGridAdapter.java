/*
 * Shows one page of up to 12 EstateBean entries in houses_gridveiw_item cells, starting at the
 * index given to the constructor. Positions are offset by that index for items, ids and binding.
 * Tapping a cell flips the bean's selected flag and its check mark, so selection lives on the
 * beans in the list, not in the adapter.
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
import com.jalratix.ec.liandong.bean.EstateBean;

import java.util.ArrayList;

/**
 *  =====================================================================================
 *       Filename:  HousesGridAdapter.java
 *    Description:  楼盘列表界面适配器
 *  ===================================================================================
 */
public class HousesGridAdapter extends BaseAdapter {

	private ArrayList<EstateBean> housesInfos;
	private LayoutInflater from;
	/**
	 * Offset of this page's first entry in housesInfos.
	 */
	private int index = 0;

	public HousesGridAdapter( Context context, int index,ArrayList<EstateBean> housesInfos) {
		from = LayoutInflater.from(context);
		this.housesInfos = housesInfos;
		this.index = index;
	}

	@Override
	public int getCount() {
		// The cell count is the number of entries left after the offset, capped at 12. With 30
		// entries, index 24 gives 6 and index 12 gives 12.
		return (housesInfos.size() - index) < 12 ? (housesInfos.size()) - index : 12;
	}

	@Override
	public Object getItem(int position) {
		return housesInfos.get(index+ position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the absolute position in housesInfos, not the position within the page.
		return index+position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViews gv;
		if (convertView == null) {
			gv = new GridViews();
			convertView = from.inflate(R.layout.houses_gridveiw_item, null);
			gv.logo = (ImageView) convertView.findViewById(R.id.logoGridImag);
			gv.cornerMark = (TextView) convertView.findViewById(R.id.cornerMarkFGrid);
			gv.housesMoney = (TextView) convertView.findViewById(R.id.housesMoneyGrid);
			gv.housesName = (TextView) convertView.findViewById(R.id.housesNameGrid);
			gv.selected = (ImageView) convertView.findViewById(R.id.housesSelected);
			convertView.setTag(gv);
		} else {
			gv = (GridViews) convertView.getTag();
		}
		final EstateBean housesInfo = housesInfos.get(index+ position);
        gv.housesName.setText(housesInfo.getEstName());
		gv.housesMoney.setText(housesInfo.getCcommission() + "%");
		UniversalImageLoadTool.disPlay(housesInfo.getIconUrl(), gv.logo, R.drawable.img_loading);
		
		// The click listener needs a final reference to this cell's holder.
		final GridViews views = gv;
		try{
			String actCnt = housesInfo.getActCnt();
			// A null or non-numeric actCnt throws here and the corner mark is hidden.
			if(Integer.valueOf(actCnt)>0){
				gv.cornerMark.setVisibility(View.VISIBLE);
				gv.cornerMark.setText(actCnt);
			}else{
				gv.cornerMark.setVisibility(View.GONE);
			}
		}catch (Exception e) {
			gv.cornerMark.setVisibility(View.GONE);
			e.printStackTrace();
		}
		
		// The mark is set from the bean on every bind, so a recycled cell never keeps the previous
		// entry's state.
		if(housesInfo.isSelected()){
			gv.selected.setVisibility(View.VISIBLE);
		}else{
			gv.selected.setVisibility(View.GONE);
		}
		
		// A new listener replaces the old one on each bind, so clicks on a recycled cell act on
		// the bean now shown in it. The toggle writes the flag back to the bean, which keeps later
		// rebinds consistent with what was shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean selected 	= housesInfo.isSelected();
				selected 			= selected?false:true;
				housesInfo.setSelected(selected);
				if(selected){
					views.selected.setVisibility(View.VISIBLE);
				}else{
					views.selected.setVisibility(View.GONE);
				}
			}
		});
		
		
		return convertView;
	}

	/**
	 * Child views of one cell, found once and stored as its tag.
	 */
	class GridViews {
		ImageView logo;
		TextView cornerMark;
		TextView housesName;
		TextView housesMoney;
		ImageView selected;
	}
}
