/*
 * Shows a pull-to-refresh list of estates with a top filter bar and a location control. The
 * fragment does not fetch estates itself. Pull gestures are forwarded to an
 * OnListViewPullListener, and the host then pushes each page back through loadData. Filter clicks,
 * location fixes and long presses are likewise relayed to listeners set through the setters. The
 * "title" argument decides which controls are visible and whether a fresh location fix or the last
 * known one is used. All list setup happens only when that argument is present.
 */
package com.jalratix.ec.liandong.activity.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.cyrotor.framework.http.HttpConnect;
import com.cyrotor.framework.http.Request;
import com.cyrotor.framework.views.PullToRefreshListView;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseFragment;
import com.jalratix.ec.liandong.activity.navigate1.Custom4ListActivity;
import com.jalratix.ec.liandong.activity.navigate2.HousesDetailActivity;
import com.jalratix.ec.liandong.adapter.EstAdapter;
import com.jalratix.ec.liandong.bean.CustomFilterPos;
import com.jalratix.ec.liandong.bean.EstateBean;
import com.jalratix.ec.liandong.bean.TopFilterBean;
import com.jalratix.ec.liandong.common.CommonFilterList;
import com.jalratix.ec.liandong.common.CommonLocation;
import com.jalratix.ec.liandong.common.CommonTopFilter;
import com.jalratix.ec.liandong.interfaces.OnFilterClickResult;
import com.jalratix.ec.liandong.interfaces.OnFinishListener;
import com.jalratix.ec.liandong.interfaces.OnListViewPullListener;
import com.jalratix.ec.liandong.interfaces.OnLocationDialogListener;
import com.jalratix.ec.liandong.interfaces.OnLocationResult;
import com.jalratix.ec.liandong.interfaces.OnLongClickResult;
import com.jalratix.ec.liandong.request.DistrictReq;
import com.jalratix.ec.liandong.request.EventLogReq;

import java.util.ArrayList;
import java.util.List;

public class EstListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullToRefreshListView.OnRefreshListener, OnFilterClickResult, OnLocationResult, OnLocationDialogListener {


    private PullToRefreshListView listView;
    private View location;
    private TextView topTitle;
    /**
     * Backing rows for the adapter. Row i appears at list position i + 1, which the click handlers
     * account for.
     */
    private ArrayList<EstateBean> housesInfoAll;
    private OnFinishListener onFinishListener;
    private EstAdapter adapter;
    private Button right;
    /**
     * Last custom filter selection. It is handed to Custom4ListActivity so the picker opens with
     * the previous choices.
     */
    private CustomFilterPos customFilterPos;
    private OnLongClickResult onLongClickResult;
    private CommonTopFilter commonTopFilter;
    private View topfilter;
    private OnFilterClickResult onFilterClickResult;
    private OnListViewPullListener onListViewPullListener;
    private OnLocationResult onLocationResult;
    private TextView xiaomu;
    private CommonLocation commonLocation;

    @Override
    protected void setLayout(Bundle savedInstanceState) {

        setLayoutId(R.layout.fragment_estlist);

    }

    @Override
    protected void initView() {
        topfilter = view.findViewById(R.id.topfilter);
        commonTopFilter = new CommonTopFilter(getActivity(), topfilter);
        location = view.findViewById(R.id.location);
        topTitle = (TextView) view.findViewById(R.id.topTitle);
        right = (Button) view.findViewById(R.id.right);
        right.setText("自定义");
        right.setOnClickListener(this);
        xiaomu = (TextView) view.findViewById(R.id.xiaomu);
        Bundle extras = getArguments();
        // Without a non-empty title, the list, adapter and location helper are never created, and
        // only the top filter and right button get wired.
        if (extras != null && !TextUtils.isEmpty(extras.getString("title"))) {
            commonLocation = new CommonLocation(getActivity(), location, CommonLocation.BgType.BLACK);
            topTitle.setText(extras.getString("title"));
            ((ImageButton) view.findViewById(R.id.back)).setVisibility(View.VISIBLE);
            ((ImageButton) view.findViewById(R.id.back)).setOnClickListener(this);
            listView = (PullToRefreshListView) view.findViewById(R.id.allHousesList);
            housesInfoAll = new ArrayList<>();
            adapter = new EstAdapter(getActivity(), housesInfoAll);
            View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.blank_footview, null);
            // A blank footer is appended after the rows. Its position is size + 1, which the click
            // range checks exclude.
            listView.addFooterView(view2);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            listView.setOnItemLongClickListener(this);
            listView.setOnRefreshListener(this);
            // Load-more starts disabled, and loadData turns it on once a full page arrives.
            listView.setRefreshMore(false);
            commonTopFilter.setOnClickResult(this);
            commonLocation.setOnLocationResult(this);
            commonLocation.setOnLocationDialogListener(this);
            // The first title literal shows the right button as well as the filter and location
            // controls. The second title literal shows only the filter and location controls.
            if ("附近楼盘".equals(extras.getString("title"))) {
                right.setVisibility(View.VISIBLE);
                topfilter.setVisibility(View.VISIBLE);
                location.setVisibility(View.VISIBLE);

            }
            if ("推荐楼盘".equals(extras.getString("title"))) {

                topfilter.setVisibility(View.VISIBLE);
                location.setVisibility(View.VISIBLE);
            }

            // For the second and third title literals, the distance filter shows the unlimited
            // label and the last known location is used. Any other title shows a 5000-metre
            // distance and starts live positioning, which onStop turns off.
            if ("推荐楼盘".equals(extras.getString("title")) || "我关注的楼盘".equals(extras.getString("title"))) {
                commonTopFilter.setTopFilterText(1, "不限");
                commonLocation.setLastLocation();
            } else {

                commonTopFilter.setTopFilterText(1, "5000米");
                commonLocation.enableMyLocation();

            }

            commonTopFilter.setLists(CommonFilterList.getList01(getActivity()), CommonFilterList.getList02(), CommonFilterList.getList03());

        }

    }

    public void setOnFilterClickResult(OnFilterClickResult onFilterClickResult) {
        this.onFilterClickResult = onFilterClickResult;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public void setOnListViewPullListener(OnListViewPullListener onListViewPullListener) {
        this.onListViewPullListener = onListViewPullListener;
    }

    public void setOnLocationResult(OnLocationResult onLocationResult) {
        this.onLocationResult = onLocationResult;
    }

    public void setOnLongClickResult(OnLongClickResult onLongClickResult) {
        this.onLongClickResult = onLongClickResult;
    }

    /**
     * Null data only dismisses the loading dialog and completes the refresh indicator. The rows and
     * load-more are left as they were.
     */
    public void loadData(List<EstateBean> data, PullToRefreshListView.State state) {
        cancelLoadingDiloag();
        if (data == null) {
            listView.onRefreshComplete();
            return;
        }
        // A pull-down refresh replaces the rows, and a pull-up adds to them.
        if (PullToRefreshListView.State.DOWN_REFRESHING.equals(state)) {
            housesInfoAll.clear();
        }
        listView.onRefreshComplete();
        housesInfoAll.addAll(data);
        if (adapter == null) {
            adapter = new EstAdapter(getActivity(), housesInfoAll);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        if (PullToRefreshListView.State.DOWN_REFRESHING.equals(state)) {
            listView.setSelection(0);
        }
        // A page shorter than 10 rows is taken as the last page. For example, 7 rows turn
        // load-more off, and 10 rows leave it on.
        if (data.size() < 10) {
            listView.setRefreshMore(false);
        } else {
            listView.setRefreshMore(true);
        }
        // The empty-state view replaces the list only when no rows remain after the merge.
        if (housesInfoAll.size() == 0) {
            xiaomu.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            xiaomu.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        List<TopFilterBean> list01 = CommonFilterList.getList01(getActivity());
        // When no district entries are available, a cache-first district request is sent. The
        // filter is still filled with the current, possibly empty, list right after.
        if (list01.isEmpty()) {
            DistrictReq districtReq = new DistrictReq(getActivity(), this);
            districtReq.setStyle(Request.ReqStyle.REQ_CACHE_GET);
            HttpConnect httpConnect = new HttpConnect();
            httpConnect.execute(districtReq, getActivity());
        }

        commonTopFilter.setLists(list01, CommonFilterList.getList02(), CommonFilterList.getList03());

        commonTopFilter.setDoubleList(CommonFilterList.getDistance(), CommonFilterList.getDepartment(getActivity()));
    }

    @Override
    public void success(Object object) {

    }

    @Override
    public void faild() {
    }

    @Override
    public void onPullUpRefresh() {
        // Load-more is forwarded only when rows exist, so an empty list cannot ask for a second
        // page.
        if (housesInfoAll.size() > 0) {
            if (onListViewPullListener != null) {
                onListViewPullListener.onRequestListener(PullToRefreshListView.State.UP_REFRESHING);
            }

        }

    }

    @Override
    public void onPullDownRefresh() {

        if (onListViewPullListener != null) {
            onListViewPullListener.onRequestListener(PullToRefreshListView.State.DOWN_REFRESHING);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                if (onFinishListener != null) {
                    onFinishListener.onFinishListener();
                }
                break;
            case R.id.right:
                EventLogReq.event("home003", getActivity());
                Intent intent = new Intent(getActivity(), Custom4ListActivity.class);

                if (customFilterPos != null) {
                    intent.putExtra("positions", customFilterPos);
                }


                // Launched through the activity, so request code 10's result goes to the
                // activity's onActivityResult, not this fragment's.
                getActivity().startActivityForResult(intent, 10);
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position 0 is not a row and the footer is past size, so only positions 1 to size open
        // details. For example, position 3 opens the estate at index 2.
        if (position > 0 && position <= housesInfoAll.size()) {


            Intent intent = new Intent(getActivity(), HousesDetailActivity.class);
            if (housesInfoAll.get(position - 1) != null) {
                intent.putExtra("estid", housesInfoAll.get(position - 1).getEstId());
                startActivity(intent);
            }


        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (onLongClickResult != null) {
            // Long presses on position 0 or the footer fall through and are reported as not
            // handled.
            if (position > 0 && position <= housesInfoAll.size()) {

                onLongClickResult.onLongClickResult(housesInfoAll.get(position - 1).getEstId());
                return true;
            }

        }


        // Otherwise the long press is reported as not handled.
        return false;
    }


    @Override
    public void onClickResult(int pos, Object object) {
        if (onFilterClickResult != null) {
            onFilterClickResult.onClickResult(pos, object);
        }
    }

    @Override
    public void onLocationResult(LatLng latLng) {

        if (adapter != null) {
            adapter.setStartLatLng(latLng);
        }


        if (onLocationResult != null) {
            onLocationResult.onLocationResult(latLng);
        }
        if (commonTopFilter != null) {
            // A null fix resets the distance filter text to the unlimited label.
            if (latLng == null)
                commonTopFilter.setTopFilterText(1, "不限");
        }

    }

    @Override
    public void onLocationCity(String city) {

    }

    @Override
    public void onStop() {
        super.onStop();
        // Turns off the live positioning that initView may have started.
        commonLocation.disableMyLocation();
    }

    @Override
    public void onLocationDialogListener() {

    }


    public EstAdapter getAdapter() {
        return adapter;
    }

    public void setCustomFilterPos(CustomFilterPos customFilterPos) {
        this.customFilterPos = customFilterPos;
    }

    /**
     * An empty selection restores the default label.
     */
    public void setRightButton(String select) {
        if(TextUtils.isEmpty(select)){
            right.setText("自定义");
        }else{
            right.setText(select);
        }

    }
}
