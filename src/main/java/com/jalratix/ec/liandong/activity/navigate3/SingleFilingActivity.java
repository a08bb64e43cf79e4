/*
 * Collects a customer's name, phone, sex and arrival time for the estate id passed in the intent,
 * checks them in order, and submits a FilingReq through HttpConnect. The commit button stays
 * disabled while a request is in flight, until success() or faild() re-enables it. On response
 * code "200" two background tasks run: one adds the estate to the follow table if it is not
 * already there, and one stores the returned registration locally. A dialog then either clears the
 * form for another entry or closes the screen. When the stored phone display setting matches the
 * checks in the text watcher, the phone field masks itself after three digits.
 */
package com.jalratix.ec.liandong.activity.navigate3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotor.framework.http.HttpConnect;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseActivity;
import com.jalratix.ec.liandong.application.CommonMsgHelper;
import com.jalratix.ec.liandong.bean.PostRegistBean;
import com.jalratix.ec.liandong.bean.Regist;
import com.jalratix.ec.liandong.common.ActionSheetDialog;
import com.jalratix.ec.liandong.common.CommonToast;
import com.jalratix.ec.liandong.common.CommonTools;
import com.jalratix.ec.liandong.common.MultipleDialogUtil;
import com.jalratix.ec.liandong.db.AllEstateResolver;
import com.jalratix.ec.liandong.db.NewFollowEstateResolver;
import com.jalratix.ec.liandong.db.RegistResolver;
import com.jalratix.ec.liandong.db.operate.FollowEstOperate;
import com.jalratix.ec.liandong.request.EventLogReq;
import com.jalratix.ec.liandong.request.FilingReq;
import com.jalratix.ec.liandong.widget.pickview.CommonPickView;
import com.jalratix.ec.liandong.widget.pickview.OnPickListener;

public class SingleFilingActivity extends BaseActivity implements
		OnClickListener, OnPickListener {

	private ImageButton back;
	private Button commit;
	private TextView topTitle, sex, date;
	private RelativeLayout sex_lay, chooseDate, mainLay;
	private EditText name, phone;
	private CommonPickView commonPickView;
	private FilingReq filingReq;
	private String estId;
	private AllEstateResolver allEstateResolver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_siglefiling);

		initView();
	}

	private void initView() {
		mainLay = (RelativeLayout) findViewById(R.id.mainLay);
		topTitle = (TextView) findViewById(R.id.topTitle);
		topTitle.setText("报备");
		back = (ImageButton) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		name = (EditText) findViewById(R.id.name);
		phone = (EditText) findViewById(R.id.phone);
		phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The masking runs only when the stored phone display setting equals 0 or "".
				if (CommonMsgHelper.getPhoneShow(SingleFilingActivity.this) == 0
						|| "".equals(CommonMsgHelper
								.getPhoneShow(SingleFilingActivity.this))) {
					// writeable starts false, so typing a first character arms it; at three
					// characters "****" is appended and the cursor moves to the end. For example,
					// typing "1" arms it, and "138" becomes "138****". Deleting back to one
					// character arms it again for the next entry.
					if (writeable) {
						if (s.length() == 3) {
							phone.setText(phone.getText().toString() + "****");
							phone.setSelection(phone.getText().toString()
									.length());
							// This is set only after setText; the nested onTextChanged call that
							// setText causes sees length 7, not 3, so it does not append a second
							// time.
							writeable = false;
						}
					} else {
						if (s.length() == 1) {
							writeable = true;
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		sex_lay = (RelativeLayout) findViewById(R.id.sex_lay);
		sex_lay.setOnClickListener(this);
		sex = (TextView) findViewById(R.id.sex);
		chooseDate = (RelativeLayout) findViewById(R.id.chooseDate);
		chooseDate.setOnClickListener(this);
		date = (TextView) findViewById(R.id.date);
		commit = (Button) findViewById(R.id.commit);
		commit.setOnClickListener(this);
		commonPickView = new CommonPickView(SingleFilingActivity.this);
		commonPickView.setOnPickListener(this);
		// The estate id comes from the intent and is used by the filing request, the event log and
		// both background tasks.
		estId = getIntent().getStringExtra("EstId");
		filingReq = new FilingReq(this, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.commit:
			doGet();
			break;
		case R.id.sex_lay:
			MultipleDialogUtil.show(SingleFilingActivity.this, getResources()
					.getStringArray(R.array.sex_select),
					new ActionSheetDialog.OnItemClick() {
						@Override
						public void onItemClick(int position) {
							switch (position) {
							case 0:
								sex.setText("先生");
								break;
							case 1:
								sex.setText("女士");
								break;
							default:
								break;
							}
						}
			});
			break;
		case R.id.chooseDate:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(phone.getWindowToken(), 0); // 强制隐藏键盘
			// The soft keyboard is hidden first so that the picker shown over mainLay is not
			// covered.
			commonPickView.show(mainLay);
			break;

		default:
			break;
		}
	}

	private void doGet() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(name.getWindowToken(), 0); // 强制隐藏键盘
		String time = date.getText().toString().trim();
		// Checks stop at the first failure and show one toast: name, phone, sex, a '-' in the time
		// text, then a time no earlier than now.
		if (TextUtils.isEmpty(name.getText().toString().trim())) {
			CommonToast.showToast(SingleFilingActivity.this, "请输入客户姓名");
		} else if (TextUtils.isEmpty(phone.getText().toString().trim())) {
			CommonToast.showToast(SingleFilingActivity.this, "请输入客户手机号");
		} else if (TextUtils.isEmpty(sex.getText().toString().trim())) {
			CommonToast.showToast(SingleFilingActivity.this, "请选择客户性别");
		} else if (!date.getText().toString().contains("-")) {
			CommonToast.showToast(SingleFilingActivity.this, "请选择到场时间");
		} else if (!CommonTools.compare2Now(time)) {
			CommonToast.showToast(SingleFilingActivity.this, "报备时间不能早于当前时间");
		} else {
			// Disabled so repeated taps cannot send duplicate filings; success() and faild() both
			// enable it again.
			commit.setEnabled(false);
			showLoadingDiloag("提交中...");
			filingReq.setEstId(estId);
			filingReq.setCustomerName(name.getText().toString().trim());
			filingReq.setCustomerMobile(phone.getText().toString().trim());
			filingReq.setCustomerSex(sex.getText().toString());
			// The time is split at its last '-': for "x-y-z", estimatedTime gets "x-y" and
			// estimatedTime2 gets "z".
			if (time.contains("-")) {
				filingReq.setEstimatedTime(time.substring(0, time
						.lastIndexOf("-")));
				filingReq.setEstimatedTime2(time.substring(
						time.lastIndexOf("-") + 1, time.length()));
			}
			new HttpConnect().execute(filingReq, SingleFilingActivity.this);
			
			// The event is logged as soon as the request is sent, whatever its outcome.
			EventLogReq.event("baibei002", estId, this);
		}
	}

	@Override
	public void success(Object object) {
		cancelLoadingDiloag();
		commit.setEnabled(true);
		if (object instanceof PostRegistBean) {
			PostRegistBean postRegistBean = (PostRegistBean) object;
			if ("200".equals(postRegistBean.getRCode())) {
				// Both tasks run in the background while the dialog is shown on the main thread.
				new InsertFollow().execute(estId);
				CommonToast.showToast(this, postRegistBean.getRMessage());
				new Save2DB().execute(postRegistBean.getRegist());
				new AlertDialog.Builder(this).setTitle("报备成功").setMessage("\n您已成功提交报备，是否继续报备？\n")
						.setNegativeButton("继续", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Continuing clears name, phone and date but keeps the chosen sex.
								name.setText("");
								phone.setText("");
								date.setText("");
							}
						}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}).show();
			} else if ("201".equals(postRegistBean.getRCode())) {
				CommonToast.showToast(this, postRegistBean.getRMessage());
			}
		}
	}
	
	@Override
	public void faild() {
		super.faild();
		commit.setEnabled(true);
		cancelLoadingDiloag();
		CommonToast.showToast(this, getString(R.string.loading_error));
	}

	@Override
	public void onPickListener(String result) {
		// The picker's text becomes the arrival time that doGet later checks and splits at its
		// last '-'.
		date.setText(result);
	}

	// 保存数据
	class Save2DB extends AsyncTask<Regist, Void, Void> {

		@Override
		protected Void doInBackground(Regist... params) {
			// Stores only the first Regist passed in, which is the registration returned by the
			// server.
			RegistResolver.insert(SingleFilingActivity.this, params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	// 插入跟进表
	class InsertFollow extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			// The field is assigned here on the background thread; the estate row it selects is
			// what the follow table receives.
			allEstateResolver = new AllEstateResolver(SingleFilingActivity.this);
			// The estate is added only when check reports it is not already followed, so repeated
			// filings for one estate do not add it twice.
			if (!NewFollowEstateResolver.check(SingleFilingActivity.this,
					params[0])) {
				new FollowEstOperate().add(SingleFilingActivity.this,
						allEstateResolver.select(params[0]), null);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Controls phone masking: true means the next length of 3 triggers the "****" suffix; it
	 * starts false.
	 */
	private boolean writeable;

}
