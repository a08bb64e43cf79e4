/*
 * Staff verification screen: it checks the staff number and mailbox password fields, then sends
 * them as a LoginReq with a loading dialog shown. BaseActivity's success and faild callbacks
 * receive the result. On success the user info is saved. An already-authorised user goes back to
 * login with the stack above it cleared, and anyone else moves on to NextApproveActivity. A failed
 * call or a response with no data only shows a toast.
 */
package com.jalratix.ec.liandong.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyrotor.framework.http.HttpConnect;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseActivity;
import com.jalratix.ec.liandong.application.UserInfoHelper;
import com.jalratix.ec.liandong.bean.LoginBean;
import com.jalratix.ec.liandong.common.CommonToast;
import com.jalratix.ec.liandong.request.LoginReq;

public class ApproveActivity extends BaseActivity{
	private TextView topTitle;
	private ImageButton back;
	private Button next;
	private EditText username,psd;
	private LoginReq loginReq;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approve);
		initView();
	}

	private void initView() {
		topTitle = (TextView) findViewById(R.id.topTitle);
		topTitle.setText("认证");
		back = (ImageButton) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		next = (Button) findViewById(R.id.next);
		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				next();
			}
		});
		
		username = (EditText) findViewById(R.id.username);
		psd = (EditText) findViewById(R.id.psd);
		loginReq = new LoginReq(ApproveActivity.this);
		
	}
	
	/**
	 * Hides the keyboard, then checks the fields in order: both empty, staff number empty,
	 * password empty. Only when both are filled is the request sent.
	 */
	private void next() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(psd.getWindowToken(), 0); // 隐藏键盘
		if (TextUtils.isEmpty(username.getText().toString())
				&& TextUtils.isEmpty(psd.getText().toString())) {
			CommonToast.showToast(ApproveActivity.this, "员工编号和邮箱密码不能为空。");
			return;
		} else if (TextUtils.isEmpty(username.getText().toString())) {
			CommonToast.showToast(ApproveActivity.this, "员工编号不能为空。");
			return;
		}else{
			String staffNo = username.getText().toString();
			if(TextUtils.isEmpty(psd.getText().toString())){
				CommonToast.showToast(ApproveActivity.this, "邮箱密码不能为空。");
				return;
			}else{
				// The dialog shown here is closed in both success and faild.
				showLoadingDiloag("认证请求中...");
				loginReq.setStaffNo(staffNo);
				loginReq.setStaffPwd(psd.getText().toString());
				HttpConnect httpConnect =new HttpConnect();
				httpConnect.execute(loginReq, this);
			}
		}
		
	}
	@Override
	public void success(Object object) {
		// The cast assumes that LoginReq only ever delivers a LoginBean.
		LoginBean loginBean = (LoginBean) object;
		cancelLoadingDiloag();
		if(loginBean.getData()!=null){
			// User info is stored before the authorisation branch, so it is saved even when the
			// user is not authorised yet.
			UserInfoHelper.setUserInfo(ApproveActivity.this, loginBean);
			if(loginBean.getData().getStaff()!=null&&loginBean.getData().getStaff().isIsAuth()){
				CommonToast.showToast(ApproveActivity.this, "您已经通过认证，可以直接登录.");
				Intent intent = new Intent(this, LoginActivity.class);
				// With CLEAR_TOP, an existing LoginActivity in the back stack is brought forward
				// and the activities above it, this one included, are removed.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}else{
				// This screen is not finished here, so pressing back from the next step returns to
				// it.
				startActivity(new Intent(ApproveActivity.this, NextApproveActivity.class));
			}
			
		}else{
			// When the response has no data, the server's message is shown as it is.
			CommonToast.showToast(ApproveActivity.this, loginBean.getRMessage());
		}
	}
	@Override
	public void faild() {
		cancelLoadingDiloag();
		CommonToast.showToast(ApproveActivity.this, "认证请求失败，请稍后重试。");
		
	}

}
