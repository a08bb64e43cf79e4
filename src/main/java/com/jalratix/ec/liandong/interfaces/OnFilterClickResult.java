/*
 * Callback delivering a filter click as an index plus an object.
 */
package com.jalratix.ec.liandong.interfaces;

/**
 * 货盘过滤结果
 */
public interface OnFilterClickResult {
	public void onClickResult(int index, Object object);
}
