/*
 * Shows a list of activities for one estate and opens ActDetailActivity with the tapped item's
 * ActId. If the intent has no ESTID extra, it shows whatever list was stored through setActList
 * beforehand. Otherwise it shows a loading dialog and fetches the list with ActOfEstReq through
 * HttpConnect, with this activity as the callback. The static list is shared by every instance and
 * is replaced on each successful fetch. success, faild and the initial branch all end in showData,
 * which switches between the list and the empty message.
 */
package com.jalratix.ec.liandong.activity.navigate2;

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
import com.jalratix.ec.liandong.adapter.ActAdapter;
import com.jalratix.ec.liandong.bean.ActBean;
import com.jalratix.ec.liandong.bean.ActListBean;
import com.jalratix.ec.liandong.request.ActOfEstReq;

import java.util.List;

public class ActListOfEstActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton back;
    private TextView topTitle;
    private TextView nullText;
    private ListView listView;
    private ActAdapter adapter;
    /**
     * Static, so it outlives each instance: setActList writes it, each successful fetch overwrites
     * it, and a later launch without ESTID shows whatever was stored last.
     */
    private static List<ActBean> list;
    /** The list this screen shows and indexes on click. */
    private List<ActBean> shownList;

    /**
     * Extra keys: a non-empty ESTID selects the network load, and a non-empty ESTNAME replaces the
     * title.
     */
    public static final String ESTID = "estId";
    public static final String ESTNAME = "estName";

    /**
     * Stores the given reference. Call it before starting this screen without ESTID, or that
     * screen shows the empty message.
     */
    public static void setActList(List<ActBean> actDataAll){
        list = actDataAll;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycontacts);
        initView();
    }

    private void initView() {
        topTitle = (TextView) findViewById(R.id.topTitle);
        if (!TextUtils.isEmpty(getIntent().getStringExtra(ESTNAME))){
            topTitle.setText(getIntent().getStringExtra(ESTNAME));
        }
        back = (ImageButton) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        nullText = (TextView) findViewById(R.id.nullText);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                Intent intent = new Intent(ActListOfEstActivity.this,
                                           ActDetailActivity.class);
                // The position indexes shownList directly because this ListView adds no header row.
                intent.putExtra("ActId", shownList.get(position).getActId());
                startActivity(intent);
            }
        });

        // An empty or missing ESTID shows the stored list at once. Any other value waits for
        // success or faild, because this activity is passed as the request's listener.
        if (TextUtils.isEmpty(getIntent().getStringExtra(ESTID))){
            shownList = list;
            showData();
        }else if (!TextUtils.isEmpty(getIntent().getStringExtra(ESTID))){
            showLoadingDiloag(getString(R.string.loading));
            new HttpConnect().execute(
                    new ActOfEstReq(
                            this,
                            getIntent().getStringExtra(ESTID),
                            this),this);
        }
    }

    @Override
    public void success(Object object) {
        super.success(object);
        cancelLoadingDiloag();
        if (object instanceof ActListBean){
            ActListBean actBean = (ActListBean)object;
            list = actBean.getActData();
            shownList = list;
            showData();
        }
    }

    @Override
    public void faild() {
        super.faild();
        cancelLoadingDiloag();
    }

    /**
     * A null or empty list hides the ListView and shows the fixed empty message. The adapter is
     * built on the first call with the current shownList; later calls only notify it of changes.
     */
    private void showData(){
        if(shownList == null || shownList.size() == 0){
            nullText.setText("没有其他相关活动");
            nullText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }else{
            nullText.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        if(adapter == null){
            adapter = new ActAdapter(this, shownList);
            listView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
            break;
        }
    }
}
