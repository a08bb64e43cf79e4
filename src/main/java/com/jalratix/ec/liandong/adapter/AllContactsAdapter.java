/*
 * Lists the estate's staff contacts. Each row shows a head image, the name with the job title in
 * brackets if there is one, and the mobile number, and it has a call button. getView binds the
 * StaffBean at each position and attaches a fresh click listener to that row's call button. The
 * estate id given to the constructor is passed with every logged call.
 */
package com.jalratix.ec.liandong.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotor.framework.imageload.UniversalImageLoadTool;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.bean.StaffBean;
import com.jalratix.ec.liandong.common.CommonToast;
import com.jalratix.ec.liandong.common.CommonTools;
import com.jalratix.ec.liandong.request.CallLogEstateReq;

import java.util.List;

/**
 * 案场联系人：头像、姓名（职位）、手机号和拨号按钮。
 * Tapping the row is left to the activity (call / follow choice); the phone button dials at once
 * and logs the call against estId.
 */
public class AllContactsAdapter extends BaseAdapter {

	private Context context;
	private List<StaffBean> list;
	/**
	 * Used only as the parent when rows are inflated, so each row gets layout params from the
	 * list.
	 */
	private ListView listView;
	/**
	 * The estate the contacts belong to; it is sent along with each call log request.
	 */
	private String estId;
	private LayoutInflater from;

	public AllContactsAdapter(Context context, List<StaffBean> list, ListView listView, String estId) {
		this.context = context;
		this.list = list;
		this.listView = listView;
		this.estId = estId;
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
			// Passing false for attachToRoot lets the ListView add the row itself while still
			// sizing it against the list.
			convertView = from.inflate(R.layout.item_public_contacts, listView, false);
			viewHolder.imgHead = (ImageView) convertView.findViewById(R.id.contactItem_child_imgHead);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.sub = (TextView) convertView.findViewById(R.id.contactItem_child_sub);
			viewHolder.call = (ImageView) convertView.findViewById(R.id.call);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the call button's listener captures the contact of this binding.
		final StaffBean staffBean = list.get(position);
		UniversalImageLoadTool.disPlay(staffBean.getStaffImgUrl(), viewHolder.imgHead, R.drawable.img_head);
		// Same "姓名(职位)" text as the contact on the estate page; no title, no brackets.
		if (TextUtils.isEmpty(staffBean.getTitle())) {
			viewHolder.name.setText(staffBean.getCnName());
		} else {
			viewHolder.name.setText(staffBean.getCnName() + "(" + staffBean.getTitle() + ")");
		}
		viewHolder.sub.setText(staffBean.getMobile());
		// A new listener is set on each bind, so a recycled row always dials the contact it
		// currently shows.
		viewHolder.call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A contact without a mobile number is neither logged nor dialed.
				if (TextUtils.isEmpty(staffBean.getMobile())) {
					CommonToast.showToast(context, "该联系人暂未添加手机号");
				} else {
					// The call is logged before the dialer opens.
					CallLogEstateReq.callLogReq(staffBean, context, estId);
					CommonTools.call(context, staffBean.getMobile());
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView imgHead;
		TextView name;
		TextView sub;
		ImageView call;
	}
}
