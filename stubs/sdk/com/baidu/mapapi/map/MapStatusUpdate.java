// Stand-in for the Baidu map SDK: a change of centre, zoom or pixel offset to apply to the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	final LatLng target;
	final float zoom;
	final int x, y;

	MapStatusUpdate(LatLng target, float zoom, int x, int y) {
		this.target = target;
		this.zoom = zoom;
		this.x = x;
		this.y = y;
	}
}
