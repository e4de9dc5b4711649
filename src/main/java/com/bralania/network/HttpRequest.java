/*
 * Queues GET and POST requests on the shared HttpClientService, each task tagged with its own url,
 * and downloads images synchronously. bitmapFromCache downloads through getItemPic and writes a
 * PNG under sd_path, naming the file after the url through getFilePath.
 */
package com.bralania.network;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorvalio.framework.network.HttpClientService;
import com.dorvalio.framework.network.HttpRequestTask;
import com.dorvalio.framework.network.OnRequestListener;
import com.dorvalio.framework.sdcardtools.SDCardUtils;

/**
 * 网络请求与图片缓存
 */
public class HttpRequest {

	/** 图片缓存目录（SD卡上） */
	public static String sd_path = SDCardUtils.getSDPath() + "/bralania/images/";

	/** 网络是否可用 */
	public static boolean checkNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getSystemService may give null, and then the device counts as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** GET请求加入请求队列，结束后在请求线程中回调listener */
	public static void GetReauestData(String url, OnRequestListener listener) {
		HttpRequestTask task = new HttpRequestTask();
		task.requestType = HttpRequestTask.REQUEST_TYPE_GET;
		task.url = url;
		task.listener = listener;
		// The url doubles as the tag, so two queued requests to the same url cannot be told apart
		// in onFinish.
		task.tag = url;
		HttpClientService.getInstance().addRequestTask(task);
	}

	/** POST请求加入请求队列，params放在请求体中，结束后在请求线程中回调listener */
	public static void PostReauestData(String url, List<NameValuePair> params, OnRequestListener listener) {
		HttpRequestTask task = new HttpRequestTask();
		task.requestType = HttpRequestTask.REQUEST_TYPE_POST;
		task.url = url;
		task.params = params;
		task.listener = listener;
		task.tag = url;
		HttpClientService.getInstance().addRequestTask(task);
	}

	/** 同步下载图片，失败返回null */
	public static Bitmap getItemPic(String url) {
		// A null or empty url gives null without opening a connection; any network or decode
		// exception below also becomes null.
		if (url == null || url.length() == 0) {
			return null;
		}
		try {
			InputStream in = new URL(url).openStream();
			try {
				// decodeStream gives null for data that is not an image, which reaches callers the
				// same way as a failure.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/** 图片在SD卡缓存中的路径，url为空时返回null */
	public static String getFilePath(Context context, String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		// Every character outside letters, digits, dot, underscore and hyphen becomes '_', e.g.
		// "a/b c.jpg" becomes "a_b_c.jpg", so each url maps to one flat file name.
		return sd_path + url.replaceAll("[^A-Za-z0-9._-]", "_");
	}

	/** 下载图片并存入SD卡缓存 */
	public static Bitmap bitmapFromCache(Context context, String url) throws Exception {
		Bitmap bitmap = getItemPic(url);
		if (bitmap != null) {
			// getItemPic returns a bitmap only for a non-empty url, so getFilePath yields a path
			// here.
			File file = new File(getFilePath(context, url));
			// Creates the cache directory on first use; without it opening the output file would
			// fail.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		}
		return bitmap;
	}

}
