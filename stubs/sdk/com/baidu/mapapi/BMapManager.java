// Stand-in for the Baidu map SDK 1.x: the map engine manager (nothing to start in this plain map).
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}

	public void start() {
	}
}
