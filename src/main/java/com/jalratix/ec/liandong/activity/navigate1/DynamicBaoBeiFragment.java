/*
 * Shows an estate list under the "报备最多" tab. On create it registers itself with DynamicActivity.
 * Once the list view exists, childRefresh fetches data with DynamicBaoBeiReq, success fills the
 * list, and a tap opens the estate detail screen. The fetched list is kept in estList so that a
 * tapped position can be mapped back to an estate id.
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
import com.jalratix.ec.liandong.adapter.DynamicBaoBeiAdapter;
import com.jalratix.ec.liandong.bean.AllEstateBean;
import com.jalratix.ec.liandong.bean.EstateBean;
import com.jalratix.ec.liandong.interfaces.DynamicI;
import com.jalratix.ec.liandong.request.DynamicBaoBeiReq;

import java.util.List;

/**
 * 动态 Fragment
 */
public class DynamicBaoBeiFragment extends BaseFragment implements DynamicI , AdapterView.OnItemClickListener{
	private ListView listview;
	private List<EstateBean> estList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DynamicActivity.addFragment("报备最多", this);
	}

	@Override
	public void childRefresh() {
		// The first call, with no adapter yet, shows the loading dialog and starts the request;
		// later calls only scroll back to the top. Both branches check listview, so a call made
		// before initView does nothing.
		if ( listview!= null && listview.getAdapter() == null) {
			showLoadingDiloag(getString(R.string.loading));
			new HttpConnect().execute(new DynamicBaoBeiReq(this, getActivity()), getActivity());
		}else if (listview != null && listview.getAdapter() != null){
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
		// Starts loading as soon as the list view is bound.
		childRefresh();
	}
	
	@Override
	public void success(Object object) {
		cancelLoadingDiloag();
		AllEstateBean bean = (AllEstateBean) object;
		
		estList = bean.getData();
		// With null data no adapter is set, so the next childRefresh requests again.
		if (estList != null) {
			listview.setAdapter(new DynamicBaoBeiAdapter(getActivity(),estList));
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(getActivity(),HousesDetailActivity.class);
		// The clicked position indexes estList directly, the same list the adapter was built from.
		intent.putExtra("estid", estList.get(arg2).getEstId());
		startActivity(intent);
	}


}
