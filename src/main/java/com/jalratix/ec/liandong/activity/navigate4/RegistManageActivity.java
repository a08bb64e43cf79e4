/*
 * Lists customer registrations for one estate in pages of 20, with a search box whose input is
 * debounced. A single request object is built from the "estid" extra, and its index and search key
 * are changed before each fetch. dataResult hands each page to showData, which replaces or appends
 * to allList depending on state. Pull-down and a changed or cleared search key restart from index
 * 0, while pull-up moves the index forward. Typing schedules a search one second later on a Timer
 * thread, and reqHandler hands it back to the main thread.
 */
package com.jalratix.ec.liandong.activity.navigate4;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotor.framework.http.HttpConnect;
import com.cyrotor.framework.views.PullToRefreshListView;
import com.cyrotor.framework.views.PullToRefreshListView.OnRefreshListener;
import com.cyrotor.framework.views.PullToRefreshListView.State;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseActivity;
import com.jalratix.ec.liandong.adapter.RegistManageAdapter;
import com.jalratix.ec.liandong.bean.CunstomerRegist;
import com.jalratix.ec.liandong.bean.CunstomerRegistBean;
import com.jalratix.ec.liandong.request.CunstomerRegistReq;
import com.jalratix.ec.liandong.request.EventLogReq;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RegistManageActivity extends BaseActivity implements
		OnClickListener, OnRefreshListener {
	private TextView topTitle;
	private EditText input;
	private ImageView cancel;
	private ImageButton back;
	private TextView nullText;
	private String estId;
	private CunstomerRegistReq cunstomerRegistReq;
	private PullToRefreshListView listView;
	/**
	 * Decides whether the next page replaces allList (DOWN_REFRESHING) or is appended to it
	 * (UP_REFRESHING).
	 */
	private State state = State.DOWN_REFRESHING;
	private List<CunstomerRegist> allList = new ArrayList<CunstomerRegist>();
	private RegistManageAdapter registManageAdapter;
	private Timer reqTimer;
	private TimerTask reqTimerTask;
	/**
	 * Row to scroll to after the next full reload; onActivityResult sets it and pull-down resets
	 * it to 0.
	 */
	private int lastPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registmanage);
		initView();
	}

	private void initView() {
		topTitle = (TextView) findViewById(R.id.topTitle);
		topTitle.setText("报备管理");
		back = (ImageButton) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		input = (EditText) findViewById(R.id.input);
		cancel = (ImageView) findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				autoComplete(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					cancel.setVisibility(View.VISIBLE);
				} else {
					cancel.setVisibility(View.GONE);
				}
			}
		});
		// One timer serves every debounced search; onDestroy cancels it.
		reqTimer = new Timer();
		nullText = (TextView) findViewById(R.id.nullText);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setOnRefreshListener(this);
		// Pull-up stays off until a full page of 20 has arrived.
		listView.setRefreshMore(false);
		estId = getIntent().getStringExtra("estid");
		// Without an estate id no request object is built and nothing is loaded.
		if (!TextUtils.isEmpty(estId)) {
			cunstomerRegistReq = new CunstomerRegistReq(this, this);
			cunstomerRegistReq.setEstId(estId);
			showLoadingDiloag(getString(R.string.loading));
			EventLogReq.event("my010", estId, this);
			resetIndex();
		}
	}

	private void autoComplete(final String search) {
		// Cancelling the pending task means only the last edit within one second is searched, so
		// typing "ab" quickly sends a single search for "ab".
		if (reqTimerTask != null) {
			reqTimerTask.cancel();
		}
		// Clearing the text reloads at once without a key, with no delay.
		if (TextUtils.isEmpty(search)) {
			cunstomerRegistReq.setSearhKey(null);
			resetIndex();
		} else {
			reqTimerTask = new TimerTask() {

				@Override
				public void run() {
					// run() executes on the timer thread, so the search is posted to the main
					// thread, where the request and views are used.
					reqHandler.sendMessage(reqHandler.obtainMessage(0,
							search));
				}
			};
			reqTimer.schedule(reqTimerTask, 1000);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler reqHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			autoSearch(String.valueOf(msg.obj));
		}

	};

	private void autoSearch(String search) {
		cunstomerRegistReq.setSearhKey(search);
		// A new key lists its results from the first page, also after a pull-up.
		resetIndex();
	}

	private void getData() {
		new HttpConnect().execute(cunstomerRegistReq, this);
	}

	/**
	 * Every full reload starts at index 0 in replace mode, which keeps allList from mixing results
	 * of different keys.
	 */
	private void resetIndex() {
		state = State.DOWN_REFRESHING;
		cunstomerRegistReq.setIndex(0);
		getData();
	}

	@Override
	public void dataResult(Object object) {
		super.dataResult(object);
		cancelLoadingDiloag();
		if (object instanceof CunstomerRegistBean) {
			CunstomerRegistBean cunstomerRegistBean = (CunstomerRegistBean) object;
			showData(cunstomerRegistBean.getList());
		}
	}

	@Override
	public void faild() {
		super.faild();
		cancelLoadingDiloag();
		listView.onRefreshComplete();
		if (State.UP_REFRESHING.equals(state)) {
			// Undoes the increment from onPullUpRefresh so the same page is asked for again. For
			// example, a failed pull-up from 20 to 40 goes back to 20, and the next pull-up
			// requests 40 again.
			cunstomerRegistReq.setIndex(cunstomerRegistReq.getIndex() - 20);
		}
	}

	private void showData(List<CunstomerRegist> list) {
		listView.onRefreshComplete();
		// A page of exactly 20 or more suggests that more may follow; 19 rows, or a null list,
		// turn pull-up off.
		listView.setRefreshMore(null != list && list.size() >= 20);
		if (State.DOWN_REFRESHING.equals(state)) {
			allList.clear();
		}
		if (null != list) {
			allList.addAll(list);
		}
		// An empty page after a pull-up keeps what is loaded; the empty text shows when nothing is.
		if (allList.size() == 0) {
			nullText.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			nullText.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		if (registManageAdapter == null) {
			registManageAdapter = new RegistManageAdapter(this, allList);
			listView.setAdapter(registManageAdapter);
		} else {
			registManageAdapter.notifyDataSetChanged();
		}
		if (allList.size() == 0) {
			return;
		}
		// Only full reloads move the list: to the top, or back to the row set by onActivityResult.
		if (State.DOWN_REFRESHING.equals(state) && lastPosition == 0) {
			listView.setSelection(0);
		} else if (State.DOWN_REFRESHING.equals(state)) {
			listView.setSelection(lastPosition);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.cancel:
			input.setText("");
			break;
		}
	}

	@Override
	public void onPullUpRefresh() {
		state = State.UP_REFRESHING;
		// Pages advance by 20 per pull-up (0, 20, 40...); UP_REFRESHING makes showData append.
		cunstomerRegistReq.setIndex(cunstomerRegistReq.getIndex() + 20);
		getData();
	}

	@Override
	public void onPullDownRefresh() {
		lastPosition = 0;
		resetIndex();
	}

	@Override
	protected void onDestroy() {
		// Stops scheduled searches and drops queued messages so no request starts after the screen
		// is gone.
		reqTimer.cancel();
		reqHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode) {
			// The returned position indexes allList. The adapter was built on that same list, so a
			// notify is enough to redraw the row with its new status.
			lastPosition = data.getIntExtra("position", 0);
			allList.get(lastPosition).setRegStatus("到场确认");
			if (registManageAdapter != null) {
				registManageAdapter.notifyDataSetChanged();
			}
		}
	}
}
