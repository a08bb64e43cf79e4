/*
 * Builds an alert whose title, message and button labels depend on the user's authentication
 * status. Its positive button opens the authentication screen for the states that need action, and
 * its negative button only closes the alert.
 */
package com.jalratix.ec.liandong.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.jalratix.ec.liandong.activity.login.RenzhengActivity;
import com.jalratix.ec.liandong.bean.StaffBean;

/**
 * 认证提示，文字与按钮按用户的认证状态
 */
public class AuthDialog {

	/**
	 * Only "-1", "0" and "2" have texts. Any other status leaves the title, message and both
	 * buttons null.
	 */
	public static void show(final Context context, final StaffBean user) {
		String message = null;
		String title = null;
		String button = null;
		String button1 = null;

		// Comparing with the literal first means a null status matches no branch and does not
		// throw.
		if ("-1".equals(user.getAuthStatus())) {
			message = "认证能够获得更多功能哦！";
			title = "认证提示";
			button = "去认证";
			button1 = "稍后认证";

		} else if ("0".equals(user.getAuthStatus())) {
			button = "确认";
			button1 = "取消";
			title = "认证审核中";
			message = "认证资料在审核中，再等等吧！";
		} else if ("2".equals(user.getAuthStatus())) {
			button = "重新认证";
			title = "认证不通过";
			message = "认证资料有误，修改了再提交吧！";
			button1 = "稍后认证";
		}

		new AlertDialog.Builder(context).setTitle(title)
				.setMessage(message)
				.setPositiveButton(button, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only "-1" and "2" lead to the authentication screen; for "0" the
						// positive button just closes the dialog.
						if ("-1".equals(user.getAuthStatus())
								|| "2".equals(user.getAuthStatus())) {
							// The status is read again at click time instead of being kept from
							// when the dialog was built.
							context.startActivity(new Intent(context, RenzhengActivity.class));
						}
					}
				})
				.setNegativeButton(button1, new DialogInterface.OnClickListener() {

					// The listener does nothing, because an AlertDialog button already dismisses
					// the dialog by itself.
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}
}
