/*
 * Shows a paged list of activities for one estate and opens the tapped activity's detail screen.
 * The host calls childRefresh with the estate id. That method waits until the view exists, then
 * sends the first request only while the list is empty. Every request goes through the one shared
 * ActOfEstReq via HttpConnect, and the result comes back to success or faild on this fragment.
 * success appends each page to actALL, which the adapter shows, and uses the page size to decide
 * whether pulling up may load more.
 */
package com.jalratix.ec.liandong.activity.navigate1;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.cyrotor.framework.http.HttpConnect;
import com.cyrotor.framework.views.PullToRefreshListView;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseFragment;
import com.jalratix.ec.liandong.activity.navigate2.ActDetailActivity;
import com.jalratix.ec.liandong.adapter.StatisticActAdapter;
import com.jalratix.ec.liandong.bean.ActBean;
import com.jalratix.ec.liandong.bean.ActListBean;
import com.jalratix.ec.liandong.request.ActOfEstReq;

import java.util.ArrayList;
import java.util.List;

public class StatisticActFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshListView.OnRefreshListener {
    private PullToRefreshListView listview;
    private StatisticActAdapter statisticAdapter;
    private ArrayList<ActBean> actALL;
    /**
     * Single request object reused for every call; its estate id, index and modification date are
     * set before each send, and values not set again stay from earlier calls.
     */
    private ActOfEstReq actReq;
    private String estid;

    /**
     * Page counter for pull-up loading: starting at 1, the first pull-up asks for index 10, the
     * next for 20, and so on; nothing in this class lowers it.
     */
    private int num = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actReq = new ActOfEstReq(getActivity(), estid, this);
    }

    @Override
    public void childRefresh(final Object object) {
        this.estid = object.toString();
        // initView may not have run yet when the host calls this. A retry is posted 200 ms later
        // on the current thread's looper and repeats until listview is assigned, which is also
        // when actALL is created.
        if (listview == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    childRefresh(object);
                }
            }, 200);
        } else {
            // Only an empty list triggers a load, so a later call with data already shown neither
            // refetches nor clears it.
            if (actALL.isEmpty()) {
                showLoadingDiloag(getString(R.string.loading));
                requestData(object.toString());
            }
        }
    }

    /**
     * Puts the estate id on the shared request and sends it; the answer arrives in success or
     * faild.
     */
    private void requestData(String estid) {
        HttpConnect httpConnect = new HttpConnect();
        actReq.setEstID(estid);
        httpConnect.execute(actReq, getActivity());
    }

    @Override
    public void faild() {
        cancelLoadingDiloag();
        // Ends any pull animation as well as the dialog, so the list can be pulled again after an
        // error.
        listview.onRefreshComplete();
        Toast.makeText(getActivity(), R.string.loading_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setLayoutId(R.layout.pull_listview);
    }

    @Override
    protected void initView() {
        listview = (PullToRefreshListView) view.findViewById(R.id.pullListView);
        // Pull-down is off and load-more starts off; success turns load-more on once a full page
        // arrives.
        listview.setPullDown(false);
        listview.setOnItemClickListener(this);
        listview.setOnRefreshListener(this);
        actALL = new ArrayList<ActBean>();
        statisticAdapter = new StatisticActAdapter(getActivity(), actALL);
        listview.setAdapter(statisticAdapter);
        listview.setRefreshMore(false);

    }

    @Override
    public void success(Object object) {
        cancelLoadingDiloag();
        ActListBean actBean = (ActListBean) object;
        List<ActBean> actList = actBean.getActData();
        if (actList != null) {
            // 判断是否还有更多的数据
            if (actList.size() < 10) {
                listview.setRefreshMore(false);
            } else {
                listview.setRefreshMore(true);
            }

            // The list is cleared only in the pull-down state, so a refresh replaces the items
            // while first loads and pull-ups append.
            if (PullToRefreshListView.State.DOWN_REFRESHING.equals(listview.getState())) {
                // 使用了下拉刷新
                actALL.clear();
            }

            listview.onRefreshComplete();
            actALL.addAll(actList);
            statisticAdapter.notifyDataSetChanged();
        } else {
            // A null page still ends the refresh and leaves the list and the load-more flag
            // unchanged.
            listview.onRefreshComplete();
        }
    }

    @Override
    public void onPullUpRefresh() {
        // With nothing loaded there is no last item to page from, so the pull is ignored.
        if (actALL.size() > 0) {
            ActBean newsInfo = (ActBean) actALL.get(actALL.size() - 1);
            actReq.setModDate(newsInfo.getModDate());
            // The index is num * 10, read before num is incremented, so the first pull asks from
            // index 10, right after a full first page of 10.
            actReq.setIndex(num * 10);
            // The estate id comes from the last loaded item, not from the estid field.
            requestData(newsInfo.getEstId());
            num++;
        }
    }

    @Override
    public void onPullDownRefresh() {
        // Clears the modification date so the request is no longer anchored to the last loaded
        // item; the estate id already on the request is reused.
        actReq.setModDate("");
        new HttpConnect().execute(actReq, getActivity());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ActDetailActivity.class);
        // Subtracting one maps the clicked list position onto actALL, so position 1 opens the
        // first activity.
        intent.putExtra("ActId", actALL.get(position - 1).getActId());
        startActivity(intent);
    }

}
