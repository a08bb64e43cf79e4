/*
 * Application subclass whose onCreate runs in this order: it turns on debug output for the prompt
 * tool, analytics and push, creates the user database, starts the tracker service and initializes
 * JPush. It also hands out one lazily created ImageCache.
 */
package com.jalratix.ec.liandong.application;

import android.app.Application;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.cyrotor.framework.tools.Prompt;
import com.jalratix.ec.liandong.bean.ImageCache;
import com.jalratix.ec.liandong.db.UserDBHelper;
import com.jalratix.ec.liandong.service.TrackerService;
import com.umeng.analytics.MobclickAgent;

public class MyApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		Prompt.debug = true;

		MobclickAgent.setDebugMode(true);
		UserDBHelper.getInstance(getApplicationContext());//create db

		startService(new Intent(getApplicationContext(),TrackerService.class));
		
		JPushInterface.setDebugMode(true); 
        JPushInterface.init(this);
	}


	private static ImageCache mImageCache;

	/**
	 * Created on the first call and reused for the rest of the process.
	 */
	public static ImageCache getImageCache() {
		if (mImageCache == null) {
			mImageCache = new ImageCache();
		}
		return mImageCache;
	}

}
