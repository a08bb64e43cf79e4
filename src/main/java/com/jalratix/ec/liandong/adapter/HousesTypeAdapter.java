/*
 * Lists Product entries as houses_detail_type_item rows showing the name, the area, a room and
 * hall count, and the product's first image. Rows are recycled through the TypeViews holder stored
 * as the view tag.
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
import com.jalratix.ec.liandong.bean.Product;
import com.jalratix.ec.liandong.bean.ProductImg;

import java.util.ArrayList;

/**
 *  =====================================================================================
 *       Filename:  HousesTypeAdapter.java
 *    Description:  Product types
 *  ===================================================================================
 */
public class HousesTypeAdapter extends BaseAdapter {

	private ArrayList<Product> products;
	private LayoutInflater from;

	public HousesTypeAdapter(Context context, ArrayList<Product> products) {
		from = LayoutInflater.from(context);
		this.products = products;
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TypeViews tv;
		if (convertView == null) {
			tv = new TypeViews();
			convertView = from.inflate(R.layout.houses_detail_type_item,null);

			tv.hDetailArea = (TextView) convertView.findViewById(R.id.hDetailArea);
			tv.hDetailTypeName = (TextView) convertView.findViewById(R.id.hDetailTypeName);
			tv.hDetailTypeImage = (ImageView) convertView.findViewById(R.id.hDetailTypeImage);
			tv.hDetailRoom = (TextView) convertView.findViewById(R.id.hDetailRoom);
			convertView.setTag(tv);
		} else {
			tv = (TypeViews) convertView.getTag();
		}
		Product product = products.get(position);
		tv.hDetailTypeName.setText(product.getProductName());
		// For example, an area of 89 shows "面积：89㎡"; the value is concatenated as it is.
		tv.hDetailArea.setText("面积："+ product.getArea()+"㎡");
		
		ArrayList<ProductImg> imgs = product.getImgs();
		// Only the first image is shown. Without images the loader is still called, with an empty
		// URL and the same img_loading resource, so every bind issues a load for this image view.
		if(imgs!=null && imgs.size()>0){
			String imgUrl 			= imgs.get(0).getImgUrl();
			UniversalImageLoadTool.disPlay(imgUrl, tv.hDetailTypeImage, R.drawable.img_loading);
		} else {
			UniversalImageLoadTool.disPlay("", tv.hDetailTypeImage, R.drawable.img_loading);
		}
		
		// For example, 3 rooms and 2 halls give "户型：3室2厅".
		String room = product.getRoomsCnt()+"室"+product.getHallCnt()+"厅";
		tv.hDetailRoom.setText("户型："+room);
		return convertView;
	}

	/**
	 * Child views of one row, looked up once and kept as the row's tag.
	 */
	class TypeViews {
		TextView hDetailArea;
		TextView hDetailTypeName;
		ImageView hDetailTypeImage;
		TextView hDetailRoom;
	}
}
