/*
 * Sends the user to the login screen when a server code signals an expired session.
 */
package com.jalratix.ec.liandong.application;

import android.app.Activity;
import android.content.Intent;

import com.jalratix.ec.liandong.activity.login.LoginActivity;

public class SessionTimeout {
	
	/**
	 * Returns false after launching LoginActivity with sessionError for "401"; any other code,
	 * null included, returns true.
	 */
	public static boolean onSessionTimeout(Activity context, String code) {
		if ("401".equals(code)) {
			
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("sessionError", true);
			context.startActivity(intent);
			return false;
		} 
		return true;
	}

}
