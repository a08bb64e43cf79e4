/*
 * Shows an estate list under the "来访最多" tab and registers itself with DynamicActivity on create.
 * View setup only binds the list and its click listener. The DynamicLaiFangReq request starts when
 * childRefresh is called and finds no adapter. success then fills the list, and a tap opens the
 * estate detail screen with that item's estate id.
 */
package com.jalratix.ec.liandong.activity.navigate1;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.cyrotor.framework.http.HttpConnect;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseFragment;
import com.jalratix.ec.liandong.activity.navigate2.HousesDetailActivity;
import com.jalratix.ec.liandong.adapter.DynamicLaiFangAdapter;
import com.jalratix.ec.liandong.bean.AllEstateBean;
import com.jalratix.ec.liandong.bean.EstateBean;
import com.jalratix.ec.liandong.interfaces.DynamicI;
import com.jalratix.ec.liandong.request.DynamicLaiFangReq;

import java.util.List;

/**
 * 动态 Fragment
 */
public class DynamicLaiFangFragment extends BaseFragment implements DynamicI , AdapterView.OnItemClickListener{
	private ListView listview;
	private List<EstateBean> estList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DynamicActivity.addFragment("来访最多", this);
	}

	@Override
	public void childRefresh() {
		// Reads listview directly, so this must run only after initView has set it. With no
		// adapter yet it shows the loading dialog and requests; otherwise it scrolls back to the
		// top.
		if (listview.getAdapter() == null) {
			showLoadingDiloag(getString(R.string.loading));
			new HttpConnect().execute(new DynamicLaiFangReq(this, getActivity()), getActivity());
		}else{
			listview.smoothScrollToPosition(0);
		}
	}

	@Override
	public void faild() {
		cancelLoadingDiloag();
		Toast.makeText(getActivity(), R.string.loading_error, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	protected void setLayout(Bundle savedInstanceState) {
		setLayoutId(R.layout.listview);
	}

	@Override
	protected void initView() {
		listview = (ListView) view.findViewById(R.id.listView);
		listview.setOnItemClickListener(this);
	}

	@Override
	public void success(Object object) {
		cancelLoadingDiloag();
		AllEstateBean bean = (AllEstateBean) object;

		estList = bean.getData();
		// With null data no adapter is set, so a later childRefresh requests again.
		if (estList != null) {
			listview.setAdapter(new DynamicLaiFangAdapter(getActivity(),
					estList));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(getActivity(),HousesDetailActivity.class);
		// Position arg2 maps straight into estList, the list the adapter was built from.
		intent.putExtra("estid", estList.get(arg2).getEstId());
		startActivity(intent);
	}

}
