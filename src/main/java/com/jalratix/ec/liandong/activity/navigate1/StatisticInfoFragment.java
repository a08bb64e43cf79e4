/*
 * Shows a paged list of news items for one estate and opens the tapped item's detail screen. The
 * host calls childRefresh with the estate id. That method retries until the view exists, then
 * loads only while the list is still empty. Each request reuses the single NewsReq and is sent
 * through HttpConnect, with the result coming back to success or faild here. success merges each
 * page into infoAll behind the adapter and switches load-more on or off by page size, and pull-up
 * pages on from the last loaded item.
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
import com.jalratix.ec.liandong.adapter.StatisticAdapter;
import com.jalratix.ec.liandong.bean.NewsBean;
import com.jalratix.ec.liandong.bean.NewsInfo;
import com.jalratix.ec.liandong.request.NewsReq;

import java.util.ArrayList;

public class StatisticInfoFragment extends BaseFragment implements PullToRefreshListView.OnRefreshListener,
        AdapterView.OnItemClickListener {
    private PullToRefreshListView listview;
    private StatisticAdapter statisticAdapter;
    private ArrayList<NewsInfo> infoAll;
    /**
     * Shared request reused for every load; estate id, index and modification date persist on it
     * between calls unless set again.
     */
    private NewsReq newsReq;
    /**
     * Pull-up page counter: first pull-up requests index 10, then 20, 30 and so on.
     */
    private int num = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newsReq = new NewsReq(this, getActivity());
    }

    @Override
    public void childRefresh(final Object object) {
        // listview is assigned in initView; until then the call is re-posted every 200 ms so
        // infoAll is not read before it exists.
        if (listview == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    childRefresh(object);
                }
            }, 200);
        } else {
            // Loads only when nothing is shown yet; repeated calls with data present do nothing.
            if (infoAll.isEmpty()) {
                showLoadingDiloag(getString(R.string.loading));
                requestData(object.toString());
            }
        }

    }

    /**
     * Sets the estate id on the shared request and sends it; the response goes to success or
     * faild.
     */
    private void requestData(String estid) {
        HttpConnect httpConnect = new HttpConnect();
        newsReq.setEstId(estid);
        httpConnect.execute(newsReq, getActivity());
    }

    @Override
    public void faild() {
        cancelLoadingDiloag();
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
        // Pull-down is disabled and load-more begins off until a full page comes back.
        listview.setPullDown(false);
        listview.setOnItemClickListener(this);
        listview.setOnRefreshListener(this);
        infoAll = new ArrayList<NewsInfo>();
        statisticAdapter = new StatisticAdapter(getActivity(), infoAll);
        listview.setAdapter(statisticAdapter);
        listview.setRefreshMore(false);

    }

    @Override
    public void success(Object object) {
        cancelLoadingDiloag();
        NewsBean bean = (NewsBean) object;
        ArrayList<NewsInfo> infos = bean.getInfos();
        if (infos != null) {
            // 判断是否还有更多的数据
            if (infos.size() < 10) {
                listview.setRefreshMore(false);
            } else {
                listview.setRefreshMore(true);
            }

            // In the pull-down state the new page replaces the old items; otherwise it is
            // appended.
            if (PullToRefreshListView.State.DOWN_REFRESHING.equals(listview.getState())) {
                // 使用了下拉刷新
                infoAll.clear();
            }

            listview.onRefreshComplete();
            infoAll.addAll(infos);
            statisticAdapter.notifyDataSetChanged();
        } else {
            // A null list ends the refresh without touching the items or the load-more flag.
            listview.onRefreshComplete();
        }
    }

    @Override
    public void onPullUpRefresh() {
        // An empty list has no last item to take the date and estate id from, so the pull does
        // nothing.
        if (infoAll.size() > 0) {
            NewsInfo newsInfo = (NewsInfo) infoAll.get(infoAll.size() - 1);
            // Uses num before incrementing: first pull-up sends index 10, the second 20.
            newsReq.setIndex(num * 10);
            newsReq.setModDate(newsInfo.getModDate());
            requestData(newsInfo.getEstId());
            num++;
        }
    }

    @Override
    public void onPullDownRefresh() {
        // An empty modification date removes the paging anchor, and the request is sent with its
        // current estate id.
        newsReq.setModDate("");
        new HttpConnect().execute(newsReq, getActivity());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), InfoDetailActivity.class);
        // The list position is one past the infoAll index, so position 1 opens the first news
        // item.
        intent.putExtra("infoId", infoAll.get(position - 1).getInfoId());
        startActivity(intent);
    }
}
