// Stand-in for the AMap location SDK (com.amap.api.location.LocationManagerProxy, 1.x API). The
// position comes from the device: the host's own android.location.LocationManager. A request hands
// on the newest last known GPS/network fix at once and registers host listeners on both providers
// so later fixes are handed on too. Province, city and district come from the host's Geocoder when
// it answers (else empty strings); the extras carry "citycode" and "desc" (the address as text,
// parts separated by spaces). Everything is delivered on the main looper.
package com.amap.api.location;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LocationManagerProxy {

	/** The host providers a request listens to ("lbs" in AMap mixes network and GPS). */
	private static final String[] HOST_PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

	private static Context geocoderContext;
	private static Geocoder geocoder;

	private final Context context;
	private final LocationManager locationManager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, Request> requests = new HashMap<AMapLocationListener, Request>();

	private LocationManagerProxy(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Activity activity) {
		return new LocationManagerProxy(activity);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/**
	 * The Geocoder used for the place names, one per application context. Stand-in only: lets a
	 * run set its answers (e.g. Robolectric's ShadowGeocoder#setFromLocation).
	 */
	public static synchronized Geocoder getGeocoder(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (geocoder == null || geocoderContext != app) {
			geocoder = new Geocoder(app, Locale.getDefault());
			geocoderContext = app;
		}
		return geocoder;
	}

	/**
	 * Starts handing fixes to the listener. A second request with the same listener replaces the
	 * first one.
	 */
	public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		removeUpdates(listener);
		Request request = new Request(listener);
		requests.put(listener, request);
		if (locationManager == null) {
			return;
		}
		final Location last = lastKnownLocation();
		if (last != null) {
			request.pending = new Runnable() {
				@Override
				public void run() {
					deliver(listener, last);
				}
			};
			handler.post(request.pending);
		}
		for (String hostProvider : HOST_PROVIDERS) {
			try {
				locationManager.requestLocationUpdates(hostProvider, minTime, minDistance, request, Looper.getMainLooper());
			} catch (IllegalArgumentException e) {
				// the device has no such provider
			} catch (SecurityException e) {
				// no location permission: no fix is handed on
			}
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		Request request = requests.remove(listener);
		if (request != null) {
			request.stop();
		}
	}

	/** Stops every request of this instance. */
	public void destory() {
		for (Request request : new ArrayList<Request>(requests.values())) {
			request.stop();
		}
		requests.clear();
	}

	/** The newest last known fix of the GPS and network providers, or null. */
	private Location lastKnownLocation() {
		Location best = null;
		for (String hostProvider : HOST_PROVIDERS) {
			Location location = null;
			try {
				location = locationManager.getLastKnownLocation(hostProvider);
			} catch (IllegalArgumentException e) {
				// the device has no such provider
			} catch (SecurityException e) {
				// no location permission
			}
			if (location != null && (best == null || location.getTime() > best.getTime())) {
				best = location;
			}
		}
		return best;
	}

	private void deliver(AMapLocationListener listener, Location location) {
		AMapLocation aMapLocation = new AMapLocation(location);
		String street = "";
		Address address = geocode(location);
		if (address != null) {
			aMapLocation.setProvince(nonNull(address.getAdminArea()));
			String city = address.getLocality();
			if (TextUtils.isEmpty(city)) {
				city = address.getSubAdminArea();
			}
			aMapLocation.setCity(nonNull(city));
			aMapLocation.setDistrict(nonNull(address.getSubLocality()));
			street = address.getThoroughfare();
			if (TextUtils.isEmpty(street)) {
				street = address.getFeatureName();
			}
			street = nonNull(street);
		}
		StringBuilder desc = new StringBuilder();
		appendPart(desc, aMapLocation.getProvince());
		if (!aMapLocation.getCity().equals(aMapLocation.getProvince())) {
			appendPart(desc, aMapLocation.getCity());
		}
		appendPart(desc, aMapLocation.getDistrict());
		appendPart(desc, street);
		if (desc.length() == 0 && address != null && address.getMaxAddressLineIndex() >= 0) {
			appendPart(desc, address.getAddressLine(0));
		}
		Bundle extras = new Bundle();
		extras.putString("citycode", aMapLocation.getCityCode());
		extras.putString("desc", desc.toString());
		aMapLocation.setExtras(extras);
		listener.onLocationChanged(aMapLocation);
	}

	/** The first address the host's Geocoder gives for the fix, or null when it does not answer. */
	private Address geocode(Location location) {
		if (!Geocoder.isPresent()) {
			return null;
		}
		try {
			List<Address> addresses = getGeocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				return addresses.get(0);
			}
		} catch (IOException e) {
			// no geocoding service reachable
		} catch (IllegalArgumentException e) {
			// coordinates out of range
		}
		return null;
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}

	private static void appendPart(StringBuilder sb, String part) {
		if (TextUtils.isEmpty(part)) {
			return;
		}
		if (sb.length() > 0) {
			sb.append(' ');
		}
		sb.append(part);
	}

	/** One listener's request: the host listener plus the pending hand-on of the last known fix. */
	private class Request implements LocationListener {

		private final AMapLocationListener listener;
		private Runnable pending;
		private boolean active = true;

		Request(AMapLocationListener listener) {
			this.listener = listener;
		}

		@Override
		public void onLocationChanged(Location location) {
			if (active) {
				deliver(listener, location);
			}
		}

		void stop() {
			active = false;
			if (pending != null) {
				handler.removeCallbacks(pending);
			}
			if (locationManager != null) {
				locationManager.removeUpdates(this);
			}
		}
	}
}
