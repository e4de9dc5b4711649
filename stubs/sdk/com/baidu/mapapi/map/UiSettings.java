// Stand-in for the Baidu map SDK: stores the gesture settings it is given.
package com.baidu.mapapi.map;

public class UiSettings {
	private boolean rotateGesturesEnabled = true;

	public void setRotateGesturesEnabled(boolean enabled) {
		// Only stored in this stub; the Baidu SDK turns rotate gestures off.
		rotateGesturesEnabled = enabled;
	}
}
