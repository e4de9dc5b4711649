/*
 * Sends tagged messages at Android's error level while if_test is true.
 */
package com.bralania.utils;

import android.util.Log;

public class LogUtil {

	private static boolean if_test = true;

	public static void log(String tag, String content) {
		if (if_test) {
			Log.e(tag, content);
		}
	}


}
