/*
 * Drives sign-in by showing either a phone and password form or, when stored user info with a
 * staff number exists, a saved-account view that asks only for the password. checkLogin validates
 * the input, clears the cached city and department tables and sends the login request. success()
 * stores the returned user, sets the userId request header and the push alias, and opens
 * MainActivity. It then sends district and department requests whose results return through the
 * same success() and refill those tables. TrackerService stays bound while the screen is resumed,
 * and the sessionError extra adds a one-time notice and changes the back key.
 */
package com.jalratix.ec.liandong.activity.login;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotor.framework.http.HttpConnect;
import com.cyrotor.framework.http.Request;
import com.cyrotor.framework.imageload.UniversalImageLoadTool;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseActivity;
import com.jalratix.ec.liandong.activity.MainActivity;
import com.jalratix.ec.liandong.activity.navigate1.ChooseHousesActivity;
import com.jalratix.ec.liandong.application.UserInfoHelper;
import com.jalratix.ec.liandong.bean.DepartmentBean;
import com.jalratix.ec.liandong.bean.DistrictBean;
import com.jalratix.ec.liandong.bean.LoginBean;
import com.jalratix.ec.liandong.bean.StaffBean;
import com.jalratix.ec.liandong.common.CommonToast;
import com.jalratix.ec.liandong.common.Heads;
import com.jalratix.ec.liandong.common.JPushExampleUtil;
import com.jalratix.ec.liandong.db.CityResolver;
import com.jalratix.ec.liandong.db.DepartmentResolver;
import com.jalratix.ec.liandong.request.DepartmentReq;
import com.jalratix.ec.liandong.request.DistrictReq;
import com.jalratix.ec.liandong.request.LoginReq;
import com.jalratix.ec.liandong.service.TrackerService;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private Button login;
	private EditText username;
	private EditText psd;
	private Button change_account;
	private LoginReq loginReq;
	private Button get_psd;
	private Button zhuce;
	private TextView topTitle;
	private View top;
	/**
	 * True while the full phone and password form is shown; false in saved-account mode, where
	 * checkLogin takes the user name from stored info instead of the field.
	 */
	private boolean showLogin = true;
	private ImageView head;
	private TextView staffNo;
	private Button approve;
	private RelativeLayout lay_input;
	private RelativeLayout lay_head;
	/**
	 * Kept after the first show so the "logged in elsewhere" notice appears at most once per
	 * instance, although onStart runs again each time the screen returns.
	 */
	private AlertDialog sessionErrorAlertDialog;
	private boolean sessionError = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();

		// onStart runs after onCreate, so this flag is already set when onStart decides whether to
		// show the notice.
		sessionError = getIntent().getBooleanExtra("sessionError", false); // 影响返回
	}

	private void initView() {
		topTitle = (TextView) findViewById(R.id.topTitle);
		topTitle.setText("登录");
		login = (Button) findViewById(R.id.login);
		login.setOnClickListener(this);
		approve = (Button) findViewById(R.id.approve);
		approve.setOnClickListener(this);
		get_psd = (Button) findViewById(R.id.get_psd);
		get_psd.setOnClickListener(this);
		change_account = (Button) findViewById(R.id.change_account);
		change_account.setOnClickListener(this);
		zhuce = (Button) findViewById(R.id.zhuce);
		head = (ImageView) findViewById(R.id.head);
		staffNo = (TextView) findViewById(R.id.staffNo);
		username = (EditText) findViewById(R.id.username);
		psd = (EditText) findViewById(R.id.psd);
		lay_input = (RelativeLayout) findViewById(R.id.lay_input);
		lay_head = (RelativeLayout) findViewById(R.id.lay_head);
		top = (View) findViewById(R.id.top);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Switches to saved-account mode only when stored info exists and has a non-empty staff
		// number; the view then shows the stored mobile number, not the staff number.
		if (UserInfoHelper.getUserInfo(this) != null
				&& !TextUtils.isEmpty(UserInfoHelper.getUserInfo(this).getStaffNo())) {
			lay_input.setVisibility(View.GONE);
			top.setVisibility(View.GONE);
			lay_head.setVisibility(View.VISIBLE);
			showLogin = false;
			UniversalImageLoadTool.disPlay(UserInfoHelper.getUserInfo(this).getStaffImgUrl(), head, R.drawable.img_head);
			staffNo.getPaint().setFakeBoldText(true);
			staffNo.setText(UserInfoHelper.getUserInfo(this).getMobile());
		}
		// Created again on every onStart, which always precedes any click, so checkLogin can rely
		// on it being non-null.
		loginReq = new LoginReq(this);

		// 如果在其他地方登录并且没有提示框，显示提示框
		if (sessionError && sessionErrorAlertDialog == null) {
			sessionErrorAlertDialog = new AlertDialog.Builder(LoginActivity.this)
					.setTitle("提示")
					.setMessage("\n您的帐号已在其他地方登录，请注意账号安全。\n")
					.setPositiveButton("确定", null)
					.show();
		}
	}

	/**
	 * Null until onServiceConnected fires, which is why success() checks it before use.
	 */
	private TrackerService trackerService;

	@Override
	public void onResume() {
		super.onResume();
		Intent service = new Intent(this, TrackerService.class);
		// Binding here and unbinding in onPause keeps the two calls paired; BIND_AUTO_CREATE
		// creates the service if it is not running.
		bindService(service, conn, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onPause() {
		super.onPause();
		unbindService(conn);
	}

	ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			TrackerService.ServiceBinder serviceBinder = (TrackerService.ServiceBinder) service;
			// The cast works only if the binder is the ServiceBinder returned by TrackerService.
			trackerService = serviceBinder.getTrackService();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) { // 进行转发
			case R.id.login:
				checkLogin(); // 判断登录信息
				break;
			case R.id.change_account:
				// Returns to the full form and clears both fields, so the next checkLogin reads
				// the typed phone number instead of the stored one.
				showLogin = true;
				lay_input.setVisibility(View.VISIBLE);
				top.setVisibility(View.VISIBLE);
				lay_head.setVisibility(View.GONE);
				username.setText("");
				psd.setText("");
				break;
			case R.id.get_psd: // 忘记密码
				Intent intent = new Intent(this, GetPasswordActivity.class);
				startActivity(intent);
				break;
			case R.id.zhuce:
				zhuce.setBackgroundDrawable(getResources().getDrawable(R.drawable.zhuce_selector));
				Intent intent1 = new Intent();
				intent1.setClass(this, ZhuceActivity.class);
				startActivity(intent1);
				break;
			case R.id.approve:
				Intent intent2 = new Intent(this, ApproveActivity.class);
				startActivity(intent2);
				break;
		}
	}

	private void checkLogin() {// 清空城市和部门数据
		// Both tables are emptied before login so they hold only the district and department data
		// that success() inserts from the fresh responses.
		CityResolver.deleteAll(this);
		DepartmentResolver.deleteAll(this);
		// 隐藏键盘
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(psd.getWindowToken(), 0);
		String userName = null;// 参数初始
		if (showLogin) {
			// Both fields empty gives one combined message; an empty phone number alone gives its
			// own message; an empty password in either mode is caught further down.
			if (TextUtils.isEmpty(username.getText().toString()) && TextUtils.isEmpty(psd.getText().toString())) {
				CommonToast.showToast(this, "手机账号与密码不能为空");
				return;
			}
			if (TextUtils.isEmpty(username.getText().toString())) {// 判断参数
				CommonToast.showToast(this, "手机号不能为空");
				return;
			}
			userName = username.getText().toString();
		}
		else {
			// Saved-account mode. showLogin becomes false only in onStart after stored info with a
			// staff number was found, so stored info is present here.
			userName = UserInfoHelper.getUserInfo(this).getMobile();
		}
		if (TextUtils.isEmpty(psd.getText().toString())) {
			CommonToast.showToast(this, "手机密码不能为空。");
		}
		else {
			// The button stays disabled until success() or faild() re-enables it, which stops
			// repeated taps from sending duplicate logins.
			login.setEnabled(false);
			showLoadingDiloag("登录中...");
			loginReq.setStaffNo(userName);// 赋值
			loginReq.setStaffPwd(psd.getText().toString());
			HttpConnect httpConnect = new HttpConnect();
			httpConnect.execute(loginReq, this);
		}
	}

	@Override
	public void success(Object object) {
		cancelLoadingDiloag();
		login.setEnabled(true);
		// Login, district and department requests all pass this activity as their callback, so the
		// result type decides which branch handles it.
		if (object instanceof LoginBean) {// 返回对象
			LoginBean loginBean = (LoginBean) object;
			// A result code of "404" is treated as wrong credentials; a response with no data and
			// any other code shows the server's message instead.
			if ("404".equals(loginBean.getRCode())) {
				CommonToast.showToast(this, "用户名或密码错误");
			}
			else if (loginBean.getData() != null) {
				// Before the bean is stored, auth status "-1" sets pyName to "0" and status "2"
				// sets enName to "0", so the saved copy carries those values.
				String num = loginBean.getData().getStaff().getAuthStatus();
				if ("-1".equals(num)) {
					loginBean.getData().getStaff().setPyName("0");
				}
				else if ("2".equals(num)) {
					loginBean.getData().getStaff().setEnName("0");
				}
				UserInfoHelper.setUserInfo(this, loginBean);
				// Later requests that use these shared headers carry the staff number as userId.
				Heads.getHttpHead(this).put("userId", loginBean.getData().getStaff().getStaffNo());

				// 设置 jpush alias
				JPushExampleUtil.setAlias(this, loginBean.getData().getStaff().getStaffNo());

				// 设置上传用户信息
				if (trackerService != null) trackerService.requestData();

				// Reads the user back from storage. If isAuth is true, it opens MainActivity. If
				// the status is "0", "-1" or "2", it opens MainActivity with a "flag" extra. Any
				// other status leaves the user on this screen.
				StaffBean staffBean = UserInfoHelper.getUserInfo(this);
				if ((staffBean != null && staffBean.isIsAuth())) {
					startActivity(new Intent(this, MainActivity.class));
					finish();
				}
				else if (staffBean != null && ("0".equals(staffBean.getAuthStatus())
						|| "-1".equals(staffBean.getAuthStatus()) || "2".equals(staffBean.getAuthStatus()))) {

					Bundle data = new Bundle();
					data.putString("flag", "flag");
					Intent in = new Intent(this, MainActivity.class);
					in.putExtras(data);
					startActivity(in);
					finish();
				}

				// The district list is requested for the staff member's cityId using the
				// REQ_CACHE_GET style; its DistrictBean result fills CityResolver.
				DistrictReq districtReq = new DistrictReq(this, this);
				districtReq.setCityId(loginBean.getData().getStaff().getCityId());
				districtReq.setStyle(Request.ReqStyle.REQ_CACHE_GET);

				HttpConnect httpConnect = new HttpConnect();
				httpConnect.execute(districtReq, this);

				// 请求部门列表
				DepartmentReq departmentReq = new DepartmentReq(this, this);
				httpConnect = new HttpConnect();
				httpConnect.execute(departmentReq, this);

			}
			else {
				CommonToast.showToast(this, loginBean.getRMessage());
			}
		}
		else if (object instanceof DistrictBean) {
			DistrictBean districtBean = (DistrictBean) object;
			CityResolver.insert(this, districtBean.getDistricts());
		}
		else if (object instanceof DepartmentBean) {
			DepartmentBean departmentBean = (DepartmentBean) object;
			DepartmentResolver.insert(this, departmentBean.getData());
		}
	}

	@Override
	public void faild() {
		// Any failed request ends here, including the district and department ones, so the dialog
		// is dismissed and the button re-enabled whichever request failed.
		cancelLoadingDiloag();
		login.setEnabled(true);
		CommonToast.showToast(this, getString(R.string.loading_error));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reached when an activity restarts this one with CLEAR_TOP, as NextApproveActivity does
		// after verification; the user is sent to MainActivity if followed, otherwise to
		// ChooseHousesActivity.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			// 如果是登录，多次登录直接跳转到默认的界面
			if (UserInfoHelper.isFollowed(this)) {
				startActivity(new Intent(this, MainActivity.class));
				finish();
			}
			else {
				startActivity(new Intent(this, ChooseHousesActivity.class));
				finish();
			}
		}
	}

	// 拦截返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the screen was opened for a session error, back opens MainActivity with CLEAR_TOP
		// instead of only closing; either way the key is consumed by returning true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (sessionError) {
				Intent toMain = new Intent(this, MainActivity.class);
				toMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(toMain);
				finish();
			}
			else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
