// Stand-in for the Baidu map SDK: the image of a marker.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

public class BitmapDescriptor {
	final Drawable drawable;

	BitmapDescriptor(Drawable drawable) {
		this.drawable = drawable;
	}
}
