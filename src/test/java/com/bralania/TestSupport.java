package com.bralania;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.bralania.utils.Constant;

/** Shared steps of the tests: the replacement server, the device position, waiting for replies. */
public class TestSupport {

	public static void startServer() {
		estateserver.EstateServer.start();
	}

	/** Runs the main looper (its clock 50 ms a step) until cond holds; fails after timeoutMs. */
	public static void waitFor(BooleanSupplier cond, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Puts the device at lat/lng, as GPS reports it. */
	public static void setDeviceLocation(double lat, double lng) {
		LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setAccuracy(30);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	/** Starts the activity that the given one started last, as the platform would. */
	public static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " but got " + next);
		}
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	/** Puts back the shared statics that screens leave behind. */
	public static void resetConstants() {
		Constant.IS_SALE = true;
		Constant.ChooseCityName = "";
		Constant.locationCityName = "";
		Constant.price = Constant.houseHold = Constant.area = Constant.floor = "";
		Constant.Dis_name = Constant.Dis_name2 = Constant.KeyWords = "";
		Constant.Who_back_Map = 0;
		Constant.Who_back_List = 0;
	}

	/** Drags the list a long way up, as a finger would; the list reports the scroll idle afterwards. */
	public static void swipeUp(android.widget.AbsListView list) {
		long t = android.os.SystemClock.uptimeMillis();
		int x = list.getWidth() / 2, y = list.getHeight() - 10;
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++) {
			list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, x, y - i * 200, 0));
		}
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 2000, android.view.MotionEvent.ACTION_UP, x, y - 4000, 0));
	}

	/** In a sale or rent filter screen: turns the 户型 wheel to item, confirms, completes; returns the intent it started. */
	public static Intent filterByRooms(Activity filter, int item) {
		filter.findViewById(R.id.huxing_fram).performClick();
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((com.bralania.filter.WheelView) d.findViewById(R.id.other_one)).setCurrentItem(item);
		d.findViewById(R.id.btn_sure).performClick();
		filter.findViewById(R.id.activity_complete).performClick();
		return shadowOf(filter).getNextStartedActivity();
	}
}
