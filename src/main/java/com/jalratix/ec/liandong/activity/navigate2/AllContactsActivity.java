/*
 * Lists site contacts from a static list set through setStaffList and offers two actions per
 * tapped row through an action sheet. The first action logs the call with CallLogEstateReq and
 * then dials the contact's mobile number. The second adds the contact to the followed-staff store
 * through FollowStaffOperate. The "estID" extra read in initData is passed both to the adapter and
 * to the call log.
 */
package com.jalratix.ec.liandong.activity.navigate2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseActivity;
import com.jalratix.ec.liandong.adapter.AllContactsAdapter;
import com.jalratix.ec.liandong.bean.StaffBean;
import com.jalratix.ec.liandong.common.ActionSheetDialog;
import com.jalratix.ec.liandong.common.MultipleDialogUtil;
import com.jalratix.ec.liandong.db.operate.FollowStaffOperate;
import com.jalratix.ec.liandong.request.CallLogEstateReq;

import java.util.ArrayList;
import java.util.List;

public class AllContactsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView listView;
	private ImageButton back;
	private AllContactsAdapter allContactsAdapter;
	private String estID;

	/**
	 * Shared by all instances and replaced wholesale by setStaffList. showChoice indexes it by
	 * list position, so it must stay in the same order as the adapter's rows.
	 */
	private static List<StaffBean> slist=new ArrayList<StaffBean>();

	static public void setStaffList(List<StaffBean> list){
		slist=list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allcontacts);
		this.initView();
		this.initData();
	}

	private void initData() {
		// Read before the adapter is built in onStart, which needs it.
		estID=getIntent().getStringExtra("estID");
		listView.setOnItemClickListener(this);
	}

	private void initView() {
		((TextView) findViewById(R.id.topTitle)).setText("案场联系人");
		back=(ImageButton) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.listView);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (slist!=null && slist.size()>0){
			allContactsAdapter = new AllContactsAdapter(this, slist, listView,estID);
			listView.setAdapter(allContactsAdapter);
		}
	}

	/**
	 * pos is the tapped row and is used directly as an index into slist. Option 0 logs the call
	 * and then starts ACTION_CALL, which Android allows only with the CALL_PHONE permission.
	 * Option 1 adds the contact to the followed store. Any other option does nothing.
	 */
	public void showChoice(final int pos){
		MultipleDialogUtil.show(this, getResources().getStringArray(R.array.contact_texts), new ActionSheetDialog.OnItemClick() {
			@Override
			public void onItemClick(int position) {
				if (position == 0) {
					StaffBean staffBean =slist.get(pos);
					CallLogEstateReq.callLogReq(staffBean, AllContactsActivity.this, estID);

					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + staffBean.getMobile()));
					startActivity(intent);
				}else if (position == 1) {
					new FollowStaffOperate().add(AllContactsActivity.this, slist.get(pos));
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
		showChoice(pos);
	}
}
