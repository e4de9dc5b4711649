// Stand-in for the Baidu map SDK: loads marker images from the app's resources.
package com.baidu.mapapi.map;

import com.baidu.mapapi.SDKInitializer;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int id) {
		return new BitmapDescriptor(SDKInitializer.context.getResources().getDrawable(id));
	}
}
