/*
 * Callback pair that receives either a parsed result or a failure signal from HttpConnect.
 */
package com.cyrotor.framework.http;

/******************************************************************************
 * Description: 回调接口
 * 
 * 
 *****************************************************************************/
public interface OnDataResult {

	public void dataResult(Object o);

	public void faild();
}
