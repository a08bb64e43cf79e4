/*
 * Lists the contacts that ContactsResolver.getLastUser returns and lets the user call or delete
 * them. Tapping an entry with a mobile number logs the call through CallLogEstateReq with "0" and
 * then dials; an empty number only shows a toast. A long press asks for confirmation, deletes the
 * entry through FollowStaffOperate and reloads the list when the result is true. Both listeners
 * read the same list field that LocalContacts refills.
 */
package com.jalratix.ec.liandong.activity.navigate4;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseActivity;
import com.jalratix.ec.liandong.adapter.MyContactsAdapter;
import com.jalratix.ec.liandong.bean.StaffBean;
import com.jalratix.ec.liandong.common.CommonToast;
import com.jalratix.ec.liandong.common.CommonTools;
import com.jalratix.ec.liandong.db.ContactsResolver;
import com.jalratix.ec.liandong.db.operate.FollowStaffOperate;
import com.jalratix.ec.liandong.interfaces.RequestResult;
import com.jalratix.ec.liandong.request.CallLogEstateReq;

import java.util.ArrayList;
import java.util.List;

public class MyContactsActivity extends BaseActivity implements View.OnClickListener {

	private ListView listView;
	/**
	 * Shared with the adapter and the item listeners; LocalContacts clears and refills this same
	 * instance rather than replacing it.
	 */
	private List<StaffBean> list = new ArrayList<StaffBean>();
	private ImageButton back;
	private MyContactsAdapter fieldContactsAdapter;
	private TextView topTitle;
	private TextView nullText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycontacts);
		initView();
	}

	private void initView() {
		topTitle = (TextView) findViewById(R.id.topTitle);
		topTitle.setText("我的联系人");

		back = (ImageButton) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);

		nullText = (TextView) findViewById(R.id.nullText);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// The position indexes the list the adapter was built with, so it matches the
				// tapped row.
				StaffBean staffBean=list.get(position);
				String mobile = staffBean.getMobile();
				if (TextUtils.isEmpty(mobile)) {
					CommonToast.showToast(MyContactsActivity.this, "该联系人暂未添加手机号");
				} else {
					// The call is logged before dialing starts.
					CallLogEstateReq.callLogReq(staffBean,MyContactsActivity.this,"0");
					CommonTools.call(MyContactsActivity.this, mobile);
				}
				
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   final int position, long id) {
				new AlertDialog.Builder(MyContactsActivity.this)
						.setTitle("提示")
						.setMessage("\n删除该联系人？\n")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The entry is looked up when the user confirms, and the
										// list is reloaded only if the delete reports true; on
										// false the list stays unchanged.
										new FollowStaffOperate().delete(MyContactsActivity.this, list.get(position), new RequestResult() {
											
											@Override
											public void result(boolean result) {
												if (result) {
													LocalContacts();
												}
											}
										});
									}
								}).setNegativeButton("取消", null).show();
				// Returning true consumes the long press, so the item click that would dial is not
				// also fired.
				return true;
			}
		});
		LocalContacts();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	/**
	 * A non-empty result gets a new adapter each time; an empty result shows nullText and hides
	 * the list without touching the adapter.
	 */
	private void LocalContacts() {
		list.clear();
		list.addAll(ContactsResolver.getLastUser(this));
		if (list.size() > 0) {
			fieldContactsAdapter = new MyContactsAdapter(this, list);
			listView.setAdapter(fieldContactsAdapter);
		}else {
			nullText.setText("还未添加案场联系人");
			nullText.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		
	}
}
