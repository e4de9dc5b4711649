// Stand-in for the Baidu map SDK 1.x: the plain grid map of the v3 stand-in, its zoom controls shown when built-in zoom is on.
package com.baidu.mapapi;

import android.content.Context;
import android.util.AttributeSet;

public class MapView extends com.baidu.mapapi.map.MapView {
	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBuiltInZoomControls(false);
	}

	public void setBuiltInZoomControls(boolean on) {
		getChildAt(0).setVisibility(on ? VISIBLE : GONE);
	}

	public void setDrawOverlayWhenZooming(boolean on) {
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener l) {
	}
}
