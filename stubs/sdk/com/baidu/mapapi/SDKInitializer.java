// Stand-in for the Baidu map SDK: remembers the application context that map resources are read from.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static Context context;

	public static void initialize(Context c) {
		context = c.getApplicationContext();
	}
}
