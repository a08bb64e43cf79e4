/*
 * Shows daily or weekly ranking pages in a WebView with JavaScript enabled. The query string is
 * built once from the staff number, session and city code, then appended to whichever URL is
 * loaded. The right-hand button's tag and label name the ranking it will switch to. Each switch
 * shows the loading dialog, loads the other page and logs an event. onPageFinished closes the
 * dialog for every load.
 */
package com.jalratix.ec.liandong.activity.navigate1;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseActivity;
import com.jalratix.ec.liandong.application.UserInfoHelper;
import com.jalratix.ec.liandong.bean.StaffBean;
import com.jalratix.ec.liandong.common.CommonStr;
import com.jalratix.ec.liandong.request.EventLogReq;

@SuppressLint("SetJavaScriptEnabled")
public class BeastActivity extends BaseActivity implements View.OnClickListener {
	private WebView webView;
	private TextView modelRightBtn;
	private ColorStateList cl;
	
	private static final  String DAY_URL = CommonStr.Beast + "user/lhbDay.do";
	private static final  String WEEK_URL = CommonStr.Beast + "user/lhbWeek.do";
	private static final  String DAY_ORDER = "日排行";
	private static final  String WEEK_ORDER = "周排行";
	
	/**
	 * Built once in initData and reused for both the daily and weekly URLs.
	 */
	private String params;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beast);
		
		initView();
		initData();
	}

	private void initData() {
		showLoadingDiloag(getString(R.string.loading));
		params = getWebParameter();
		webView.loadUrl(DAY_URL + params);
	}
	
	private String getWebParameter(){
		StringBuilder sb = new StringBuilder();
		// For example, staff number A1, session S and city code C produce
		// "?staffNo=A1&Session=S&companycode=C".
		sb.append("?").append("staffNo=").append(UserInfoHelper.getStaffNo(this))
		  .append("&").append("Session=").append(UserInfoHelper.getSession(this))
		  .append("&").append("companycode=");
		StaffBean staffBean = UserInfoHelper.getUserInfo(this);
		// Without stored user info, companycode is sent empty.
		String cityCode = staffBean !=null ? staffBean.getCityCode() : "";
		sb.append(cityCode);
		return sb.toString();
	}

	private void initView() {
		modelRightBtn = (TextView) findViewById(R.id.modelRightBtn);
		
		XmlResourceParser parser = getResources().getXml(R.color.my_xianshiwhite);
		try {
			cl = ColorStateList.createFromXml(getResources(), parser);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The daily page loads first, so the button starts by offering the weekly ranking.
		modelRightBtn.setText(WEEK_ORDER);
		modelRightBtn.setTag(WEEK_ORDER);
		modelRightBtn.setTextColor(cl);
		
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// This closes the dialog opened by initData or by each button press once the page
				// finishes.
				cancelLoadingDiloag();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.modelRightBtn:
			showLoadingDiloag(getString(R.string.loading));
			// The tag holds the ranking the button currently offers. With "周排行", it loads the
			// weekly page, relabels the button "日排行" and logs home011. Otherwise it loads the
			// daily page, relabels the button "周排行" and logs home010.
			String order = (String) modelRightBtn.getTag();
			if (WEEK_ORDER.equals(order)) {
				modelRightBtn.setTag(DAY_ORDER);
				modelRightBtn.setText(DAY_ORDER);
				modelRightBtn.setTextColor(cl);
				
				webView.loadUrl(WEEK_URL + params);
				EventLogReq.event("home011", this);
			} else {
				modelRightBtn.setTag(WEEK_ORDER);
				modelRightBtn.setText(WEEK_ORDER);
				modelRightBtn.setTextColor(cl);
				
				webView.loadUrl(DAY_URL + params);
				EventLogReq.event("home010", this);
			}
			break;
		}
	}
}
