/*
 * Lists all-time statistics items for one estate in a pull-up-to-load-more list. childRefresh
 * starts a fresh request with filter "all" and empties the accumulated rows. success appends each
 * page, creates the adapter on the first page, forwards totals to AnalyticalActivity and stops
 * load-more when a page is short. Pull-up calls increment on the same request and sends it again;
 * faild calls decrement to pair with that.
 */
package com.jalratix.ec.liandong.activity.navigate1;

import android.os.Bundle;
import android.widget.Toast;

import com.cyrotor.framework.http.HttpConnect;
import com.cyrotor.framework.views.PullToRefreshListView;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseFragment;
import com.jalratix.ec.liandong.adapter.AnalyticalAdapter;
import com.jalratix.ec.liandong.bean.AnalyticalBean;
import com.jalratix.ec.liandong.bean.EstateBean;
import com.jalratix.ec.liandong.request.AnalyticalReq;

import java.util.ArrayList;

public class AnalyticalAllFragment extends BaseFragment  implements PullToRefreshListView.OnRefreshListener{
	private PullToRefreshListView listview;

	private AnalyticalAdapter adapter;
	private AnalyticalReq analyticalReq;
	private int num;

	private EstateBean estateBean;

	/**
	 * Rows accumulated across pages. The same list instance is handed to the adapter, so
	 * notifyDataSetChanged sees rows appended here.
	 */
	private ArrayList<AnalyticalBean.AnlyticalItem> itemAll = null;
	private AnalyticalBean.AnlyticalData anlyData;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		itemAll = new ArrayList<AnalyticalBean.AnlyticalItem>();
		
		analyticalReq = new AnalyticalReq(getActivity(), this);
	}

	@Override
	public void childRefresh(Object object) {
		estateBean = (EstateBean) object;
		String id = estateBean.getEstId();
		showLoadingDiloag(getString(R.string.loading));
		// A new request object per estate restarts its paging state instead of continuing from the
		// previous estate.
		analyticalReq = new AnalyticalReq(getActivity(), this);
		listview.setRefreshMore(true);
		analyticalReq.setEstId(id);
		analyticalReq.setFilter("all");
		new HttpConnect().execute(analyticalReq, getActivity());

		// Clearing the rows keeps the new estate's first page from being appended after the old
		// estate's rows.
		itemAll.clear();
	}

	@Override
	public void faild() {
		cancelLoadingDiloag();
		listview.onRefreshComplete();
		analyticalReq.decrement();
		Toast.makeText(getActivity(), R.string.loading_error, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void setLayout(Bundle savedInstanceState) {
		setLayoutId(R.layout.pull_listview);
	}

	@Override
	protected void initView() {
		listview = (PullToRefreshListView) view.findViewById(R.id.pullListView);
		// Only pull-up loading is used; onPullDownRefresh is empty.
		listview.setPullDown(false);
		listview.setOnRefreshListener(this);
	}

	@Override
	public void success(Object object) {
		cancelLoadingDiloag();
			AnalyticalBean bean = (AnalyticalBean) object;
			anlyData = bean.getAnlyData();
			ArrayList<AnalyticalBean.AnlyticalItem> items = anlyData.getItems();
			if (items != null) {
				itemAll.addAll(items);
				String status = estateBean.getStatus();
				// showData is true only when the status contains "认筹". The adapter uses it to
				// choose which column to display.
				boolean showData = status != null && status.contains("认筹");
				
				if (listview.getAdapter()==null) {
					adapter = new AnalyticalAdapter(getActivity(), itemAll,showData);
					listview.setAdapter(adapter);
				} else {
					adapter.setShowRenchou(showData);
					adapter.notifyDataSetChanged();
					listview.onRefreshComplete();
				}
				
				if (AnalyticalActivity.analyticalAct != null) {
					AnalyticalActivity.analyticalAct.showCount(anlyData);
				}
				// A page shorter than 30 rows is treated as the last one. For example, 12 rows
				// turns load-more off, while exactly 30 leaves it on for another pull.
				if (items.size() < 30) {
					listview.setRefreshMore(false);
				}
			} else {
				listview.onRefreshComplete();
			}
	}

	@Override
	public void onPullUpRefresh() {
		analyticalReq.increment();
		new HttpConnect().execute(analyticalReq, getActivity());
	}

	@Override
	public void onPullDownRefresh() {
	}
}
