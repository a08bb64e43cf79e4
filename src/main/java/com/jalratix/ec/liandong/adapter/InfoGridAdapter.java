/*
 * Fills info_gridveiw_item cells with the images of a ProductImg list, one cell per entry. Each
 * image URL is loaded into the cell's ImageView with img_loading as the drawable resource. Cells
 * are recycled through the GridViews holder kept as the view tag.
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
import com.jalratix.ec.liandong.bean.ProductImg;

import java.util.ArrayList;

/**
 *  =====================================================================================
 *       Filename:  InfoGridAdapter.java
 *    Description:  楼盘介绍界面适配器
 *  ===================================================================================
 */
public class InfoGridAdapter extends BaseAdapter {

	/**
	 * Held by reference; its size is the cell count.
	 */
	private ArrayList<ProductImg> imgs;
	private LayoutInflater from;

	public InfoGridAdapter(Context context, ArrayList<ProductImg> imgs) {
		from = LayoutInflater.from(context);
		this.imgs = imgs;
	}

	@Override
	public int getCount() {
		return imgs.size();
	}

	@Override
	public Object getItem(int position) {
		return imgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViews gv;
		if (convertView == null) {
			gv = new GridViews();
			convertView = from.inflate(R.layout.info_gridveiw_item, null);
			gv.logo = (ImageView) convertView.findViewById(R.id.logoGridImag);
			gv.infoNameGrid = (TextView) convertView.findViewById(R.id.infoNameGrid);
			convertView.setTag(gv);
		} else {
			gv = (GridViews) convertView.getTag();
		}
	
		// An exception while binding is printed and the cell is still returned.
		try{
			ProductImg imgBean = imgs.get(position);
			UniversalImageLoadTool.disPlay(imgBean.getImgUrl(), gv.logo, R.drawable.img_loading);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}

	/**
	 * Views of one cell, found once at inflation and kept as its tag.
	 */
	class GridViews {
		ImageView logo;
		TextView infoNameGrid;
	}
}
