// Stand-in for the Baidu map SDK: reverse-geocodes a point to the nearest district centre of the app's seven cities, or to a county of a
// prefecture without 市 (汶川县), within 300 km.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;

public class GeoCoder {
	private static final String[] NAMES = { "天津市和平区", "天津市河西区", "天津市南开区", "天津市河北区", "北京市东城区", "北京市西城区",
			"北京市朝阳区", "北京市海淀区", "江苏省南京市玄武区", "湖北省武汉市江岸区", "江苏省无锡市梁溪区", "江苏省苏州市姑苏区", "四川省成都市锦江区",
			"四川省阿坝藏族羌族自治州汶川县" };
	private static final double[][] CENTRES = { { 39.1342, 117.2048 }, { 39.0985, 117.2112 }, { 39.0902, 117.159 }, { 39.154, 117.193 },
			{ 39.9045, 116.408 }, { 39.915, 116.358 }, { 39.9965, 116.4705 }, { 39.983, 116.316 }, { 32.0603, 118.7969 },
			{ 30.5928, 114.3055 }, { 31.5667, 120.3013 }, { 31.2990, 120.5853 }, { 30.6612, 104.0691 },
			{ 31.4741, 103.5903 } };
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
		// A point farther than 300 km from every entry gets RESULT_NOT_FOUND and a null address
		// here, while the Baidu SDK looks any point up through its online service.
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
