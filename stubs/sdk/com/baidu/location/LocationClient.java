// Stand-in for the Baidu location SDK: hands on the positions Android's LocationManager reports (GPS and network).
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class LocationClient implements LocationListener {
	private final LocationManager manager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;

	public LocationClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener l) {
		listeners.add(l);
	}

	public void setLocOption(LocationClientOption o) {
		option = o;
	}

	public void start() {
		// GPS is requested even when openGps is false, unlike the SDK, which then locates without
		// GPS.
		manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this, Looper.getMainLooper());
		manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this, Looper.getMainLooper());
		requestLocation();
	}

	public void requestLocation() {
		Location g = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		Location n = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		final Location l = g == null || n != null && n.getTime() > g.getTime() ? n : g;
		if (l != null) {
			// A fix takes one scan span to arrive, as on a device.
			handler.postDelayed(new Runnable() {
				public void run() {
					onLocationChanged(l);
				}
			}, option == null ? 0 : option.scanSpan);
		}
	}

	public void stop() {
		manager.removeUpdates(this);
	}

	public void onLocationChanged(Location l) {
		for (BDLocationListener b : new ArrayList<BDLocationListener>(listeners)) {
			b.onReceiveLocation(new BDLocation(l));
		}
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onProviderDisabled(String provider) {
	}
}
