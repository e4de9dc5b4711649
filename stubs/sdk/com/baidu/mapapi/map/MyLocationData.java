// Stand-in for the Baidu map SDK: the device position given to the map.
package com.baidu.mapapi.map;

public class MyLocationData {
	/**
	 * Unlike the Baidu SDK, whose MyLocationData fields are public, these fields are
	 * package-private, so app code cannot read them back.
	 */
	final float accuracy, direction;
	final double latitude, longitude;

	MyLocationData(Builder b) {
		accuracy = b.accuracy;
		direction = b.direction;
		latitude = b.latitude;
		longitude = b.longitude;
	}

	public static class Builder {
		private float accuracy, direction;
		private double latitude, longitude;

		public Builder accuracy(float a) {
			accuracy = a;
			return this;
		}

		public Builder direction(float d) {
			direction = d;
			return this;
		}

		public Builder latitude(double lat) {
			latitude = lat;
			return this;
		}

		public Builder longitude(double lng) {
			longitude = lng;
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(this);
		}
	}
}
