/*
 * Lists system messages ten at a time, using SysMessageReq sent through HttpConnect, with this
 * activity as the callback. success saves each fetched page to the local SysMessageTableHelper
 * table and merges it into baseInfos, which the adapter shares. faild instead fills the list from
 * that table. A pull-down, or a return from a message's detail screen, requests the top page
 * again. A pull-up asks for the page after the last shown message's mod date.
 */
package com.jalratix.ec.liandong.activity.navigate4;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyrotor.framework.http.HttpConnect;
import com.cyrotor.framework.views.PullToRefreshListView;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseActivity;
import com.jalratix.ec.liandong.activity.navigate1.InfoDetailActivity;
import com.jalratix.ec.liandong.adapter.SysMessageAdapter;
import com.jalratix.ec.liandong.application.CommonMsgHelper;
import com.jalratix.ec.liandong.bean.NewsInfo;
import com.jalratix.ec.liandong.bean.SysMessageBean;
import com.jalratix.ec.liandong.db.SysMessageTableHelper;
import com.jalratix.ec.liandong.request.SysMessageReq;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息
 * 
 */
public class SysMessageActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshListView.OnRefreshListener, View.OnClickListener {
	/**
	 * baseInfos is the single list backing the adapter; it is changed in place and then
	 * notifyDataSetChanged is called.
	 */
	private PullToRefreshListView listView;
	private ArrayList<NewsInfo> baseInfos;
	private SysMessageReq newsReq;
	private SysMessageAdapter sysAdapter;
	private SysMessageTableHelper sysMsgTable;
	private View noMessageImg;
	private View noMessageText;

	/**
	 * 请求码
	 */
	private static final int REQUESTCODE = 0X0065;
	
	/**
	 * 标识是否清除了系统消息
	 */
	private boolean isClear = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys_message);
		
		sysMsgTable = new SysMessageTableHelper(SysMessageActivity.this);
		initView();
	}

	private void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.pullListView);
		TextView topTitle = (TextView) findViewById(R.id.topTitle);
		noMessageImg = findViewById(R.id.noMessageImg);
		noMessageText = findViewById(R.id.noMessageText);
		View backImagBtn = findViewById(R.id.back);
		backImagBtn.setVisibility(View.VISIBLE);
		backImagBtn.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		topTitle.setText("系统消息");
		baseInfos = new ArrayList<NewsInfo>();
		newsReq = new SysMessageReq(SysMessageActivity.this, this);
		
		showLoadingDiloag(getString(R.string.loading));
		// The first page is requested right away, with the loading dialog shown until success or
		// faild cancels it.
		refreshTenItemOfTop();
	}

	private void requestData() {
		HttpConnect connect = new HttpConnect();
		connect.execute(newsReq, this);
	}

	/*
	 * 获取系统消息成功时调用
	 */
	@Override
	public void success(Object object) {
		cancelLoadingDiloag();
		SysMessageBean bean = (SysMessageBean) object;
		ArrayList<NewsInfo> infos = bean.getInfos();
		// When infos is null, it is handled as an empty page.
		if (infos == null) {
			infos = new ArrayList<NewsInfo>();
		}
		if (infos != null) {
			// 获取到系统消息后，首先把消息存储到数据库
			sysMsgTable.insertList(SysMessageActivity.this, infos);
			// 刷新时，清空数据，添加新数据。加载更多时不清空数据
			if (PullToRefreshListView.State.DOWN_REFRESHING.equals(listView
					.getState()) || isClear) {
				baseInfos.clear();
				isClear = false;
			}
			listView.onRefreshComplete();
			baseInfos.addAll(infos);
			adapterRefresh();
			// Load-more is decided from this page's size, not from the total list size.
			changListState(infos);
		}
	}

	/**
	 * 列表状态修改
	 * 
	 * @param tempInfos
	 */
	private void changListState(List<NewsInfo> tempInfos) {
		if (tempInfos.size() < 10) {
			// 若本次请求数据所达不到默认每次请求加载的消息数量，
			// 则不显示加载更多
			listView.setRefreshMore(false);
		} else {
			listView.setRefreshMore(true);
		}
		if (baseInfos.size() > 0) {
			// 设置消息最后更新时间
			String modDate = baseInfos.get(0).getModDate();
			CommonMsgHelper.setSysMsgTime(SysMessageActivity.this, modDate);
			
			noMessageImg.setVisibility(View.GONE);
			noMessageText.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}else {
			noMessageImg.setVisibility(View.VISIBLE);
			noMessageText.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 刷新适配器
	 */
	private void adapterRefresh() {
		if (sysAdapter == null) {
			sysAdapter = new SysMessageAdapter(SysMessageActivity.this,
					baseInfos);
			listView.setAdapter(sysAdapter);
		} else {
			sysAdapter.notifyDataSetChanged();
		}
	}

	/*
	 * 获取系统消息失败时，使用数据库内容
	 */
	@Override
	public void faild() {
		cancelLoadingDiloag();
		listView.onRefreshComplete();
		ArrayList<NewsInfo> queryByDate = null;
		if (baseInfos.size() == 0) {
			queryByDate = sysMsgTable.queryByDate(null);
		} else {
			if (baseInfos.size() > 0) {
				// 加载更多时，发起请求的基数为之前列表中的最后一条数据
				String date = baseInfos.get(baseInfos.size() - 1).getModDate();
				queryByDate = sysMsgTable.queryByDate(date);
			}
		}
		for (int i = 0; i < queryByDate.size(); i++) {
			NewsInfo newbean = queryByDate.get(i);
			// Rows already in the list, as judged by contains, are skipped, so repeated failures
			// do not duplicate entries.
			if (!baseInfos.contains(newbean)) {
				baseInfos.add(newbean);
			}
		}
		adapterRefresh();
		changListState(queryByDate);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, InfoDetailActivity.class);
		// List positions run one ahead of baseInfos indexes, so position 1 opens baseInfos[0].
		NewsInfo info = baseInfos.get(position - 1);
		intent.putExtra("infoId", info.getInfoId());
		intent.putExtra("estContent", info.getInfoContent());
		intent.putExtra("SysInfo", info.getInfoType());
		intent.putExtra("estTime", info.getModDate());
		intent.putExtra("estTitle", info.getInfoTitle());
		intent.putExtra("estname", info.getEstName());
		// Opened for a result, so that returning here triggers onActivityResult and a reload of
		// the top page.
		startActivityForResult(intent, REQUESTCODE);
	}

	@Override
	public void onPullUpRefresh() {
		if (baseInfos.size()>0) {
			// 本次请求的基数为列表中的最后一条数据
			NewsInfo newsInfo = baseInfos.get(baseInfos.size() - 1);
			newsReq.setIndex(10);
			newsReq.setModDate(newsInfo.getModDate());
			requestData();
		}
	}

	@Override
	public void onPullDownRefresh() {
		refreshTenItemOfTop();
	}

	/**
	 * 重新刷新列表前十条
	 */
	private void refreshTenFirstWithAnimation() {
		// Puts the list into the pull-down state and switches its header, so the following success
		// clears and replaces the list.
		listView.setState(PullToRefreshListView.State.DOWN_REFRESHING);
		listView.switchoverHeaderView();
		refreshTenItemOfTop();
	}
	
	/**
	 * 刷新列表前十条数据
	 */
	private void refreshTenItemOfTop() {
		// Resets any mod date and index set by an earlier pull-up, so the request fetches the top
		// page again.
		newsReq.setModDate("");
		newsReq.setIndex(0);
		new HttpConnect().execute(newsReq, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUESTCODE) {
			refreshTenFirstWithAnimation();
			// isClear is set after the reload has been started; success reads it when the response
			// arrives.
			isClear = true;
		}
	}
	
	
	
}
