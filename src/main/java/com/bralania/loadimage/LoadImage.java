/*
 * Collects url and ImageView pairs with addTask; doTask then sets cached bitmaps at once and hands
 * the rest to two worker threads. The workers download through HttpRequest.getItemPic, store the
 * result in an in-memory map keyed by url, and post it to the main thread. Each doTask consumes
 * and clears all pairs queued so far.
 */
package com.bralania.loadimage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bralania.network.HttpRequest;

/**
 * 列表图片异步加载：addTask登记，doTask开始下载；图片只设到tag仍为该url的ImageView上
 */
public class LoadImage {

	private static LoadImage instance;
	private final List<String> urls = new ArrayList<String>();
	private final List<ImageView> views = new ArrayList<ImageView>();
	private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized LoadImage getInstance() {
		if (instance == null) {
			instance = new LoadImage();
		}
		return instance;
	}

	public synchronized void addTask(String url, ImageView img) {
		urls.add(url);
		views.add(img);
	}

	public synchronized void doTask() {
		for (int i = 0; i < urls.size(); i++) {
			final String url = urls.get(i);
			final ImageView img = views.get(i);
			Bitmap bitmap;
			synchronized (cache) {
				bitmap = cache.get(url);
			}
			if (bitmap != null) {
				// Cache hits are set right away on the calling thread, so doTask must run on the
				// main thread.
				img.setImageBitmap(bitmap);
				continue;
			}
			executor.execute(new Runnable() {
				public void run() {
					final Bitmap bmp = HttpRequest.getItemPic(url);
					// A failed download leaves the view untouched and caches nothing, so a later
					// doTask tries that url again.
					if (bmp == null) {
						return;
					}
					synchronized (cache) {
						cache.put(url, bmp);
					}
					handler.post(new Runnable() {
						public void run() {
							// A reused list row may have been rebound to another url while the
							// download ran; the tag check keeps a late image off the wrong row.
							if (url.equals(img.getTag())) {
								img.setImageBitmap(bmp);
							}
						}
					});
				}
			});
		}
		urls.clear();
		views.clear();
	}

}
