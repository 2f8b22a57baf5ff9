// Stand-in for the location SDK's LocationManagerProxy: hands requests on to android.location.LocationManager.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
	private final LocationManager manager;
	private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/** "lbs" uses the network provider where the device has one, any other name that provider. */
	public synchronized void requestLocationUpdates(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		String p = provider;
		// The SDK serves "lbs" from its own network positioning; this stub maps it to the platform
		// network provider, or to GPS where the device has none.
		if ("lbs".equals(p))
			p = manager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
		removeUpdates(listener);
		LocationListener l = new LocationListener() {
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(new AMapLocation(location));
			}

			public void onStatusChanged(String provider, int status, Bundle extras) {
				listener.onStatusChanged(provider, status, extras);
			}

			public void onProviderEnabled(String provider) {
				listener.onProviderEnabled(provider);
			}

			public void onProviderDisabled(String provider) {
				listener.onProviderDisabled(provider);
			}
		};
		listeners.put(listener, l);
		manager.requestLocationUpdates(p, minTime, minDistance, l, Looper.getMainLooper());
	}

	public synchronized void removeUpdates(AMapLocationListener listener) {
		LocationListener l = listeners.remove(listener);
		if (l != null)
			manager.removeUpdates(l);
	}

	public synchronized void destory() {
		for (LocationListener l : listeners.values())
			manager.removeUpdates(l);
		listeners.clear();
	}
}
