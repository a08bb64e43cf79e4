/*
 * Callback delivering the object associated with a long click.
 */
package com.jalratix.ec.liandong.interfaces;

public interface OnLongClickResult {
	public void onLongClickResult(Object object);
}
