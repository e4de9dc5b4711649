// Stand-in for the Baidu map SDK: keeps the map status, markers and listeners of one MapView.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	final MapView view;
	final List<Marker> markers = new ArrayList<Marker>();
	private final UiSettings uiSettings = new UiSettings();
	private final Projection projection = new Projection(this);
	private final Handler handler = new Handler(Looper.getMainLooper());
	volatile LatLng target = new LatLng(39.13, 117.20);
	volatile float zoom = 12;
	OnMapClickListener clickListener;
	OnMapStatusChangeListener statusListener;
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public Projection getProjection() {
		return projection;
	}

	/** Moves the map without telling the status-change listener (the app requests data itself after it). */
	public void setMapStatus(MapStatusUpdate u) {
		LatLng t = u.target != null ? u.target : Projection.offset(target, zoom, u.x, u.y);
		float z = Float.isNaN(u.zoom) ? zoom : u.zoom;
		if (z != zoom || Math.abs(t.latitude - target.latitude) >= 1e-9
				|| Math.abs(t.longitude - target.longitude) >= 1e-9) {
			move(t, z);
		}
	}

	/** Moves the map, then the listener hears the animation start and finish, as after a gesture. */
	public void animateMapStatus(MapStatusUpdate u) {
		setMapStatus(u);
		final LatLng t = target;
		final OnMapStatusChangeListener l = statusListener;
		if (l != null) {
			handler.post(new Runnable() {
				public void run() {
					l.onMapStatusChangeStart(new MapStatus(t));
					l.onMapStatusChangeFinish(new MapStatus(t));
				}
			});
		}
	}

	void move(LatLng t, float z) {
		target = t;
		zoom = z;
		view.requestLayout();
		view.invalidate();
	}

	public void setMyLocationEnabled(boolean enabled) {
		// Only stored here, so no location layer is drawn, unlike the SDK.
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public void setOnMapClickListener(OnMapClickListener l) {
		clickListener = l;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) {
		statusListener = l;
	}

	public Marker addOverlay(OverlayOptions o) {
		MarkerOptions mo = (MarkerOptions) o;
		// Only MarkerOptions work here; other overlay options throw ClassCastException, while the
		// SDK draws them.
		Marker m = new Marker(this, mo.position, mo.icon);
		markers.add(m);
		view.invalidate();
		return m;
	}

	/**
	 * Empty, unlike the SDK, which hides the shown info window.
	 */
	public void hideInfoWindow() {
	}
}
