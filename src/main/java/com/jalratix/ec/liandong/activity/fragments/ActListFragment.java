/*
 * A list screen of activities that shows pages of ActBean items with pull-to-refresh, a top filter
 * bar and a location view. The fragment fetches no data itself: pull gestures, filter choices,
 * back clicks and location fixes go out through listeners set by the host, and the host sends
 * pages back through loadData. The views and helpers are set up in initView only when the
 * arguments carry a non-empty title, and loadData and onStop rely on that setup. Location fixes
 * also go to the adapter, and a missing fix resets the filter slot at index 1.
 */
package com.jalratix.ec.liandong.activity.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.cyrotor.framework.views.PullToRefreshListView;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseFragment;
import com.jalratix.ec.liandong.activity.navigate2.ActDetailActivity;
import com.jalratix.ec.liandong.adapter.ActAdapter;
import com.jalratix.ec.liandong.bean.ActBean;
import com.jalratix.ec.liandong.common.CommonFilterList;
import com.jalratix.ec.liandong.common.CommonLocation;
import com.jalratix.ec.liandong.common.CommonTopFilter;
import com.jalratix.ec.liandong.interfaces.OnFilterClickResult;
import com.jalratix.ec.liandong.interfaces.OnFinishListener;
import com.jalratix.ec.liandong.interfaces.OnListViewPullListener;
import com.jalratix.ec.liandong.interfaces.OnLocationDialogListener;
import com.jalratix.ec.liandong.interfaces.OnLocationResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表界面
 */
public class ActListFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshListView.OnRefreshListener ,OnFilterClickResult,OnLocationResult,OnLocationDialogListener{

	private TextView topTitle;

	private View location ;
	private TextView xiaomu;

	private PullToRefreshListView listView;

	/**
	 * The backing list shared with the adapter; loadData changes it in place and then notifies the
	 * adapter.
	 */
	private ArrayList<ActBean> actDataAll;

	private ActAdapter adapter;

	// 上下拉加载监听
	private OnListViewPullListener onListViewPullListener;

	private View topfilter;

	private CommonTopFilter commonTopFilter;

	private OnFilterClickResult onFilterClickResult;
	
	private OnFinishListener onFinishListener;

	private CommonLocation commonLocation;
	
	private OnLocationResult onLocationResult;
	
	@Override
	protected void setLayout(Bundle bundle) {
		setLayoutId(R.layout.fragment_actlist);
	}

	@Override
	protected void initView() {
		topTitle = (TextView) view.findViewById(R.id.topTitle);
		xiaomu = (TextView) view.findViewById(R.id.xiaomu);

		Bundle bundle = getArguments();
		// Every view lookup and helper below depends on this branch; without a title argument the
		// list, adapter and location helper stay null.
		if (bundle != null && !TextUtils.isEmpty(bundle.getString("title"))) {
			topTitle.setText(bundle.getString("title"));

			View back = view.findViewById(R.id.back);
			back.setVisibility(View.VISIBLE);
			back.setOnClickListener(this);

			topfilter = view.findViewById(R.id.topfilter);
			commonTopFilter = new CommonTopFilter(getActivity(), topfilter);

			location = view.findViewById(R.id.location);
			commonLocation = new CommonLocation(getActivity(), location,CommonLocation.BgType.BLACK) ;
			commonLocation.setOnLocationResult(this);
			commonLocation.setOnLocationDialogListener(this);
			
			listView = (PullToRefreshListView) view
					.findViewById(R.id.allCitiesList);

			actDataAll = new ArrayList<ActBean>();

			adapter = new ActAdapter(getActivity(), actDataAll);
			// A blank footer row sits after the items; the upper bound in onItemClick keeps taps
			// on it from indexing the list.
			listView.addFooterView(LayoutInflater.from(getActivity()).inflate(R.layout.blank_footview, null));
			listView.setAdapter(adapter);

			listView.setOnItemClickListener(this);
			listView.setOnRefreshListener(this);
			// Loading more stays off until loadData receives a full page.
			listView.setRefreshMore(false);

			// Restores the last known location before any new fix arrives.
			commonLocation.setLastLocation();

			commonTopFilter.setLists(CommonFilterList.getList01(getActivity()),
					CommonFilterList.getList02(),
					CommonFilterList.getList03ForAct());
			commonTopFilter.setDoubleList(CommonFilterList.getDistance(),
					CommonFilterList.getDepartment(getActivity()));
			commonTopFilter.setOnClickResult(this);

			
			// For these two titles the filter slot at index 1 starts as "不限". Only "近期活动" also
			// shows the filter bar and the location view, which otherwise keep the visibility set
			// in the layout.
			if ("我的活动".equals(bundle.getString("title"))||"近期活动".equals(bundle.getString("title"))) {	
				commonTopFilter.setTopFilterText(1, "不限");
			}
			if ("近期活动".equals(bundle.getString("title"))) {	
				topfilter.setVisibility(View.VISIBLE);
				this.location.setVisibility(View.VISIBLE);
			}

		}
	}
	
	public void setOnFilterClickResult(OnFilterClickResult onFilterClickResult) {
		this.onFilterClickResult = onFilterClickResult;
	}

	public void setOnFinishListener(OnFinishListener onFinishListener) {
		this.onFinishListener = onFinishListener;
	}

	public void setOnListViewPullListener(
			OnListViewPullListener onListViewPullListener) {
		this.onListViewPullListener = onListViewPullListener;
	}
	
	public void setOnLocationResult(OnLocationResult onLocationResult){
		this.onLocationResult = onLocationResult ;
	}

	/**
	 * 加载数据
	 * 
	 * @param actList
	 * @param state
	 */
	public void loadData(List<ActBean> actList, PullToRefreshListView.State state) {
		cancelLoadingDiloag();
		if (actList != null) {
			// A down refresh replaces the data; an up refresh appends. A null list leaves the data
			// unchanged and only completes the refresh.
			if (PullToRefreshListView.State.DOWN_REFRESHING.equals(state)) {
				actDataAll.clear();
			}
			// The refresh animation is completed on both the data path and the null path below.
			listView.onRefreshComplete();
			actDataAll.addAll(actList);

			// The adapter normally exists from initView; this branch rebuilds it only if it is
			// null.
			if (adapter == null) {
				adapter = new ActAdapter(getActivity(), actDataAll);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}

			// After a down refresh has replaced the data, the list scrolls back to the top.
			if (PullToRefreshListView.State.DOWN_REFRESHING.equals(state)) {
				listView.setSelection(0);
			}

			// 说明暂时没有更多数据
			if (actList.size() < 10) {
				// Ten items is treated as a full page. A page of 7 turns up-loading off; a page of
				// exactly 10 keeps it on, and if the next page comes back empty it turns off then.
				listView.setRefreshMore(false);
			} else {
				listView.setRefreshMore(true);
			}

			// The empty check uses the merged list, so an empty up-refresh page never shows the
			// placeholder while older items remain.
			if (actDataAll.size() == 0) {
				xiaomu.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				xiaomu.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		} else {
			listView.onRefreshComplete();
		}
	}

	@Override
	public void success(Object data) {

	}

	@Override
	public void faild() {

	}

	@Override
	public void onPullUpRefresh() {
		// An up refresh is only requested once something is loaded, so an empty list never asks
		// for a next page.
		if (this.actDataAll.size() > 0) {
			if (onListViewPullListener != null) {
				onListViewPullListener
						.onRequestListener(PullToRefreshListView.State.UP_REFRESHING);
			}
		}
	}

	@Override
	public void onPullDownRefresh() {
		// A down refresh is always forwarded, even on an empty list.
		if (onListViewPullListener != null) {
			onListViewPullListener
					.onRequestListener(PullToRefreshListView.State.DOWN_REFRESHING);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {

		// Position 0 is not a data row, so position n maps to item n-1. For example, position 3
		// opens actDataAll.get(2), and position size+1, the blank footer, is ignored.
		if (position > 0 && position <= this.actDataAll.size()) {
			// 获取到点击的活动的actId
			String actId = this.actDataAll.get(position - 1).getActId();

			// 进入活动详情
			Intent activityDetailIntent = new Intent(getActivity(),
					ActDetailActivity.class);
			// The detail screen receives the id under the key "ActId".
			activityDetailIntent.putExtra("ActId", actId);
			startActivity(activityDetailIntent);
		}

	}

	@Override
	public void onClickResult(int tag, Object data) {
		// Filter choices are passed to the host unchanged; with no host listener they are dropped.
		if(onFilterClickResult!= null){
			onFilterClickResult.onClickResult(tag, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Back does nothing unless the host has set a finish listener.
			if (this.onFinishListener != null) {
				this.onFinishListener.onFinishListener();
			}
			break;
		}
	}

	public ActAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void onLocationCity(String cityName) {
		
	}

	@Override
	public void onLocationResult(LatLng latLng) {
		// The adapter gets every fix, null included; the host listener gets it next.
		if(adapter!= null){
			adapter.setLatLng(latLng);
		}
		if(this.onLocationResult!= null){
			onLocationResult.onLocationResult(latLng);
		}
		// A null fix resets the filter slot at index 1 to "不限".
		if(commonTopFilter!= null && latLng == null){
			commonTopFilter.setTopFilterText(1, "不限");
		}
	}

	@Override
	public void onLocationDialogListener() {
		
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Location updates stop whenever the fragment stops.
		commonLocation.disableMyLocation();
	}
}
