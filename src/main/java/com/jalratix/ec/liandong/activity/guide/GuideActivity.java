/*
 * Runs the three-page guide pager with a dot indicator and then routes the user onward once the
 * last page is reached. Every onStart calls UserInfoHelper.setGuide, then rebuilds the adapter and
 * the page listener. Selecting the last page waits 500 ms. With no stored session it goes to
 * login. Otherwise it checks the session with the server, and dataResult sends an authorised staff
 * member to the main screen and anyone else to login. If the network fails, faild goes to the main
 * screen.
 */
package com.jalratix.ec.liandong.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cyrotor.framework.http.HttpConnect;
import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.tools.SystemInfo;
import com.cyrotor.framework.tools.Tools;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseFragment;
import com.jalratix.ec.liandong.activity.MainActivity;
import com.jalratix.ec.liandong.activity.login.LoginActivity;
import com.jalratix.ec.liandong.application.UserInfoHelper;
import com.jalratix.ec.liandong.bean.SessionBean;
import com.jalratix.ec.liandong.common.CommonToast;
import com.jalratix.ec.liandong.request.CheckSesionReq;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends FragmentActivity implements OnDataResult {
	private ViewPager viewPager;
	private ImageView point;
	/**
	 * Dot spacing in pixels, 20 dp scaled by density; a density of 3.0 gives 60.
	 */
	private int gap;
	private List<BaseFragment> listFragment = new ArrayList<BaseFragment>();
	private CheckSesionReq checkSessionReq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		initView();
	}

	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.viewPage);
		point = (ImageView) findViewById(R.id.point);
		gap = (int) (20.0F * (new SystemInfo()
				.getDisplayMetrics(this)).density);
		checkSessionReq = new CheckSesionReq(this);

		// The order of this list sets the page order, and its size of three drives both the dot
		// count and the last-page check.
		listFragment.add(new Guide01());
		listFragment.add(new Guide02());
		listFragment.add(new Guide03());

	}

	@Override
	protected void onStart() {
		super.onStart();
		UserInfoHelper.setGuide(this);
		point.setImageBitmap(Tools.drawPoint(listFragment.size(), 0, this,
				R.drawable.guide_point, R.drawable.guide_point_selected, gap));
		viewPager.setAdapter(new GuideAdapter(getSupportFragmentManager(),
				listFragment));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				point.setImageBitmap(Tools.drawPoint(listFragment.size(), arg0,
						GuideActivity.this, R.drawable.guide_point,
						R.drawable.guide_point_selected, gap));
				// With three pages only index 2 qualifies, and each time it is selected again
				// another delayed routing task is posted.
				if (arg0 + 1 == listFragment.size()) {

					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							// An empty stored session goes straight to login with no network call.
							if(TextUtils.isEmpty(UserInfoHelper.getSession(GuideActivity.this))){
								startActivity(new Intent(GuideActivity.this,
										LoginActivity.class));
								transition();
								finish();
							}else{
								checkSessionReq.setSession(UserInfoHelper.getSession(GuideActivity.this));
								HttpConnect httpConnect = new HttpConnect();
								// The reply comes back through OnDataResult, to dataResult on a
								// response or to faild on a network failure.
								httpConnect.execute(checkSessionReq, GuideActivity.this);
							}
							
						}
					}, 500);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	@Override
	public void dataResult(Object object) {
		// Results of any other type are ignored and the activity stays open.
		if(object instanceof SessionBean){
			SessionBean sessionBean = (SessionBean) object;
			if(sessionBean.getData()!=null){
				// When data is present, the staff member's isIsAuth flag alone decides between the
				// main screen and login.
				if(sessionBean.getData().getStaff().isIsAuth()){
					startActivity(new Intent(this,
							MainActivity.class));
					transition();
					finish();
				}else{
					startActivity(new Intent(this,
							LoginActivity.class));
					transition();
					finish();
				}
				
			}else{
				// When data is missing, the user always goes to login, and a string code of "401"
				// also shows a toast first.
				if("401".equals(sessionBean.getRCode())){
					CommonToast.showToast(this, "您的帐号已在其他地方登录，请注意账号安全。");
				}
				startActivity(new Intent(this,
						LoginActivity.class));
				transition();
				finish();
			}
			
		}
		
	}

	@Override
	public void faild() {
		// 网络失败时与启动页相同：有登录信息直接进入主页
		startActivity(new Intent(this, MainActivity.class));
		transition();
		finish();
	}
	
	/**
	 * Applies the fade and scale animations to the switch that was just started; each routing path
	 * calls it between startActivity and finish.
	 */
	private void transition() {
		overridePendingTransition(R.anim.guide_fade, R.anim.guide_scale);
	}

}
