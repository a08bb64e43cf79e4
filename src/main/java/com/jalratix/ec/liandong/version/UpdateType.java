/*
 * Listener outcomes: NEXT for optional or no update, FINISH when forced.
 */
package com.jalratix.ec.liandong.version;

public enum UpdateType {

	NEXT,FINISH
	
}
