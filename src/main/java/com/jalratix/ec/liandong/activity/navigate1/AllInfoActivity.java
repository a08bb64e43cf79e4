/*
 * Shows the news list for one estate, whose id and name arrive as the EST_ID and EST_NAME extras.
 * All loads go through one NewsReq. The first load and pull-up loads use requestData, while
 * pull-down clears the modDate cursor to fetch from the start. success either replaces or appends
 * to infoAll, the list the adapter is built on. Tapping a row opens InfoDetailActivity with that
 * item's fields.
 */
package com.jalratix.ec.liandong.activity.navigate1;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrotor.framework.http.HttpConnect;
import com.cyrotor.framework.views.PullToRefreshListView;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseActivity;
import com.jalratix.ec.liandong.activity.navigate2.HousesDetailActivity;
import com.jalratix.ec.liandong.adapter.NewsAdapter;
import com.jalratix.ec.liandong.bean.NewsBean;
import com.jalratix.ec.liandong.bean.NewsInfo;
import com.jalratix.ec.liandong.request.NewsReq;

import java.util.ArrayList;

public class AllInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshListView.OnRefreshListener {

    private PullToRefreshListView listView;
    private NewsAdapter adapter;
    /**
     * The adapter is built on this list itself, so changes here show after notifyDataSetChanged.
     */
    private ArrayList<NewsInfo> infoAll;
    public static final String EST_NAME = "estname";
    public static final String EST_ID = "estid";
    private String estID;
    private NewsReq newsReq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_info);
        initView();
        showLoadingDiloag(getString(R.string.loading));
        newsReq = new NewsReq(this, this);
        requestData();
    }

    private void initView() {
        infoAll = new ArrayList<NewsInfo>();
        listView = (PullToRefreshListView) findViewById(R.id.pullListView);
        TextView title_tv = (TextView) findViewById(R.id.topTitle);
        View back = findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        listView.setOnRefreshListener(this);
        title_tv.setText(getIntent().getStringExtra(EST_NAME));
        listView.setOnItemClickListener(this);
        estID = getIntent().getStringExtra(EST_ID);
    }

    private void requestData() {
        HttpConnect httpConnect = new HttpConnect();
        // estId is set on the shared request here and stays on it, so later pull-down requests
        // send newsReq without setting it again.
        newsReq.setEstId(estID);
        httpConnect.execute(newsReq, this);
    }

    @Override
    public void success(Object object) {
        cancelLoadingDiloag();
        NewsBean newsBean = (NewsBean) object;
        ArrayList<NewsInfo> newsInfos = newsBean.getInfos();
        if (newsInfos != null) {
            // A response of fewer than 10 items turns load-more off, and 10 or more turns it on.
            // For example, 7 items means no further pull-up.
            if (newsInfos.size() < 10) {
                listView.setRefreshMore(false);
            } else {
                listView.setRefreshMore(true);
            }
            // The list is cleared only while a pull-down is in progress, so pull-up results are
            // appended after the existing items.
            if (PullToRefreshListView.State.DOWN_REFRESHING.equals(listView.getState())) {
                infoAll.clear();
            }
            listView.onRefreshComplete();
            infoAll.addAll(newsInfos);
            // The adapter is created on the first non-null response and reused afterwards, since
            // it shares infoAll.
            if (adapter == null) {
                adapter = new NewsAdapter(this, infoAll);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // The toast appears only when the combined list is still empty after appending.
            if (infoAll.isEmpty()) {
                Toast.makeText(this, "没有消息", Toast.LENGTH_LONG).show();
            }
        } else {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void faild() {
        cancelLoadingDiloag();
        listView.onRefreshComplete();
        Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, InfoDetailActivity.class);
        // The list position is one ahead of infoAll, so tapping position 3 opens infoAll.get(2).
        NewsInfo newsInfo = infoAll.get(position - 1);
        intent.putExtra("estname", newsInfo.getEstName());
        intent.putExtra("infoId", newsInfo.getInfoId());
        intent.putExtra("estTitle", newsInfo.getInfoTitle());
        intent.putExtra("estContent", newsInfo.getInfoContent());
        intent.putExtra("estTime", newsInfo.getModDate());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right:
                Intent intent = new Intent(this, HousesDetailActivity.class);
                intent.putExtra("estid", estID);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onPullUpRefresh() {
        // The last item's modDate is the cursor for the next page. With an empty list, no request
        // is sent.
        if (infoAll.size() > 0) {
            NewsInfo newsInfo = infoAll.get(infoAll.size() - 1);
            newsReq.setModDate(newsInfo.getModDate());
            requestData();
        }
    }

    @Override
    public void onPullDownRefresh() {
        // An empty modDate asks from the beginning. success then clears infoAll because the list
        // is in DOWN_REFRESHING.
        newsReq.setModDate("");
        HttpConnect httpConnect = new HttpConnect();
        httpConnect.execute(newsReq, this);
    }

}
