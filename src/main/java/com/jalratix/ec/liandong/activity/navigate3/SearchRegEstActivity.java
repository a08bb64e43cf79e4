/*
 * Runs an estate search screen: the search button or a pull-down asks the server for the first 10
 * matches of the typed keyword, and a pull-up asks for the next 10 by advancing the request index.
 * Results come back through success() or faild(). Rows accumulate in list, and exchangeList copies
 * them into bList, which is the list the adapter shows, so both stay in the same order. Tapping a
 * row returns that estate's id and name to the caller with result code 1000 and closes the screen.
 */
package com.jalratix.ec.liandong.activity.navigate3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyrotor.framework.http.HttpConnect;
import com.cyrotor.framework.views.PullToRefreshListView;
import com.cyrotor.framework.views.PullToRefreshListView.OnRefreshListener;
import com.cyrotor.framework.views.PullToRefreshListView.State;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseActivity;
import com.jalratix.ec.liandong.adapter.RegistSearchAdapter;
import com.jalratix.ec.liandong.application.CommonMsgHelper;
import com.jalratix.ec.liandong.bean.AllEstateBean;
import com.jalratix.ec.liandong.bean.EstateBean;
import com.jalratix.ec.liandong.bean.SearchEstateBean;
import com.jalratix.ec.liandong.common.CommonToast;
import com.jalratix.ec.liandong.request.CanRegEstReq;
import com.jalratix.ec.liandong.request.Dpms;

import java.util.ArrayList;
import java.util.List;

public class SearchRegEstActivity extends BaseActivity implements
		OnClickListener, OnRefreshListener {

	/**
	 * Adapter-facing copy of list, holding only id and name; the adapter keeps this same instance,
	 * so it is refilled in place rather than replaced.
	 */
	private List<SearchEstateBean> bList = new ArrayList<SearchEstateBean>();

	private PullToRefreshListView listView;
	private ImageButton back;
	private Button search;
	private EditText input;
	/**
	 * Full rows from the server, in the same order as bList, so a tapped row's position indexes
	 * either list.
	 */
	private List<EstateBean> list = new ArrayList<EstateBean>();
	private TextView nullText, topTitle;
	private RegistSearchAdapter searchEstateAdapter;
	/**
	 * Tells success() whether to replace rows (pull-down or new search) or append them (pull-up),
	 * and tells faild() whether to roll back the index.
	 */
	private State state = State.DOWN_REFRESHING;
	private CanRegEstReq canRegEstReq;
	/**
	 * Reused buffer for the trimmed keyword, so a pull refresh resends the last submitted keyword
	 * rather than whatever is currently typed.
	 */
	private StringBuffer key = new StringBuffer(256);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchhouses);

		initView();

	}

	private void initView() {
		topTitle = (TextView) findViewById(R.id.topTitle);
		topTitle.setText("搜索楼盘");
		back = (ImageButton) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		search = (Button) findViewById(R.id.search);
		search.setOnClickListener(this);
		nullText = (TextView) findViewById(R.id.nullText);
		input = (EditText) findViewById(R.id.input);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setOnRefreshListener(this);
		listView.setRefreshMore(false);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Positions from PullToRefreshListView include its header rows, so the header
				// count is subtracted to index list.
				EstateBean estateBean = list.get(position
						- listView.getHeaderViewsCount());
				// 保存楼盘电话显示配置
				CommonMsgHelper.setPhoneShow(SearchRegEstActivity.this,
						estateBean.getPhoneShow());
				intent.putExtra("EstId", estateBean.getEstId());
				intent.putExtra("EstName", estateBean.getEstName());
				setResult(1000, intent);
				finish();
			}
		});

		listView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(input.getWindowToken(), 0); // 强制隐藏键盘
				return false;
			}
		});
		// The dpms names the fields the request asks for, which include PhoneShow, stored again
		// when a row is tapped.
		canRegEstReq = new CanRegEstReq(this, this);
		canRegEstReq.setDpms(new Dpms(new String[] { "EstId", "EstName",
				"CanReg", "PhoneShow" }));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.search:

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(input.getWindowToken(), 0); // 强制隐藏键盘
			// Clears the previous keyword before appending, so keywords never concatenate across
			// searches.
			key.setLength(0);
			key.append(input.getText().toString().trim());
			if (TextUtils.isEmpty(key)) {
				CommonToast.showToast(SearchRegEstActivity.this, "关键字不能为空.");
				break;
			}

			state = State.DOWN_REFRESHING;
			// A new search always restarts at offset 0, and the DOWN_REFRESHING state makes
			// success() clear the old rows.
			canRegEstReq.setIndex(0);
			reqData();

			break;

		default:
			break;
		}
	}

	private void reqData() {
		canRegEstReq.setSearchKey(key.toString());
		new HttpConnect().execute(canRegEstReq, this);
	}

	@Override
	public void success(Object object) {
		// 关闭刷新的spinner
		listView.onRefreshComplete();
		AllEstateBean allEstateBean = null;
		if (object instanceof AllEstateBean) {
			allEstateBean = (AllEstateBean) object;
			if (allEstateBean.getData() != null && allEstateBean.getData().size() > 0) {
				// The first returned row's phone display setting is stored whenever a page comes
				// back non-empty, including appended pages.
				CommonMsgHelper.setPhoneShow(SearchRegEstActivity.this,
						allEstateBean.getData().get(0).getPhoneShow());
			}
		}

		if (allEstateBean != null && allEstateBean.getData() != null) {
			if (State.DOWN_REFRESHING.equals(state)) {
				list.clear();
			}

			list.addAll(allEstateBean.getData());

			// Rebuilt from the whole list, not just the new page, because exchangeList clears
			// bList first.
			exchangeList(list);

			if (list.size() > 0) {
				// The adapter is created once around bList; later pages only need a change
				// notification since bList is mutated in place.
				if (searchEstateAdapter == null) {
					searchEstateAdapter = new RegistSearchAdapter(
							SearchRegEstActivity.this, bList);
					listView.setAdapter(searchEstateAdapter);
				} else {
					searchEstateAdapter.notifyDataSetChanged();
				}

				if (State.DOWN_REFRESHING.equals(state)) {
					listView.setSelection(0);
				}

				listView.setVisibility(View.VISIBLE);
				nullText.setVisibility(View.GONE);
			} else {
				listView.setVisibility(View.GONE);
				nullText.setText("未搜索到相关的楼盘");
				nullText.setVisibility(View.VISIBLE);
			}

			// 判断显示下一页的方式

			if ((allEstateBean.getData().size() < 10)
					|| "10".equals(allEstateBean.getPage().getRAllCnt())) {
				// Paging stops when a page has fewer than 10 rows or the total count string is
				// exactly "10"; for example, 10 rows with a total of "25" turns pull-up on.
				listView.setRefreshMore(false);
			} else {
				listView.setRefreshMore(true);
			}

		}

	}

	@Override
	public void faild() {
		super.faild();
		listView.onRefreshComplete();
		// A failed pull-up steps back so the next pull-up asks for the same page again.
		if (State.UP_REFRESHING.equals(state)) {
			canRegEstReq.setIndex(canRegEstReq.getIndex() - 10);
		}
		// Only when nothing has loaded yet is the list hidden and the empty message shown; rows
		// already on screen stay visible after a failed request.
		if (list.size() == 0) {
			listView.setVisibility(View.GONE);
			nullText.setText("未搜索到相关的楼盘");
			nullText.setVisibility(View.VISIBLE);
			listView.setRefreshMore(false);
		}
	}

	@Override
	public void onPullUpRefresh() {
		state = State.UP_REFRESHING;
		// Offsets step by the page size of 10: 0, 10, 20 and so on.
		canRegEstReq.setIndex(canRegEstReq.getIndex() + 10);
		reqData();
	}

	@Override
	public void onPullDownRefresh() {
		state = State.DOWN_REFRESHING;
		canRegEstReq.setIndex(0);
		reqData();
	}

	/**
	 * Rebuilds bList from aList, copying only id and name; order is kept, so positions match
	 * between the two lists.
	 */
	public void exchangeList(List<EstateBean> aList) {
		bList.clear();
		SearchEstateBean searchEstateBean;
		for (EstateBean estateBean : aList) {
			searchEstateBean = new SearchEstateBean();
			searchEstateBean.setEstId(estateBean.getEstId());
			searchEstateBean.setEstName(estateBean.getEstName());
			bList.add(searchEstateBean);
		}
	}
}
