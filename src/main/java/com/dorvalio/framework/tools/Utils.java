/*
 * Small static helpers: debug logging under one tag, hiding the title bar, literal string
 * splitting and the leap-year rule.
 */
package com.dorvalio.framework.tools;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.util.Log;
import android.view.Window;

/**
 * 通用工具类
 */
public class Utils {

	private static final String TAG = "dorvalio";

	/**
	 * 调试日志
	 */
	public static void D(String msg) {
		// String.valueOf logs a null msg as the text "null".
		Log.d(TAG, String.valueOf(msg));
	}

	/**
	 * 去掉标题栏，需在setContentView之前调用
	 */
	public static void setScreenNoTitle(Activity activity) {
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * 按分隔符（非正则）拆分字符串，null或空串返回空列表
	 */
	public static List<String> split2List(String str, String separator) {
		List<String> list = new ArrayList<String>();
		if (str == null || str.length() == 0) {
			return list;
		}
		int start = 0;
		int index;
		while ((index = str.indexOf(separator, start)) != -1) {
			list.add(str.substring(start, index));
			start = index + separator.length();
		}
		// The tail after the last separator is always added, so "a,,b" gives [a, , b] and "a,"
		// gives [a, ] with an empty last entry.
		list.add(str.substring(start));
		return list;
	}

	/**
	 * 是否闰年
	 */
	public static boolean isAnnoBisestileYear(int year) {
		// Every fourth year is a leap year except centuries, unless divisible by 400: 8 and 400
		// are leap years, 100 is not.
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}

}
