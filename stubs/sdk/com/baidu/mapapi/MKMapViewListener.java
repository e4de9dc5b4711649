// Stand-in for the Baidu map SDK 1.x: map view event listener.
package com.baidu.mapapi;

public interface MKMapViewListener {
	void onMapMoveFinish();
}
