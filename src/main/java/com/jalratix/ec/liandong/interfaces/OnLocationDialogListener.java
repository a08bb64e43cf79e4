/*
 * Single no-argument callback for the location dialog event.
 */
package com.jalratix.ec.liandong.interfaces;

public interface OnLocationDialogListener {
	public void onLocationDialogListener();
}
