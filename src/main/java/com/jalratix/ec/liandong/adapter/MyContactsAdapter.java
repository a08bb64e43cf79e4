/*
 * Shows the followed contacts as rows with a head image, a name, the job title in brackets when
 * one is set, and the mobile number. It holds the caller's list rather than a copy, and each row's
 * views are cached in a ViewHolder kept as the row's tag. The rows have no click handling of their
 * own.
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
import com.jalratix.ec.liandong.bean.StaffBean;

import java.util.List;

/**
 * 我的联系人（已关注的案场联系人）：头像、姓名（职位）、手机号。
 * Tap (dial) and long press (delete) are handled by the activity.
 */
public class MyContactsAdapter extends BaseAdapter {

	private List<StaffBean> list;
	private LayoutInflater from;

	public MyContactsAdapter(Context context, List<StaffBean> list) {
		this.list = list;
		from = LayoutInflater.from(context);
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
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating against parent without attaching gives the row the list's layout params.
			convertView = from.inflate(R.layout.item_fieldcontacts, parent, false);
			viewHolder.imgHead = (ImageView) convertView.findViewById(R.id.contactItem_child_imgHead);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.sub = (TextView) convertView.findViewById(R.id.contactItem_child_sub);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		StaffBean staffBean = list.get(position);
		UniversalImageLoadTool.disPlay(staffBean.getStaffImgUrl(), viewHolder.imgHead, R.drawable.img_head);
		// With an empty or null title only the name is shown; for a title of "经理" the row reads
		// "name(经理)".
		if (TextUtils.isEmpty(staffBean.getTitle())) {
			viewHolder.name.setText(staffBean.getCnName());
		} else {
			viewHolder.name.setText(staffBean.getCnName() + "(" + staffBean.getTitle() + ")");
		}
		// The mobile number is shown as it is, and an empty number leaves the line blank.
		viewHolder.sub.setText(staffBean.getMobile());
		return convertView;
	}

	class ViewHolder {
		ImageView imgHead;
		TextView name;
		TextView sub;
	}
}
