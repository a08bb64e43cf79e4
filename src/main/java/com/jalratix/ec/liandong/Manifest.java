/*
 * Holds the app's custom push-message permission name as a compile-time constant.
 */
package com.jalratix.ec.liandong;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.jalratix.ec.liandong.permission.JPUSH_MESSAGE";
    }
}
