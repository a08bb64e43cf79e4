package com.jalratix.ec.liandong.interfaces;

/**
 * 请求的结果
 */
public interface RequestResult {
	/**
	 * true:成功，false：失败
	 */
	public void result(boolean isFlag);
}
