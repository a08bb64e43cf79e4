/*
 * Lets a bound client reach the running TrackerService instance.
 */
package com.jalratix.ec.liandong.service;

public interface ServiceHelper {
    TrackerService getTrackService();
}
