/*
 * Callback delivering a map coordinate and, through a separate method, a city code.
 */
package com.jalratix.ec.liandong.interfaces;

import com.amap.api.maps.model.LatLng;

public interface OnLocationResult {
	public void onLocationResult(LatLng latLng);

	public void onLocationCity(String CityCode);
}
