/*
 * Shows a list of estates as rows with a name, a logo and three counts, and gives each row an
 * action sheet that opens a screen for that estate. getView reuses row views through a holder kept
 * in the view's tag. The click listener keeps the row position, not the bean, so each menu choice
 * looks the estate up in estList when it is tapped and gets whatever the list holds at that
 * position then. Missing count data is shown as plain zeros rather than skipping the row.
 */
package com.jalratix.ec.liandong.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotor.framework.imageload.UniversalImageLoadTool;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.navigate1.AnalyticalActivity;
import com.jalratix.ec.liandong.activity.navigate4.RegistManageActivity;
import com.jalratix.ec.liandong.activity.navigate4.StatisticActivity;
import com.jalratix.ec.liandong.bean.EstData;
import com.jalratix.ec.liandong.bean.EstateBean;
import com.jalratix.ec.liandong.common.ActionSheetDialog;
import com.jalratix.ec.liandong.common.MultipleDialogUtil;

import java.util.List;

public class MyManageEstAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater from;
	/**
	 * Held by reference, so getCount and getView always read the caller's live list.
	 */
	private List<EstateBean> estList;

	public MyManageEstAdapter(Context context,List<EstateBean> estList) {
		this.context = context;
		from = LayoutInflater.from(context);
		this.estList = estList;
	}

	public int getCount() {
		return estList.size();
	}

	public Object getItem(int position) {
		return estList.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so it does not follow an estate if the list is reordered.
		return position;
	}

	/**
	 * position is final because the menu listener below captures it and reads it later at click
	 * time.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		Views views = null;
		if (convertView == null) {
			views = new Views();
			convertView = from.inflate(R.layout.item_my_manages, null);
			views.estName = (TextView) convertView.findViewById(R.id.estName);
			views.estLogo = (ImageView)convertView.findViewById(R.id.estLogo);
			views.estBelong = (TextView) convertView.findViewById(R.id.estBelong);
			views.browserCount = (TextView) convertView.findViewById(R.id.browserCount);
			views.followCount = (TextView) convertView.findViewById(R.id.followCount);
			views.shareCount = (TextView) convertView.findViewById(R.id.shareCount);
			views.openManage = (ImageView) convertView.findViewById(R.id.openManage);
			// Storing the holder in the tag lets recycled rows skip the findViewById lookups on
			// the else branch.
			convertView.setTag(views);
		} else {
			views = (Views) convertView.getTag();
		}
		EstateBean bean = estList.get(position);
		views.estName.setText(bean.getEstName());
		UniversalImageLoadTool.disPlay(bean.getIconUrl(), views.estLogo, R.drawable.img_loading);
		// A new listener is set on every bind, replacing the one from the row's previous position,
		// so a recycled row never opens the estate it showed before.
		views.openManage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String[] contents = new String[]{"活动管理","消息管理","案场报表","报备管理"};
				// The index passed to onItemClick follows the order of contents, so items 0 to 3
				// match the four cases below.
				MultipleDialogUtil.show(context, contents, new ActionSheetDialog.OnItemClick() {
					public void onItemClick(int whitch) {
						Intent intent;
						switch (whitch) {
						// Cases 0 and 1 open the same screen with the same estate id and title;
						// only the "type" extra differs between them.
						case 0:
							EstateBean estateBean = estList.get(position);
							String estId = estateBean.getEstId();
							intent = new Intent(context,StatisticActivity.class);
							intent.putExtra("estid", estId);
							intent.putExtra("type", "活动");
							intent.putExtra("title", estateBean.getEstName());
							context.startActivity(intent);
							break;
						case 1:
							EstateBean estateBean2 = estList.get(position);
							String estId2 = estateBean2.getEstId();
							intent = new Intent(context,StatisticActivity.class);
							intent.putExtra("estid", estId2);
							intent.putExtra("type", "消息");
							intent.putExtra("title", estateBean2.getEstName());
							context.startActivity(intent);
							break;
						case 2:
							//案场报表
							intent = new Intent(context,AnalyticalActivity.class);
							intent.putExtra("sel_position", position);
							// This case passes the whole list through a static setter plus the row
							// index, instead of a single estate id, so the report screen can
							// select among all estates.
							AnalyticalActivity.setEstBeans(estList);
							context.startActivity(intent);
							break;
						case 3:
							//报备管理
							intent = new Intent(context,RegistManageActivity.class);
							EstateBean bean = estList.get(position);
							String estid = bean.getEstId();
							intent.putExtra("estid", estid);
							context.startActivity(intent);
							break;

						default:
							break;
						}
					}
				});
			}
		});
		
		// Each count is wrapped in a font tag and parsed with Html.fromHtml so only the number is
		// coloured, e.g. visitCnt 12 gives the label followed by an orange "12".
		EstData estData = bean.getEstData();
		if(estData != null){
			views.browserCount.setText(Html.fromHtml("浏览　<font color='#FFA34D'>"+""+estData.getVisitCnt()+"</font>"));
			views.followCount.setText(Html.fromHtml("关注　<font color='#FFA34D'>"+""+estData.getFollowCnt()+"</font>"));
			views.shareCount.setText(Html.fromHtml("分享　<font color='#FFA34D'>"+""+estData.getRepostCnt()+"</font>"));
		} else {
			views.browserCount.setText("浏览　0");
			views.followCount.setText("关注　0");
			views.shareCount.setText("分享　0");
		}
		return convertView;
	}
	class Views{
		TextView estName;
		ImageView estLogo;
		TextView estBelong;
		TextView browserCount;
		TextView followCount;
		TextView shareCount;
		ImageView openManage;
	}

}
