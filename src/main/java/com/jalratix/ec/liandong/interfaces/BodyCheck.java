/*
 * Exposes a response result code string, read through getRCode.
 */
package com.jalratix.ec.liandong.interfaces;

public interface BodyCheck {
	public String getRCode();
}
