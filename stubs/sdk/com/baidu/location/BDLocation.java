// Stand-in for the Baidu location SDK: a position taken from an Android Location.
package com.baidu.location;

import android.location.Location;

public class BDLocation {
	private final Location location;

	BDLocation(Location location) {
		this.location = location;
	}

	/**
	 * Raw Android coordinates, with no conversion to the option's coordinate type as the SDK does.
	 */
	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}

	public float getRadius() {
		return location.getAccuracy();
	}
}
