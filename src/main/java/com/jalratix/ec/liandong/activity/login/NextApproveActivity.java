/*
 * Verifies the stored user's phone number with an SMS code. getAuthCode checks the number,
 * requests a code and starts a 60-second countdown: a TimerTask decrements count off the UI thread
 * and posts to reSendhandler, which redraws the button on the main thread. checkLogin sends the
 * entered code together with the number saved by getAuthCode. On a "200" result, success() updates
 * the stored user, sets the push alias to city code plus staff number, and returns to
 * LoginActivity with CLEAR_TOP.
 */
package com.jalratix.ec.liandong.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyrotor.framework.http.HttpConnect;
import com.cyrotor.framework.tools.Tools;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseActivity;
import com.jalratix.ec.liandong.application.UserInfoHelper;
import com.jalratix.ec.liandong.bean.ApproveBean;
import com.jalratix.ec.liandong.bean.StaffBean;
import com.jalratix.ec.liandong.common.CommonToast;
import com.jalratix.ec.liandong.common.JPushExampleUtil;
import com.jalratix.ec.liandong.request.ApproveReq;
import com.jalratix.ec.liandong.request.SendMoblieReq;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 认证界面
 */
@SuppressLint("HandlerLeak")
public class NextApproveActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton back;
	private TextView topTitle;
	private TextView staffno;
	private TextView name;
	private TextView group;
	private EditText phone;
	private EditText auth_code;
	private Button get_code;
	private Button login;
	private SendMoblieReq sendMoblieReq;
	private ApproveReq approveReq;
	/**
	 * Filled only by getAuthCode; checkLogin sends this value, so a code must be requested before
	 * it is submitted.
	 */
	private String moblie;

	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Written by the timer thread and read by the handler; each get_code tap resets it to 60.
	 */
	private int count = 60;
	private Handler reSendhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The button is disabled in getAuthCode and re-enabled only here, when the countdown
			// reaches 0.
			if (count == 0) {
				get_code.setText("获取验证码");
				get_code.setEnabled(true);
				get_code.setTextColor(getResources().getColor(R.color.light_black));
				get_code.setBackgroundResource(R.drawable.btn_yanzhenma);
			} else {
				get_code.setText("等待" + count + "秒");
				get_code.setTextColor(getResources().getColor(R.color.common_yellow));
				get_code.setBackgroundResource(R.drawable.btn_yanzhenma_selected);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nextapprove);
		initView();
	}

	private void initView() {
		topTitle = (TextView) findViewById(R.id.topTitle);
		topTitle.setText("认证");
		staffno = (TextView) findViewById(R.id.staffno);
		name = (TextView) findViewById(R.id.name);
		group = (TextView) findViewById(R.id.group);
		phone = (EditText) findViewById(R.id.phone);
		get_code = (Button) findViewById(R.id.get_code);
		get_code.setOnClickListener(this);
		login = (Button) findViewById(R.id.login);
		login.setOnClickListener(this);
		auth_code = (EditText) findViewById(R.id.auth_code);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);

		// Expects stored user info to exist; its fields prefill the form, including the phone
		// number.
		StaffBean staffBean = UserInfoHelper.getUserInfo(this);
		staffno.setText(staffBean.getStaffNo());
		name.setText(staffBean.getCnName());
		group.setText(staffBean.getDepartment());
		phone.setText(staffBean.getMobile());

		sendMoblieReq = new SendMoblieReq(this);
		approveReq = new ApproveReq(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.login:
				checkLogin();
				break;
			case R.id.get_code:
				count = 60;
				getAuthCode();
				break;
		}
	}

	/**
	 * 传递数据,请求发送验证码
	 */
	private void getAuthCode() {
		moblie = phone.getText().toString().trim();
		if (TextUtils.isEmpty(moblie)) {
			CommonToast.showToast(this, "请输入手机号");
		}
		else if (!Tools.isMoblie(moblie)) {
			CommonToast.showToast(this, "手机号格式不正确");
		}
		else {
			get_code.setEnabled(false);
			sendMoblieReq.setSendMobile(moblie);
			sendMoblieReq.setFlag("Captcha");
			HttpConnect httpConnect = new HttpConnect();
			httpConnect.execute(sendMoblieReq, this);

			// Cancelling the previous timer and task first means only one countdown decrements
			// count at a time.
			if (timer != null) timer.cancel();
			timer = new Timer();
			if (timerTask != null) timerTask.cancel();
			timerTask = new TimerTask() {
				@Override
				public void run() {
					// Once count reaches 0 the task keeps firing but does nothing; onDestroy
					// cancels the timer.
					if (count > 0) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						count--;
						// The handler was created on the main thread, so button updates run there;
						// the -1 message code is not read.
						reSendhandler.sendEmptyMessage(-1);
					}
				}
			};
			timer.schedule(timerTask, 0, 1000);
		}
	}

	private void checkLogin() {// 校验验证码
		if (TextUtils.isEmpty(auth_code.getText().toString())) {
			CommonToast.showToast(this, "验证码不能为空。");
		}
		else {
			// Codes shorter than 4 characters are rejected here; longer ones are sent and left to
			// the server to check.
			if (auth_code.getText().toString().length() < 4) {
				CommonToast.showToast(this, "验证码为4位。");
			}
			else {
				String userName = auth_code.getText().toString();
				approveReq.setMobile(moblie);
				approveReq.setValidationCode(userName);// 由服务器校验
				HttpConnect httpConnect = new HttpConnect();
				httpConnect.execute(approveReq, this);
			}
		}
	}

	@Override
	public void success(Object object) {
		if (object instanceof ApproveBean) {
			ApproveBean approveBean = (ApproveBean) object;
			// Any result code other than "200" shows the server message and keeps the user on this
			// screen.
			if (!"200".equals(approveBean.getRCode())) {
				CommonToast.showToast(this, approveBean.getRMessage());
				return;
			}
			UserInfoHelper.updateUserInfo(this, approveBean.getStaffBean());
			JPushExampleUtil.setAlias(this, UserInfoHelper.getUserInfo(this).getCityCode() + "_" + UserInfoHelper.getStaffNo(this));
			CommonToast.showToast(this, "验证成功。");
			Intent intent = new Intent(this, LoginActivity.class);
			// With CLEAR_TOP the existing LoginActivity receives onNewIntent, which routes to
			// MainActivity or ChooseHousesActivity.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Failures show nothing, and get_code stays disabled until the countdown finishes.
	 */
	@Override
	public void faild() {
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer and dropping queued messages stops the handler from touching the
		// button after the screen is gone.
		if (timer != null) timer.cancel();
		reSendhandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
