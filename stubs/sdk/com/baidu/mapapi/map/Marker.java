// Stand-in for the Baidu map SDK: a marker drawn by the MapView at its position.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker {
	private final BaiduMap map;
	LatLng position;
	final BitmapDescriptor icon;

	Marker(BaiduMap map, LatLng position, BitmapDescriptor icon) {
		this.map = map;
		this.position = position;
		this.icon = icon;
	}

	public void setPosition(LatLng ll) {
		position = ll;
		map.view.invalidate();
	}
}
