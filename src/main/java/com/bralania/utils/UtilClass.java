/*
 * Keeps one shared progress dialog in a static field, which each showProgressBar replaces and
 * closeProgressBar clears. Also formats prices and distances, computes great-circle distance, and
 * checks the email pattern.
 */
package com.bralania.utils;

import java.util.regex.Pattern;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.bralania.R;

/**
 * 公用工具：进度框、价格和距离的显示、邮箱校验
 */
public class UtilClass {

	private static Dialog progressDialog;

	/** 显示全局唯一的进度框 */
	public static void showProgressBar(Context context, String msg) {
		// Closing first means only one dialog is ever shown, even when calls overlap.
		closeProgressBar();
		progressDialog = new Dialog(context, R.style.loadingbar);
		progressDialog.setContentView(R.layout.progressbar);
		((TextView) progressDialog.findViewById(R.id.textLoading)).setText(msg);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	/** 关闭进度框 */
	public static void closeProgressBar() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				// An exception from dismiss is only logged; the field is cleared either way, so
				// the next show starts fresh.
				e.printStackTrace();
			}
			progressDialog = null;
		}
	}

	/** 以万为单位显示价格，保留一位小数，如23456 → "2.3W" */
	public static String changeQian(long price) {
		// String.format uses the default locale, so the decimal separator follows the device
		// settings.
		return String.format("%.1fW", price / 10000.0);
	}

	/** 以公里为单位显示距离，保留一位小数，如1234 → "1.2公里" */
	public static String changeQianMilter(long meter) {
		return String.format("%.1f公里", meter / 1000.0);
	}

	/** 两个经纬度之间的距离（米） */
	public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lng1) - Math.toRadians(lng2);
		// Haversine form: a and b are the latitude and longitude differences in radians, and s is
		// the central angle between the points.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		// The angle is scaled by 6378137.0 to give the metres the doc comment promises.
		return s * 6378137.0;
	}

	/** 邮箱格式校验 */
	public static boolean isEmail(String email) {
		return email != null
				&& Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

}
