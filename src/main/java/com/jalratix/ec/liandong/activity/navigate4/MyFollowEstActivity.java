/*
 * Shows the estates the user follows, loaded by FollowEstListReq into an EstListFragment, and lets
 * a long click unfollow one after a confirmation dialog. Pull, filter and location events change
 * the shared request, reset or advance its index and fetch again. The state field travels with
 * each result into loadData. On failure, pages come from FollowEstControl's local store instead.
 * After an unfollow, the list reloads from index 0.
 */
package com.jalratix.ec.liandong.activity.navigate4;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.cyrotor.framework.http.HttpConnect;
import com.cyrotor.framework.views.PullToRefreshListView.State;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseFragmentActivity;
import com.jalratix.ec.liandong.activity.fragments.EstListFragment;
import com.jalratix.ec.liandong.application.LocationHelper;
import com.jalratix.ec.liandong.bean.EstateBean;
import com.jalratix.ec.liandong.bean.FollowEstateBean;
import com.jalratix.ec.liandong.bean.SimpleBean;
import com.jalratix.ec.liandong.bean.TopFilterBean;
import com.jalratix.ec.liandong.common.CommonToast;
import com.jalratix.ec.liandong.db.FollowEstControl;
import com.jalratix.ec.liandong.db.NewFollowEstateResolver;
import com.jalratix.ec.liandong.db.operate.FollowEstOperate;
import com.jalratix.ec.liandong.interfaces.OnFilterClickResult;
import com.jalratix.ec.liandong.interfaces.OnFinishListener;
import com.jalratix.ec.liandong.interfaces.OnListViewPullListener;
import com.jalratix.ec.liandong.interfaces.OnLocationResult;
import com.jalratix.ec.liandong.interfaces.OnLongClickResult;
import com.jalratix.ec.liandong.interfaces.RequestResult;
import com.jalratix.ec.liandong.request.Dpms;
import com.jalratix.ec.liandong.request.FollowEstListReq;

import java.util.ArrayList;
import java.util.List;

public class MyFollowEstActivity extends BaseFragmentActivity implements OnFinishListener, OnListViewPullListener, OnFilterClickResult,
		OnLocationResult, OnLongClickResult {

	private EstListFragment estListFragment;
	private FollowEstListReq request;
	private State state = State.DOWN_REFRESHING;
    
	/**
	 * Cleared at the start of each fetch.
	 */
	private List<EstateBean> ids = new ArrayList<EstateBean>();
	List<EstateBean> reqList = new ArrayList<EstateBean>();

	private FollowEstControl followEstControl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blankforfragment);
		initView();

	}

	/**
	 * 初始化view
	 */
	private void initView() {

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		estListFragment = new EstListFragment();
		estListFragment.setOnFinishListener(this);
		Bundle bundle = new Bundle();
		bundle.putString("title", "我关注的楼盘");
		estListFragment.setArguments(bundle);

		transaction.replace(R.id.layout, estListFragment);
		transaction.commit();

		request = new FollowEstListReq(this, this);
		request.setDpms(new Dpms(new String[] { "EstId", "IconUrl", "Status", "ContractStatus", "EstName", "CashPrizes", "Commission",
				"UnitCommission", "EstData", "ModDate", "District", "EstType", "lpt_x", "lpt_y", "Recommend" }));

		setListener();
		followEstControl =new FollowEstControl(this);
		
		// The index is reset before the first request, so loading starts at item 0.
		showLoadingDiloag("加载数据...");
		resetIndex();
		requestData();
	}

	

	private void setListener() {

		estListFragment.setOnListViewPullListener(this);
		estListFragment.setOnFilterClickResult(this);
		estListFragment.setOnFinishListener(this);
		estListFragment.setOnLocationResult(this);
		estListFragment.setOnLongClickResult(this);

	}
	
	private void requestData() {
		ids.clear();

		new HttpConnect().execute(request, this);
	}

	@Override
	public void success(Object object) {
		// The dialog is closed before super.success runs.
		cancelLoadingDiloag();
		super.success(object);
		if (object instanceof FollowEstateBean) {
			FollowEstateBean followEstateBean = (FollowEstateBean) object;
			estListFragment.loadData(followEstateBean.getData(), state);
		} else if (object instanceof SimpleBean) {
			SimpleBean simpleBean = (SimpleBean) object;
			// Only a true result removes the local record for the estate last picked by a long
			// click, then reloads from the first page.
			if (simpleBean.isData()) {
				CommonToast.showToast(MyFollowEstActivity.this, "取消关注成功");
				NewFollowEstateResolver.deleteEst(MyFollowEstActivity.this, estId);

				state = State.DOWN_REFRESHING;
				resetIndex();
				requestData();
			}
		}
	}

	@Override
	public void faild() {
		super.faild();
		cancelLoadingDiloag();

		// A pull-down failure shows local page 1, and each up-refresh failure moves one local page
		// further.
		if(state==State.DOWN_REFRESHING){
			followEstControl.setPage(0);
		}
		followEstControl.setPage(followEstControl.getPage()+1);
		estListFragment.loadData(followEstControl.getFollowEstByPage(), state);
	}

	@Override
	public void onFinishListener() {
		finish();
	}

	@Override
	public void onClickResult(int index, Object object) {

		// Any filter change restarts paging from 0 as a pull-down.
		state = State.DOWN_REFRESHING;
		resetIndex();

		showLoadingDiloag("加载数据...");

		switch (index) {
		case 1:// 按地区或距离筛选
			// District, distance and department are cleared together before one of them is applied
			// again.
			if (estListFragment.getAdapter() != null) {
				estListFragment.getAdapter().setStartLatLng(null);
			}
			request.setLevel(null);
			request.setGeoDistance("");
			request.setArchitectureDepartment("");
			if (object instanceof TopFilterBean) {
				// 地区
				TopFilterBean bean = (TopFilterBean) object;
				if ("不限".equals(bean.getKey())) {
					request.setLevel(null);
				} else {
					request.setLevel("DistrictId");
					request.setLevelID(bean.getKey());
				}
			} else if (!TextUtils.isEmpty(object.toString())) {

				String data = object.toString();
				if("3000m".equals(data)) {
					setGeoDistance("3000");
				} else if("5000m".equals(data)) {
					setGeoDistance("5000");
				} else if("8000m".equals(data)) {
					setGeoDistance("8000");
				} else {
					request.setArchitectureDepartment(data);
				}
			}
			break;
		case 2:// 楼盘类型
			request.setEstType(String.valueOf(object));
			break;
		case 3:
			if (object instanceof TopFilterBean) {
				TopFilterBean localBean = (TopFilterBean) object;
				request.setSort(localBean.getKey());
				// Sorting by distance puts the current position into both the adapter and the
				// request.
				if ("geoDistance".equals(localBean.getKey())) {
					if (estListFragment.getAdapter() != null) {
						estListFragment.getAdapter().setStartLatLng(LocationHelper.getLocation(this));
					}
					request.setLocationLatLng(LocationHelper.getLocation(this));
				}

			}
			break;
		default:
			break;
		}
		requestData();
	}

	/**
	 * Gives the radius together with the current position, so a distance filter always carries a
	 * start point.
	 */
	private void setGeoDistance(String string) {

		if (estListFragment.getAdapter() != null) {
			estListFragment.getAdapter().setStartLatLng(LocationHelper.getLocation(this));
		}
		request.setLocationLatLng(LocationHelper.getLocation(this));
		request.setGeoDistance(string);
	
	}

	private void resetIndex() {
		request.setIndex(0);
	}

	@Override
	public void onRequestListener(State state) {
		this.state = state;
		switch (state) {
		case DOWN_REFRESHING:
			resetIndex();
			requestData();
			break;

		case UP_REFRESHING:
			// Each pull-up moves 10 items on, for example from 10 to 20.
			request.setIndex(request.getIndex() + 10);
			requestData();
			break;

		default:
			break;
		}
	}

	@Override
	public void onLocationResult(LatLng latLng) {

		state = State.DOWN_REFRESHING;
		// A null location drops the district and distance filters; otherwise only the stored
		// position changes.
		if (latLng != null) {
			request.setLocationLatLng(latLng);
		} else {
			request.setLevel(null);
			request.setGeoDistance("");
		}
		resetIndex();
		requestData();
	}

	@Override
	public void onLocationCity(String cityName) {

	}

	/**
	 * Id of the estate picked by the last long click; both the dialog and success read it.
	 */
	private String estId;
	
	@Override
	public void onLongClickResult(Object model) {
		// Only String models are handled; other long-click payloads are ignored.
		if(model instanceof String) {
			estId = String.valueOf(model);
			new AlertDialog.Builder(this)
			.setTitle("提示")
			.setMessage("\n取消关注该楼盘？\n")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					// The callback reloads from index 0 whatever its success flag is.
					new FollowEstOperate().delete(MyFollowEstActivity.this, estId, new RequestResult() {
						
						@Override
						public void result(boolean success) {
							state = State.DOWN_REFRESHING;
							showLoadingDiloag("加载数据...");
							resetIndex();
							requestData();
						}
					});
					
				}
			})
			.setNegativeButton("取消", null)
			.show();
		}
	}
}
