/*
 * Resets a password by phone on one screen in two stages, swapping which rows are visible. The
 * code button checks the phone number, sends a SendMoblieReq, and on a 200 reply with data locks
 * itself behind a 60-second countdown. The countdown is driven by a Timer thread that signals
 * reSendhandler. The nextStep button only checks that a code was typed before it reveals the
 * password rows. The next button sends the phone, the new password and the code together. success
 * tells the two replies apart by their type.
 */
package com.jalratix.ec.liandong.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrotor.framework.http.HttpConnect;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseActivity;
import com.jalratix.ec.liandong.bean.GetPassWordBean;
import com.jalratix.ec.liandong.bean.SendMoblieBean;
import com.jalratix.ec.liandong.request.GetCoedRequest;
import com.jalratix.ec.liandong.request.SendMoblieReq;

import java.util.Timer;
import java.util.TimerTask;

public class GetPasswordActivity extends BaseActivity implements View.OnClickListener {

	private TextView topTitle;
	private EditText phone;
	private Button get_code;
	private EditText auth_code;
	private EditText psd;
	private EditText psd1;

	/** 获取验证码的接口 **/
	private SendMoblieReq sendMoblieReq;
	/** 重置密码的接口 **/
	private GetCoedRequest getCoedRequest;

	private RelativeLayout passwordRelativeLayout;
	private RelativeLayout codeRelativeLayout;
	private RelativeLayout passwordRelativeLayout1;

	/**
	 * The countdown's timer and task, replaced on each new code request and cancelled in
	 * onDestroy.
	 */
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Seconds left on the countdown; the timer thread decrements it and the handler reads it on
	 * the main thread.
	 */
	private int count = 60;
	private RelativeLayout phoneNumRelativeLayout;

	private Button nextStep;

	private Button next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getpassword);
		init();

	}

	private void init() {
		topTitle = (TextView) findViewById(R.id.topTitle);
		topTitle.setText("密码重置");
		topTitle.setTextSize(16);
		phone = (EditText) findViewById(R.id.phone);
		get_code = (Button) findViewById(R.id.get_code);
		auth_code = (EditText) findViewById(R.id.auth_code);
		psd = (EditText) findViewById(R.id.psd);
		psd1 = (EditText) findViewById(R.id.psd1);
		nextStep = (Button) findViewById(R.id.nextStep);
		next = (Button) findViewById(R.id.next);
		phoneNumRelativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout2);
		codeRelativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
		passwordRelativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout3);
		passwordRelativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout5);
		// The screen starts with only the phone and code rows and the nextStep button visible.
		passwordRelativeLayout.setVisibility(View.GONE);
		passwordRelativeLayout1.setVisibility(View.GONE);
		next.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.get_code:
			String phnum = phone.getText().toString();
			// Accepts 11 digits: a 1, then a digit from 3 to 9, then nine more digits; a 10-digit
			// entry fails.
			String rex = "^1[3-9]\\d{9}$";
			// Only the exact empty string counts as empty here; input that is only spaces fails
			// the pattern check instead.
			if ("".equals(phnum)) {
				Toast.makeText(getApplication(), "请输入手机号码", Toast.LENGTH_SHORT)
						.show();
				return;
			} else if (!phnum.matches(rex)) {
				Toast.makeText(getApplication(), "输入的手机号码错误",
						Toast.LENGTH_SHORT).show();
				return;
			}
			sendMoblieReq = new SendMoblieReq(this);
			sendMoblieReq.setSendMobile(phnum);
			sendMoblieReq.setFlag("Captcha_reset");
			HttpConnect httpConnect = new HttpConnect();
			// The reply arrives in success as a SendMoblieBean.
			httpConnect.execute(sendMoblieReq, this);

			break;
		case R.id.nextStep:
			// Only emptiness is checked here; the code itself is sent later with the password
			// request.
			if (TextUtils.isEmpty(auth_code.getText().toString())) {// 验证码由服务器在重置密码时校验
				Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT).show();
				return;
			} else {
				passwordRelativeLayout.setVisibility(View.VISIBLE);
				passwordRelativeLayout1.setVisibility(View.VISIBLE);
				next.setVisibility(View.VISIBLE);
				phoneNumRelativeLayout.setVisibility(View.GONE);
				codeRelativeLayout.setVisibility(View.GONE);
				nextStep.setVisibility(View.GONE);
			}
			break;
		case R.id.next:
			// Emptiness is tested on trimmed text but the comparison uses raw text, so "abc " and
			// "abc" count as different.
			if(psd1.getText().toString().trim().length()>0&&psd.getText().toString().trim().length()>0){
				if(!psd.getText().toString().equals(psd1.getText().toString())){
					Toast.makeText(this, "两次重置密码不相同", Toast.LENGTH_SHORT).show();
					return;
				}
				getCoedRequest = new GetCoedRequest(this);
				// The phone is read from its field again even though that row is hidden by now.
				getCoedRequest.setMobile(phone.getText().toString());
				getCoedRequest.setPassword(psd.getText().toString());
				getCoedRequest.setValidationCode(auth_code.getText().toString());
				HttpConnect httpConnect1 = new HttpConnect();
				httpConnect1.execute(getCoedRequest, this);
				showLoadingDiloag("密码重置");
			}else{
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			}
				
			break;
		case R.id.icon03:
			finish();
			break;

		}
	}

	/**
	 * Created on the main thread, so handleMessage can update the button that the timer thread
	 * must not touch.
	 */
	private Handler reSendhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// At zero the button is enabled and restored; on every other tick it only shows the
			// seconds left and the waiting style.
			if (count == 0) {
				get_code.setText("获取验证码");
				get_code.setEnabled(true);
				get_code.setTextColor(getResources().getColor(
						R.color.light_black));
				get_code.setBackgroundResource(R.drawable.btn_yanzhenma);
			} else {
				get_code.setText("等待" + count + "秒");
				get_code.setTextColor(getResources().getColor(
						R.color.common_yellow));
				get_code.setBackgroundResource(R.drawable.btn_yanzhenma_selected);
			}

		}

	};

	/**
	 * count is reset to 60 only when an earlier task exists; the first request relies on the
	 * field's starting value.
	 */
	private void getCode() {
		get_code.setEnabled(false);
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		if (timerTask != null) {
			count = 60;
			timerTask.cancel();
		}
		timerTask = new TimerTask() {

			@Override
			public void run() {
				// Each run sleeps one second and then decrements, so 60 reaches 0 in about a
				// minute; after that the runs do nothing.
				if (count > 0) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					count--;
					// The message's content is unused, because the handler only reads count.
					reSendhandler.sendEmptyMessage(-1);
				}
			}
		};
		timer.schedule(timerTask, 0, 1000);
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops further ticks from reaching a destroyed screen.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void success(Object object) {
		// Closes the dialog that the password request opened, whichever reply this is.
		cancelLoadingDiloag();
		if (object instanceof SendMoblieBean) {
			SendMoblieBean sendMoblieBean = (SendMoblieBean) object;
			// A 200 reply with non-empty data starts the countdown, a 404 says the number is not
			// registered, and any other code does nothing visible.
			if ("200".equals(sendMoblieBean.getRCode())&&!TextUtils.isEmpty(sendMoblieBean.getData())) {
				getCode();
			}else if("404".equals(sendMoblieBean.getRCode())){
				Toast.makeText(getApplication(), "手机号码未注册过", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		if (object instanceof GetPassWordBean) {
			GetPassWordBean getPasswordBean = (GetPassWordBean) object;
			// Only the string "true" counts as a successful reset and opens login; any other value
			// shows the server's message.
			if("true".equals(getPasswordBean.getData())){
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}else{
				Toast.makeText(this, getPasswordBean.getRMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
