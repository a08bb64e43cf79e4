/*
 * Base activity that reports resume and pause to Umeng analytics, checks the image loader setup on
 * each start, and routes network results. BodyCheck results go through the session-timeout check
 * before the success hook; all other results are only logged. While a LoadingDialog exists, it is
 * reused instead of rebuilt.
 */
package com.jalratix.ec.liandong.activity;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.imageload.CheckImageLoaderConfiguration;
import com.cyrotor.framework.tools.Prompt;
import com.jalratix.ec.liandong.application.SessionTimeout;
import com.jalratix.ec.liandong.interfaces.BodyCheck;
import com.jalratix.ec.liandong.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public class BaseFragmentActivity extends FragmentActivity implements OnDataResult{
	
	/**加载框*/
	protected LoadingDialog loadingDialog;
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
    
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
    @Override
	protected void onStart() {
		super.onStart();
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(this);
	}

    /**
     * 根据返回码进行逻辑操作
     * @param rCode
     * @return SessionTimeout的处理结果
     */
    protected boolean onSessionTimeout(String rCode){
    	return SessionTimeout.onSessionTimeout(this, rCode);
    }  
    
    
	/**
	 * 显示等待框
	 * @param text
	 */
	protected void showLoadingDiloag(String text){
		// With empty text, an existing dialog is shown again unchanged and keeps whatever text it
		// had from an earlier call.
		if (TextUtils.isEmpty(text)) {
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(this);
			}
			
		}else {
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(this, text);
			}else {
				// Reusing the dialog only updates its text, so repeated calls show one dialog
				// rather than stacking new ones.
				loadingDialog.setText(text);
			}
			
		}
		
		loadingDialog.show();
	}
	
	/**
	 * 取消等待框
	 */
	protected void cancelLoadingDiloag(){
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
			// Clearing the field makes the next showLoadingDiloag build a fresh dialog.
			loadingDialog = null;
		}
	}
	
	@Override
	public void dataResult(Object object) {
		
		if (object instanceof BodyCheck) {
			BodyCheck bodyCheck = (BodyCheck) object;
			String rCode = bodyCheck.getRCode();
			if (onSessionTimeout(rCode)){
				success(object);
			}
		}else {
			//没有实现接口BodyCheck
			Prompt.printLog( object.getClass().getName()+"没有实现BodyCheck");
		}
	}
	
	/**
	 * No-op hook that subclasses override; it runs only when onSessionTimeout returned true.
	 */
	public void success(Object object){
		
	}

	@Override
	public void faild() {
		
	}
	
	
}
