/*
 * Base activity that reports resume and pause to Umeng analytics and checks the image loader
 * configuration in onStart. Network results come in through dataResult: results implementing
 * BodyCheck pass their rCode to SessionTimeout, and success runs only when it returns true. The
 * loading dialog is kept in a field, reused while it exists and dropped once cancelled.
 */
package com.jalratix.ec.liandong.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.imageload.CheckImageLoaderConfiguration;
import com.cyrotor.framework.tools.Prompt;
import com.jalratix.ec.liandong.application.SessionTimeout;
import com.jalratix.ec.liandong.interfaces.BodyCheck;
import com.jalratix.ec.liandong.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * Base activity (android.app.Activity twin of BaseFragmentActivity): reports resume and pause to
 * Umeng analytics and routes BodyCheck results through session timeout handling.
 */
public class BaseActivity extends Activity implements OnDataResult{
	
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
		// Runs before any subclass shows images, so image display calls find a configured loader.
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
		// With empty text an existing dialog is shown as it is, keeping whatever text it had
		// before.
		if (TextUtils.isEmpty(text)) {
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(this);
			}
			
		}else {
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(this, text);
			}else {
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
			// Dropped after cancel, so the next show builds a new dialog.
			loadingDialog = null;
		}
	}
	
	@Override
	public void dataResult(Object object) {
		
		if (object instanceof BodyCheck) {
			BodyCheck bodyCheck = (BodyCheck) object;
			String rCode = bodyCheck.getRCode();
			// success is only reached when SessionTimeout accepts the code; otherwise
			// SessionTimeout handles the result and subclasses never see it.
			if (onSessionTimeout(rCode)){
				success(object);
			}
		}else {
			//没有实现接口BodyCheck
			Prompt.printLog( object.getClass().getName()+"没有实现BodyCheck");
		}
	}
	
	/**
	 * Empty here; subclasses override it to handle accepted results.
	 */
	public void success(Object object){
		
	}

	@Override
	public void faild() {
		//请求失败时关闭等待框
		cancelLoadingDiloag();
	}
	
	
}
