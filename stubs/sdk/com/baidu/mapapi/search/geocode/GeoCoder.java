// Stand-in for the Baidu map SDK: reverse-geocodes a point to the nearest of the app's seven cities (within 300 km).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;

public class GeoCoder {
	private static final String[] NAMES = { "天津市", "北京市", "江苏省南京市", "湖北省武汉市", "江苏省无锡市", "江苏省苏州市", "四川省成都市" };
	private static final double[][] CENTRES = { { 39.1256, 117.1902 }, { 39.9042, 116.4074 }, { 32.0603, 118.7969 },
			{ 30.5928, 114.3055 }, { 31.4912, 120.3119 }, { 31.2990, 120.5853 }, { 30.5728, 104.0668 } };
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener l) {
		listener = l;
	}

	public void reverseGeoCode(ReverseGeoCodeOption o) {
		String address = null;
		double best = 300;
		for (int i = 0; i < NAMES.length; i++) {
			double d = km(o.location, CENTRES[i][0], CENTRES[i][1]);
			if (d <= best) {
				best = d;
				address = NAMES[i];
			}
		}
		final ReverseGeoCodeResult r = new ReverseGeoCodeResult(address == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR, address);
		handler.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(r);
				}
			}
		});
	}

	public void destroy() {
		listener = null;
	}

	private static double km(LatLng a, double lat, double lng) {
		double p1 = Math.toRadians(a.latitude), p2 = Math.toRadians(lat);
		double h = Math.pow(Math.sin((p2 - p1) / 2), 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng - a.longitude) / 2), 2);
		return 2 * 6371 * Math.asin(Math.sqrt(h));
	}
}
