/*
 * Shows statistics for one estate, picked from a static list that setEstBeans must fill before the
 * activity starts. Three fragments declared in the layout cover the last 7 days, the last 30 days
 * and all time. Tab clicks go through onTabChanged, which shows one fragment, hides the other two
 * and asks the shown one to reload for the current estate. When there is more than one estate,
 * tapping the title opens a popup of estate names, and choosing one swaps the estate and reloads
 * the visible fragment. Fragments reach back through the static analyticalAct to fill the total
 * counters via showCount.
 */
package com.jalratix.ec.liandong.activity.navigate1;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseFragment;
import com.jalratix.ec.liandong.activity.navigate4.RegistManageActivity;
import com.jalratix.ec.liandong.activity.navigate4.ReleaseActActivity;
import com.jalratix.ec.liandong.activity.navigate4.ReleaseInfoActivity;
import com.jalratix.ec.liandong.bean.AnalyticalBean;
import com.jalratix.ec.liandong.bean.EstateBean;
import com.jalratix.ec.liandong.common.ActionSheetDialog;
import com.jalratix.ec.liandong.common.CustomPopup;
import com.jalratix.ec.liandong.common.MultipleDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnalyticalActivity extends FragmentActivity implements	View.OnClickListener,AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {
	
	public static final String TAB1 = "最近7天";
	public static final String TAB2 = "最近30天";
	public static final String TAB3 = "全部";

	public static final String TAG = "AnalyticalActivity";
	public static final String TAG_POS = "sel_position";
	/**
	 * Static so the caller can hand the list over before launch. initView indexes into it, so it
	 * must be non-empty by then. The comment in onDestroy explains why it survives recreation.
	 */
	private static List<EstateBean> estBeans;// 楼盘BeanList
	private ArrayList<String> estNames;// 楼盘名字List
	private static HashMap<String, BaseFragment> hashMap = new HashMap<String, BaseFragment>();
	private BaseFragment analy7Frag;
	private BaseFragment analy30Frag;
	private BaseFragment analyAllFrags;

	private BaseFragment curFrag;

	/**
	 * Live instance, set in initData and nulled in onDestroy. Fragments check it for null before
	 * calling showCount, so late responses after the screen is gone are skipped.
	 */
	public static AnalyticalActivity analyticalAct = null;

	private CustomPopup pop;
	private TextView analymanager;
	private TextView allLaiFang;
	private TextView allBaoBei;
	private TextView AllRenChou;

	private EstateBean estateBean;
	/**
	 * Index of the current estate in estBeans. The popup uses it to highlight a row, and
	 * onItemClick updates it.
	 */
	private int pos = 0;
	private TextView tabView1;
	private TextView tabView2;
	private TextView tabView3;
	private View topLayout;
	private ImageView estState;
	private Animation rotateAnimR, rotateAnimI;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_analytical);

		// Order matters: initView resolves estateBean and the tab views, and initData's first
		// onTabChanged call uses both.
		initView();
		initData();
	}

	public static void setEstBeans(List<EstateBean> estBeans) {
		AnalyticalActivity.estBeans = estBeans;
	}

	private void initData() {
		analyticalAct = this;
		analy7Frag = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.analy7Frag);
		analy30Frag = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.analy30Frag);
		analyAllFrags = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.analyAllFrags);

		// Selecting the 7-day tab up front also triggers the first data load for the chosen
		// estate.
		onTabChanged(TAB1);
	}

	/**
	 * tab标签改变的内容以及网络访问
	 */
	private void onTabChanged(String tag) {
		// Each branch colours the chosen tab orange and the others grey, then commits one show and
		// two hides. It refreshes only the shown fragment and records it in curFrag so a later
		// estate change refreshes the visible one. An unknown tag changes nothing.
		if (TAB1.equals(tag)) {
			tabView1.setTextColor(0xFFFD8D08);
			tabView2.setTextColor(0xFF666666);
			tabView3.setTextColor(0xFF666666);
			tabView1.setBackgroundResource(R.drawable.lable_selected);
			tabView2.setBackgroundResource(R.drawable.lable_normal);
			tabView3.setBackgroundResource(R.drawable.lable_normal);
			getSupportFragmentManager().beginTransaction().show(analy7Frag).commit();
			getSupportFragmentManager().beginTransaction().hide(analy30Frag).commit();
			getSupportFragmentManager().beginTransaction().hide(analyAllFrags).commit();
			analy7Frag.childRefresh(estateBean);
			curFrag = analy7Frag;
		} else if (TAB2.equals(tag)) {
			tabView2.setTextColor(0xFFFD8D08);
			tabView1.setTextColor(0xFF666666);
			tabView3.setTextColor(0xFF666666);
			tabView2.setBackgroundResource(R.drawable.lable_selected);
			tabView1.setBackgroundResource(R.drawable.lable_normal);
			tabView3.setBackgroundResource(R.drawable.lable_normal);
			getSupportFragmentManager().beginTransaction().hide(analy7Frag).commit();
			getSupportFragmentManager().beginTransaction().show(analy30Frag).commit();
			getSupportFragmentManager().beginTransaction().hide(analyAllFrags).commit();
			analy30Frag.childRefresh(estateBean);
			curFrag = analy30Frag;
		} else if (TAB3.equals(tag)) {
			tabView3.setTextColor(0xFFFD8D08);
			tabView2.setTextColor(0xFF666666);
			tabView1.setTextColor(0xFF666666);
			tabView3.setBackgroundResource(R.drawable.lable_selected);
			tabView2.setBackgroundResource(R.drawable.lable_normal);
			tabView1.setBackgroundResource(R.drawable.lable_normal);
			getSupportFragmentManager().beginTransaction().hide(analy7Frag).commit();
			getSupportFragmentManager().beginTransaction().hide(analy30Frag).commit();
			getSupportFragmentManager().beginTransaction().show(analyAllFrags).commit();
			analyAllFrags.childRefresh(estateBean);
			curFrag = analyAllFrags;
		}
	}

	private void initView() {
		title = (TextView) findViewById(R.id.topTitle);
		estState = (ImageView) findViewById(R.id.estState);
		topLayout = findViewById(R.id.topLayout);
		allLaiFang = (TextView) findViewById(R.id.allLaiFang);
		allBaoBei = (TextView) findViewById(R.id.allBaoBei);
		AllRenChou = (TextView) findViewById(R.id.AllRenChou);

		// The colour state list is parsed once and applied to both the manager button and the
		// title.
		XmlResourceParser parser = getResources().getXml(R.color.my_xianshiwhite);
		ColorStateList cs = null;
		try {
			cs = ColorStateList.createFromXml(getResources(), parser);
		} catch (Exception e) {
			e.printStackTrace();
		}

		analymanager = (TextView) findViewById(R.id.analymanager);
		analymanager.setText("管理");
		analymanager.setTextColor(cs);
		tabView1 = (TextView) findViewById(R.id.last7Days);
		tabView2 = (TextView) findViewById(R.id.last30Days);
		tabView3 = (TextView) findViewById(R.id.lastDays);
		tabView1.setOnClickListener(this);
		tabView2.setOnClickListener(this);
		tabView3.setOnClickListener(this);

		// The start position comes from the TAG_POS extra and defaults to 0. For example, an extra
		// of 2 selects the third estate in estBeans.
		Intent intent = getIntent();
		if (intent != null) {
			pos = intent.getIntExtra(TAG_POS, 0);
			estateBean = estBeans.get(pos);
		} else {
			estateBean = estBeans.get(0);
		}

		title.setText(estateBean.getEstName());
		title.setTextColor(cs);
		// With a single estate, the arrow is hidden and the title is disabled. pop, the animations
		// and estNames are created only in the else branch, so the title-click path in onClick
		// relies on the title never being clickable here.
		if (estBeans.size() == 1) {
			estState.setVisibility(View.GONE);
			title.setEnabled(false);// 设置不可点击
		} else {
			rotateAnimI = AnimationUtils.loadAnimation(this, R.anim.anim_rotate_inversion);
			rotateAnimR = AnimationUtils.loadAnimation(this, R.anim.anim_rotate_reverse);
			pop = new CustomPopup(this, this, R.layout.popup_analytical_list_layout);
			pop.setPopDismissListener(this);
			convertToStringList();// 把EstateBean转换成List<String>
		}
	}

	/**
	 * 把List<EstateBean> 转换成 List<String>
	 */
	private void convertToStringList() {
		// Names keep the same order as estBeans, so a popup row position maps directly to an
		// estBeans index in onItemClick.
		estNames = new ArrayList<String>();
		for (int i = 0; i < estBeans.size(); i++) {
			estNames.add(estBeans.get(i).getEstName());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.topTitle:
			// The arrow's tag tracks the popup state: null or "I" means closed and "R" means open.
			// Opening rotates the arrow, marks it "R" and highlights pos. A second tap marks it
			// "I", rotates it back and passes the click on to the popup.
			Object estTag = estState.getTag();
			if (estTag == null || "I".equals(estTag)) {
				estState.startAnimation(rotateAnimI);
				estState.setTag("R");
				pop.setSelectedItem(pos);
				pop.openPopupWindow(topLayout, estNames, "R");
			} else {
				estState.setTag("I");
				estState.startAnimation(rotateAnimR);
				pop.onClick(v);
			}
			break;
		case R.id.analymanager:
			// Action sheet indexes follow the array order: 0 opens the info-release screen, 1 the
			// activity-release screen, 2 registration management. Each passes the current estate
			// id; the third uses the key "estid" rather than "EstId".
			MultipleDialogUtil.show(this, new String[] { "发布消息", "发布活动", "报备管理" },
					new ActionSheetDialog.OnItemClick() {
				@Override
				public void onItemClick(int which) {
					switch (which) {
					case 0:
						Intent intent=new Intent(AnalyticalActivity.this, ReleaseInfoActivity.class);
						intent.putExtra("EstId", estateBean.getEstId());
						intent.putExtra("eventId", "fb008");
						intent.putExtra("pageId", "fb007");
						startActivity(intent);
						break;
					case 1:
						intent=new Intent(AnalyticalActivity.this, ReleaseActActivity.class);
						intent.putExtra("EstId", estateBean.getEstId());
						intent.putExtra("eventId", "fb006");
						intent.putExtra("pageId", "fb005");
						startActivity(intent);
						break;
					case 2:
						// 报备管理Activity
						intent = new Intent(AnalyticalActivity.this,RegistManageActivity.class);
						intent.putExtra("estid",estateBean.getEstId());
						startActivity(intent);
						break;
					}
				}
			});

			break;
		case R.id.last7Days:
			onTabChanged(TAB1);
			break;
		case R.id.last30Days:
			onTabChanged(TAB2);
			break;
		case R.id.lastDays:
			onTabChanged(TAB3);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		hashMap.clear();
		if (isFinishing()) {// 旋转等重建时新的页面还要用楼盘列表
			estBeans = null;
		}
		estNames = null;
		// Nulling this makes the fragments' null check skip showCount once the activity is
		// destroyed.
		analyticalAct = null;
	}

	/**
	 * Fills the totals from a loaded page. The third counter depends on the estate status: if it
	 * contains "认筹" (for example "认筹中"), it shows the RenChou count, otherwise the LaiDian count.
	 */
	public void showCount(AnalyticalBean.AnlyticalData anlyData) {
		allBaoBei.setText(anlyData.getAllRegCnt());
		allLaiFang.setText(anlyData.getAllLaiFangCnt());
		
		String status = estateBean.getStatus();
		if (status != null && status.contains("认筹")) {
			AllRenChou.setText(anlyData.getAllRenChouCnt());
		}else{
			AllRenChou.setText(anlyData.getAllLaiDianCnt());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		try {
			// arg2 is the popup row, which indexes estBeans directly because estNames was built in
			// the same order. Only curFrag reloads now; the other tabs reload when selected, since
			// onTabChanged calls childRefresh.
			estateBean = estBeans.get(arg2);
			curFrag.childRefresh(estateBean);
			title.setText(estateBean.getEstName());
			pos = arg2;
			pop.onClick(arg1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDismiss() {
		// Covers dismissal from outside the title, such as a tap elsewhere. If the title tap
		// already closed the popup, the tag is already "I", so the arrow is not rotated twice.
		if ("R".equals(estState.getTag())) {
			estState.setTag("I");
			estState.startAnimation(rotateAnimR);
		}
	}
}
