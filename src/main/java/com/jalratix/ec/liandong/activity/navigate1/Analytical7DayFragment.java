/*
 * Shows last-7-days analytics for one estate, with the filter fixed to last7Days in initView.
 * childRefresh can be called before the view exists, so it reposts itself until initView has set
 * listview and created the request, then sends the estate's id. success passes the summary to the
 * AnalyticalActivity instance when one is held, and rebuilds the list adapter from the returned
 * items.
 */
package com.jalratix.ec.liandong.activity.navigate1;

import android.os.Bundle;
import android.os.Handler;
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

public class Analytical7DayFragment extends BaseFragment {

	private PullToRefreshListView listview;
	private AnalyticalReq analyticalReq;
	private EstateBean estateBean;
	private AnalyticalBean.AnlyticalData anlyData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void childRefresh(final Object object) {
		// Retries have no limit. Each retry waits 200 ms on a Handler bound to the calling
		// thread's looper and passes the same object again.
		if (listview == null) {
			// view not created yet, retry shortly
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					childRefresh(object);
				}
			}, 200);
		} else {
			// The EstateBean is kept because success reads its status later.
			estateBean = (EstateBean) object;
			String id = estateBean.getEstId();
			showLoadingDiloag(getString(R.string.loading));
			analyticalReq.setEstId(id);
			HttpConnect httpConnect = new HttpConnect();
			httpConnect.execute(analyticalReq, getActivity());
		}
	}

	@Override
	public void faild() {
		cancelLoadingDiloag();
		Toast.makeText(getActivity(), R.string.loading_error,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void setLayout(Bundle savedInstanceState) {
		setLayoutId(R.layout.pull_listview);
	}

	@Override
	protected void initView() {
		listview = (PullToRefreshListView) view.findViewById(R.id.pullListView);
		listview.setPullDown(false);
		analyticalReq = new AnalyticalReq(getActivity(), this);
		analyticalReq.setFilter("last7Days");
	}

	@Override
	public void success(Object object) {
		cancelLoadingDiloag();
		AnalyticalBean analyticalBean = (AnalyticalBean) object;
		anlyData = analyticalBean.getAnlyData();
		// The summary counts go to the activity's static instance only when that instance is set.
		if (AnalyticalActivity.analyticalAct != null) {
			AnalyticalActivity.analyticalAct.showCount(anlyData);
		}
		ArrayList<AnalyticalBean.AnlyticalItem> items = anlyData.getItems();
		if (items != null) {
			String status = estateBean.getStatus();
			// A status containing "认筹" turns on the adapter's isRenchou mode; a null status counts
			// as false.
			boolean isRenchou = status != null && status.contains("认筹");
			AnalyticalAdapter adapter = new AnalyticalAdapter(getActivity(),
					items, isRenchou);
			listview.setAdapter(adapter);
			// All items come in one response, so load-more is turned off, and pull-down was
			// already turned off in initView.
			listview.setRefreshMore(false);
		}
	}

}
