/*
 * Lists estates near the user inside an EstListFragment by reusing one EstListReq as filters,
 * sorting, paging and location change. initView hosts the fragment, sets the fields to request and
 * a 5000 m radius, and registers this activity for the pull, filter, finish and location
 * callbacks. No request is sent there; the loading dialog waits for the first callback, such as
 * onLocationResult. Each callback edits request, resets or advances its index and calls
 * requestData, and success hands the estates to the fragment along with state.
 */
package com.jalratix.ec.liandong.activity.navigate1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.cyrotor.framework.http.HttpConnect;
import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.views.PullToRefreshListView;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseFragmentActivity;
import com.jalratix.ec.liandong.activity.MainActivity;
import com.jalratix.ec.liandong.activity.fragments.EstListFragment;
import com.jalratix.ec.liandong.application.CommonMsgHelper;
import com.jalratix.ec.liandong.application.LocationHelper;
import com.jalratix.ec.liandong.bean.AllEstateBean;
import com.jalratix.ec.liandong.bean.CustomFilter;
import com.jalratix.ec.liandong.bean.CustomFilterPos;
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

public class NearEstActivity extends BaseFragmentActivity implements OnFinishListener,OnDataResult, 
															OnListViewPullListener, OnFilterClickResult, OnLocationResult {
	private EstListFragment estListFragment;
	private EstListReq request;
	private CustomFilter customFilter;
	private CustomFilterPos customFilterPos;
	
	/**
	 * Load kind passed to the fragment with the next result. Every filter, location and custom
	 * filter change sets it to DOWN_REFRESHING.
	 */
	private PullToRefreshListView.State state = PullToRefreshListView.State.DOWN_REFRESHING;
	  //附近
	private List<EstateBean> ids = new ArrayList<EstateBean>();;
	List<EstateBean> reqList = new ArrayList<EstateBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blankforfragment);
		initView();
		
	}
	private void initView(){
		FragmentTransaction transaction = getSupportFragmentManager().
				beginTransaction();
		estListFragment = new EstListFragment();
		estListFragment.setOnFinishListener(this);
		Bundle bundle = new Bundle();
		bundle.putString("title","附近楼盘");
		estListFragment.setArguments(bundle);
		
		transaction.replace(R.id.layout, estListFragment);
		transaction.commit();
		
		request = new EstListReq(this,this);
		
		// Names the estate fields the response should carry.
		Dpms dpms = new Dpms(new String[]{"EstId","IconUrl","Status","ContractStatus","EstName",
				"CashPrizes","Commission","UnitCommission","EstData","ModDate","District","EstType","lpt_x","lpt_y","Recommend"});
		request.setDpms(dpms);
		
		// Starts with a 5000 m radius; filter tag 1 clears it or sets 3000, 5000 or 8000.
		request.setGeoDistance("5000");

		setListener();
		showLoadingDiloag(getString(R.string.loading));
		
	}
	
	private void setListener(){
		estListFragment.setOnListViewPullListener(this);
		estListFragment.setOnFilterClickResult(this);
		estListFragment.setOnFinishListener(this);
		estListFragment.setOnLocationResult(this);
	}

	private void requestData(){
		ids.clear();
		new HttpConnect().execute(request, this);
	}
	
	@Override
	public void success(Object object) {
		cancelLoadingDiloag();
		
		if(object instanceof AllEstateBean){
			 //更新newest
			CommonMsgHelper.setNewEst(this, false);
			// Once the new-estate flag is cleared, this broadcasts com.jalratix.NEWINFO with
			// MainActivity.FRAGMENT.FRAG1 as its extra.
			Intent intents = new Intent("com.jalratix.NEWINFO");
			intents.putExtra("com.jalratix.NEWINFO", MainActivity.FRAGMENT.FRAG1);
			sendBroadcast(intents);
			
			AllEstateBean allEstate = (AllEstateBean)object;
			// state tells the fragment whether this result answers a pull-down refresh or a
			// pull-up page.
			estListFragment.loadData(allEstate.getData(),state);
		}
	}

	@Override
	public void faild() {
		super.faild();
		cancelLoadingDiloag();
		
		CommonToast.showToast(this, getString(R.string.loading_error));

		// On failure the fragment still gets an empty list with the current state, so every
		// request ends in a loadData call.
		estListFragment.loadData(new ArrayList<EstateBean>(),state);
	}
	@Override
	public void onFinishListener() {
		finish();
	}


	/**
	 * Every tag restarts at index 0 with a refresh. Tag 1 clears radius, district and architecture
	 * filter and then sets one of them. Tag 2 sets the estate type, and tag 3 sets the sort.
	 */
	@Override
	public void onClickResult(int tag, Object result) {
		state = PullToRefreshListView.State.DOWN_REFRESHING;
		resetIndex();
		showLoadingDiloag(getString(R.string.loading));
		switch (tag) {
		case 1:
			// The adapter's start point is dropped only when no sort is set, so that a geoDistance
			// sort keeps its origin.
			if(TextUtils.isEmpty(request.getSort())&&estListFragment.getAdapter()!=null){
				estListFragment.getAdapter().setStartLatLng(null);
			}
			
			request.setGeoDistance("");
			request.setLevel(null);
			request.setArchitectureDepartment("");
			if(result instanceof TopFilterBean){
				TopFilterBean bean =(TopFilterBean)result;
				// 不限 leaves the district unset; any other key becomes a DistrictId level filter.
				if("不限".equals(bean.getKey())){
					request.setLevel(null);
				} else{
					request.setLevel("DistrictId");
					request.setLevelID(bean.getKey());
				}
				
			}else{
				if(!TextUtils.isEmpty(result.toString())){
					String key = result.toString();
					if(("3000米").equals(key)){
						setGeoDistance("3000");
					}else if("5000米".equals(key)){
						setGeoDistance("5000");

					}else if("8000米".equals(key)){
						setGeoDistance("8000");

					}else{
						// Any other nonempty text that is not a radius label is taken as the
						// architecture filter.
						request.setArchitectureDepartment(key);
					}
				}
			}
			break;

		case 2:
			// A null result becomes the text "null" here.
			request.setEstType(String.valueOf(result));
			break;
		case 3:
			if(result instanceof TopFilterBean){
				TopFilterBean bean =(TopFilterBean)result;
				request.setSort(bean.getKey());
				if("geoDistance".equals(bean.getKey())){
					if(estListFragment.getAdapter()!=null){
						estListFragment.getAdapter().setStartLatLng(LocationHelper.getLocation(this));
					}
					request.setLocationLatLng(LocationHelper.getLocation(this));
				}else{
					// A radius filter still needs the location, so the origin is cleared only when
					// no radius is set.
					if(TextUtils.isEmpty(request.getGeoDistance())){
						if(estListFragment.getAdapter()!=null){
							estListFragment.getAdapter().setStartLatLng(null);
						}
						request.setLocationLatLng(null);
					}
				}
			}
			
			break;

		default:
			break;
		}
		requestData();
	}
	
	/**
	 * Radius search needs an origin, so both the adapter and the request get the current location
	 * from LocationHelper before the radius is set.
	 */
	private void setGeoDistance(String str){
		if(estListFragment.getAdapter()!=null){
			estListFragment.getAdapter().setStartLatLng(LocationHelper.getLocation(this));
		}
		request.setLocationLatLng(LocationHelper.getLocation(this));
		request.setGeoDistance(str);
	}
	
	private void resetIndex() {
		request.setIndex(0);
	}
	
	@Override
	public void onRequestListener(PullToRefreshListView.State state) {
		this.state = state;
		switch (state) {
		case UP_REFRESHING:
			// Paging is by offset: each pull-up moves index forward by 10, for example 0, 10, 20.
			// A pull-down or any filter change sets it back to 0.
			request.setIndex(request.getIndex() + 10);
			requestData();
			break;
		case DOWN_REFRESHING:
			resetIndex();
			requestData();
			break;
		default:
			break;
		}

	}
	@Override
	public void onLocationResult(LatLng location) {
		state = PullToRefreshListView.State.DOWN_REFRESHING;
		if(location!=null){
			request.setLocationLatLng(location);
		} else{
			// Without a location, the district and radius filters are dropped so the query does
			// not depend on a position.
			request.setLevel(null);
			request.setGeoDistance("");
		}
		
		state = PullToRefreshListView.State.DOWN_REFRESHING;
		resetIndex();
		requestData();
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code, not the request code, is compared with Custom4ListActivity.REQUST_CODE,
		// so the filter screen must reply with that value.
		if(resultCode==Custom4ListActivity.REQUST_CODE){
			customFilter = (CustomFilter) data.getSerializableExtra("value");
			if(customFilter!=null){
				// customFilterPos is replaced only when the positions extra is present.
				// refreshRightButton reads it, so it must have been set at least once.
				if(data.getSerializableExtra("positions")!=null){
					customFilterPos= (CustomFilterPos)data.getSerializableExtra("positions");
					estListFragment.setCustomFilterPos(customFilterPos);
				}

				resetIndex();
				
				state = PullToRefreshListView.State.DOWN_REFRESHING;
				showLoadingDiloag(getString(R.string.loading));
				
				request.set_minPrice(customFilter.get_minPrice());
				request.set_maxPrice(customFilter.get_maxPrice());
				request.set_minArea(customFilter.get_minArea());
				request.set_maxArea(customFilter.get_maxArea());
				request.set_roomCnt(customFilter.get_roomCnt());
				
				refreshRightButton();
				requestData();
			}
		}
	}
	
	/**
	 * Labels the button from the first filter set, checking price, then area, then rooms. A
	 * minimum price of "1550000" shows 155万~..., since integer division by 10000 truncates. A room
	 * position of 6 shows 5室以上, and 3 shows 3室户.
	 */
	private void refreshRightButton(){
		StringBuilder sb = new StringBuilder();
		if(customFilter==null){
			estListFragment.setRightButton("自定义");
		}else{
			if(customFilterPos.get_minPrice()>0||customFilterPos.get_maxPrice()>0){
				if(customFilterPos.get_minPrice()>0){
					sb.append(Integer.parseInt(customFilter.get_minPrice())/10000);
					sb.append("万~...");
				}else{
					sb.append(Integer.parseInt(customFilter.get_maxPrice())/10000);
					sb.append("万");
				}
			}else if(customFilterPos.get_minArea()>0||customFilterPos.get_maxArea()>0){
				if(customFilterPos.get_minArea()>0){
					sb.append(customFilter.get_minArea());
					sb.append("平米~...");
				}else{
					sb.append(customFilter.get_maxArea());
					sb.append("平米");
				}
			}else if(customFilterPos.get_roomCnt()>0){
				if(customFilterPos.get_roomCnt()>5){
					sb.append("5室以上");
				}else{
					sb.append(customFilterPos.get_roomCnt());
					sb.append("室户");
				}
			}else{
				sb.append("自定义");
			}
			estListFragment.setRightButton(sb.toString());
		}
	}
	@Override
	public void onLocationCity(String city) {
	}
}
