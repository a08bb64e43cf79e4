/*
 * Shows the recommended-estates list inside an EstListFragment and runs its server queries. One
 * EstListReq lives for the whole activity, and the fragment's callbacks change its fields: filter
 * clicks change region, radius, type and sort, pull gestures change the paging offset, and
 * location results change the position. Each change then resends the request through requestData.
 * success and faild send the outcome back to the fragment's loadData together with the current
 * pull state. Filter and location changes always reset that state to DOWN_REFRESHING and the
 * offset to 0.
 */
package com.jalratix.ec.liandong.activity.navigate1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.cyrotor.framework.http.HttpConnect;
import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.views.PullToRefreshListView.State;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseFragmentActivity;
import com.jalratix.ec.liandong.activity.MainActivity;
import com.jalratix.ec.liandong.activity.fragments.EstListFragment;
import com.jalratix.ec.liandong.application.CommonMsgHelper;
import com.jalratix.ec.liandong.application.LocationHelper;
import com.jalratix.ec.liandong.bean.AllEstateBean;
import com.jalratix.ec.liandong.bean.EstateBean;
import com.jalratix.ec.liandong.bean.TopFilterBean;
import com.jalratix.ec.liandong.common.CommonToast;
import com.jalratix.ec.liandong.interfaces.OnFilterClickResult;
import com.jalratix.ec.liandong.interfaces.OnFinishListener;
import com.jalratix.ec.liandong.interfaces.OnListViewPullListener;
import com.jalratix.ec.liandong.interfaces.OnLocationResult;
import com.jalratix.ec.liandong.request.Dpms;
import com.jalratix.ec.liandong.request.EstListReq;

import java.util.ArrayList;
import java.util.List;

public class RecommendEstActivity extends BaseFragmentActivity implements OnFinishListener, OnDataResult,
		OnListViewPullListener, OnFilterClickResult, OnLocationResult {
	/**
	 * Created in initView. It gets every result through loadData and reports user actions back
	 * through the listener interfaces this activity implements.
	 */
	private EstListFragment estListFragment;

	/**
	 * Fields set on this request stay in effect across requests until a later filter overwrites
	 * them, so for example an EstType choice survives a later sort change.
	 */
	private EstListReq request;// 列表请求
	/**
	 * Sent with every result to the fragment. It starts as DOWN_REFRESHING, so the first load
	 * counts as a refresh.
	 */
	private State state = State.DOWN_REFRESHING;
	// 保存推荐楼盘编号
	private List<EstateBean> ids = new ArrayList<EstateBean>();
	List<EstateBean> reqList = new ArrayList<EstateBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blankforfragment);
		initView();
	}

	private void initView() {
		FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
		estListFragment = new EstListFragment();
		estListFragment.setOnFinishListener(this);
		Bundle bundle = new Bundle();
		bundle.putString("title", "推荐楼盘");
		estListFragment.setArguments(bundle);
		fragmentTransaction.replace(R.id.layout, estListFragment);
		fragmentTransaction.commit();
		request = new EstListReq(this, this, "true");
		request.setDpms(new Dpms(new String[] { "EstId", "IconUrl", "Status", "ContractStatus", "EstName", "CashPrizes",
				"Commission", "UnitCommission", "EstData", "ModDate", "District", "EstType", "lpt_x", "lpt_y" ,"Recommend"}));
		
		// The listeners are attached before the first request, so the fragment's callbacks already
		// reach this activity when data arrives.
		setListener();
		// The dialog shown here is closed in success or faild.
		showLoadingDiloag(getString(R.string.loading));
		requestData();
	}

	private void setListener() {
		estListFragment.setOnListViewPullListener(this);
		estListFragment.setOnFilterClickResult(this);
		estListFragment.setOnFinishListener(this);
		estListFragment.setOnLocationResult(this);
	}

	private void requestData() {
		ids.clear();
		// HttpConnect runs the request and reports back to this activity through success or faild.
		new HttpConnect().execute(request, this);
	}

	@Override
	public void success(Object object) {
		cancelLoadingDiloag();
		if (object instanceof AllEstateBean) {
			// Runs on every successful load, page loads included. It clears the new-estate flag
			// and broadcasts "com.jalratix.NEWINFO" tagged with FRAG1.
			CommonMsgHelper.setNewEst(this, false);
			Intent intent = new Intent("com.jalratix.NEWINFO");
			intent.putExtra("com.jalratix.NEWINFO", MainActivity.FRAGMENT.FRAG1);
			this.sendBroadcast(intent);
			AllEstateBean allEstateBean = (AllEstateBean) object;
			// The fragment gets the state of the pull that caused this request along with the
			// data.
			estListFragment.loadData(allEstateBean.getData(), state);
		}
	}

	@Override
	public void faild() {
		super.faild();
		cancelLoadingDiloag();
		CommonToast.showToast(this, getString(R.string.loading_error));
		// On failure the fragment still gets a loadData call, with an empty list and the current
		// state.
		estListFragment.loadData(new ArrayList<EstateBean>(), state);
	}

	@Override
	public void onFinishListener() {
		finish();
	}
	
	@Override
	public void onClickResult(int key, Object data) {
		// Any filter change starts again from the first page as a downward refresh.
		state = State.DOWN_REFRESHING;
		resetIndex();
		showLoadingDiloag(getString(R.string.loading));
		switch (key) {
		case 1:// 区域
			// The adapter's start point is cleared only when no sort is set, so the point used by
			// an active sort is left in place.
			if (TextUtils.isEmpty(request.getSort()) && estListFragment.getAdapter() != null) {
				estListFragment.getAdapter().setStartLatLng(null);
			}
			// A region, a radius and in-estate text exclude each other, so all three are cleared
			// before the new choice is applied.
			request.setGeoDistance("");
			request.setLevel(null);
			request.setArchitectureDepartment("");

			if (data instanceof TopFilterBean) {
				TopFilterBean bean = (TopFilterBean) data;
				// The "不限" key clears the region. The break skips straight to requestData with no
				// region set.
				if ("不限".equals(bean.getKey())) { // 清除区域条件
					request.setLevel(null);
					break;
				}
				request.setLevel("DistrictId");// region
				request.setLevelID(bean.getKey());
			} else { // 周边搜索
				if (!TextUtils.isEmpty(data.toString())) {
					String text = data.toString();
					// Example: "5000米" calls setGeoDistance("5000"), which also sets the current
					// location. Any other text is taken as an in-estate search term.
					if ("3000米".equals(text)) {
						setGeoDistance("3000");
						break;
					} else if ("5000米".equals(text)) {
						setGeoDistance("5000");
						break;
					} else if ("8000米".equals(text)) {
						setGeoDistance("8000");
						break;
					}
					// 无需考虑该楼盘在哪一个区，进行盘内搜索即可
					request.setArchitectureDepartment(text);
				}
			}
			break;
		case 2:// 筛选
			// Any data object is stored in its string form as the estate type.
			request.setEstType(String.valueOf(data));
			break;
		case 3:// 排序
			if (data instanceof TopFilterBean) {
				TopFilterBean bean = (TopFilterBean) data;
				request.setSort(bean.getKey());
				// A distance sort needs the current location both in the request and in the
				// adapter.
				if ("geoDistance".equals(bean.getKey())) {
					if (estListFragment.getAdapter() != null) {
						estListFragment.getAdapter().setStartLatLng(LocationHelper.getLocation(this));
					}
					request.setLocationLatLng(LocationHelper.getLocation(this));
				} else {
					// Leaving the distance sort drops the location only when no radius search is
					// active, because a radius search still needs that point.
					if (TextUtils.isEmpty(request.getGeoDistance())) {
						if (estListFragment.getAdapter() != null) {
							estListFragment.getAdapter().setStartLatLng(null);
						}
						request.setLocationLatLng(null);
					}
				}
			}
			break;
		}
		requestData();
	}

	/**
	 * 设置查询距离
	 */
	private void setGeoDistance(String distance) {
		// getAdapter can return null, so the adapter's start point is set only when the adapter
		// exists. The request always gets the location.
		if (estListFragment.getAdapter() != null) {
			estListFragment.getAdapter().setStartLatLng(LocationHelper.getLocation(this));
		}
		request.setLocationLatLng(LocationHelper.getLocation(this));
		request.setGeoDistance(distance);
	}

	private void resetIndex() {
		// Offset 0 asks for the first page again.
		request.setIndex(0);
	}

	@Override
	public void onRequestListener(State state) {
		this.state = state;
		switch (state) {
		case UP_REFRESHING:
			// Each pull-up moves the offset by 10, for example 0 → 10 → 20. States other than
			// these two send no request.
			request.setIndex(request.getIndex() + 10);
			requestData();
			break;
		case DOWN_REFRESHING:
			resetIndex();
			requestData();
			break;
		}
	}

	@Override
	public void onLocationCity(String city) {
	}

	@Override
	public void onLocationResult(LatLng latlng) {
		state = State.DOWN_REFRESHING;
		// With no location, the region and the radius are cleared so that the query does not
		// depend on a position.
		if (latlng != null) {
			request.setLocationLatLng(latlng);
		} else {
			request.setLevel(null);
			request.setGeoDistance("");
		}
		state = State.DOWN_REFRESHING;
		resetIndex();
		requestData();
	}
}
