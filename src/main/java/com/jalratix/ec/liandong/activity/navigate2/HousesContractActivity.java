/*
 * Shows the agency and contract details of one estate, read from the serialized EstateBean under
 * the "estBan" extra. initView fills in the title, the fixed five-row summary from getBaseInfo,
 * the agency mode and company, and the customer confirmation. It shows the contract image only for
 * one exact status text. Unlike the general-info screen, every row always appears, with
 * NOT_AVAILABLE standing in for missing values, and dates pass through translateTime.
 */
package com.jalratix.ec.liandong.activity.navigate2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseActivity;
import com.jalratix.ec.liandong.bean.EstateBean;

public class HousesContractActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageButton back;
	private TextView topTitle;
	private TextView baseInfo;
	private TextView detailTraffic;
	private TextView detailLife;
	private ImageView detailContract;
	private EstateBean estBean;
	private static final String NOT_AVAILABLE = "暂无";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_houses_contract);
		Intent data = getIntent();
		estBean = (EstateBean)data.getSerializableExtra("estBan");
		initView();
	}

	private void initView() {
		back = (ImageButton)findViewById(R.id.back);
		topTitle = (TextView)findViewById(R.id.topTitle);
		baseInfo = (TextView)findViewById(R.id.baseInfo);
		detailTraffic = (TextView)findViewById(R.id.detailTraffic);
		detailLife = (TextView)findViewById(R.id.detailLife);
		detailContract = (ImageView)findViewById(R.id.detailContract);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		if(estBean != null){
			topTitle.setText(estBean.getEstName());
			baseInfo.setText(getBaseInfo(estBean));
			StringBuilder str = new StringBuilder();

			// Shows the agency mode with the company in full-width brackets after it. The company
			// never appears without a mode, and a missing mode shows only the placeholder.
			if(!TextUtils.isEmpty(estBean.getAgencyMode())){
				str.append(empty(estBean.getAgencyMode()));
				String company = estBean.getAgencyCompany();
				if(!TextUtils.isEmpty(company)){
					str.append("（");
					str.append(company);
					str.append("）");
				}
				detailLife.setText(str.toString());
			}
			else{
				str.append(NOT_AVAILABLE);
				detailLife.setText(str.toString());
			}
			detailTraffic.setText(empty(estBean.getCustomerConfirm()));
			String contract = estBean.getContractStatus();
			// The image keeps the visibility from the layout unless the status equals this text;
			// nothing here ever hides it.
			if("合同未签".equals(contract)){
				detailContract.setVisibility(View.VISIBLE);
			}
		}
	}

	private String getBaseInfo(EstateBean estBean) {
		StringBuilder str = new StringBuilder();
		str.append("楼盘状态：");
		str.append(empty(estBean.getStatus()));
		str.append("\n");
		str.append("归属部门：");
		str.append(empty(estBean.getArchitectureDepartment()));
		str.append("\n");
		str.append("代理期限：");
		String begin = estBean.getAgencyValidBegin();
		String end = estBean.getAgencyValidEnd();
		// The agency period needs both ends; if either one is missing, the whole period shows the
		// placeholder.
		if(!TextUtils.isEmpty(end) && !TextUtils.isEmpty(begin)){
			str.append(translateTime(begin));
			str.append("-");
			str.append(translateTime(end));
		}else{
			str.append(NOT_AVAILABLE);
		}
		str.append("\n");
		str.append("开盘时间：");
		String date = estBean.getOpDate();
		if(TextUtils.isEmpty(date)){
			str.append(NOT_AVAILABLE);
		}else{
			str.append(translateTime(date));
		}
		str.append("\n");
		str.append("交房时间：");
		String dlevTime = estBean.getDeliverTime();
		// A delivery time containing "1970" is treated as absent and shown as the placeholder.
		if(!TextUtils.isEmpty(dlevTime) && !dlevTime.contains("1970")){
			str.append(translateTime(dlevTime));
		}else{
			str.append(NOT_AVAILABLE);
		}
		// No trailing newline needs removing, because the delivery row is appended last without
		// one.
		return str.toString();
	}

	/**
	 * Keeps the part before the first T and turns dashes into dots, so "YYYY-MM-DDThh:mm" becomes
	 * "YYYY.MM.DD"; text without a T comes back unchanged, dashes included.
	 */
	private String translateTime(String param) {
		if(!TextUtils.isEmpty(param)){
			if(param.indexOf("T") != -1){
				return param.substring(0, param.indexOf("T")).replace("-", ".");
			}
		}
		return param;
	}
	
	private String empty(String param) {
		if(TextUtils.isEmpty(param)){
			return NOT_AVAILABLE;
		}
		return param;
	}
	
	/**
	 * Overrides the BaseActivity hook: shows a short load-failed toast and closes the loading
	 * dialog.
	 */
	@Override
	public void faild() {
		Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
		cancelLoadingDiloag();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
}
