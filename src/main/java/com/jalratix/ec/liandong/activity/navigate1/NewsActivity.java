package com.jalratix.ec.liandong.activity.navigate1;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotor.framework.http.HttpConnect;
import com.cyrotor.framework.views.BadgeView;
import com.cyrotor.framework.views.PullToRefreshListView;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseActivity;
import com.jalratix.ec.liandong.adapter.NewsAdapter;
import com.jalratix.ec.liandong.application.CommonMsgHelper;
import com.jalratix.ec.liandong.bean.NewsBean;
import com.jalratix.ec.liandong.bean.NewsInfo;
import com.jalratix.ec.liandong.bean.Page;
import com.jalratix.ec.liandong.bean.UpdateCntBean;
import com.jalratix.ec.liandong.db.AllNewsTableHelper;
import com.jalratix.ec.liandong.db.NewsTableHelper;
import com.jalratix.ec.liandong.request.EventLogReq;
import com.jalratix.ec.liandong.request.NewsReq;
import com.jalratix.ec.liandong.request.UpdateCntReq;
import com.umeng.socialize.controller.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Two tabs share one list view: "my" news (follow "1") and "all" news (follow "0"). Each tab has
 * its own list and local table. baseInfos is the adapter's list and is refilled from the selected
 * tab's list.
 */
public class NewsActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,
		PullToRefreshListView.OnRefreshListener, View.OnClickListener {
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null while no instance is alive.
	 */
	public static NewsActivity newsAct;
	private PullToRefreshListView listView;
	private NewsAdapter newsAdapter;
	private NewsReq newsReq;
	private UpdateCntReq cntReq;
	private ArrayList<NewsInfo> baseInfos;
	private RelativeLayout notifyLayout;
	private NewsTableHelper myHelper;
	private AllNewsTableHelper allHelper;
	private TextView myInfoBtn;
	private TextView allInfoBtn;
	private BadgeView myInfosRedPoint;
	private BadgeView allInfoRedPoint;
	private View noMessageImg;
	private View noMessageText;
	private ArrayList<NewsInfo> myInfos;
	private ArrayList<NewsInfo> allInfos;
	/**
	 * When true, the next response replaces the tab's list even if it did not come from a
	 * pull-down. It is set when a tab opens empty and reset after that first replacement.
	 */
	private boolean isClear = true;
	/**
	 * Pull-up page counter, shared by both tabs and reset by every refresh from the top. Starting
	 * at 2, the first pull-up asks for index (2-1)*10 = 10.
	 */
	private int count = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_news);
		newsAct = this;
		myHelper = new NewsTableHelper(this);
		allHelper = new AllNewsTableHelper(this);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		newsAct = null;
	}

	public void showNewMsg() {

		boolean isAll = CommonMsgHelper.getAllInfo(this);
		if (isAll) {
			allInfoRedPoint.setVisibility(View.VISIBLE);
		} else {
			allInfoRedPoint.setVisibility(View.GONE);
		}
		int number = CommonMsgHelper.getMyInfoNum(this);
		if (number > 0) {
			myInfosRedPoint.setVisibility(View.VISIBLE);
			myInfosRedPoint.setBadgeText(String.valueOf(number));
		} else {
			myInfosRedPoint.setVisibility(View.GONE);
		}
	}

	// 有新资讯时，显示的资讯数量
	private View incomInfoLayout;
	private TextView incomText;

	/**
	 * Shows "有N条新消息" and hides it again after 2500 ms.
	 */
	private void refreshCnt(String cnt) {
		incomInfoLayout.setVisibility(View.VISIBLE);
		incomText.setText(Html.fromHtml("有<font color='#FFFFFF'>" + cnt
				+ "</font>条新消息"));
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				incomInfoLayout.setVisibility(View.GONE);
			}
		}, 2500);
	}

	@Override
	public void onResume() {
		super.onResume();
		showNewMsg();
	}

	private static final int TAG_REQUESTCODE = 1021;

	protected void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.pullListView);
		TextView topTitle = (TextView) findViewById(R.id.topTitle);
		notifyLayout = (RelativeLayout) findViewById(R.id.notifyLayout);
		myInfoBtn = (TextView) findViewById(R.id.myInfos);
		allInfoBtn = (TextView) findViewById(R.id.allInfos);
		noMessageImg = findViewById(R.id.noMessageImg);
		noMessageText = findViewById(R.id.noMessageText);
		myInfosRedPoint = (BadgeView) findViewById(R.id.myInfosRedPoint);
		allInfoRedPoint = (BadgeView) findViewById(R.id.allInfoRedPoint);
		myInfoLayout = findViewById(R.id.myInfoLayout);
		allInfoLayout = findViewById(R.id.allInfoLayout);
		incomText = (TextView) findViewById(R.id.incomText);
		incomInfoLayout = findViewById(R.id.incommingInfoLayout);
		View back = findViewById(R.id.back);
		myInfoLayout.setOnClickListener(this);
		allInfoLayout.setOnClickListener(this);
		notifyLayout.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		back.setOnClickListener(this);
		topTitle.setText("消息");
		back.setVisibility(View.VISIBLE);
		newsReq = new NewsReq(this, this);
		cntReq = new UpdateCntReq(this, this);
		baseInfos = new ArrayList<NewsInfo>();
		myInfos = new ArrayList<NewsInfo>();
		allInfos = new ArrayList<NewsInfo>();
		// Open on the "my" tab only when it has unread items. Otherwise open on "all".
		int myCntTemp = CommonMsgHelper.getMyInfoNum(this);
		if (myCntTemp > 0) {
			setBtnSelected(myInfoBtn, allInfoBtn, myInfoLayout, allInfoLayout);
			onClick(myInfoLayout);
		} else {
			onClick(allInfoLayout);
			setBtnSelected(allInfoBtn, myInfoBtn, allInfoLayout, myInfoLayout);
		}
	}

	private void requestData() {
		HttpConnect httpconnect = new HttpConnect();
		httpconnect.execute(newsReq, this);
	}

	@Override
	public void success(Object object) {
		cancelLoadingDiloag();
		if (object instanceof NewsBean) {
			NewsBean newsBean = (NewsBean) object;
			ArrayList<NewsInfo> data = newsBean.getInfos();
			if (data != null) {
				if ("1".equals(newsReq.getFollow())) {
					oprateMyInfos(data);
				} else {
					oprateAllInfos(data);
				}
				adapterRefresh();
				changListState(data);
				setEnableInfoBtn(true);
			} else {
				listView.onRefreshComplete();
				setEnableInfoBtn(true);
			}
		} else if (object instanceof UpdateCntBean) {
			UpdateCntBean updateCntBean = (UpdateCntBean) object;
			Page page = updateCntBean.getPage();
			// A count of "0" means nothing new, so no banner is shown.
			if (page != null && !"0".equals(page.getRAllCnt())) {
				refreshCnt(page.getRAllCnt());
			}
		}
	}

	private void oprateMyInfos(ArrayList<NewsInfo> data) {
		// 处理我的资讯
		myHelper.insertList(this, data);
		// A pull-down, or a forced clear, replaces the list and resets the unread marker and
		// badge. Any other response is appended as the next page.
		if (PullToRefreshListView.State.DOWN_REFRESHING.equals(listView.getState()) || isClear) {
			myInfos.clear();
			isClear = false;
			CommonMsgHelper.setMyInfoNum(this, 0);
			Intent intent = new Intent("com.jalratix.NEWINFO");
			sendBroadcast(intent);
			myInfosRedPoint.setVisibility(View.GONE);
		}
		
		myInfos.addAll(data);
		listView.onRefreshComplete();
		baseInfos.clear();
		baseInfos.addAll(myInfos);
		// The first item's modDate is stored as this tab's newest time.
		if(baseInfos.size() > 0){
			String modDate = baseInfos.get(0).getModDate();
			CommonMsgHelper.setMyNewsTime(this, modDate);
		}
	}

	private void oprateAllInfos(ArrayList<NewsInfo> data) {
		allHelper.insertList(this, data);

		if (PullToRefreshListView.State.DOWN_REFRESHING.equals(listView.getState()) || isClear) {
			allInfos.clear();
			isClear = false;
			CommonMsgHelper.setAllInfo(this, false);
			Intent intent = new Intent("com.jalratix.NEWINFO");
			sendBroadcast(intent);
			allInfoRedPoint.setVisibility(View.GONE);
		}
		allInfos.addAll(data);
		listView.onRefreshComplete();
		baseInfos.clear();
		baseInfos.addAll(allInfos);
		if(baseInfos.size() > 0){
			String modDate = baseInfos.get(0).getModDate();
			CommonMsgHelper.setAllNewsTime(this, modDate);
		}
		// 处理全部资讯
	}

	private void changListState(List<NewsInfo> tempInfos) {
		// Fewer than 10 items in the raw response means the last page, so load-more is disabled.
		if (tempInfos.size() < 10) {
			listView.setRefreshMore(false);
		} else {
			listView.setRefreshMore(true);
		}

		if (baseInfos.size() > 0) {
			noMessageImg.setVisibility(View.GONE);
			noMessageText.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			noMessageImg.setVisibility(View.VISIBLE);
			noMessageText.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	private void adapterRefresh() {
		if (newsAdapter == null) {
			newsAdapter = new NewsAdapter(this, baseInfos);
			listView.setAdapter(newsAdapter);
		} else {
			newsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void faild() {
		cancelLoadingDiloag();
		setEnableInfoBtn(true);
		listView.onRefreshComplete();
		// On failure, fall back to the local table. Use everything when nothing is shown,
		// otherwise items from the last shown modDate on. Duplicates are skipped through
		// NewsInfo.equals.
		ArrayList<NewsInfo> curCache = null;
		if (baseInfos.size() == 0) {
			curCache = getCurCache(null);
		} else if (baseInfos.size() > 0) {
			String date = baseInfos.get(baseInfos.size() - 1).getModDate();
			curCache = getCurCache(date);
		}
		for (int i = 0; i < curCache.size(); i++) {
			NewsInfo newbean = curCache.get(i);
			if (!baseInfos.contains(newbean)) {
				baseInfos.add(newbean);
			}
		}
		adapterRefresh();
		changListState(curCache);
	}

	private ArrayList<NewsInfo> getCurCache(String date) {
		return "1".equals(newsReq.getFollow()) ? myHelper.queryByDate(date)
				: allHelper.queryByDate(date);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, InfoDetailActivity.class);
		// Position 0 is not a baseInfos row; row i+1 maps to baseInfos[i].
		NewsInfo bean = baseInfos.get(position - 1);
		intent.putExtra("infoId", bean.getInfoId());
		intent.putExtra("estContent", bean.getInfoContent());
		intent.putExtra("estTime", bean.getModDate());
		intent.putExtra("estTitle", bean.getInfoTitle());
		intent.putExtra("estname", bean.getEstName());
		// The detail screen may return infoId and zan_cnt, handled in onActivityResult.
		startActivityForResult(intent, TAG_REQUESTCODE);
	}

	@Override
	public void onPullUpRefresh() {
		if (baseInfos.size() > 0) {
			NewsInfo info = baseInfos.get(baseInfos.size() - 1);
			// The next page is addressed by both an index and the modDate of the oldest shown
			// item.
			newsReq.setIndex((count - 1) * 10);
			newsReq.setModDate(info.getModDate());
			requestData();
			count++;
		}
	}

	@Override
	public void onPullDownRefresh() {
		refreshTenItemOfTop();
		showRefreshCnt();
	}

	private void refreshTenFirstWithAnimation() {
		// Puts the header into its refreshing state, so a tab click shows the same indicator as a
		// manual pull-down.
		listView.setState(PullToRefreshListView.State.DOWN_REFRESHING);
		listView.switchoverHeaderView();
		refreshTenItemOfTop();
	}

	private void refreshTenItemOfTop() {
		// An empty modDate asks for the newest items.
		newsReq.setModDate("");
		newsReq.setIndex(0);
		count = 2;
		new HttpConnect().execute(newsReq, this);
	}

	private View allInfoLayout;
	private View myInfoLayout;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.myInfoLayout:// 我的资讯
			EventLogReq.event("home008", this);
			// The tabs stay disabled until a response or failure arrives, or until no refresh is
			// needed. This stops a switch in mid-request.
			setEnableInfoBtn(false);
			listView.smoothScrollToPosition(0);
			newsReq.setFollow("1");
			setBtnSelected(myInfoBtn, allInfoBtn, myInfoLayout, allInfoLayout);
			baseInfos.clear();
			baseInfos.addAll(myInfos);

			adapterRefresh();
			changListState(baseInfos);

			int myInfoNum = CommonMsgHelper.getMyInfoNum(this);
			// An empty tab loads behind a dialog, and unread items refresh with the header
			// animation. Otherwise the cached list is shown as is.
			if (myInfos.size() == 0) {
				isClear = true;
				showLoadingDiloag(getString(R.string.loading));
				refreshTenItemOfTop();
				showRefreshCnt();
			} else if (myInfoNum > 0) {
				refreshTenFirstWithAnimation();
				showRefreshCnt();
			} else {
				setEnableInfoBtn(true);
			}

			break;
		case R.id.allInfoLayout:// 全部资讯
			setEnableInfoBtn(false);
			boolean hasInfo = CommonMsgHelper.getAllInfo(this);
			newsReq.setFollow("0");
			setBtnSelected(allInfoBtn, myInfoBtn, allInfoLayout, myInfoLayout);
			baseInfos.clear();
			baseInfos.addAll(allInfos);

			listView.smoothScrollToPosition(0);
			adapterRefresh();
			changListState(baseInfos);

			if (allInfos.size() == 0) {
				isClear = true;
				showLoadingDiloag(getString(R.string.loading));
				refreshTenItemOfTop();
				showRefreshCnt();
			} else if (hasInfo) {
				refreshTenFirstWithAnimation();
				showRefreshCnt();
			} else {
				setEnableInfoBtn(true);
			}

			break;
		default:
			break;

		}

	}

	private void showRefreshCnt() {
		cntReq.setFollow(newsReq.getFollow());
		new HttpConnect().execute(cntReq, this);
	}

	private void setEnableInfoBtn(boolean enable) {
		allInfoLayout.setEnabled(enable);
		myInfoLayout.setEnabled(enable);
	}

	private void setBtnSelected(TextView seBtn, TextView unBtn, View layoutS,
			View layoutN) {
		// "my" is the left tab and "all" the right, so backgrounds follow the selected layout.
		if (layoutS.getId() == R.id.myInfoLayout) {
			layoutS.setBackgroundResource(R.drawable.news_tab_left_on);
			layoutN.setBackgroundResource(R.drawable.news_tab_right);
		} else {
			layoutS.setBackgroundResource(R.drawable.news_tab_right_on);
			layoutN.setBackgroundResource(R.drawable.news_tab_left);
		}
		seBtn.setTextColor(getResources().getColor(R.color.yellow));
		unBtn.setTextColor(getResources().getColor(R.color.light_gray));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only TAG_REQUESTCODE results update like counts. Every result, even one without data,
		// then goes to the SSO handler.
		if (data != null) {
			String infoID = data.getStringExtra("infoId");
			if (TAG_REQUESTCODE == requestCode) {
				for (int i = 0; i < baseInfos.size(); i++) {
					if (baseInfos.get(i).getInfoId().equals(infoID)) {
						NewsInfo.InfoData infoData = baseInfos.get(i).getInfoData();
						if (infoData != null) {
							try {
								// A missing or non-numeric zan_cnt throws and is caught, leaving
								// the count unchanged.
								infoData.setAttitudesCnt(Integer.valueOf(data
										.getStringExtra("zan_cnt")));
								newsAdapter.notifyDataSetChanged();
							} catch (Exception e) {

								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		UMSsoHandler ssoHandler = newsAdapter.getmController().getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
