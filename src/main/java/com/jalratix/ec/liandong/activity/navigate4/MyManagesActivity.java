/*
 * Lists the estates the user manages in a pull-to-refresh list, with pages of 10 fetched by
 * MyManageEstReq. A pull-down resets the index to 0 and replaces the list; a pull-up advances the
 * index and appends to it. Tapping a row opens HousesDetailActivity for that estate.
 */
package com.jalratix.ec.liandong.activity.navigate4;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrotor.framework.http.HttpConnect;
import com.cyrotor.framework.views.PullToRefreshListView;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseActivity;
import com.jalratix.ec.liandong.activity.navigate2.HousesDetailActivity;
import com.jalratix.ec.liandong.adapter.MyManageEstAdapter;
import com.jalratix.ec.liandong.bean.AllEstateBean;
import com.jalratix.ec.liandong.bean.EstateBean;
import com.jalratix.ec.liandong.request.MyManageEstReq;

import java.util.ArrayList;
import java.util.List;

/**
 * 我负责的楼盘
 */
public class MyManagesActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshListView.OnRefreshListener, View.OnClickListener {

	private PullToRefreshListView listView;

	private MyManageEstReq managesReq;
	/**
	 * The adapter holds this same list, so changing it and calling notifyDataSetChanged updates
	 * the rows.
	 */
	private List<EstateBean> estList;
	private View noMessageText;
	private MyManageEstAdapter manageAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_manages);
		initView();
	}

	private void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.pullListView);
		TextView topTitle = (TextView) findViewById(R.id.topTitle);
		noMessageText = (View) findViewById(R.id.noMessageText);
		View backImagBtn = findViewById(R.id.back);
		backImagBtn.setVisibility(View.VISIBLE);
		backImagBtn.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		topTitle.setText("我负责的楼盘");

		estList = new ArrayList<EstateBean>();

		managesReq = new MyManageEstReq(MyManagesActivity.this);
		manageAdapter = new MyManageEstAdapter(MyManagesActivity.this, estList);
		listView.setAdapter(manageAdapter);
		this.showLoadingDiloag(this.getString(R.string.loading));
		requestData();
	}

	private void requestData() {
		HttpConnect httpConnect = new HttpConnect();
		httpConnect.execute(managesReq, this);
	}

	@Override
	public void success(Object object) {
		this.cancelLoadingDiloag();
		AllEstateBean bean = (AllEstateBean) object;
		List<EstateBean> beans = bean.getData();
		if (beans != null) {
			// A pull-down replaces the rows; any other state appends the new page.
			if (PullToRefreshListView.State.DOWN_REFRESHING.equals(listView.getState())) {
				estList.clear();
			}
			estList.addAll(beans);
			listView.onRefreshComplete();
			manageAdapter.notifyDataSetChanged();
			// A short page marks the end: 7 items turn pull-up off, while 10 keep it on.
			if(beans.size() < 10) {
				listView.setRefreshMore(false);
			} else {
				listView.setRefreshMore(true);
			}
			
			// Decided on the full list, so an empty append page does not hide rows already shown.
			if(estList.size() == 0) {
				noMessageText.setVisibility(View.VISIBLE);
			} else {
				noMessageText.setVisibility(View.GONE);
			}
		} else {
			// A response with null data only ends the refresh animation and leaves the rows
			// unchanged.
			listView.onRefreshComplete();
		}
	}

	@Override
	public void faild() {
		this.cancelLoadingDiloag();
		// Rolls back a failed pull-up so the same page is asked for again: index 20 returns to 10,
		// and the next pull-up requests 20 again.
		if (!PullToRefreshListView.State.DOWN_REFRESHING.equals(listView.getState()) && managesReq.getIndex() >= 10) {
			managesReq.setIndex(managesReq.getIndex() - 10);
		}
		listView.onRefreshComplete();
		Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, HousesDetailActivity.class);
		// Row positions are offset by one from estList, so position 1 maps to estList entry 0.
		intent.putExtra("estid", estList.get(position - 1).getEstId());
		startActivity(intent);
	}

	@Override
	public void onPullUpRefresh() {
		managesReq.setIndex(managesReq.getIndex() + 10);
		requestData();
	}

	@Override
	public void onPullDownRefresh() {
		managesReq.setIndex(0);
		requestData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
}
