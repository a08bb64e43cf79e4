/*
 * Main screen with four bottom tabs whose fragments are declared in the layout; onTabChanged
 * switches between them by hiding all four and showing one, then updates the tab icons and text
 * colours. A receiver for the NEWINFO broadcast is registered in onCreate and unregistered in
 * onDestroy; each broadcast refreshes the tab badges and tells a fragment to reload. Launch extras
 * are read on create and on each new intent: the flag value blocks the filing tab behind an auth
 * dialog, and a notification extra opens the matching detail screen.
 */
package com.jalratix.ec.liandong.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotor.framework.views.BadgeView;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.navigate1.InfoDetailActivity;
import com.jalratix.ec.liandong.activity.navigate2.ActDetailActivity;
import com.jalratix.ec.liandong.activity.navigate2.HousesDetailActivity;
import com.jalratix.ec.liandong.activity.navigate4.RegistHistoryActivity;
import com.jalratix.ec.liandong.application.CommonMsgHelper;
import com.jalratix.ec.liandong.application.UserInfoHelper;
import com.jalratix.ec.liandong.bean.ReceiverBean;
import com.jalratix.ec.liandong.common.AuthDialog;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.db.MyFollowActControl;

/**
 * 主界面：底部四个tab，发现(FindFragment)、楼盘(EstFragment)、报备(FilingFragment)、我的(MineFragment)。
 * 活着时接收"com.jalratix.NEWINFO"广播，刷新tab角标并让对应的fragment刷新。
 * extras: flag (未通过认证时为"flag")，notification + notiExtra (推送通知点开)
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

	/** NEWINFO广播里指定要刷新的fragment，CURRENT为当前显示的 */
	public enum FRAGMENT {
		/**
		 * CURRENT stands for whichever fragment is on screen; getFragment maps it to curFragment.
		 */
		FRAG1, FRAG2, FRAG3, FRAG4, CURRENT
	}

	/** 新消息广播的action，也是其extra的key */
	public static final String NEWINFO = "com.jalratix.NEWINFO";

	/**
	 * ARGB colours with full alpha: orange for the selected tab text, grey for the others.
	 */
	private static final int COLOR_SELECTED = 0xfffd8d08;
	private static final int COLOR_NORMAL = 0xff666666;

	/**
	 * Looked up from the layout in initView, never created here; all four must exist for
	 * onTabChanged.
	 */
	private BaseFragment findFragment;
	private BaseFragment estFragment;
	private BaseFragment filingFragment;
	private BaseFragment mineFragment;
	/** 当前显示的fragment */
	private BaseFragment curFragment;

	private ImageView tab_image01, tab_image02, tab_image03, tab_image04;
	private TextView tab_text01, tab_text02, tab_text03, tab_text04;
	private BadgeView tab_cnt01;
	private BadgeView tab_cnt04;

	/** 未通过认证时为"flag"，此时报备tab弹出认证提示 */
	private String flag;

	private NewInfoReceiver newInfoReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
		// The first tab is shown without a refresh.
		onTabChanged(FRAGMENT.FRAG1, false);

		newInfoReceiver = new NewInfoReceiver();
		// Registered for the activity's whole life; onDestroy undoes it.
		registerReceiver(newInfoReceiver, new IntentFilter(NEWINFO));

		// Runs after the first tab is set up, so a screen opened from a notification sits on top
		// of a ready main screen.
		readExtras(getIntent());
	}

	private void initView() {
		findFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_1);
		estFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_contacts);
		filingFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_filing);
		mineFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_mine);
		findFragment.setFragmentTag(CommonStr.MAIN_NEWS);
		estFragment.setFragmentTag(CommonStr.MAIN_CONTACTS);
		filingFragment.setFragmentTag(CommonStr.MAIN_FILING);
		mineFragment.setFragmentTag(CommonStr.MAIN_MINE);

		tab_image01 = (ImageView) findViewById(R.id.tab_image01);
		tab_image02 = (ImageView) findViewById(R.id.tab_image02);
		tab_image03 = (ImageView) findViewById(R.id.tab_image03);
		tab_image04 = (ImageView) findViewById(R.id.tab_image04);
		tab_text01 = (TextView) findViewById(R.id.tab_text01);
		tab_text02 = (TextView) findViewById(R.id.tab_text02);
		tab_text03 = (TextView) findViewById(R.id.tab_text03);
		tab_text04 = (TextView) findViewById(R.id.tab_text04);
		tab_cnt01 = (BadgeView) findViewById(R.id.tab_cnt01);
		tab_cnt04 = (BadgeView) findViewById(R.id.tab_cnt04);

		findViewById(R.id.lay_01).setOnClickListener(this);
		findViewById(R.id.lay_02).setOnClickListener(this);
		findViewById(R.id.lay_03).setOnClickListener(this);
		findViewById(R.id.lay_04).setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshBadge();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the new extras.
		setIntent(intent);
		readExtras(intent);
	}

	/**
	 * 读取启动参数：认证标记flag，推送通知则跳转到通知对应的界面
	 */
	private void readExtras(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras == null) {
			return;
		}
		// Only changed when the key is present, so a later intent without it keeps the earlier
		// value.
		if (extras.containsKey("flag")) {
			flag = extras.getString("flag");
		}
		// notiExtra is read only when the notification flag is true.
		if (extras.getBoolean("notification", false)) {
			ReceiverBean receiverBean = (ReceiverBean) extras.getSerializable("notiExtra");
			if (receiverBean != null) {
				openNotification(receiverBean);
			}
		}
	}

	/**
	 * 与JPushNotificationHelper相同的顺序，第一个为正的标记决定打开的界面
	 */
	private void openNotification(ReceiverBean receiverBean) {
		Intent intent = null;
		// The first positive marker wins. Example: info 0 and est 2 open HousesDetailActivity with
		// estid; when none is positive no screen opens.
		if (receiverBean.getInfo() > 0) {
			intent = new Intent(this, InfoDetailActivity.class);
			intent.putExtra("infoId", receiverBean.getInfoId());
		} else if (receiverBean.getEst() > 0) {
			intent = new Intent(this, HousesDetailActivity.class);
			intent.putExtra("estid", receiverBean.getEstId());
		} else if (receiverBean.getAct() > 0) {
			intent = new Intent(this, ActDetailActivity.class);
			intent.putExtra("ActId", receiverBean.getActId());
		} else if (receiverBean.getReg() > 0) {
			intent = new Intent(this, RegistHistoryActivity.class);
		} else if (receiverBean.getSysInfo() > 0) {
			intent = new Intent(this, InfoDetailActivity.class);
			intent.putExtra("infoId", receiverBean.getInfoId());
			intent.putExtra("SysInfo", "SysInfo");//系统消息
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_01:
			onTabChanged(FRAGMENT.FRAG1, true);
			break;
		case R.id.lay_02:
			onTabChanged(FRAGMENT.FRAG2, true);
			break;
		case R.id.lay_03:
			// 未认证的用户不能报备，弹出认证提示
			if ("flag".equals(flag)) {
				AuthDialog.show(this, UserInfoHelper.getUserInfo(this));
			} else {
				onTabChanged(FRAGMENT.FRAG3, true);
			}
			break;
		case R.id.lay_04:
			onTabChanged(FRAGMENT.FRAG4, true);
			break;
		}
	}

	/**
	 * 显示选中的tab对应的fragment，隐藏其他的
	 * @param refresh 是否让显示的fragment刷新（onCreate时fragment还没初始化，不刷新）
	 */
	private void onTabChanged(FRAGMENT tab, boolean refresh) {
		BaseFragment fragment = getFragment(tab);
		if (fragment == null) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Hiding all four and then showing one in the same transaction leaves only the selected
		// fragment visible.
		transaction.hide(findFragment).hide(estFragment).hide(filingFragment).hide(mineFragment);
		transaction.show(fragment);
		transaction.commit();
		curFragment = fragment;

		// Each tab takes its selected icon only when it is the chosen one; the others reset to
		// normal.
		tab_image01.setImageResource(tab == FRAGMENT.FRAG1 ? R.drawable.faxian : R.drawable.faxian_normal);
		tab_image02.setImageResource(tab == FRAGMENT.FRAG2 ? R.drawable.icon_home_selected : R.drawable.icon_home);
		tab_image03.setImageResource(tab == FRAGMENT.FRAG3 ? R.drawable.icon_baobei_selected : R.drawable.icon_baobei);
		tab_image04.setImageResource(tab == FRAGMENT.FRAG4 ? R.drawable.icon_mine_selected : R.drawable.icon_mine);
		tab_text01.setTextColor(tab == FRAGMENT.FRAG1 ? COLOR_SELECTED : COLOR_NORMAL);
		tab_text02.setTextColor(tab == FRAGMENT.FRAG2 ? COLOR_SELECTED : COLOR_NORMAL);
		tab_text03.setTextColor(tab == FRAGMENT.FRAG3 ? COLOR_SELECTED : COLOR_NORMAL);
		tab_text04.setTextColor(tab == FRAGMENT.FRAG4 ? COLOR_SELECTED : COLOR_NORMAL);

		// 我的：认证状态的查询和管理楼盘入口只在childRefresh中更新
		if (refresh && tab == FRAGMENT.FRAG4) {
			fragment.childRefresh();
		}
	}

	private BaseFragment getFragment(FRAGMENT tab) {
		switch (tab) {
		case FRAG1:
			return findFragment;
		case FRAG2:
			return estFragment;
		case FRAG3:
			return filingFragment;
		case FRAG4:
			return mineFragment;
		default:
			// CURRENT falls through to curFragment, which is null until the first onTabChanged
			// call.
			return curFragment;
		}
	}

	/**
	 * 刷新底部tab的角标：发现(资讯条数/新资讯/新楼盘/新活动)，我的(报备/关注楼盘/关注活动/系统消息)
	 */
	private void refreshBadge() {
		int allcount = CommonMsgHelper.getMyInfoNum(this);
		// A count takes priority over the dot. Example: 3 unread infos show "3"; with 0 unread but
		// a new estate flag, only the red dot shows.
		if (allcount > 0) {
			tab_cnt01.setBadgeText(String.valueOf(allcount));
			tab_cnt01.setVisibility(View.VISIBLE);
		} else if (CommonMsgHelper.getAllInfo(this) || CommonMsgHelper.getNewEst(this)
				|| CommonMsgHelper.getNewAct(this)) {
			tab_cnt01.setRedPoint();
			tab_cnt01.setVisibility(View.VISIBLE);
		} else {
			tab_cnt01.setVisibility(View.GONE);
		}

		// Any one of the four sources turns on the dot; the mine tab never shows a number.
		if (CommonMsgHelper.getRegist(this) > 0 || CommonMsgHelper.getFollowEst(this)
				|| MyFollowActControl.getFollowActNotRead(this) > 0
				|| CommonMsgHelper.getSysMsg(this) > 0) {
			tab_cnt04.setRedPoint();
			tab_cnt04.setVisibility(View.VISIBLE);
		} else {
			tab_cnt04.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 先交给当前的fragment处理，例如发现页关闭城市列表
		if (curFragment != null && curFragment.onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// fragment发起的startActivityForResult由FragmentActivity分发回对应的fragment
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(newInfoReceiver);
	}

	/**
	 * 新消息广播：刷新角标，并让extra指定的fragment刷新；没有extra时刷新当前显示的
	 */
	private class NewInfoReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			refreshBadge();
			// The extra holds a FRAGMENT value; without it the visible fragment is refreshed.
			FRAGMENT tag = (FRAGMENT) intent.getSerializableExtra(NEWINFO);
			BaseFragment fragment = getFragment(tag == null ? FRAGMENT.CURRENT : tag);
			if (fragment != null) {
				fragment.childRefresh();
			}
		}
	}
}
