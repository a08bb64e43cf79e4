/*
 * Callback with a single no-argument method signalling that something finished.
 */
package com.jalratix.ec.liandong.interfaces;

public interface OnFinishListener {
	public void onFinishListener();
}
