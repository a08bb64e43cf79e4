/*
 * Shows the user's registration history from a local database, refreshing that database from the
 * server first. Loading the screen, pulling down, or changing the status filter sends MyFilingReq.
 * A response with records stores them in the database on a background task and then calls
 * MyRegist, while an empty or failed response goes straight to MyRegist. MyRegist reads one page
 * from RegistResolver using the current sort type, status filter and limitstart page number, adds
 * it to the adapter's list, and switches between the list and the empty view. The two tab buttons
 * change the sort type, pull-up loads the next local page, and AlertCustom's dialog sets the
 * status filter.
 */
package com.jalratix.ec.liandong.activity.navigate4;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrotor.framework.http.HttpConnect;
import com.cyrotor.framework.views.PullToRefreshListView;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseActivity;
import com.jalratix.ec.liandong.adapter.MyRegistAdapter;
import com.jalratix.ec.liandong.application.CommonMsgHelper;
import com.jalratix.ec.liandong.bean.GetRegistBean;
import com.jalratix.ec.liandong.bean.Regist;
import com.jalratix.ec.liandong.db.RegistResolver;
import com.jalratix.ec.liandong.db.RegistResolver.RegistFilter;
import com.jalratix.ec.liandong.db.RegistResolver.RegistType;
import com.jalratix.ec.liandong.request.EventLogReq;
import com.jalratix.ec.liandong.request.MyFilingReq;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的报备
 * 
 * @ClassName: RegistHistoryActivity
 * 
 */
public class RegistHistoryActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshListView.OnRefreshListener,
		PopupWindow.OnDismissListener {
	/**
	 * 顶部TOP
	 */
	private TextView topTitle;
	/**
	 * 返回
	 */
	private ImageButton back;
	/**
	 * 按日期
	 */
	private Button btn01;
	/**
	 * 按楼盘
	 */
	private Button btn02;
	/**
	 * 空值
	 */
	private LinearLayout l_null;
	private TextView filterBtn;
	private PullToRefreshListView listView;
	private MyRegistAdapter myFilingAdapter;
	/**
	 * Index of the highlighted tab; 0 is the date tab, which matches c_RegistType being DATE at
	 * start.
	 */
	private int currentPos = 0;
	/**
	 * Rows bound to the adapter; MyRegist clears it for page 1 and appends to it for later pages.
	 */
	private List<Regist> list = new ArrayList<Regist>();
	/**
	 * Records from the latest server response, held until Save2DB has written them to the
	 * database.
	 */
	private List<Regist> web_list = new ArrayList<Regist>();
	private RegistHistoryActivity.AlertCustom custom;
	private MyFilingReq myFilingReq;
	/**
	 * Status filter used by every local query; AlertCustom changes it, and NULL means no status
	 * filter.
	 */
	private RegistResolver.RegistFilter registFilter = RegistFilter.NULL;
	/**
	 * Sort type of the last query, reused when a server response or a pull-up triggers another
	 * query.
	 */
	private RegistResolver.RegistType c_RegistType;
	/**
	 * 1-based page number of the local query; reset to 1 whenever a tab change, filter change or
	 * pull-down starts a fresh list.
	 */
	private int limitstart = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfiling);
		initView();
	}

	private void initView() {
		topTitle = (TextView) findViewById(R.id.topTitle);
		topTitle.setText("报备历史");
		back = (ImageButton) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		btn01 = (Button) findViewById(R.id.btn01);
		btn01.setOnClickListener(this);
		btn02 = (Button) findViewById(R.id.btn02);
		btn02.setOnClickListener(this);
		l_null = (LinearLayout) findViewById(R.id.l_null);
		filterBtn = (TextView) findViewById(R.id.filterBtn);
		filterBtn.setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setOnRefreshListener(this);
		myFilingReq = new MyFilingReq(this);
		c_RegistType = RegistType.DATE;
		showLoadingDiloag(getString(R.string.loading));
		// Clears any count left by an earlier retry before the first request; success may later
		// fill it from the response.
		myFilingReq.set_rCnt("");
		new HttpConnect().execute(myFilingReq, this);
		// 埋点
		EventLogReq.event("my003", this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn01:
			selectButton(0);
			break;
		case R.id.btn02:
			selectButton(1);
			break;
		case R.id.filterBtn:
			// The dialog and its AlertCustom are built on first use and then reused, so the chosen
			// filter and its check mark persist between openings.
			if (custom == null) {
				final Dialog dialog = new Dialog(this, R.style.LdDialog);
				custom = new AlertCustom();
				dialog.setContentView(custom.getView());
				View decorView = dialog.getWindow().getDecorView();
				// Makes the window behind the inflated layout transparent so only the layout's own
				// background shows.
				decorView.setBackgroundResource(android.R.color.transparent);
				custom.setDialog(dialog);
			}
			custom.show();
			break;
		default:
			break;
		}
	}

	private void selectButton(int pos) {
		// Tapping the tab that is already selected does nothing, so no query is repeated.
		if (currentPos != pos) {
			currentPos = pos;
			limitstart = 1;
			// 恢复默认
			btn01.setTextColor(getResources().getColor(R.color.light_gray));
			btn02.setTextColor(getResources().getColor(R.color.light_gray));
			btn01.setBackgroundResource(R.drawable.lable_normal);
			btn02.setBackgroundResource(R.drawable.lable_normal);
			switch (pos) {
			case 0:
				btn01.setTextColor(getResources().getColor(R.color.yellow));
				btn01.setBackgroundResource(R.drawable.lable_selected);
				MyRegist(RegistType.DATE);
				break;
			case 1:
				btn02.setTextColor(getResources().getColor(R.color.yellow));
				btn02.setBackgroundResource(R.drawable.lable_selected);
				MyRegist(RegistType.EST);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onPullUpRefresh() {
		// Pull-up only reads the next page from the local database; it does not contact the
		// server.
		limitstart++;
		MyRegist(c_RegistType);
	}

	@Override
	public void onPullDownRefresh() {
		// Pull-down restarts from page 1 and fetches from the server again, which refills the
		// database before the list is rebuilt.
		limitstart = 1;
		myFilingReq.set_rCnt("");
		new HttpConnect().execute(myFilingReq, this);
	}

	/**
	 * 报备数据获取成功
	 * 
	 */
	@Override
	public void success(Object object) {
		if (object instanceof GetRegistBean) {
			GetRegistBean getRegistBean = (GetRegistBean) object;
			if (getRegistBean.getPage() != null
					&& getRegistBean.getList() != null
					&& getRegistBean.getList().size() > 0) {
				// 获取到数据 缓存插入到数据库
				web_list.clear();
				web_list.addAll(getRegistBean.getList());
				// Stores the modification date of the first returned record, before the records
				// are saved.
				CommonMsgHelper.setRegistModDate(this, web_list.get(0)
						.getModDate());
				// Inserting runs off the main thread; the list is rebuilt only in onPostExecute,
				// after every insert has finished.
				new Save2DB().execute();
			} else if (getRegistBean.getPage() != null
					&& getRegistBean.getList() != null
					&& getRegistBean.getList().size() == 0) {
				// 请求成功 没有携带数据
				MyRegist(c_RegistType);
			} else {
				// 查看有无累计次数 有则带上次数重新请求
				if (getRegistBean.getPage() != null
						&& !TextUtils.isEmpty(getRegistBean.getPage().getRAllCnt())
						&& TextUtils.isDigitsOnly(getRegistBean.getPage().getRAllCnt())
						&& Integer.parseInt(getRegistBean.getPage().getRAllCnt()) > 0) {
					// No list came back but the page reports a positive numeric total, so the
					// request is sent again carrying that total; e.g. a total of "35" is sent as
					// the count on the retry.
					myFilingReq.set_rCnt(getRegistBean.getPage().getRAllCnt());
					new HttpConnect().execute(myFilingReq, this);
				} else {
					// Without a usable total, the screen falls back to what is already in the
					// database.
					MyRegist(c_RegistType);
				}
			}
		} else {
			// Any other response type also falls back to the local data.
			MyRegist(c_RegistType);
		}
	}

	@Override
	public void faild() {
		// A failed request still runs the local query, so the list shows whatever was saved
		// earlier.
		MyRegist(c_RegistType);
	}

	/**
	 * 筛选报备状态
	 * 
	 * @ClassName: AlertCustom
	 * 
	 */
	class AlertCustom implements View.OnClickListener {
		/**
		 * Assigned once by setDialog before show is first called; show relies on it being set.
		 */
		private Dialog dialog;
		private View dialogLayout = LayoutInflater.from(
				RegistHistoryActivity.this).inflate(R.layout.myregist_filter,
				null);

		public AlertCustom() {
			dialogLayout.findViewById(R.id.alert_itme_one)
					.setOnClickListener(this);
			dialogLayout.findViewById(R.id.alert_itme_two)
					.setOnClickListener(this);
			dialogLayout.findViewById(R.id.alert_itme_three)
					.setOnClickListener(this);
			dialogLayout.findViewById(R.id.alert_itme_four)
					.setOnClickListener(this);
			dialogLayout.findViewById(R.id.alert_itme_five)
					.setOnClickListener(this);
			one = (ImageView) dialogLayout.findViewById(R.id.alert_item_one_img);
			two = (ImageView) dialogLayout.findViewById(R.id.alert_item_two_img);
			three = (ImageView) dialogLayout
					.findViewById(R.id.alert_item_three_img);
			four = (ImageView) dialogLayout
					.findViewById(R.id.alert_item_four_img);
			five = (ImageView) dialogLayout
					.findViewById(R.id.alert_item_five_img);
		}

		/**
		 * The option currently checked, or null when no filter is chosen; at most one of the five
		 * is checked at a time.
		 */
		private ImageView selectView;
		private ImageView one;
		private ImageView two;
		private ImageView three;
		private ImageView four;
		private ImageView five;

		public void show() {
			dialog.show();
		}

		public void setDialog(Dialog dialog) {
			this.dialog = dialog;
		}

		/*
		 * 获取对话框布局
		 */
		public View getView() {
			return dialogLayout;
		}

		private Object tag;

		@Override
		public void onClick(View v) {
			tag = v.getTag();
			// Any choice, including clearing a filter, restarts the list at page 1.
			limitstart = 1;
			// Tags "1" to "5" select SUCCESS, ING, FAIL, DAOCHANG and RENCHOU; tapping the checked
			// option again unchecks it and sets the filter back to NULL.
			if ("1".equals(tag)) {
				if (selectView != null && selectView.equals(one)) {
					one.setImageResource(R.drawable.base);
					selectView = null;
					registFilter = RegistFilter.NULL;
				} else {
					one.setImageResource(R.drawable.base_selected);
					if (null != selectView) {
						selectView.setImageResource(R.drawable.base);
					}
					selectView = one;
					registFilter = RegistFilter.SUCCESS;
				}
			} else if ("2".equals(tag)) {
				if (selectView != null && selectView.equals(two)) {
					two.setImageResource(R.drawable.base);
					selectView = null;
					registFilter = RegistFilter.NULL;
				} else {
					two.setImageResource(R.drawable.base_selected);
					if (null != selectView) {
						selectView.setImageResource(R.drawable.base);
					}
					selectView = two;
					registFilter = RegistFilter.ING;
				}
			} else if ("3".equals(tag)) {
				if (selectView != null && selectView.equals(three)) {
					three.setImageResource(R.drawable.base);
					selectView = null;
					registFilter = RegistFilter.NULL;
				} else {
					three.setImageResource(R.drawable.base_selected);
					if (null != selectView) {
						selectView.setImageResource(R.drawable.base);
					}
					selectView = three;
					registFilter = RegistFilter.FAIL;
				}
			} else if ("4".equals(tag)) {
				if (selectView != null && selectView.equals(four)) {
					four.setImageResource(R.drawable.base);
					selectView = null;
					registFilter = RegistFilter.NULL;
				} else {
					four.setImageResource(R.drawable.base_selected);
					if (null != selectView) {
						selectView.setImageResource(R.drawable.base);
					}
					selectView = four;
					registFilter = RegistFilter.DAOCHANG;
				}
			} else if ("5".equals(tag)) {
				if (selectView != null && selectView.equals(five)) {
					five.setImageResource(R.drawable.base);
					selectView = null;
					registFilter = RegistFilter.NULL;
				} else {
					five.setImageResource(R.drawable.base_selected);
					if (null != selectView) {
						selectView.setImageResource(R.drawable.base);
					}
					selectView = five;
					registFilter = RegistFilter.RENCHOU;
				}
			}
			// After every tap the dialog closes and the server is asked again; the new filter
			// takes effect when the response leads to MyRegist.
			dialog.dismiss();
			showLoadingDiloag(getString(R.string.loading));
			myFilingReq.set_rCnt("");
			new HttpConnect().execute(myFilingReq, RegistHistoryActivity.this);
		}
	}

	/**
	 * 从获取的报备历史数据插入到数据库
	 * 
	 * @ClassName: Save2DB
	 * 
	 */
	class Save2DB extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a background thread, inserting each record from web_list one at a time
			// through RegistResolver.
			if (web_list.size() > 0) {
				for (Regist regist : web_list) {
					RegistResolver.insert(RegistHistoryActivity.this, regist);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Back on the main thread: passes 0 to CommonMsgHelper.setRegist, then queries the now
			// updated database.
			CommonMsgHelper.setRegist(RegistHistoryActivity.this, 0);
			MyRegist(c_RegistType);
		}
	}

	/**
	 * 查询数据库赋值给控件
	 * 
	 */
	private void MyRegist(RegistType registType) {
		// Closes any loading dialog, since server responses end up here.
		cancelLoadingDiloag();
		c_RegistType = registType;
		// Page 1 replaces the list; later pages are added to its end.
		if (limitstart == 1)
			list.clear();
		List<Regist> c_listList = RegistResolver.getRegist(this, registType,
				registFilter, limitstart);
		// A null result adds nothing, but the adapter and views are still updated.
		if (c_listList != null)
			list.addAll(c_listList);
		listView.onRefreshComplete();
		if (myFilingAdapter == null) {
			myFilingAdapter = new MyRegistAdapter(this, list);
			listView.setAdapter(myFilingAdapter);
		} else {
			myFilingAdapter.notifyDataSetChanged();
		}
		// Only a fresh list scrolls back to the top; appended pages keep the user's position.
		if (limitstart == 1)
			listView.setSelection(0);
		// Pull-up loading is enabled only when this page returned 20 or more rows; a shorter page,
		// e.g. 12 rows, turns it off.
		if (c_listList != null && c_listList.size() >= 20) {
			listView.setRefreshMore(true);
		} else {
			listView.setRefreshMore(false);
		}
		// The empty view replaces the list whenever no rows are held across all loaded pages.
		if (list.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			l_null.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			l_null.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDismiss() {

	}
}
