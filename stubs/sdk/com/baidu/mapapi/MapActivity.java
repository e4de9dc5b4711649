// Stand-in for the Baidu map SDK 1.x: base Activity of screens showing a 1.x MapView.
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {
	public void initMapActivity(BMapManager manager) {
	}

	protected abstract boolean isRouteDisplayed();
}
