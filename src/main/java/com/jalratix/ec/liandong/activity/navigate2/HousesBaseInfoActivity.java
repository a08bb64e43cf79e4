/*
 * Shows the general details of one estate, read from a serialized EstateBean under the extra key
 * TAG_ESTBEAN. onCreate reads the bean, then initView fills in the title, the multi-line summary
 * built by getBaseInfo, and the traffic and amenities texts. getBaseInfo uses the helpers empty,
 * emptyNumber, getInt, deleteZero and delete5Zero to turn raw strings into display text. It leaves
 * out any row whose data is missing or zero. With no bean in the intent, the views keep their
 * layout defaults and only the back button does anything.
 */
package com.jalratix.ec.liandong.activity.navigate2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseActivity;
import com.jalratix.ec.liandong.bean.EstateBean;

public class HousesBaseInfoActivity extends BaseActivity implements View.OnClickListener{

	private ImageButton back;
	private TextView topTitle;
	private TextView baseInfo;
	private TextView detailTraffic;
	private TextView detailLife;
	/**
	 * Intent extra key under which callers put the EstateBean; the contract screen reads the same
	 * literal key.
	 */
	public static final String TAG_ESTBEAN = "estBan";
	private EstateBean estBean;
	/**
	 * Placeholder for missing values; getBaseInfo also compares against it to decide whether to
	 * leave a row out.
	 */
	private static final String NOT_AVAILABLE = "暂无";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_houses_base_info);
		Intent data = getIntent();
		estBean = (EstateBean)data.getSerializableExtra(TAG_ESTBEAN);
		initView();
	}

	private void initView() {
		back = (ImageButton)findViewById(R.id.back);
		topTitle = (TextView)findViewById(R.id.topTitle);
		baseInfo = (TextView)findViewById(R.id.baseInfo);
		detailTraffic = (TextView)findViewById(R.id.detailTraffic);
		detailLife = (TextView)findViewById(R.id.detailLife);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		if(estBean != null){
			topTitle.setText(estBean.getEstName());
			baseInfo.setText(getBaseInfo(estBean));
			// An empty infrastructure or traffic value hides its view rather than showing blank
			// text.
			if(TextUtils.isEmpty(estBean.getInfrastructure())){
				detailLife.setVisibility(View.GONE);
			}else{
				detailLife.setText(estBean.getInfrastructure());
			}
			if(TextUtils.isEmpty(estBean.getTraffic())){
				detailTraffic.setVisibility(View.GONE);
			}else{
				detailTraffic.setText(estBean.getTraffic());
			}
		}
	}

	/**
	 * Cuts a number string at the first dot without rounding, so an area of "1250.5" is shown as
	 * "1250".
	 */
	private String getInt(String num){
		int index = num.indexOf(".");
		if(index != -1){
			return num.substring(0, index);
		}
		return num;
	}
	
	private String getBaseInfo(EstateBean estBean) {
		StringBuilder str = new StringBuilder();
		String date = empty(estBean.getOpDate());
		// The row is written only when the open date is non-empty and contains a T; only the part
		// before the first T is kept, which drops the time of day.
		if(!NOT_AVAILABLE.equals(date) && date.indexOf("T") != -1){
			str.append("开盘时间：");
			str.append(date.substring(0, date.indexOf("T")));
			str.append("\n");
		}
		String minPrice = estBean.getMinPrice();
		String maxPrice = estBean.getMaxPrice();
		// The total price row needs both bounds, and each bound is shrunk by delete5Zero to match
		// the 万元 unit.
		if(!TextUtils.isEmpty(minPrice) && !TextUtils.isEmpty(maxPrice)){
			str.append("楼盘总价：");
			str.append(delete5Zero(minPrice));
			str.append("~");
			str.append(delete5Zero(maxPrice));
			str.append("万元");
			str.append("\n");
		}
		minPrice = estBean.getMinUnitPrice();
		maxPrice = estBean.getMaxUnitPrice();
		if(!TextUtils.isEmpty(minPrice) && !TextUtils.isEmpty(maxPrice)){
			str.append("楼盘单价：");
			str.append(deleteZero(minPrice));
			str.append("~");
			str.append(deleteZero(maxPrice));
			str.append("元/平米");
			str.append("\n");
		}
		String averagePrice = estBean.getAveragePrice();
		if(!TextUtils.isEmpty(averagePrice)){
			str.append("楼盘均价：");
			str.append(deleteZero(averagePrice));
			str.append("元/平米");
			str.append("\n");
		}
		if(!TextUtils.isEmpty(estBean.getFitment())){
			str.append("装修情况：");
			str.append(empty(estBean.getFitment()));
			str.append("\n");
		}
		if(!TextUtils.isEmpty(estBean.getDeveloper())){
			str.append("开  发  商：");
			str.append(empty(estBean.getDeveloper()));
			str.append("\n");
		}
		// emptyNumber maps zero, null and unparsable values to NOT_AVAILABLE, so a 0 area, count
		// or ratio leaves its row out instead of printing 0.
		String area = emptyNumber(estBean.getPlanArea());
		if(!NOT_AVAILABLE.equals(area)){
			str.append("规划面积：");
			str.append(getInt(area));
			str.append("平米");
			str.append("\n");
		}
		area = emptyNumber(estBean.getGArea());
		if(!NOT_AVAILABLE.equals(area)){
			str.append("建筑面积：");
			str.append(getInt(area));
			str.append("平米");
			str.append("\n");
		}
		area = emptyNumber(estBean.getPlanUnit());
		if(!NOT_AVAILABLE.equals(area)){
			str.append("规划户数：");
			str.append(area);
			str.append("户");
			str.append("\n");
		}
		area = emptyNumber(estBean.getPark());
		if(!NOT_AVAILABLE.equals(area)){
			str.append("车  位  数：");
			str.append(area);
			str.append("个");
			str.append("\n");
		}
		area = emptyNumber(estBean.getLandholdyr());
		if(!NOT_AVAILABLE.equals(area)){
			str.append("产权年限：");
			str.append(area);
			str.append("年");
			str.append("\n");
		}
		area = emptyNumber(estBean.getFloorRatio());
		if(!NOT_AVAILABLE.equals(area)){
			str.append("容  积  率：");
			str.append(area);
			str.append("\n");
		}
		area = emptyNumber(estBean.getGreenRatio());
		if(!NOT_AVAILABLE.equals(area)){
			str.append("绿  化  率：");
			str.append(area);
			str.append("%");
			str.append("\n");
		}
		area = emptyNumber(estBean.getMgtPrice());
		if(!NOT_AVAILABLE.equals(area)){
			str.append("物  业  费：");
			str.append(area);
			str.append("元/平米/月");
			str.append("\n");
		}
		// This is the last possible row, so it gets no newline of its own.
		if(!TextUtils.isEmpty(estBean.getMgtCompany())){
			str.append("物业公司：");
			str.append(empty(estBean.getMgtCompany()));
		}
		
		// Strips the one newline left at the end when the management company row was omitted, so
		// the text view has no blank last line.
		return str.toString().replaceAll("(\n)$", "");
	}

	/*
	 * 0：无（0平方米、0户、0个停车位）
	 * 空: 无（无）
	 * 否则：保留原样
	 */
	private String emptyNumber(String param) {
		// Double.valueOf throws for null or non-numeric text; the catch sends both cases to
		// NOT_AVAILABLE, as it does an exact zero such as "0.00".
		try {
			double newText = Double.valueOf(param);
			if(newText != 0){
				return param;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return NOT_AVAILABLE;
	}

	private String empty(String param) {
		if(TextUtils.isEmpty(param)){
			return NOT_AVAILABLE;
		}
		return param;
	}
	
	private String deleteZero(String num){
		int index = num.indexOf(".");
		if(index != -1){
			return num.substring(0, index);
		}
		return num;
	}
	
	/**
	 * Truncates the decimals, then integer-divides by 10000: "1234567.89" becomes 1234567 and then
	 * 123, while anything under 10000 gives 0. Unparsable text or a value beyond int range is
	 * logged and returns 0.
	 */
	private int delete5Zero(String param) {
		int num = 0;
		try {
			String num1 = deleteZero(param);
			Integer s1 = Integer.valueOf(num1);
			num = s1 / 10000;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return num;
	}

	/**
	 * Overrides the BaseActivity hook: shows a short load-failed toast and closes the loading
	 * dialog.
	 */
	@Override
	public void faild() {
		android.widget.Toast.makeText(this, "加载失败", android.widget.Toast.LENGTH_SHORT).show();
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
