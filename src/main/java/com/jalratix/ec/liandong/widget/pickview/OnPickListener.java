/*
 * Receives the string a picker's getResult() built, just before the popup closes.
 */
package com.jalratix.ec.liandong.widget.pickview;

/**
 * 选择器点“确定”后回调选中的结果
 */
public interface OnPickListener {
	void onPickListener(String result);
}
