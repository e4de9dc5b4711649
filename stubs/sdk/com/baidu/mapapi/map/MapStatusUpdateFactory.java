// Stand-in for the Baidu map SDK: builds map status updates (NaN zoom keeps the zoom).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {
	public static MapStatusUpdate newLatLng(LatLng ll) {
		return new MapStatusUpdate(ll, Float.NaN, 0, 0);
	}

	public static MapStatusUpdate newLatLngZoom(LatLng ll, float zoom) {
		return new MapStatusUpdate(ll, zoom, 0, 0);
	}

	public static MapStatusUpdate zoomTo(float zoom) {
		return new MapStatusUpdate(null, zoom, 0, 0);
	}

	public static MapStatusUpdate scrollBy(int x, int y) {
		return new MapStatusUpdate(null, Float.NaN, x, y);
	}
}
