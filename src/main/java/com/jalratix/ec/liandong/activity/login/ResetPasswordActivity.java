/*
 * Final step of a password reset. It reuses the get-password layout with the phone and code rows
 * hidden, checks that both new password fields match, and sends the new password with the mobile
 * number received in the "mobile" extra. A response whose data is the string "true" opens
 * LoginActivity and closes this screen; any other data shows the server message.
 */
package com.jalratix.ec.liandong.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyrotor.framework.http.HttpConnect;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseActivity;
import com.jalratix.ec.liandong.bean.GetPassWordBean;
import com.jalratix.ec.liandong.request.GetCoedRequest;

/**
 * 重置密码页
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout mobileNum;
	private RelativeLayout code;

	private GetCoedRequest getCoedRequest;
	private String phoneNum;

	private ImageView back;

	private EditText psd;
	private EditText psd1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getpassword);
		initView();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.next) {
			// Only equality is checked, so two empty fields match and an empty password is sent.
			if (!psd.getText().toString().equals(psd1.getText().toString())) {
				Toast.makeText(this, "两次重置密码不相同", Toast.LENGTH_SHORT).show();
				return;
			}
			getCoedRequest = new GetCoedRequest(this);
			getCoedRequest.setMobile(phoneNum);
			getCoedRequest.setPassword(psd.getText().toString());

			HttpConnect httpConnect = new HttpConnect();
			httpConnect.execute(getCoedRequest, this);
			// The loading dialog is dismissed at the start of success().
			showLoadingDiloag("密码重置");
		}

		if (v.getId() == R.id.icon03) {
			finish();
		}
	}

	private void initView() {
		mobileNum = (RelativeLayout) findViewById(R.id.relativeLayout2);
		mobileNum.setVisibility(View.GONE);
		code = (RelativeLayout) findViewById(R.id.relativeLayout1);
		code.setVisibility(View.GONE);

		psd = (EditText) findViewById(R.id.psd);
		psd1 = (EditText) findViewById(R.id.psd1);

		// Supplied by the previous screen in the "mobile" extra and sent unchanged as the account
		// to reset.
		phoneNum = getIntent().getStringExtra("mobile");
		back = (ImageView) findViewById(R.id.icon03);
	}

	@Override
	public void success(Object object) {
		cancelLoadingDiloag();
		if (object instanceof GetPassWordBean) {
			GetPassWordBean getPasswordBean = (GetPassWordBean) object;
			// Success is the literal string "true" in the data field, compared as text rather than
			// parsed as a boolean.
			if ("true".equals(getPasswordBean.getData())) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(this, getPasswordBean.getRMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
