// Stand-in for the Baidu map SDK 1.x: a view showing a plain map background (no zooming or moving).
package com.baidu.mapapi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFF2EFE9);
	}

	public void setBuiltInZoomControls(boolean on) {
	}

	public void setDrawOverlayWhenZooming(boolean on) {
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener l) {
	}
}
