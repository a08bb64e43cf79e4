/*
 * Builds the profile tab and keeps its status text, red-dot badges and optional rows in step with
 * stored user state and a server check. onResume reloads the current user from UserInfoResolver,
 * fills the header, and shows or hides each badge from the counters in CommonMsgHelper,
 * MyFollowActControl and VersionSpf. childRefresh repeats the badge checks and sends MyEstReq
 * through HttpConnect; dataResult then takes the AllEstateBean answer, updates and persists the
 * auth status, may open an approval or rejection dialog, and shows or hides the managed-estate
 * row. Row clicks reload the user, clear the matching counter and open the target screen, while
 * the field flag blocks the registration history for unauthenticated users.
 */
package com.jalratix.ec.liandong.activity.navigate4;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotor.framework.http.HttpConnect;
import com.cyrotor.framework.imageload.UniversalImageLoadTool;
import com.cyrotor.framework.tools.SystemInfo;
import com.cyrotor.framework.views.BadgeView;
import com.jalratix.ec.liandong.R;
import com.jalratix.ec.liandong.activity.BaseFragment;
import com.jalratix.ec.liandong.activity.login.LoginActivity;
import com.jalratix.ec.liandong.activity.login.RenzhengActivity;
import com.jalratix.ec.liandong.application.CommonMsgHelper;
import com.jalratix.ec.liandong.application.UserInfoHelper;
import com.jalratix.ec.liandong.bean.AllEstateBean;
import com.jalratix.ec.liandong.bean.EstateBean;
import com.jalratix.ec.liandong.bean.StaffBean;
import com.jalratix.ec.liandong.common.AuthDialog;
import com.jalratix.ec.liandong.common.JPushExampleUtil;
import com.jalratix.ec.liandong.db.MyFollowActControl;
import com.jalratix.ec.liandong.db.UserInfoResolver;
import com.jalratix.ec.liandong.request.EventLogReq;
import com.jalratix.ec.liandong.request.MyEstReq;
import com.jalratix.ec.liandong.version.VersionSpf;

import java.util.List;

public class MineFragment extends BaseFragment implements View.OnClickListener {

	private ImageView head;

	private TextView mobile;
	private TextView username;
	private TextView status;

	private RelativeLayout lay_person, lay_regist, lay_follow, lay_action,
			lay_logout, lay_sysmsg, lay_contacts, lay_setting,lay_manageest;

	private TextView version;

	/**
	 * Current user record, reassigned in onResume and onClick; dataResult and the rejection dialog
	 * change it and write it back with UserInfoResolver.insert.
	 */
	private StaffBean user;
	private TextView topTitle;

	private BadgeView num_setting;
	private BadgeView num_regist;
	private BadgeView num_est_follow;
	private BadgeView num_cnt_action;
	private BadgeView num_cnt_sysmsg;

	/**
	 * Holds "flag" while the user is not authenticated and "" after dataResult sees status "1";
	 * only the lay_regist click reads it.
	 */
	private String flag;
	/**
	 * Starts true and is set false after the first status "2" answer, so the rejection dialog
	 * opens at most once per fragment instance.
	 */
	private boolean alertOnece = true;

	@Override
	protected void setLayout(Bundle savedInstanceState) {
		setLayoutId(R.layout.fragment_mine);
	}

	@Override
	protected void initView() {
		topTitle = (TextView) view.findViewById(R.id.topTitle);
		topTitle.setText("我的");

		mobile = (TextView) view.findViewById(R.id.mobile);

		lay_person = (RelativeLayout) view.findViewById(R.id.lay_person);
		lay_person.setOnClickListener(this);
		lay_regist = (RelativeLayout) view.findViewById(R.id.lay_regist);
		lay_regist.setOnClickListener(this);
		lay_follow = (RelativeLayout) view.findViewById(R.id.lay_follow);
		lay_follow.setOnClickListener(this);
		lay_action = (RelativeLayout) view.findViewById(R.id.lay_action);
		lay_action.setOnClickListener(this);
		lay_contacts = (RelativeLayout) view.findViewById(R.id.lay_contacts);
		lay_contacts.setOnClickListener(this);
		lay_sysmsg = (RelativeLayout) view.findViewById(R.id.lay_sysmsg);
		lay_sysmsg.setOnClickListener(this);
		lay_setting = (RelativeLayout) view.findViewById(R.id.lay_setting);
		lay_setting.setOnClickListener(this);
		lay_logout = (RelativeLayout) view.findViewById(R.id.lay_logout);
		lay_logout.setOnClickListener(this);
		lay_manageest=(RelativeLayout)view.findViewById(R.id.lay_manageest);
		lay_manageest.setOnClickListener(this);

		head = (ImageView) view.findViewById(R.id.head);
		username = (TextView) view.findViewById(R.id.username);
		status = (TextView) view.findViewById(R.id.status);

		num_regist = (BadgeView) view.findViewById(R.id.num_regist);
		num_est_follow = (BadgeView) view.findViewById(R.id.num_est_follow);
		num_cnt_action = (BadgeView) view.findViewById(R.id.num_cnt_action);
		num_cnt_sysmsg = (BadgeView) view.findViewById(R.id.num_cnt_sysmsg);

		num_setting = (BadgeView) view.findViewById(R.id.num_setting);

		version = (TextView) view.findViewById(R.id.version);

		// Long press on the version shows debug info (version code, push alias, package name)
		version.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Gathers the version code, the stored push alias and the package name, all shown
				// together in one dialog.
				int versionCode = new SystemInfo().getVersionCode(getActivity());
				String alias = UserInfoHelper.getAlias(getActivity());
				String packageName = new SystemInfo()
						.getPackageName(getActivity());
				new AlertDialog.Builder(getActivity())
						.setTitle("提示")
						.setMessage(
								"versionCode:" + versionCode + "\n推送别设置：" + alias
										+ "\n包名：" + packageName)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).show();
				// Returns false, so the long press is not marked as consumed.
				return false;
			}
		});
	}

	@Override
	public void onResume() {
		// Reads the user before the checks below so the status text reflects whatever dialogs or
		// other screens stored since the last resume.
		user = UserInfoResolver.getCurrentUser(getActivity());
		super.onResume();
		// Header picture and name come from UserInfoHelper rather than the user record;
		// R.drawable.img_head is passed to the loader along with the image URL.
		UniversalImageLoadTool.disPlay(UserInfoHelper.getUserInfo(getActivity())
				.getStaffImgUrl(), head, R.drawable.img_head);
		username
				.setText(UserInfoHelper.getUserInfo(getActivity()).getCnName());
		// Each badge follows the same rule: a red point is shown when its counter is positive (or
		// its flag is true), otherwise the view is GONE, so a zero count leaves no empty space.
		if (CommonMsgHelper.getRegist(getActivity()) > 0) {
			num_regist.setRedPoint();
			num_regist.setVisibility(View.VISIBLE);
		} else {
			num_regist.setVisibility(View.GONE);
		}
		if (CommonMsgHelper.getFollowEst(getActivity())) {
			num_est_follow.setRedPoint();
			num_est_follow.setVisibility(View.VISIBLE);
		} else {
			num_est_follow.setVisibility(View.GONE);
		}
		if(MyFollowActControl.getFollowActNotRead(getActivity())>0){
			num_cnt_action.setRedPoint();
			num_cnt_action.setVisibility(View.VISIBLE);
		}else{
			num_cnt_action.setVisibility(View.GONE);
		}
		if (CommonMsgHelper.getSysMsg(getActivity()) > 0) {
			num_cnt_sysmsg.setRedPoint();
			num_cnt_sysmsg.setVisibility(View.VISIBLE);
		} else {
			num_cnt_sysmsg.setVisibility(View.GONE);
		}
		// The settings badge is inverted: it appears when VersionSpf.isLast reports false.
		if (!VersionSpf.isLast(getActivity())) {
			num_setting.setRedPoint();
			num_setting.setVisibility(View.VISIBLE);
		} else {
			num_setting.setVisibility(View.GONE);
		}
		// Only "0", "-1" and "2" change the text; any other value, such as "1", keeps whatever
		// text the view already had.
		if ("0".equals(user.getAuthStatus())) {
			status.setText("审核中");
		} else if ("-1".equals(user.getAuthStatus())) {
			status.setText("立刻认证");
		} else if ("2".equals(user.getAuthStatus())) {
			status.setText("重新认证");

		}
		// Only ever sets flag here; clearing it is left to an approval answer in dataResult.
		if (!user.isIsAuth()) {
			flag = "flag";
		}
		mobile.setText(user.getMobile());
		
		
	}

	@Override
	public void childRefresh() {
		// Repeats the onResume badge checks except the settings badge and the status text, then
		// starts the server check.
		super.childRefresh();
		if (CommonMsgHelper.getRegist(getActivity()) > 0) {
			num_regist.setRedPoint();
			num_regist.setVisibility(View.VISIBLE);
		} else {
			num_regist.setVisibility(View.GONE);
		}
		if (CommonMsgHelper.getFollowEst(getActivity())) {
			num_est_follow.setRedPoint();
			num_est_follow.setVisibility(View.VISIBLE);
		} else {
			num_est_follow.setVisibility(View.GONE);
		}
		if(MyFollowActControl.getFollowActNotRead(getActivity())>0){
			num_cnt_action.setRedPoint();
			num_cnt_action.setVisibility(View.VISIBLE);
		}else{
			num_cnt_action.setVisibility(View.GONE);
		}
		if (CommonMsgHelper.getSysMsg(getActivity()) > 0) {
			num_cnt_sysmsg.setRedPoint();
			num_cnt_sysmsg.setVisibility(View.VISIBLE);
		} else {
			num_cnt_sysmsg.setVisibility(View.GONE);
		}
		requestEstRight();
		

	}

	private void requestEstRight() {

		MyEstReq myEstReq = new MyEstReq(this, getActivity());
		// Reads a fresh user into a local that shadows the field, so the request is based on
		// stored state even if the field is stale.
		StaffBean user = UserInfoResolver.getCurrentUser(getActivity());
		if (!user.isIsAuth()) {
			// For an unauthenticated user the request carries _rCnt "0"; authenticated users leave
			// it unset.
			myEstReq.set_rCnt("0");
		}
		// The request is built with this fragment, and its answer is handled in dataResult, which
		// acts only on an AllEstateBean.
		new HttpConnect().execute(myEstReq, getActivity());
	}

	@Override
	public void dataResult(Object object) {
		super.dataResult(object);
		if (object instanceof AllEstateBean) {
			AllEstateBean bean = (AllEstateBean) object;
			if (bean.getAuthStatus() != null) {
				// Approval runs on every answer with "1", with no once-only guard: status text is
				// cleared, the user is marked authenticated and persisted, the re-login dialog
				// opens and flag is cleared.
				if ("1".equals(bean.getAuthStatus())) {
					status.setText("");
					user.setIsAuth(true);
					user.setAuthStatus("1");
					UserInfoResolver.insert(getActivity(), user);
					passShowAlertDialog();
					flag = "";
				}
				// Example: a first answer with "2" sets the text, stores "2" with isAuth false,
				// opens the rejection dialog and sets flag; a second "2" answer skips this block
				// because alertOnece is now false.
				if ("2".equals(bean.getAuthStatus()) && alertOnece) {
					status.setText("重新认证");
					user.setAuthStatus("2");
					user.setIsAuth(false);
					UserInfoResolver.insert(getActivity(), user);
					passShowAlertDialog1();
					alertOnece = false;
					flag = "flag";
				}
			}
			// The managed-estate row is VISIBLE only for a non-empty list; a null or empty list
			// hides it.
			List<EstateBean> data=bean.getData();
			if(data!=null&&data.size()>0){
				lay_manageest.setVisibility(View.VISIBLE);
			}else {
				lay_manageest.setVisibility(View.GONE);
			}
		
		}
	}

	@Override
	public void faild() {
		// Adds nothing to the base handling, so on failure the badges, status and rows keep their
		// previous state.
		super.faild();

	}

	
	@Override
	public void onClick(View v) {
		// Reloads the user so AuthDialog and the status checks below see the latest stored auth
		// status.
		user = UserInfoResolver.getCurrentUser(getActivity());
		switch (v.getId()) {

		case R.id.lay_contacts:
			EventLogReq.event("my005",getActivity());
			Intent intent = new Intent(getActivity(),
					MyContactsActivity.class);
			startActivity(intent);
			break;
		case R.id.lay_person:
			// Status "-1" opens AuthDialog instead of the personal-info screen; other values start
			// it with request code 5.
			if ("-1".equals(user.getAuthStatus())) {
				AuthDialog.show(getActivity(), user);
			} else {
				intent = new Intent(getActivity(), PersonalInfoActivity.class);
				startActivityForResult(intent, 5);
			}
			break;
		case R.id.lay_follow:
			EventLogReq.event("my001",getActivity());
			getActivity().sendBroadcast(new Intent("com.jalratix.NEWINFO"));
			// Clears the stored follow flag rather than the badge view, so the badge disappears at
			// the next onResume or childRefresh.
			CommonMsgHelper.setFollowEst(getActivity(), false);
			intent = new Intent(getActivity(),
					MyFollowEstActivity.class);
			startActivity(intent);
			break;

		case R.id.lay_action:
			EventLogReq.event("my002",getActivity());
			getActivity().sendBroadcast(new Intent("com.jalratix.NEWINFO"));
			// Hides the badge right away and marks every followed action as read, so later checks
			// find no unread count.
			num_cnt_action.setVisibility(View.GONE);
			MyFollowActControl.setAllFollowActIsRead(getActivity());
			intent = new Intent(getActivity(),
					MyFollowActActivity.class);
			startActivity(intent);
			break;

		case R.id.lay_regist:
			// Unauthenticated users get AuthDialog; otherwise the counter is reset to 0 and the
			// badge hidden before the history opens.
			if ("flag".equals(flag)) {
				AuthDialog.show(getActivity(), user);
			} else {
				EventLogReq.event("my003",getActivity());
				getActivity().sendBroadcast(new Intent("com.jalratix.NEWINFO"));
				num_regist.setVisibility(View.GONE);
				CommonMsgHelper.setRegist(getActivity(), 0);
				intent = new Intent(getActivity(), RegistHistoryActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.lay_sysmsg:
			EventLogReq.event("my004",getActivity());
			// Resets the system-message counter before leaving; the badge view itself is hidden
			// only by the next badge refresh.
			CommonMsgHelper.setSysMsg(getActivity(), 0);
			intent=new Intent(getActivity(),SysMessageActivity.class);
			startActivity(intent);
			break;
			
		case R.id.lay_manageest:
			EventLogReq.event("my006",getActivity());
			intent = new Intent(getActivity(), MyManagesActivity.class);
			startActivity(intent);
			break;
		case R.id.lay_setting:
			intent = new Intent(getActivity(), SettingActivity.class);
			startActivity(intent);
			break;

		case R.id.lay_logout:
			new AlertDialog.Builder(getActivity())
					.setTitle("提示")
					.setMessage("\n确定退出登录？\n")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							EventLogReq.event("my015",getActivity());
							// Sets the push alias to an empty string, then clears the login and
							// finishes the host activity so Back does not return to this tab.
							JPushExampleUtil.setAlias(getActivity(), "");
							UserInfoHelper.Logout(getActivity());
							Intent i = new Intent(getActivity(),
									LoginActivity.class);
							startActivity(i);
							getActivity().finish();

						}
					}).setNegativeButton("取消", null).show();

			break;
		}
	}

	/**
	 * The positive button logs out and reopens login so the new status takes effect; the negative
	 * button and cancel do nothing, so the user stays signed in with the approved status already
	 * stored.
	 */
	private void passShowAlertDialog() {
		new AlertDialog.Builder(getActivity())
				.setTitle("认证通过")
				.setMessage("恭喜认证通过，要重新登录才生效哦！")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						UserInfoHelper.Logout(getActivity());
						Intent intent = new Intent(getActivity(),
								LoginActivity.class);
						startActivity(intent);
						getActivity().finish();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface arg0) {

					}
				}).show();

	}

	/**
	 * The positive button opens RenzhengActivity without changing stored state; "later" stores "2"
	 * with the re-certify text, and cancelling also stores "2" but shows the certify-now text
	 * until the next onResume maps "2" back.
	 */
	private void passShowAlertDialog1() {
		new AlertDialog.Builder(getActivity())
				.setTitle("认证不通过")
				.setMessage("认证资料有误，修改了再提交吧！")
				.setPositiveButton("重新认证",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(getActivity(),
										RenzhengActivity.class);
								startActivity(intent);
							}
						})
				.setNegativeButton("稍后认证",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								status.setText("重新认证");
								user.setAuthStatus("2");
								UserInfoResolver.insert(getActivity(), user);
							}
						}).setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface arg0) {
						status.setText("立刻认证");
						user.setAuthStatus("2");
						UserInfoResolver.insert(getActivity(), user);
					}
				}).show();

	}
}
