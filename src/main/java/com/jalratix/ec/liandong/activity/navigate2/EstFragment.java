/*
 * Shows a pull-to-refresh list of estates, paged ten at a time, that can be narrowed by top
 * filters (district, distance or department; estate type; sort), by the current location, and by a
 * custom price, area and room filter chosen in Custom4ListActivity. Every filter and the paging
 * offset live on the single EstListReq in request. Each change adjusts that request, sets state,
 * and calls requestData. success hands the page to loadData, which replaces the rows for
 * DOWN_REFRESHING and appends them for UP_REFRESHING. onResume normally swaps in a fresh request,
 * keeping only the field list, and reloads.
 */
package com.jalratix.ec.liandong.activity.navigate2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.cyrotor.framework.http.HttpConnect;
import com.cyrotor.framework.views.PullToRefreshListView;
import com.cyrotor.framework.views.PullToRefreshListView.State;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseFragment;
import com.jalratix.ec.liandong.activity.navigate1.Custom4ListActivity;
import com.jalratix.ec.liandong.adapter.EstAdapter;
import com.jalratix.ec.liandong.application.CommonMsgHelper;
import com.jalratix.ec.liandong.application.LocationHelper;
import com.jalratix.ec.liandong.bean.AllEstateBean;
import com.jalratix.ec.liandong.bean.CustomFilter;
import com.jalratix.ec.liandong.bean.CustomFilterPos;
import com.jalratix.ec.liandong.bean.EstateBean;
import com.jalratix.ec.liandong.bean.TopFilterBean;
import com.jalratix.ec.liandong.common.CommonFilterList;
import com.jalratix.ec.liandong.common.CommonLocation;
import com.jalratix.ec.liandong.common.CommonToast;
import com.jalratix.ec.liandong.common.CommonTopFilter;
import com.jalratix.ec.liandong.interfaces.OnFilterClickResult;
import com.jalratix.ec.liandong.interfaces.OnLocationDialogListener;
import com.jalratix.ec.liandong.interfaces.OnLocationResult;
import com.jalratix.ec.liandong.request.Dpms;
import com.jalratix.ec.liandong.request.EstListReq;

import java.util.ArrayList;
import java.util.List;

public class EstFragment extends BaseFragment implements
	View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshListView.OnRefreshListener,
        OnFilterClickResult, OnLocationResult, OnLocationDialogListener {

    private CommonTopFilter commonTopFilter;
    private Button right;
    private CustomFilter customFilter;
    private CustomFilterPos customFilterPos;

	private PullToRefreshListView listView;
	private TextView xiaomu;

	/**
	 * Holds all filter and paging state for the next call. It is rebuilt on most resumes, and
	 * every handler mutates it before calling requestData.
	 */
	private EstListReq request;

    private ArrayList<EstateBean> housesInfoAll;
	/**
	 * Decides how the next response is merged. It must be set before requestData because loadData
	 * and faild read it when the response arrives.
	 */
	private State state = State.DOWN_REFRESHING;

	private EstAdapter adapter;

	private TextView topfilter01;

    private CommonLocation commonLocation;
    private View topfilter;
    private View location;

	private TextView topTitle;

    private List<EstateBean>ids=new ArrayList<>();

	private EstListReq newrequest;
	/**
	 * Field list kept so each request rebuilt in onResume asks for the same columns.
	 */
	private Dpms dpms;
    private boolean newRequest=false;

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setLayoutId(R.layout.fragment_estlist);
    }

    @Override
    protected void initView() {
        topfilter = view.findViewById(R.id.topfilter);
        commonTopFilter = new CommonTopFilter(getActivity(), topfilter);
        location = view.findViewById(R.id.location);

		topTitle=(TextView) view.findViewById(R.id.topTitle);
		topfilter01 = (TextView)view.findViewById(R.id.topfilter01);
        right = (Button) view.findViewById(R.id.right);
        right.setVisibility(View.VISIBLE);
        right.setText("筛选");
        right.setOnClickListener(this);
		xiaomu=(TextView) view.findViewById(R.id.xiaomu);
        commonLocation = new CommonLocation(getActivity(), location, CommonLocation.BgType.WHITE);
		topTitle.setText("最新楼盘");
		listView = (PullToRefreshListView) view.findViewById(R.id.allHousesList);
		housesInfoAll = new ArrayList<EstateBean>();
		adapter = new EstAdapter(getActivity(), housesInfoAll);
		// onItemClick treats position 0 as a row before the data, so data row i sits at position i
		// + 1. The footer follows the last data row.
		listView.addFooterView(
                LayoutInflater.from(getActivity()).inflate(R.layout.blank_footview, null));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		// Loading more stays off until a full page of ten arrives in loadData.
		listView.setRefreshMore(false);
        commonTopFilter.setOnClickResult(this);
        commonLocation.setOnLocationResult(this);
        commonLocation.setOnLocationDialogListener(this);
		request = new EstListReq(this,getActivity());
		// Names of the estate fields requested from the server.
		request.setDpms(dpms = new Dpms(new String[]{
                "EstId",
                "IconUrl",
                "Status",
                "ContractStatus",
                "EstName",
                "CashPrizes",
                "Commission",
                "UnitCommission",
                "EstData",
                "ModDate",
                "District",
				"EstType",
				"lpt_x",
				"lpt_y",
				"Recommend"}));
        commonLocation.setLastLocation();
        commonTopFilter.setLists(
                CommonFilterList.getList01(getActivity()),
                CommonFilterList.getList02(),
                CommonFilterList.getList03());
        commonTopFilter.setDoubleList(
                CommonFilterList.getDistance(),
                CommonFilterList.getDepartment(getActivity()));
        // Resets the first filter's label to "不限" (no limit).
        commonTopFilter.setTopFilterText(1, "不限");
        topfilter.setVisibility(View.VISIBLE);
        location.setVisibility(View.VISIBLE);
		state = State.DOWN_REFRESHING;
		// The first page starts at offset 0.
		resetIndex();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
		topfilter01.setText("不限");
		// When the flag is set, this resume skips the reload once and clears the flag. Otherwise
		// every resume builds a fresh EstListReq and reloads, so values held by the previous
		// request are not carried over, apart from the field list, which is set again.
		if (!CommonMsgHelper.getZiDingYi(getActivity())){
			newRequest=true;
			housesInfoAll.clear();
			request=new EstListReq(this,getActivity());
			request.setDpms(dpms);
			requestData();
		}else {
			CommonMsgHelper.setZiDingYi(getActivity(),false);
		}
    }

    private void requestData() {
		// Sends the current request. The result comes back through success or faild.
		ids.clear();
        new HttpConnect().execute(request,getActivity());
    }

    @Override
    public void success(Object object) {
        // Only an AllEstateBean payload is loaded, merged according to the state in effect when
        // the request was made.
        cancelLoadingDiloag();
		if(object instanceof AllEstateBean){
			AllEstateBean allEstateBean = (AllEstateBean) object;
			loadData(allEstateBean.getData(),state);
		}
    }

    @Override
    public void faild() {
        cancelLoadingDiloag();
        CommonToast.showToast(getActivity(), getString(R.string.loading_error));
	    listView.onRefreshComplete();
	    // Pull-up adds 10 to the offset before sending, so a failure takes it back to retry the
	    // same page, for example 20 back to 10. The guard keeps the offset from going below 0.
	    if (State.UP_REFRESHING.equals(state) && request.getIndex() >= 10) {
	        request.setIndex(request.getIndex() - 10);
	    }
    	// The "xiaomu" view replaces the list only when no rows are held at all, so a failed page
    	// load keeps rows already shown.
    	if(housesInfoAll.size() == 0){
    		xiaomu.setVisibility(View.VISIBLE);
    		listView.setVisibility(View.GONE);
    	}
    }

    public void loadData(List<EstateBean> list,State state) {
        // A null page changes nothing but the refresh indicator, which is completed.
        if (list != null) {
            // Replace mode clears the old rows before adding the new page. Append mode keeps them.
            if (State.DOWN_REFRESHING.equals(state)) {
                housesInfoAll.clear();
            }

            listView.onRefreshComplete();
            housesInfoAll.addAll(list);
            if (adapter == null) {
                adapter = new EstAdapter(getActivity(), housesInfoAll);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            if (State.DOWN_REFRESHING.equals(state)) {
                // After a full reload the list scrolls back to the top.
                listView.setSelection(0);
            }
            // Fewer than 10 rows marks the last page, so pull-up is turned off. For example, a
            // page of 10 enables it and a page of 7 disables it. The 10 matches the offset step in
            // onPullUpRefresh.
            if (list.size() < 10) {
                listView.setRefreshMore(false);
            } else {
                listView.setRefreshMore(true);
            }
            // The emptiness check uses the merged rows, so an empty extra page leaves earlier rows
            // visible.
            if(housesInfoAll.size() == 0){
                xiaomu.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }else{
                xiaomu.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        } else {
            listView.onRefreshComplete();
        }
    }

	private void resetIndex(){
		// Offset 0 is the first page. Every full reload calls this.
		request.setIndex(0);
	}

	@Override
	public void onPullUpRefresh() {
		// Moves to the next page: offsets go 0, 10, 20 on successive pulls.
		state = State.UP_REFRESHING;
		request.setIndex(request.getIndex() + 10);
		requestData();
	}

	@Override
	public void onPullDownRefresh() {
		state = State.DOWN_REFRESHING;
		resetIndex();
		requestData();
	}

	@Override
	public void onItemClick(AdapterView<?> av, View view, int position, long l) {
		// Position p maps to row p - 1. Position 0 and positions past the last row, such as the
		// footer, are ignored. For example, with 3 rows only positions 1 to 3 open details.
		if(position>0&&position<=housesInfoAll.size()){
			Intent intent = new Intent(getActivity(), HousesDetailActivity.class);
			intent.putExtra("estid", housesInfoAll.get(position-1).getEstId());
			startActivity(intent);
		}

	}

    @Override
    public void onClickResult(int tag, Object result) {
        // Any filter change reloads from offset 0 in replace mode with a loading dialog.
        state = State.DOWN_REFRESHING;
        resetIndex();
        showLoadingDiloag(getString(R.string.loading));
        switch (tag){
            case 1:
                // The adapter's start point is cleared unless distance sorting is active.
                if (!"geoDistance".equals(request.getSort())) {
                    adapter.setStartLatLng(null);
                }

                // The first tab's three options exclude each other, so level, distance and
                // department are all cleared before one of them is applied.
                request.setLevel(null);
                request.setGeoDistance("");
                request.setArchitectureDepartment("");
                if (result instanceof TopFilterBean){
                    TopFilterBean topFilterBean = (TopFilterBean) result;
                    // A TopFilterBean is a district choice, where "不限" means no district. A plain
                    // string is a distance label or a department name.
                    if ("不限".equals(topFilterBean.getKey())){
                        request.setLevel(null);
                    }else {
                        request.setLevel("DistrictId");
                        request.setLevelID(topFilterBean.getKey());
                    }
                }else if (!TextUtils.isEmpty(result.toString())){
                    String value = result.toString();
                    // Distance labels become meters: "3000米" becomes "3000". Any other text is
                    // taken as a department name.
                    if ("3000米".equals(value)){
                        setGeoDistance("3000");
                    }else if ("5000米".equals(value)){
                        setGeoDistance("5000");
                    }else if ("8000米".equals(value)){
                        setGeoDistance("8000");
                    }else{
                        request.setArchitectureDepartment(value);
                    }
                }
                break;
            case 2:
                // The estate type is sent as the text of the result. String.valueOf turns a null
                // result into "null".
                request.setEstType(String.valueOf(result));
                break;
            case 3:
                if (result instanceof TopFilterBean){
                    TopFilterBean topFilterBean = (TopFilterBean) result;
                    request.setSort(topFilterBean.getKey());
                    // Distance sorting needs the current location on both the adapter and the
                    // request. Other sorts drop the location only when no distance filter is set,
                    // because that filter also needs it.
                    if ("geoDistance".equals(topFilterBean.getKey())){
                        adapter.setStartLatLng(LocationHelper.getLocation(getActivity()));
                        request.setLocationLatLng(LocationHelper.getLocation(getActivity()));
                    }else {
                        if (TextUtils.isEmpty(request.getGeoDistance())) {
                            adapter.setStartLatLng(null);
                            request.setLocationLatLng(null);
                        }
                    }
                }
                break;
        }
        requestData();
    }

    private void setGeoDistance(String geoDistance) {
        // A distance filter depends on a location, so the current one is stored on both the
        // adapter and the request before the radius is set.
        adapter.setStartLatLng(LocationHelper.getLocation(getActivity()));
        request.setLocationLatLng(LocationHelper.getLocation(getActivity()));
        request.setGeoDistance(geoDistance);
    }

    @Override
    public void onLocationResult(LatLng latLng) {
        if (adapter != null) {
            adapter.setStartLatLng(latLng);
        }
        request.setLocationLatLng(latLng);
        state = State.DOWN_REFRESHING;
        resetIndex();
        requestData();
        if (commonTopFilter != null) {
            if (latLng == null) {
                commonTopFilter.setTopFilterText(1, "不限");
            }
        }
    }

    @Override
    public void onLocationDialogListener() {

    }

    @Override
    public void onLocationCity(String city) {

    }

    //筛选
    @Override
    public void onClick(View v) {
        // Opens the custom filter with request code 10. Previously chosen positions are passed
        // along so that screen can show them.
        switch (v.getId()){
            case R.id.right:
                //自定义
				Intent intent = new Intent(getActivity(), Custom4ListActivity.class);
                if (null != customFilterPos){
                    intent.putExtra("positions", customFilterPos);
                }
                startActivityForResult(intent, 10);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks the result code against Custom4ListActivity.REQUST_CODE, not the request code. A
        // null "value" extra changes nothing, and earlier positions are kept when none are
        // returned.
        if (resultCode == Custom4ListActivity.REQUST_CODE){
            customFilter =(CustomFilter)data.getSerializableExtra("value");
            if (null != customFilter){
                if (null != data.getSerializableExtra("positions")){
                    customFilterPos =(CustomFilterPos)data.getSerializableExtra("positions");
                }
                resetIndex();
                state = State.DOWN_REFRESHING;
                showLoadingDiloag(getString(R.string.loading));
                // Copies the five custom bounds into the request before the label is refreshed and
                // the list reloaded.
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

    @Override
    public void childRefresh() {
        super.childRefresh();
        // Runs only after a custom filter has been applied. It blanks the five bounds, replaces
        // the positions with a new CustomFilterPos, and reloads from offset 0.
        if (null != customFilterPos){
            customFilterPos = new CustomFilterPos();
            resetIndex();
            state = State.DOWN_REFRESHING;
            request.set_minPrice("");
            request.set_maxPrice("");
            request.set_minArea("");
            request.set_maxArea("");
            request.set_roomCnt("");
            refreshRightButton();
            requestData();
        }
    }

    private void refreshRightButton(){
        // Expects customFilterPos to be set whenever customFilter is. Price has priority over
        // area, and area over room count. A minimum price that is a whole number in yuan is shown
        // in units of 10,000 with integer division, for example "500000" becomes "50万~...". More
        // than 5 rooms shows "5室以上". When no bound is selected the label is "自定义".
        StringBuilder builder = new StringBuilder();
        if (null == customFilter){
            right.setText("自定义");
        }else {
            if (customFilterPos.get_minPrice() > 0 || customFilterPos.get_maxPrice() > 0) {
                if (customFilterPos.get_minPrice() > 0){
                    builder.append(Integer.parseInt(customFilter.get_minPrice()) / 10000);
                    builder.append("万~...");
                }else {
                    builder.append(Integer.parseInt(customFilter.get_maxPrice()) / 10000);
                    builder.append("万");
                }
            } else if (customFilterPos.get_minArea() > 0 || customFilterPos.get_maxArea() > 0) {
                if (customFilterPos.get_minArea() > 0){
                    builder.append(customFilter.get_minArea());
                    builder.append("平米~...");
                }else {
                    builder.append(customFilter.get_maxArea());
                    builder.append("平米");
                }
            } else if (customFilterPos.get_roomCnt() > 0){
                if (customFilterPos.get_roomCnt() > 5){
                    builder.append("5室以上");
                }else {
                    builder.append(customFilterPos.get_roomCnt());
                    builder.append("室户");
                }
            } else {
                builder.append("自定义");
            }
            right.setText(builder.toString());
        }
    }
}
