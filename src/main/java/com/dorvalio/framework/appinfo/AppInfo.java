/*
 * Plain holder for one app's version code, name, package and icon; toString prints every field
 * except the icon, one per line.
 */
package com.dorvalio.framework.appinfo;

import android.graphics.drawable.Drawable;

public class AppInfo {
	public int versionCode = 0;
	public String appName = "";
	public String packageName = "";
	public String versionName = "";
	public Drawable appicon = null;

	@Override
	public String toString() {
		return "versionCode:" + versionCode + "\n" + "appName:" + appName
				+ "\n" + "packageName:" + packageName + "\n" + "versionName:"
				+ versionName + "\n";

	}
}
