/*
 * Shows full search results for the key that SearchActivity passes under SEARCHKEY. initView reads
 * the key: an empty key only shows a toast, and any other key is set as the title and sent once as
 * a SearchEstListReq with the full estate field list. success sends the data or null to loadData,
 * which shows either the empty-result text or the list through an EstAdapter. Tapping a row
 * records the estate in the history and opens HousesDetailActivity.
 */
package com.jalratix.ec.liandong.activity.navigate1;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotor.framework.http.HttpConnect;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseActivity;
import com.jalratix.ec.liandong.activity.navigate2.HousesDetailActivity;
import com.jalratix.ec.liandong.adapter.EstAdapter;
import com.jalratix.ec.liandong.bean.AllEstateBean;
import com.jalratix.ec.liandong.bean.EstateBean;
import com.jalratix.ec.liandong.common.CommonToast;
import com.jalratix.ec.liandong.db.HistoryEstResolver;
import com.jalratix.ec.liandong.request.Dpms;
import com.jalratix.ec.liandong.request.SearchEstListReq;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果页
 */
public class SearchResultActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Extra name that SearchActivity uses to pass the query text.
     */
    public static final String SEARCHKEY = "searchKey";
    
    private ImageButton back;// 返回

    private TextView title;// 搜索关键字
    private TextView xiaomu;// 搜索结果为空时的显示
    private ListView resultListView;// 条目结果

    private List<EstateBean> resultList = new ArrayList<EstateBean>();// 列表

    private SearchEstListReq searchEstListReq;// 搜索列表请求
    private EstAdapter adapter;// adapter

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchresult);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        // Tapping the title goes back like the back button, as onClick shows.
        title.setOnClickListener(this);
        xiaomu = (TextView) findViewById(R.id.xiaomu);
        resultListView = (ListView) findViewById(R.id.resultListView);
        resultListView.setOnItemClickListener(this);
        String key = getIntent().getStringExtra(SEARCHKEY);
        // With an empty key no request is built or sent, and searchEstListReq stays null.
        if(TextUtils.isEmpty(key)){
            CommonToast.showToast(this, "搜索关键字不能为空");
        }else{
            title.setText(key);
            searchEstListReq = new SearchEstListReq(this);
            searchEstListReq.setDpms(new Dpms(new String[] { "EstId", "IconUrl", "Status", "ContractStatus",
                    "EstName", "CashPrizes", "Commission", "UnitCommission", "EstData", "ModDate", "District", "EstType", "lpt_x", "lpt_y" ,"Recommend"
                    }));
            reqData(key);
        }
    }

    private List<EstateBean> ids = new ArrayList<EstateBean>();
    List<EstateBean> reqList = new ArrayList<EstateBean>();

    private void reqData(String key) {
        ids.clear();
        // The dialog is closed in loadData or faild.
        showLoadingDiloag(getString(R.string.loading));
            searchEstListReq.setSearchKey(key);
        searchEstListReq.set_rCnt("");
        new HttpConnect().execute(searchEstListReq, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
        case R.id.title:
            finish();
            break;
        }
    }

    @Override
    public void success(Object object) {
        super.success(object);
        if (object instanceof AllEstateBean) {
            AllEstateBean bean = (AllEstateBean) object;
            if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                loadData(bean.getData());
            }else{
                // No data and an empty list are treated the same way, as null.
                loadData(null);
            }
        }
    }

    @Override
    public void faild() {
        super.faild();
        // On failure only the dialog and a toast change. The visibility of the list and xiaomu is
        // left as it was.
        cancelLoadingDiloag();
        CommonToast.showToast(this, getString(R.string.loading_error));
    }

    private void loadData(List<EstateBean> result) {
        cancelLoadingDiloag();
        if (result == null || result.size() == 0) {
            xiaomu.setVisibility(View.VISIBLE);
            resultListView.setVisibility(View.GONE);
            return;
        }
        xiaomu.setVisibility(View.GONE);
        resultListView.setVisibility(View.VISIBLE);
        // Rows are appended. reqData runs once per activity, so the list starts out empty.
        resultList.addAll(result);
        if (adapter == null) {
            adapter = new EstAdapter(this, resultList);
            resultListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, HousesDetailActivity.class);
        intent.putExtra("estid", resultList.get(position).getEstId());
        // The estate is recorded in the history before its detail page opens, as in
        // SearchActivity.
        HistoryEstResolver.insert(SearchResultActivity.this, resultList.get(position).getEstId(), resultList.get(position).getEstName());
        startActivity(intent);
    }
}
