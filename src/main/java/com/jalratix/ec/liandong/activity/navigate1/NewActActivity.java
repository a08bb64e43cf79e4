/*
 * Shows a list of recent activities in a fragment and loads its pages through ActListReq, which
 * HttpConnect runs with this activity as the result callback. Pull gestures, filter clicks and
 * location results each change fields on that one shared request (page index, district level,
 * radius, sort, location) and then call requestData again. The latest pull state is stored so each
 * result reaches the fragment tagged with the pull it answers. The nested ListDetail task splits
 * acts into those already in the local ActResolver store and those missing, then sends one detail
 * request per missing act. Each detail response is inserted locally and decrements a shared
 * counter.
 */
package com.jalratix.ec.liandong.activity.navigate1;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.cyrotor.framework.http.HttpConnect;
import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.views.PullToRefreshListView;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseFragmentActivity;
import com.jalratix.ec.liandong.activity.MainActivity;
import com.jalratix.ec.liandong.activity.fragments.ActListFragment;
import com.jalratix.ec.liandong.application.CommonMsgHelper;
import com.jalratix.ec.liandong.application.LocationHelper;
import com.jalratix.ec.liandong.bean.ActBean;
import com.jalratix.ec.liandong.bean.ActDetailBean;
import com.jalratix.ec.liandong.bean.ActListBean;
import com.jalratix.ec.liandong.bean.TopFilterBean;
import com.jalratix.ec.liandong.common.CommonToast;
import com.jalratix.ec.liandong.db.ActResolver;
import com.jalratix.ec.liandong.interfaces.OnFilterClickResult;
import com.jalratix.ec.liandong.interfaces.OnFinishListener;
import com.jalratix.ec.liandong.interfaces.OnListViewPullListener;
import com.jalratix.ec.liandong.interfaces.OnLocationResult;
import com.jalratix.ec.liandong.request.ActDetailReq;
import com.jalratix.ec.liandong.request.ActListReq;
import com.jalratix.ec.liandong.request.Dpms;

import java.util.ArrayList;
import java.util.List;

public class NewActActivity extends BaseFragmentActivity implements
		OnFinishListener, OnDataResult, OnListViewPullListener,
		OnFilterClickResult, OnLocationResult {

	private ActListReq request;

	private ActListFragment actListFragment;

	/**
	 * Stored in the field because success and faild run later and must pass the fragment the state
	 * of the pull that started the request. The first load counts as a down refresh.
	 */
	private PullToRefreshListView.State state = PullToRefreshListView.State.DOWN_REFRESHING;

	/**
	 * ListDetail fills this only when it is empty, so requestData clears it before every list
	 * request.
	 */
	private List<ActBean> ids = new ArrayList<ActBean>();

	private List<ActBean> reqList = new ArrayList<ActBean>();

	/**
	 * Static, so all instances share it. ListDetail sets it to the number of acts missing locally,
	 * and each detail response decrements it.
	 */
	private static int count = 0;

	private ActDetailReq actDetailReq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blankforfragment);
		initView();
	}

	private void initView() {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		actListFragment = new ActListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", "近期活动");
		actListFragment.setArguments(bundle);
		ft.replace(R.id.layout, actListFragment);
		ft.commit();
		request = new ActListReq(this);
		// Dpms names the fields the list response should return for each act.
		request.setDpms(new Dpms(new String[] { "ActId", "EstId", "IconUrl",
				"ActTitle", "CashPrizes", "ValidBegin", "ValidEnd", "ModDate",
				"EstName", "lpt_x", "lpt_y", "ActImgs" }));
		actDetailReq = new ActDetailReq(this);
		setListener();
		// The dialog stays up until success or faild cancels it.
		showLoadingDiloag(getString(R.string.loading));
		requestData();
	}

	private void setListener() {
		actListFragment.setOnListViewPullListener(this);
		actListFragment.setOnFilterClickResult(this);
		actListFragment.setOnFinishListener(this);

		actListFragment.setOnLocationResult(this);
	}

	private void requestData() {
		ids.clear();
		HttpConnect httpconnect = new HttpConnect();
		httpconnect.execute(request, this);
	}

	@Override
	public void onFinishListener() {
		finish();
	}

	@Override
	public void success(Object object) {
		super.success(object);
		cancelLoadingDiloag();
		// List requests and detail requests both report here, so the result type decides which
		// branch runs.
		if (object instanceof ActListBean) {
			// A list result clears the new-activity flag and broadcasts it with FRAG1 as the
			// extra.
			CommonMsgHelper.setNewAct(this, false);
			Intent intent = new Intent("com.jalratix.NEWINFO");
			intent.putExtra("com.jalratix.NEWINFO",
					MainActivity.FRAGMENT.FRAG1);
			sendBroadcast(intent);
			ActListBean actListBean = (ActListBean) object;
			actListFragment.loadData(actListBean.getActData(), state);
		} else if (object instanceof ActDetailBean) {
			ActDetailBean detailBean = (ActDetailBean) object;
			ActResolver.insert(this, detailBean.getData());
			// One fewer detail response is outstanding.
			count--;
			if (count <= 0) {

			}
		}
	}

	@Override
	public void faild() {
		super.faild();
		cancelLoadingDiloag();
		CommonToast.showToast(this, getString(R.string.loading_error));
		// An empty list still goes to the fragment with the current state, so the pending pull
		// gets a result.
		actListFragment.loadData(new ArrayList<ActBean>(), state);
	}

	private void resetIndex() {
		request.setIndex(0);
	}

	@Override
	public void onRequestListener(PullToRefreshListView.State state) {
		this.state = state;
		switch (state) {
		case UP_REFRESHING:
			// Pages hold 10 items: successive up-pulls move the index 0, 10, 20, and a down-pull
			// resets it to 0.
			request.setIndex(request.getIndex() + 10);
			requestData();
			break;
		case DOWN_REFRESHING:
			request.setIndex(0);
			requestData();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClickResult(int type, Object object) {
		// Any filter change restarts from the first page as a down refresh.
		state = PullToRefreshListView.State.DOWN_REFRESHING;
		resetIndex();
		this.showLoadingDiloag(getString(R.string.loading));
		switch (type) {
		case 1:// 区域
			// 不按位置进行排序
			if (TextUtils.isEmpty(request.getSort())
					&& actListFragment.getAdapter() != null) {
				actListFragment.getAdapter().setLatLng(null);
			}
			// The distance, district and department criteria are cleared first, so only the newly
			// chosen area criterion stays active.
			request.setGeoDistance("");
			request.setLevel(null);
			request.setArchitectureDepartment("");
			if (object instanceof TopFilterBean) {
				TopFilterBean bean = (TopFilterBean) object;
				// A "不限" key drops the district filter; any other key becomes the DistrictId level
				// value.
				if ("不限".equals(bean.getKey())) {
					request.setLevel(null);
				} else {
					request.setLevel("DistrictId");
					request.setLevelID(bean.getKey());
				}
			} else if (!TextUtils.isEmpty(object.toString())) {
				String filter = object.toString();
				// Each distance label maps to a radius in metres, e.g. "5000米" sets "5000". Any
				// other non-empty text becomes the department filter.
				if ("3000米".equals(filter)) {
					setGeoDistance("3000");
				} else if ("5000米".equals(filter)) {
					setGeoDistance("5000");
				} else if ("8000米".equals(filter)) {
					setGeoDistance("8000");
				} else {
					request.setArchitectureDepartment(filter);
				}
			}
			break;
		case 2:
			// The chosen object's string value is used as the type filter.
			request.setEstType(String.valueOf(object));
			break;
		case 3:
			if (object instanceof TopFilterBean) {
				TopFilterBean bean = (TopFilterBean) object;
				request.setSort(bean.getKey());
				// Sorting by "geoDistance" attaches the current location. Other sort keys drop the
				// location only when no radius is set, because a radius filter still needs it.
				if ("geoDistance".equals(bean.getKey())) {
					if (actListFragment.getAdapter() != null) {
						actListFragment.getAdapter().setLatLng(
								LocationHelper.getLocation(this));
					}
					request.setLocationLatLng(LocationHelper
							.getLocation(this));
				} else if (TextUtils.isEmpty(request.getGeoDistance())) {
					if (actListFragment.getAdapter() != null) {
						actListFragment.getAdapter().setLatLng(null);
					}
					request.setLocationLatLng(null);
				}
			}
			break;
		default:
			break;
		}
		requestData();
	}

	/**
	 * The adapter and the request receive the same current location, and the request also gets the
	 * radius.
	 */
	private void setGeoDistance(String value) {
		if (actListFragment.getAdapter() != null) {
			actListFragment.getAdapter().setLatLng(
					LocationHelper.getLocation(this));
		}
		request.setLocationLatLng(LocationHelper.getLocation(this));
		request.setGeoDistance(value);
	}

	@Override
	public void onLocationResult(LatLng latLng) {
		state = PullToRefreshListView.State.DOWN_REFRESHING;
		// Without a location, the district level and radius filters are cleared. Either way the
		// list reloads from page 0.
		if (latLng != null) {
			request.setLocationLatLng(latLng);
		} else {
			request.setLevel(null);
			request.setGeoDistance("");
		}
		resetIndex();
		requestData();
	}

	/*
	 * 获取活动详情
	 */
	class ListDetail extends AsyncTask<List<ActBean>, Void, List<ActBean>> {

		@Override
		protected List<ActBean> doInBackground(List<ActBean>... params) {
			// An empty or null input returns an empty list and leaves ids, reqList and count
			// untouched.
			if (params[0] == null || params[0].size() == 0) {
				return new ArrayList<ActBean>();
			}
			List<ActBean> rList = new ArrayList<ActBean>();
			reqList.clear();
			if (ids.size() == 0) {
				ids.addAll(params[0]);
			}

			for (ActBean id : ids) {
				// Acts already stored locally are kept for rList; all others are queued in reqList
				// for detail requests.
				if (ActResolver.checkAct(NewActActivity.this, id.getActId())) {
					rList.add(id);
				} else {
					reqList.add(id);
				}
			}
			count = reqList.size();
			// When every act is cached, the full list is read from the store and returned.
			// Otherwise the task returns null, so onPostExecute loads nothing yet.
			if (count == 0) {
				rList = ActResolver.getActListByIds(NewActActivity.this, rList);
				return rList;
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<ActBean> result) {
			super.onPostExecute(result);
			if (reqList.size() > 0) {
				for (ActBean bean : reqList) {
					// The single actDetailReq is reused: its id is set just before each execute.
					actDetailReq.setId(bean.getActId());
					HttpConnect request = new HttpConnect();
					request.execute(actDetailReq, NewActActivity.this);
				}
			}
			if (result != null) {
				actListFragment.loadData(result, state);
			}
		}

	}

	/**
	 * City names from the fragment are ignored; only onLocationResult triggers a reload.
	 */
	@Override
	public void onLocationCity(String cityName) {

	}

}
