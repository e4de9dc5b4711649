// Stand-in for the Baidu map SDK: position and icon of a marker to add.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
	LatLng position;
	BitmapDescriptor icon;

	public MarkerOptions position(LatLng ll) {
		position = ll;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor bd) {
		icon = bd;
		return this;
	}
}
