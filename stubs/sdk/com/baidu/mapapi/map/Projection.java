// Stand-in for the Baidu map SDK: converts screen points and LatLng with Web Mercator (256 px tiles) from the current map status.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
	private final BaiduMap map;

	Projection(BaiduMap map) {
		this.map = map;
	}

	public LatLng fromScreenLocation(Point p) {
		return offset(map.target, map.zoom, p.x - map.view.getWidth() / 2, p.y - map.view.getHeight() / 2);
	}

	/**
	 * Only the centre and zoom are used, unlike the Baidu SDK, whose projection also follows map
	 * rotation and tilt.
	 */
	public Point toScreenLocation(LatLng ll) {
		LatLng c = map.target;
		double s = scale(map.zoom);
		double x = (ll.longitude - c.longitude) / 360 * s;
		double y = (mercY(c.latitude) - mercY(ll.latitude)) * s;
		return new Point(map.view.getWidth() / 2 + (int) Math.round(x), map.view.getHeight() / 2 + (int) Math.round(y));
	}

	static LatLng offset(LatLng c, float zoom, double dx, double dy) {
		double s = scale(zoom);
		double y = (mercY(c.latitude) - dy / s) * 2 * Math.PI;
		return new LatLng(Math.toDegrees(2 * Math.atan(Math.exp(y)) - Math.PI / 2), c.longitude + dx / s * 360);
	}

	private static double scale(float zoom) {
		return 256 * Math.pow(2, zoom);
	}

	private static double mercY(double lat) {
		return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)) / (2 * Math.PI);
	}
}
