/*
 * Drives the discovery home screen: it shows badges for unread messages, new estates and new
 * activities, opens feature screens from its tiles, and manages the current city. On view setup it
 * starts location, registers a connectivity receiver, and requests the city list; the receiver's
 * banner visibility later gates the network-only tiles. The location callback fills
 * currentCityName only while no city list is loaded, and success then matches that name against
 * the list to set the CityId request header. Picking a city in the drop-down popup updates the
 * header and the stored city id, then loads that city's districts, which success writes to the
 * local database.
 */
package com.jalratix.ec.liandong.activity.navigate1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.cyrotor.framework.http.HttpConnect;
import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.http.Request;
import com.cyrotor.framework.views.BadgeView;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseFragment;
import com.jalratix.ec.liandong.application.CommonMsgHelper;
import com.jalratix.ec.liandong.bean.AllEstateBean;
import com.jalratix.ec.liandong.bean.CityBean;
import com.jalratix.ec.liandong.bean.DistrictBean;
import com.jalratix.ec.liandong.bean.EstateBean;
import com.jalratix.ec.liandong.bean.MyCity;
import com.jalratix.ec.liandong.common.CommonLocation;
import com.jalratix.ec.liandong.common.Heads;
import com.jalratix.ec.liandong.db.CityResolver;
import com.jalratix.ec.liandong.interfaces.OnLocationDialogListener;
import com.jalratix.ec.liandong.interfaces.OnLocationResult;
import com.jalratix.ec.liandong.request.DistrictReq;
import com.jalratix.ec.liandong.request.EventLogReq;
import com.jalratix.ec.liandong.request.MyCityReq;
import com.jalratix.ec.liandong.request.MyEstReq;

import java.util.List;

/**
 * 发现 Fragment
 */
public class FindFragment extends BaseFragment implements View.OnClickListener,OnDataResult, OnLocationResult, OnLocationDialogListener{

	private BadgeView infoRedPoint;
	private ImageView estRedPoint;
	private ImageView actRedPoint;
	private View newestEstLayout;
	private View newestActLayout;
	private View recomEstLayout;
	private View estInfoLayout;
	private View LHLayout;
	private View FXLayout;
	private View hotEstLayout;
	private View activitiesLayout;
	private View notifyLayout;
	private View searchLayout;//点击事件
	private  View topLayout;
	//定位
	private View location;
	
	//分割线上方控件
	private TextView cityName;
	private ImageView cityrow;
	private LinearLayout rowLinearLayout;
	
	private CommonLocation cl;
	/**
	 * Loop counter used only while attaching the city button listeners; the listeners read the
	 * clicked view, not k.
	 */
	private int k;
	
	//所有的城市
	private List<MyCity> cityList;

	/**
	 * Built anew each time the city drop-down opens. It is dismissed by the arrow toggle, a city
	 * pick or the back key.
	 */
	private PopupWindow cityPopupWindow;
	/**
	 * Id of the last picked city as a string, taken from the tapped button's view id.
	 */
	private String cityId;
	//得到当前所在的城市	默认是广州市
	private String currentCityName;
	
	
	@Override
	protected void setLayout(Bundle savedInstanceState) {
		setLayoutId(R.layout.frag_find);	
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the badge state stored through CommonMsgHelper every time the fragment returns
		// to the front.
		childRefresh();
	}
	
	@Override
	public void childRefresh() {
		int allcount = CommonMsgHelper.getMyInfoNum(getActivity());
		boolean isPoint = CommonMsgHelper.getAllInfo(getActivity());
		
		// The count wins over the flag. For example, 3 unread shows "3"; 0 unread with getAllInfo
		// true shows a plain dot; otherwise the badge is hidden.
		if(allcount >0){
		infoRedPoint.setBadgeText(String.valueOf(allcount));
		infoRedPoint.setVisibility(View.VISIBLE);
		}else if(isPoint){
			infoRedPoint.setRedPoint();
			infoRedPoint.setVisibility(View.VISIBLE);
		}else{
			infoRedPoint.setVisibility(View.GONE);
		}
		
		if(CommonMsgHelper.getNewEst(getActivity())){
			estRedPoint.setVisibility(View.VISIBLE);
		}else{
			estRedPoint.setVisibility(View.GONE);
		}
		
		if(CommonMsgHelper.getNewAct(getActivity())){
			actRedPoint.setVisibility(View.VISIBLE);
		}else{
			actRedPoint.setVisibility(View.GONE);
		}
	}
	
	
	
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only connectivity changes are handled. The banner is hidden while an available
			// network exists and shown otherwise, and promptNoNetwork reads that visibility.
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(
						Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeInfo = connectivityManager
						.getActiveNetworkInfo();
				if (activeInfo != null && activeInfo.isAvailable()) {
					// 有可用网络
					notifyLayout.setVisibility(View.GONE);
				} else {
					notifyLayout.setVisibility(View.VISIBLE);
				}
			}

		}

	};
	
	private void registerBroadcast() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		getActivity().registerReceiver(mReceiver, mFilter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerBroadcast in initView; the receiver is registered on the hosting
		// activity, so it is removed here.
		getActivity().unregisterReceiver(mReceiver);
	}

	@Override
	protected void initView() {
		
		
		
		newestEstLayout = view.findViewById(R.id.newestEstLayout);
		newestActLayout = view.findViewById(R.id.newestActLayout);
		recomEstLayout = view.findViewById(R.id.recomEstLayout);
		estInfoLayout = view.findViewById(R.id.estInfoLayout);
		LHLayout = view.findViewById(R.id.LHLayout);//领航
		FXLayout = view.findViewById(R.id.FXLayout);//分析
		hotEstLayout = view.findViewById(R.id.hotEstLayout);
		activitiesLayout = view.findViewById(R.id.activitiesLayout);
		searchLayout = view.findViewById(R.id.searchLayout);
		
		infoRedPoint = (BadgeView) view.findViewById(R.id.infoRedPoint);
		actRedPoint = (ImageView) view.findViewById(R.id.actRedPoint);
		
		estRedPoint = (ImageView) view.findViewById(R.id.estRedPoint);

		notifyLayout = view.findViewById(R.id.notifyLayout);
		topLayout = view.findViewById(R.id.topLayout);
		
		//定位
		location = view.findViewById(R.id.location);
		//分割线上方
		cityName = (TextView) view.findViewById(R.id.cityName);
		cityName.setOnClickListener(this);
		cityName.setTag("down");
		rowLinearLayout = (LinearLayout) view.findViewById(R.id.rowLinearLayout);
		rowLinearLayout.setOnClickListener(this);
		rowLinearLayout.setTag("down");
		cityrow = (ImageView) view.findViewById(R.id.cityrow);
		
		
		//点击事件
		newestEstLayout.setOnClickListener(this);
		newestActLayout.setOnClickListener(this);
		recomEstLayout.setOnClickListener(this);
		estInfoLayout.setOnClickListener(this);
		LHLayout.setOnClickListener(this);
		FXLayout.setOnClickListener(this);
		hotEstLayout.setOnClickListener(this);
		activitiesLayout.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		
		// Location results arrive through onLocationCity, which only takes effect while cityList
		// is still null.
		cl = new CommonLocation(getActivity(), location, CommonLocation.BgType.WHITE);
		cl.setOnLocationResult(this);
		cl.setOnLocationDialogListener(this);
		cl.enableMyLocation();
		
		childRefresh();
		
		registerBroadcast();
		// Requests the city list after location is enabled; its success branch matches whatever
		// currentCityName holds when the reply arrives.
		getAllCity();

	}

	
	
	private void getAllCity() {
		//请求网络，返回所有城市
		showLoadingDiloag("加载城市...");
		// The reply reaches success as a CityBean.
		new HttpConnect().execute(new MyCityReq(getActivity(),this),getActivity());
	}

	private void requestMyEst() {
		showLoadingDiloag(getString(R.string.loading));
		// The reply reaches success as an AllEstateBean.
		new HttpConnect().execute(new MyEstReq(this, getActivity()),
				getActivity());
	}

	@Override
	public void success(Object object) {
		cancelLoadingDiloag();
		// success serves three different requests and branches on the reply type; the loading
		// dialog is closed for all of them first.
		if (object instanceof AllEstateBean) {
			AllEstateBean bean = (AllEstateBean) object;
			List<EstateBean> data = bean.getData();
			if (data != null && data.size() != 0) {
				Intent intent = new Intent(getActivity(),
						AnalyticalActivity.class);
				// The data is handed over through a static setter rather than the Intent, so it is
				// set before the activity starts.
				AnalyticalActivity.setEstBeans(data);
				getActivity().startActivity(intent);
			} else {
				Toast.makeText(getActivity(), "您没有访问报表的权限",
						Toast.LENGTH_SHORT).show();
			}
		}
		
		if(object instanceof CityBean){
			CityBean cityBean = (CityBean) object;
			if(cityBean.getData()!=null){
				cityList = cityBean.getData();
				boolean found = false;
				for (MyCity temp	: cityList) {
					// Names are compared exactly. If currentCityName is still null, no city
					// matches and the fallback below applies.
					if(temp.getName().equals(currentCityName)){
						Heads.getHttpHead(getActivity()).put("CityId",
								temp.getId());
						cityName.setText(currentCityName);
						found = true;
						break;
					}
				}
				// 当前城市不在列表中时默认广州市
				if(!found){
					// The fallback id is paired with 广州市, the same pair cityInitPopuptWindow
					// applies when no list is loaded.
					Heads.getHttpHead(getActivity()).put("CityId",
							"440100");
					currentCityName = "广州市";
					cityName.setText("广州市");
				}
			}
		}
		
		if(object instanceof DistrictBean){
			DistrictBean districtBean = (DistrictBean) object;
			// Districts are replaced, not merged: the old rows are deleted before the picked
			// city's districts are inserted.
			CityResolver.deleteAll(getActivity());
			CityResolver.insert(getActivity(), districtBean.getDistricts());
		}
		
	}

	@Override
	public void faild() {
		cancelLoadingDiloag();
		Toast.makeText(getActivity(), R.string.loading_error,
				Toast.LENGTH_SHORT).show();

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rowLinearLayout:
			// The tag mirrors the arrow. "down" means the popup is closed, so a tap rotates the
			// arrow up and opens the popup; "up" rotates it back and dismisses the popup. rowMove
			// sets the same tag on both views, so tapping either one toggles consistently.
			if("down".equals(rowLinearLayout.getTag())){
				rowMove(0, 180, "up");
				cityInitPopuptWindow(v);
			}else{
				rowMove(180, 0, "down");
				if(cityPopupWindow!=null&&cityPopupWindow.isShowing()){
					cityPopupWindow.dismiss();
				}
			}
			break;
		case R.id.cityName:
			if("down".equals(cityName.getTag())){
				rowMove(0, 180, "up");
				cityInitPopuptWindow(v);
			}else{
				rowMove(180, 0, "down");
				if(cityPopupWindow!=null&&cityPopupWindow.isShowing()){
					cityPopupWindow.dismiss();
				}
			}
			break;
		case R.id.searchLayout:
			Intent intent = new Intent(getActivity(),
					SearchActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.newestEstLayout: // 近期楼盘 ==附近楼盘
			// Tiles guarded by promptNoNetwork open only while the no-network banner is hidden;
			// the news and 领航 report tiles open regardless.
			if (promptNoNetwork()) {

				EventLogReq.event("home002", getActivity());
				Intent intent1 = new Intent(getActivity(),
						NearEstActivity.class);
				getActivity().startActivity(intent1);
			}
			break;
		case R.id.newestActLayout: // 近期活动
			if (promptNoNetwork()) {
				EventLogReq.event("home004", getActivity());
				Intent intent1 = new Intent(getActivity(),
						NewActActivity.class);
				getActivity().startActivity(intent1);
			}
			break;
		case R.id.recomEstLayout: // 领航楼盘 == 精选楼盘
			if (promptNoNetwork()) {
				EventLogReq.event("home005", getActivity());
				Intent intent1 = new Intent(getActivity(),
						RecommendEstActivity.class);
				getActivity().startActivity(intent1);
			}
			break;
		case R.id.estInfoLayout:// 楼盘资讯
			EventLogReq.event("home006", getActivity());
			Intent intent2 = new Intent(getActivity(),
					NewsActivity.class);
			getActivity().startActivity(intent2);
			break;
			
		case R.id.LHLayout:// 领航报表 
			EventLogReq.event("home009", getActivity());
			Intent intent4 = new Intent(getActivity(),
					 BeastActivity.class);
			getActivity().startActivity(intent4);
			break;
		case R.id.FXLayout:// 分析
			// No screen opens here; AnalyticalActivity starts from success once MyEstReq returns a
			// non-empty estate list.
			requestMyEst();
			EventLogReq.event("home012", getActivity());
			break;
		case R.id.hotEstLayout:// 热门楼盘
			if (promptNoNetwork()) {
				EventLogReq.event("home013", getActivity());
				Intent intent1 = new Intent(getActivity(),
						HeatModelActivity.class);
				getActivity().startActivity(intent1);
			}
			break;
		case R.id.activitiesLayout:// 楼盘动态
			if (promptNoNetwork()) {
				EventLogReq.event("home014", getActivity());
				Intent intent1 = new Intent(getActivity(),
						DynamicActivity.class);
				getActivity().startActivity(intent1);
			}
			break;
		
		
		default:
			break;
		}
		
	}
	
	
	
	//上下移动，特别是箭头
	private void rowMove(int startDegree,int endDegree,String tag){
		RotateAnimation an = new RotateAnimation(startDegree, 
				endDegree, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// Keeps the arrow at its end angle after the 500 ms rotation instead of snapping back.
		an.setFillAfter(true);
		an.setDuration(500);

		// Both tags change together, so the next tap on either the city name or the arrow area
		// takes the opposite branch.
		rowLinearLayout.setTag(tag);
		cityName.setTag(tag);
		cityrow.startAnimation(an);

	}
	
	
	private boolean promptNoNetwork() {
		boolean canNext = false;
		// Returns true when the action may go ahead, meaning the no-network banner is not showing.
		if (notifyLayout.getVisibility() == View.VISIBLE) {
			Toast.makeText(getActivity(), "没有网络", Toast.LENGTH_SHORT).show();
		} else {
			canNext = true;
		}
		return canNext;
	}
	
	//列表中选择城市
	private void cityInitPopuptWindow(View v) {
		
		// With no city list loaded, no popup is shown; the default city name and its id are
		// applied and a toast reports it.
		if(cityList == null){
			cityName.setText("广州市");		//默认是广州市
			Heads.getHttpHead(getActivity()).put("CityId",
					"440100");
			Toast.makeText(getActivity(), "没有加载到相应的城市", Toast.LENGTH_SHORT).show();
		}else{
		
			LayoutInflater mLayoutInflater = LayoutInflater.from(getActivity());
	
			View popupWindow = mLayoutInflater.inflate(R.layout.citypopupwindow, null);
	
			final Button B1 = (Button) popupWindow.findViewById(R.id.cityExsample);
			
			B1.setText(currentCityName);
			RelativeLayout relativeLayout = (RelativeLayout) popupWindow.findViewById(R.id.buju);
	
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;
			int height = dm.heightPixels;
			// Creates one button per city, placed three per row at absolute positions inside the
			// RelativeLayout.
			final Button[] Btn = new Button[cityList.size()];
			int j = -1;
			
			for (int i = 0; i < cityList.size(); i++) {
				
				Btn[i] = new Button(getActivity());
				Btn[i].setBackgroundColor(getResources().getColor(R.color.my_xianshiwhite));
				// 按钮ID即城市ID
				Btn[i].setId(Integer.parseInt(cityList.get(i).getId()));
				Btn[i].setText(cityList.get(i).getName());
				Btn[i].setTextSize(16);
				// Each button is (width-55)/3 px wide and 40dp high.
				RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams((width-50-5)/3, dip2px(getActivity(), 40));
				// j counts rows. It starts at -1, so the first button moves it to row 0, and every
				// third button starts a new row.
				if (i % 3 == 0) {
					j = j + 1;
				}
				// Example for a 1080 px wide screen: columns 0, 1 and 2 start at 15, 368 and 721
				// px, and each button is 341 px wide. At density 2 the rows start at 10, 110 and
				// 210 px.
				btParams.leftMargin = ((width-50)/3+10)*(i%3)+15;
				btParams.topMargin = dip2px(getActivity(),  j*50+5);
	
				relativeLayout.addView(Btn[i], btParams);
				
			}
	
			cityPopupWindow = new PopupWindow(popupWindow,RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	
			
			//为每个城市按钮设置点击事件
			for (k = 0; k < Btn.length; k++) {
				Btn[k].setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
						// The view id set above is turned back into the city id string.
						cityId = v.getId()+"";
						currentCityName = (String) ((Button)v).getText();
						B1.setText(currentCityName);
						cityName.setText(currentCityName);
						Heads.getHttpHead(getActivity()).put("CityId",
								cityId);
						// The choice goes into the shared request header and is also saved through
						// CommonMsgHelper.
						CommonMsgHelper.setCurrentCityId(getActivity(), cityId);
						rowMove(180, 0, "down");
						//加载该城市的区域
						DistrictReq districtReq = new DistrictReq(getActivity(),FindFragment.this);
						districtReq.setCityId(cityId);
						// The district request may be answered from cache; its reply reaches
						// success as a DistrictBean.
						districtReq.setStyle(Request.ReqStyle.REQ_CACHE_GET);
						new HttpConnect().execute(districtReq, getActivity());
						cityPopupWindow.dismiss();
					}
				});
			}
			//在CityName下方，显示城市列表
			cityPopupWindow.showAsDropDown(topLayout);
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Consumes the back key only while the city popup is showing; the return value reports
		// whether it did.
		if ((keyCode == KeyEvent.KEYCODE_BACK)&& cityPopupWindow!=null && cityPopupWindow.isShowing() ) {// 按下返回键且城市列表正在显示
			rowMove(180, 0, "down");
			cityPopupWindow.dismiss();
			handled = true;
		}
		return handled;
	}
	//根据手机的分辨率从 dp 的单位转成为px
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel. For example, 5 dp at density
		// 1.5 gives 7.5 + 0.5 = 8, where truncation alone would give 7.
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public void onLocationResult(LatLng locationLatLng) {
	}

	/**
	 * 获取经纬度所对应的城市
	 */
	@Override
	public void onLocationCity(String cityName) {
		// Once the city list has arrived, later location results are ignored and do not change the
		// current city.
		if(cityList != null){
			return;
		}
		if(cityName!=null && cityName.length()>0 ){
			currentCityName = cityName;
		}else{
			Toast.makeText(getActivity(), "当前网络状况不佳,无法定位到当前城市", Toast.LENGTH_SHORT).show();
			// A null or empty city name falls back to 广州市.
			currentCityName = "广州市";	//默认
		}
	}

	@Override
	public void onLocationDialogListener() {
	}

}
