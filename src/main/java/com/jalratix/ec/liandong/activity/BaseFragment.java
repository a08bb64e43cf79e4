/*
 * Base for fragments that receive network results through OnDataResult. onCreateView calls the
 * subclass's setLayout, which must choose the layout with setLayoutId, then inflates it.
 * onActivityCreated caches the root view, runs initView and only afterwards fetches the
 * FragmentManager. Results implementing BodyCheck pass the session-timeout check before success
 * runs, and at most one loading dialog at a time is kept in loadingDialog.
 */
package com.jalratix.ec.liandong.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrotor.framework.http.OnDataResult;
import com.cyrotor.framework.imageload.CheckImageLoaderConfiguration;
import com.jalratix.ec.liandong.application.SessionTimeout;
import com.jalratix.ec.liandong.interfaces.BodyCheck;
import com.jalratix.ec.liandong.widget.LoadingDialog;

/**
 * fragment基类
 *
 */
public abstract class BaseFragment extends Fragment implements OnDataResult{
	/**每个继承后的子类的布局id*/
	protected int layoutId;
	protected View view;
	protected String fragmentTag;
	/**加载框*/
	protected AlertDialog loadingDialog;
	/**fragment管理器*/
	protected FragmentManager fragmentManager;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//设置layoutId
		setLayout(savedInstanceState);
		// layoutId is read only after setLayout returns; if setLayout never calls setLayoutId it
		// stays 0, which is not a valid layout resource.
		View view = inflater.inflate(layoutId, container, false);
		return view;
	}

	protected abstract void setLayout(Bundle savedInstanceState);
	/**
	 * 设置布局id
	 * @param layoutId
	 */
	protected void setLayoutId(int layoutId) {
		this.layoutId = layoutId;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Caches the view returned by onCreateView so initView and subclasses can find widgets
		// through the field.
		view = getView();
		//初始化
		initView();
		// Assigned after initView, so on first creation initView still sees fragmentManager as
		// null.
		fragmentManager = getFragmentManager();
	}
	protected abstract void initView();
	
	public String getFragmentTag() {
		return fragmentTag;
	}

	public void setFragmentTag(String fragmentTag) {
		this.fragmentTag = fragmentTag;
	}

	@Override
	public void onStart() {
		super.onStart();
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(getActivity());
	}

	
    /**
     * 根据返回码进行逻辑操作
     * @param rCode
     * @return SessionTimeout的处理结果
     */
    protected boolean onSessionTimeout(String rCode){
    	return SessionTimeout.onSessionTimeout(getActivity(), rCode);
    }
	
	public void childRefresh(){
	}
	
	public void childRefresh(Object object){
	}

	@Override
	public void dataResult(Object object) {
		// Results that do not implement BodyCheck are ignored and never reach success.
		if (object instanceof BodyCheck) {
			BodyCheck bodyCheck = (BodyCheck) object;
			String rCode = bodyCheck.getRCode();
			if (onSessionTimeout(rCode)){
				success(object);
			}
		}
	}
	
	public void success(Object object){}

	@Override
	public void faild() {
		
	}
	
	/**
	 * 显示等待框
	 * @param text
	 */
	protected void showLoadingDiloag(String text){
		// Each call cancels a dialog that is still showing, then builds a new one and stores it
		// in loadingDialog.
		cancelLoadingDiloag();
		if (TextUtils.isEmpty(text)) {
			loadingDialog = new LoadingDialog(getActivity());
		}else {
			loadingDialog = new LoadingDialog(getActivity(), text);
		}
		
		loadingDialog.show();
	}
	
	/**
	 * 取消等待框
	 */
	protected void cancelLoadingDiloag(){
		// A dialog that is no longer showing stays in the field; the next showLoadingDiloag
		// replaces it anyway.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
	}
	
	/**
	 * Returns false, reporting the key as unhandled, unless a subclass overrides it.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	
}
