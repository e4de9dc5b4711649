// Stand-in for the Baidu map SDK: the map centre handed to status-change listeners.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
	public final LatLng target;

	MapStatus(LatLng t) {
		target = new LatLng(t.latitude, t.longitude);
	}
}
