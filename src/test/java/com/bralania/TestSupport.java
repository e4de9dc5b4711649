/*
 * Test helpers that start the replacement server, set a GPS fix, step the Robolectric main looper
 * until a condition holds, and launch screens from the intents their predecessors started, since
 * Robolectric records started activities without opening them. Higher-level steps build on one
 * another: startList runs startMap and then follows the map's flip, and openHouse seeds Constant
 * before building the detail screen. Constant fields are static and outlive each screen, so
 * resetConstants restores them between tests.
 */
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
			// Advances the looper's own clock by 50ms and runs whatever falls due, so delayed
			// main-thread work moves on without real waiting.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (cond.getAsBoolean()) {
				return;
			}
			// The timeout is measured in real time, not looper time, so background request threads
			// get wall-clock time to answer.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				// The real sleep lets worker threads post replies between looper steps; a 5000ms
				// timeout allows at most about 100 rounds, advancing the looper clock by up to
				// about 5s.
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
		// Enables GPS and stores the fix as its last known location; the app sees it when it asks
		// for that location.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	/** Starts the activity that the given one started last, as the platform would. */
	public static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Fails with the actual intent in the message when nothing was started or a different
		// screen was.
		if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " but got " + next);
		}
		// Building from the recorded intent passes its extras on, as a real launch would.
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	/** Puts back the shared statics that screens leave behind. */
	public static void resetConstants() {
		Constant.IS_SALE = true;
		Constant.ChooseCityName = "";
		Constant.locationCityName = "";
		// Chained assignment sets all four filter fields to the empty string.
		Constant.price = Constant.houseHold = Constant.area = Constant.floor = "";
		Constant.Dis_name = Constant.Dis_name2 = Constant.KeyWords = "";
		Constant.Who_back_Map = 0;
		Constant.Who_back_List = 0;
	}

	/** Starts the map at the device position in Tianjin and waits for its estate bubbles. */
	public static org.robolectric.android.controller.ActivityController<com.bralania.home.Home_Map_Activity> startMap() {
		startServer();
		setDeviceLocation(39.133644, 117.205369);
		org.robolectric.android.controller.ActivityController<com.bralania.home.Home_Map_Activity> map = Robolectric
				.buildActivity(com.bralania.home.Home_Map_Activity.class).setup();
		// Waits for at least one visible price bubble, i.e. until the first estate reply has been
		// drawn on the map.
		waitFor(() -> bubbles(map.get()).size() > 0, 30000);
		return map;
	}

	/** The texts of the visible price bubbles on the map. */
	public static java.util.List<String> bubbles(Activity map) {
		android.view.ViewGroup mapView = (android.view.ViewGroup) map.findViewById(R.id.bmapsView);
		java.util.List<String> texts = new java.util.ArrayList<String>();
		for (int i = 0; i < mapView.getChildCount(); i++) {
			// Any child of the map view that contains a price view counts as a bubble; children
			// not VISIBLE are skipped.
			android.view.View price = mapView.getChildAt(i).findViewById(R.id.price);
			if (price != null && mapView.getChildAt(i).getVisibility() == android.view.View.VISIBLE) {
				texts.add(((android.widget.TextView) price).getText().toString());
			}
		}
		return texts;
	}

	/** Starts the map as startMap does, flips to the estate list and waits for its first page. */
	public static org.robolectric.android.controller.ActivityController<com.bralania.home.Home_List_Activity> startList() {
		com.bralania.home.Home_Map_Activity map = startMap().get();
		// Presses the middle title button; the list intent appears only after work the click
		// leaves on the looper has run, hence the wait before reading it.
		map.findViewById(R.id.common_button_middle).performClick();
		waitFor(() -> shadowOf(map).peekNextStartedActivity() != null, 5000);
		org.robolectric.android.controller.ActivityController<com.bralania.home.Home_List_Activity> list = Robolectric
				.buildActivity(com.bralania.home.Home_List_Activity.class, shadowOf(map).getNextStartedActivity()).setup();
		// Exactly 10 rows, footers excluded, is taken as the full first page.
		waitFor(() -> rows(list.get(), R.id.listview) == 10, 30000);
		return list;
	}

	/** Hands the intent that from started last to the running singleTask screen, as the platform would. */
	public static Intent deliver(Activity from, org.robolectric.android.controller.ActivityController<? extends Activity> to) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !to.get().getClass().getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected " + to.get().getClass().getSimpleName() + " but got " + next);
		}
		// newIntent hands the intent to the already running activity, as singleTask does, instead
		// of building a second instance.
		to.newIntent(next);
		return next;
	}

	/** Rows of a list, its footers left out. */
	public static int rows(Activity a, int listId) {
		android.widget.ListView list = (android.widget.ListView) a.findViewById(listId);
		// Without an adapter the list counts as empty; otherwise footer views are subtracted from
		// getCount.
		return list.getAdapter() == null ? 0 : list.getCount() - list.getFooterViewsCount();
	}

	/** Taps a filter criterion, turns its wheels (second < 0: the one-wheel dialog) and presses 确定. */
	public static void pick(Activity filter, int frame, int first, int second) {
		filter.findViewById(frame).performClick();
		// The click opened the criterion's dialog, so the latest dialog is the one to drive; its
		// first wheel is other_one in the one-wheel dialog and one otherwise, and setCurrentItem
		// clamps and notifies listeners as a drag would.
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((com.bralania.filter.WheelView) d.findViewById(second < 0 ? R.id.other_one : R.id.one)).setCurrentItem(first);
		if (second >= 0) {
			((com.bralania.filter.WheelView) d.findViewById(R.id.two)).setCurrentItem(second);
		}
		// Each dialog kind has its own confirm button: btn_sure for one wheel, btn_datetime_sure
		// for two.
		d.findViewById(second < 0 ? R.id.btn_sure : R.id.btn_datetime_sure).performClick();
	}

	/** Taps row position of a list. */
	public static void tapRow(Activity a, int listId, int position) {
		// performItemClick calls the list's item click listener for position directly, without
		// touch events.
		shadowOf((android.widget.ListView) a.findViewById(listId)).performItemClick(position);
	}

	/** Opens the details of house id of 天津 福源家园 as its house list does, and waits until they show. */
	public static com.bralania.home.Home_HouseDetails_Activity openHouse(String id, boolean sale) {
		// Seeds the shared Constant fields first, as the house list would leave them before
		// opening details.
		Constant.ChooseCityName = "天津";
		Constant.IS_SALE = sale;
		Constant.Dis_diflat = 39.137935;
		Constant.Dis_diflng = 117.199988;
		Intent i = new Intent().putExtra("ID", id)
				.putExtra("imageUrls", "http://img.estate-service.example/h/" + id + "-1.jpg");
		com.bralania.home.Home_HouseDetails_Activity d = Robolectric
				.buildActivity(com.bralania.home.Home_HouseDetails_Activity.class, i).setup().get();
		android.widget.TextView title = d.findViewById(R.id.tvSlideTitle);
		// The slide title gets text only once the details are shown, so an empty title means the
		// reply is still pending.
		waitFor(() -> title.getText().length() > 0, 30000);
		return d;
	}

	/** Presses the positive button of the dialog shown last and returns its message. */
	public static String confirm() {
		android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		// The message is read before the click, because pressing the button dismisses the dialog.
		String message = shadowOf(d).getMessage().toString();
		d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs whatever the button posted to the main thread before returning.
		shadowOf(Looper.getMainLooper()).idle();
		return message;
	}

	/** Drags the list a long way up, as a finger would; the list reports the scroll idle afterwards. */
	public static void swipeUp(android.widget.AbsListView list) {
		long t = android.os.SystemClock.uptimeMillis();
		// Starts 10px above the bottom edge and moves 200px up in each of 20 steps, 20ms apart,
		// then releases 4000px up at 2000ms.
		int x = list.getWidth() / 2, y = list.getHeight() - 10;
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++) {
			list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, x, y - i * 200, 0));
		}
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 2000, android.view.MotionEvent.ACTION_UP, x, y - 4000, 0));
	}

	/** Taps the lowest row that a list shows, as a finger would, and lets the tap take effect. */
	public static void tapLastShownRow(android.widget.AbsListView list) {
		// The last child is the lowest row drawn, which may be a footer view.
		android.view.View row = list.getChildAt(list.getChildCount() - 1);
		long t = android.os.SystemClock.uptimeMillis();
		int x = list.getWidth() / 2, y = (row.getTop() + row.getBottom()) / 2;
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		// Down and up at the same point 50ms apart, short enough to count as a tap rather than a
		// long press.
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
		// AbsListView posts the click after ACTION_UP, so a 200ms looper step is needed for the
		// item click to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	/** Queues n requests (the queue runs one a second), so the answer to the next one comes n seconds later. */
	public static void holdQueue(int n) {
		for (int i = 0; i < n; i++) {
			// Each dummy GET takes one queue slot, and its reply is ignored.
			com.bralania.network.HttpRequest.GetReauestData("http://img.estate-service.example/e/tj01.jpg", (status, data, tag) -> { });
		}
	}

	/** In a sale or rent filter screen: turns the 户型 wheel to item, confirms, completes; returns the intent it started. */
	public static Intent filterByRooms(Activity filter, int item) {
		pick(filter, R.id.huxing_fram, item, -1);
		// Completing the filter starts the next screen; its intent is returned for the caller to
		// inspect or deliver.
		filter.findViewById(R.id.activity_complete).performClick();
		return shadowOf(filter).getNextStartedActivity();
	}

	/** The key the app's favourites use for a house or shop: city 5, type, id. */
	public static com.bralania.favorites.Favorite favoriteKey(int type, int id) {
		com.bralania.favorites.Favorite f = new com.bralania.favorites.Favorite();
		f.cityId = 5;
		f.typeId = type;
		f.houseId = id;
		return f;
	}

	/** The text of a TextView of a screen. */
	public static String text(Activity a, int id) {
		// Casts without checking, so id must name a TextView on that screen.
		return ((android.widget.TextView) a.findViewById(id)).getText().toString();
	}
}
