/*
 * Loads the user's followed activities from the server with FollowActReq and shows them in an
 * ActListFragment placed into a blank layout. Pull events, filter clicks and location results each
 * change fields on that one request object, reset or advance its index, and run it again through
 * requestData. The state field records which kind of refresh is in flight and goes with every
 * result into loadData. On failure the list falls back to pages read locally through
 * MyFollowActControl. ActDetailBean responses are written into the local activity store through
 * ActResolver.
 */
package com.jalratix.ec.liandong.activity.navigate4;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.cyrotor.framework.http.HttpConnect;
import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.views.PullToRefreshListView.State;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseFragmentActivity;
import com.jalratix.ec.liandong.activity.fragments.ActListFragment;
import com.jalratix.ec.liandong.application.LocationHelper;
import com.jalratix.ec.liandong.bean.ActBean;
import com.jalratix.ec.liandong.bean.ActDetailBean;
import com.jalratix.ec.liandong.bean.ActListBean;
import com.jalratix.ec.liandong.bean.TopFilterBean;
import com.jalratix.ec.liandong.db.ActResolver;
import com.jalratix.ec.liandong.db.MyFollowActControl;
import com.jalratix.ec.liandong.interfaces.OnFilterClickResult;
import com.jalratix.ec.liandong.interfaces.OnFinishListener;
import com.jalratix.ec.liandong.interfaces.OnListViewPullListener;
import com.jalratix.ec.liandong.interfaces.OnLocationResult;
import com.jalratix.ec.liandong.request.ActDetailReq;
import com.jalratix.ec.liandong.request.Dpms;
import com.jalratix.ec.liandong.request.FollowActReq;

import java.util.ArrayList;
import java.util.List;

public class MyFollowActActivity extends BaseFragmentActivity implements OnFinishListener, OnDataResult, OnListViewPullListener, OnFilterClickResult,OnLocationResult{

	private ActListFragment actListFragment;
	private FollowActReq request;
	/**
	 * Refresh direction of the load in flight; it goes with each result to loadData, and faild
	 * checks it to decide whether local paging restarts.
	 */
	private State state  = State.DOWN_REFRESHING;
    /**
     * Activities being resolved by ListDetail; requestData clears it, so the next ListDetail run
     * takes its list from the task argument.
     */
    private List<ActBean> ids = new ArrayList<ActBean>();
    /**
     * Activities that ListDetail found missing from the local store; onPostExecute sends one
     * detail request for each.
     */
    private List<ActBean> reqList = new ArrayList<ActBean>();
	private MyFollowActControl myFollowActControl;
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
		actListFragment = new ActListFragment();

		Bundle bundle = new Bundle();
		bundle.putString("title", "我的活动");
		actListFragment.setArguments(bundle);

		transaction.replace(R.id.layout, actListFragment);
		transaction.commit();

		request = new FollowActReq(this);
		// Field names passed to the request for each activity; the same Dpms stays on the request
		// across every later reload.
		request.setDpms(new Dpms(new String[] { "ActId", "EstId", "IconUrl", "ActTitle", "CashPrizes", "ValidBegin", "ValidEnd",
				"ModDate", "EstName", "lpt_x", "lpt_y", "ActImgs" }));

		actDetailReq = new ActDetailReq(this);
		myFollowActControl = new MyFollowActControl(this);

		setListener();
		// The dialog stays up until success or faild closes it.
		showLoadingDiloag(getString(R.string.loading));

		requestData();

	}

	private void setListener() {

		actListFragment.setOnListViewPullListener(this);
		actListFragment.setOnFilterClickResult(this);
		actListFragment.setOnFinishListener(this);
		actListFragment.setOnLocationResult(this);

	}

	/**
	 * Splits the given activities into those already stored locally and those that are not. The
	 * list is read from the store only when none are missing; otherwise the result is null and the
	 * missing ones are fetched one by one.
	 */
	class ListDetail extends AsyncTask<List<ActBean>, Void, List<ActBean>> {

		@Override
		protected List<ActBean> doInBackground(List<ActBean>... params) {
			List<ActBean> list = null;
			if (params[0] != null && params[0].size() != 0) {
				List<ActBean> estList = new ArrayList<ActBean>();
				
				reqList.clear();
				// Only an empty ids takes the argument, so a list left over from an earlier run
				// would be reused instead.
				if (ids.size() == 0) {
					ids.addAll(params[0]);
				}
				
				
				for (ActBean id : ids) {

				    // checkAct true means the activity is already in the local store and can be
				    // read from there.
				    if(ActResolver.checkAct(MyFollowActActivity.this, id.getActId())) {
				        estList.add(id);
				    } else {
				    	reqList.add(id);
				    }
				}
				
				// Number of detail responses still expected; success lowers it by one for each
				// ActDetailBean that arrives.
				count = reqList.size();
				
				// Example: 5 ids with 2 missing gives count 2 and a null result, so nothing is
				// shown until the details are fetched.
				if(count == 0) {
					list = ActResolver.getActListByIds(MyFollowActActivity.this, estList);
				} 

			} else {
				// A null or empty argument yields an empty list, so onPostExecute still passes a
				// list to loadData.
				list = new ArrayList<ActBean>(); 
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<ActBean> result) {
			super.onPostExecute(result);
			
			if(reqList.size() > 0) {
				for(ActBean item : reqList) {
					// The one shared actDetailReq gets a new id before each execute, and each call
					// gets its own HttpConnect.
					actDetailReq.setId(item.getActId());
					HttpConnect parseHttpConnect = new HttpConnect();
					parseHttpConnect.execute(actDetailReq, MyFollowActActivity.this);
				}

			}
			if(result != null) {
				actListFragment.loadData(result, state);
			}
		}
	}

	private ActDetailReq actDetailReq;
	/**
	 * Counter of outstanding ActDetailReq responses, set in ListDetail and lowered in success.
	 */
	private static int count = 0;
	
	private void requestData() {
		// Cleared before each fetch so ListDetail starts from the new server list.
		ids.clear();
		HttpConnect parseHttpConnect = new HttpConnect();
		parseHttpConnect.execute(request, this);
	}

	@Override
	public void onFinishListener() {
		finish();
	}

	@Override
	public void success(Object object) {

		super.success(object);
		
		cancelLoadingDiloag();
		// Chooses the path by response type: a list response fills the fragment, and a detail
		// response is stored locally.
		if (object instanceof ActListBean) {

			ActListBean bean = (ActListBean) object;
			actListFragment.loadData(bean.getActData(), state);
		} else if(object instanceof ActDetailBean) {
			ActDetailBean actDetailBean = (ActDetailBean) object;
			ActResolver.insert(MyFollowActActivity.this, actDetailBean.getData());
			count--;
			if(count <= 0) {
			}
		}
	}

	@Override
	public void faild() {
		super.faild();
		cancelLoadingDiloag();

		// Example: a pull-down failure sets page 0 and then 1, so local page 1 is shown; an
		// up-refresh failure from page 1 shows page 2.
		if(state==State.DOWN_REFRESHING){
			myFollowActControl.setPage(0);
		}
		myFollowActControl.setPage(myFollowActControl.getPage()+1);
		actListFragment.loadData(myFollowActControl.getFollowEstByPage(), state);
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
			// Pages hold 10 items: index 0, then 10, then 20 on each pull-up.
			request.setIndex(request.getIndex() + 10);
			requestData();
			break;

		default:
			break;
		}
	}

	/**
	 * interface: to refresh data from server
	 */
	@Override
	public void onClickResult(int index, Object object) {

		// Every filter change restarts from the first page as a pull-down refresh.
		state = State.DOWN_REFRESHING;
		resetIndex();

		showLoadingDiloag(getString(R.string.loading));
		switch (index) {
		case 1:// 按地区或距离筛选
			// All location filters are cleared first, so at most one of district, distance or
			// department stays set afterwards.
			if (actListFragment.getAdapter() != null) {
				actListFragment.getAdapter().setLatLng(null);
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
                // Sorting by distance also needs the current position, both in the request and in
                // the adapter.
                if("geoDistance".equals(localBean.getKey())){
                	if (actListFragment.getAdapter() != null) {
						actListFragment.getAdapter().setLatLng(LocationHelper.getLocation(this));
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
	 * Stores the current position in the adapter and the request, then sets the radius.
	 */
	private void setGeoDistance(String string) {

		if (actListFragment.getAdapter() != null) {
			actListFragment.getAdapter().setLatLng(LocationHelper.getLocation(this));
		}
		request.setLocationLatLng(LocationHelper.getLocation(this));
		request.setGeoDistance(string);
	
	}

	@Override
	public void onLocationResult(LatLng latLng) {
		state = State.DOWN_REFRESHING;
		// A known location only updates the position; a null one also drops the district and
		// distance filters.
		if(latLng!=null){
			request.setLocationLatLng(latLng);			
		}else{
			request.setLevel(null);
			request.setGeoDistance("");
		}
		resetIndex();
		requestData();
	}

	@Override
	public void onLocationCity(String cityName) {
	
	}
}
