/*
 * Shows a ranked list of estates that is loaded once, and opens the detail screen for a tapped
 * row. onCreate builds the views and then calls requestData, which shows a loading dialog and
 * sends a HeatModelReq through HttpConnect with this activity as the callback. success closes the
 * dialog and binds the returned list to the ListView, while faild closes it and shows an error
 * toast. estList is shared state: the adapter is built from it and onItemClick indexes into it, so
 * a tapped position maps to the same entry the row shows.
 */
package com.jalratix.ec.liandong.activity.navigate1;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrotor.framework.http.HttpConnect;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseActivity;
import com.jalratix.ec.liandong.activity.navigate2.HousesDetailActivity;
import com.jalratix.ec.liandong.adapter.HeatModelAdapter;
import com.jalratix.ec.liandong.bean.AllEstateBean;
import com.jalratix.ec.liandong.bean.EstateBean;
import com.jalratix.ec.liandong.request.HeatModelReq;

import java.util.List;

/**
 * 热度榜页面
 */
public class HeatModelActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private ListView listView;

	/**
	 * Set only in success. It stays null until a response arrives, and also when the response
	 * carries no data; in that case no adapter is set, so there are no rows to tap.
	 */
	private List<EstateBean> estList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_heat_model);
		initView();
		requestData();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.heatListviwe);
		TextView topTitle =(TextView) findViewById(R.id.topTitle);
		View backImg =findViewById(R.id.back);
		listView.setOnItemClickListener(this);
		backImg.setOnClickListener(this);
		topTitle.setText("热度榜");
		backImg.setVisibility(View.VISIBLE);
	}

	private void requestData() {
		showLoadingDiloag(getString(R.string.loading));
		HttpConnect connect = new HttpConnect();
		connect.execute(new HeatModelReq(this), this);
	}

	@Override
	public void success(Object object) {
		cancelLoadingDiloag();
		// The response must be an AllEstateBean; any other type makes this cast throw
		// ClassCastException.
		AllEstateBean bean = (AllEstateBean) object;
		estList = bean.getData();
		if (estList != null) {
			listView.setAdapter(new HeatModelAdapter(this, estList));
		} else {
			Toast.makeText(HeatModelActivity.this,"没有可显示内容", Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void faild() {
		cancelLoadingDiloag();
		Toast.makeText(HeatModelActivity.this, R.string.loading_error,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(HeatModelActivity.this,
				HousesDetailActivity.class);
		intent.putExtra("estid", estList.get(position)
				.getEstId());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
}
