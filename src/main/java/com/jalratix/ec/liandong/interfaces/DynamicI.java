/*
 * Marker interface with no methods; implementing it only tags a type.
 */
package com.jalratix.ec.liandong.interfaces;

public interface DynamicI {
}
