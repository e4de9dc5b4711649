/*
 * Drives the shop map end to end under Robolectric, against the local server that setUp starts.
 * The estate map's shops button opens Shunc_Map_Activity, whose map view shows one visible
 * ImageView pin per shop returned for the visible area. shopMap follows a pin tap to its bubble
 * and call dialog, drags the map to narrow and then empty the area, switches city and back to the
 * device location, searches, and leaves. The second test checks that pin views are reused across
 * reloads, what a stale pin tap does while a new reply is pending, and where the bubble sits at
 * the map's top and right edges. Both tests share state through static Constant fields, which are
 * reset before each test.
 */
package com.bralania.shunc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.bralania.R;
import com.bralania.TestSupport;
import com.bralania.home.Home_Map_Activity;
import com.bralania.more.SwitchCityActivity;
import com.bralania.search.SearchDataActivity;
import com.bralania.utils.Constant;

/** J30 shop map, opened from the estate map's shops button. */
@RunWith(RobolectricTestRunner.class)
public class ShuncMapTest {

	/**
	 * Constant fields are static and outlive a test, so they are reset first. The device location
	 * is fixed so that the home map picks the city that shopMap waits for.
	 */
	@Before
	public void setUp() {
		TestSupport.resetConstants();
		TestSupport.startServer();
		TestSupport.setDeviceLocation(39.133644, 117.205369);
	}

	/**
	 * Counts only visible ImageView children. A pin view that stays in the tree but is hidden
	 * after a reload therefore counts as gone.
	 */
	static int pins(ViewGroup map) {
		int n = 0;
		for (int i = 0; i < map.getChildCount(); i++) {
			View c = map.getChildAt(i);
			if (c instanceof ImageView && c.getVisibility() == View.VISIBLE) {
				n++;
			}
		}
		return n;
	}

	/**
	 * Returns the visible pin whose tag equals the boxed index, or null when there is none. A pin
	 * tagged with a non-Integer never matches.
	 */
	static View pin(ViewGroup map, int index) {
		for (int i = 0; i < map.getChildCount(); i++) {
			View c = map.getChildAt(i);
			if (c instanceof ImageView && c.getVisibility() == View.VISIBLE && Integer.valueOf(index).equals(c.getTag())) {
				return c;
			}
		}
		return null;
	}

	/**
	 * Sends down, move and up at the view's centre with one shared down time, shifted dx pixels
	 * sideways. As shopMap checks, a positive dx lowers Constant.dianpu_maxlng. A dx of 3000 moves
	 * the area away from every shop.
	 */
	static void drag(View v, float dx) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y, 0));
	}

	@Test
	public void shopMap() {
		Home_Map_Activity home = Robolectric.buildActivity(Home_Map_Activity.class).setup().get();
		// The home map sets Constant.ChooseCityName from the device location asynchronously, and
		// up to 20 s is allowed. The shops button is only pressed after that.
		TestSupport.waitFor(() -> "天津".equals(Constant.ChooseCityName), 20000);
		home.findViewById(R.id.shunchi_btn).performClick();
		// The activity is built from the intent the button started, so its extras reach
		// Shunc_Map_Activity as in a real launch. c is kept to deliver the later city intent and
		// to tear the activity down.
		ActivityController<Shunc_Map_Activity> c = Robolectric.buildActivity(Shunc_Map_Activity.class,
				shadowOf(home).getNextStartedActivity()).setup();
		Shunc_Map_Activity shop = c.get();
		ViewGroup map = shop.findViewById(R.id.bmapsView);
		// The first area's reply has two shops, so two pins.
		TestSupport.waitFor(() -> pins(map) == 2, 30000);

		pin(map, 0).performClick();
		View bubble = map.findViewById(R.id.popshun_bg);
		assertEquals(View.VISIBLE, bubble.getVisibility());
		assertEquals("嘉信地产滨江店(37371871)", ((TextView) bubble.findViewById(R.id.home_title)).getText().toString());
		assertEquals("和平区滨江道127号", ((TextView) bubble.findViewById(R.id.home_shuliang)).getText().toString());
		bubble.performClick();
		// Tapping the bubble opens a confirm dialog. Its positive button must start ACTION_CALL
		// with the number shown in brackets in the title.
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs any work the button posted before the started intent is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(shop).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:37371871", call.getDataString());

		// The old east bound is kept so the wait proves a new area was loaded, not only that one
		// pin happens to be left.
		double maxlng = Constant.dianpu_maxlng;
		drag(map, 300);
		TestSupport.waitFor(() -> Constant.dianpu_maxlng < maxlng && pins(map) == 1, 30000);
		drag(map, 3000);
		// The empty reply is recognised by its toast, and the pins must then be gone.
		TestSupport.waitFor(() -> "抱歉，没有符合条件的连锁店".equals(ShadowToast.getTextOfLatestToast()), 30000);
		assertEquals(0, pins(map));

		shop.findViewById(R.id.tv_city).performClick();
		SwitchCityActivity city = TestSupport.follow(shop, SwitchCityActivity.class);
		ListView list = city.findViewById(R.id.otherCity);
		// Clicks the third row of the other-city list. The assertions below expect 南京 to be
		// chosen.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		// The city screen answers by starting the shop map again. Passing that intent to
		// c.newIntent keeps the same activity, so the same map view is checked.
		c.newIntent(shadowOf(city).getNextStartedActivity());
		// The latitude bound is below 33 here and above 39 after returning to the device location.
		// This shows that each reload targets the chosen city's area.
		TestSupport.waitFor(() -> Constant.dianpu_maxlat < 33 && pins(map) == 2, 30000);
		assertEquals("南京", ((TextView) shop.findViewById(R.id.tv_city)).getText().toString());

		shop.findViewById(R.id.location).performClick();
		TestSupport.waitFor(() -> Constant.dianpu_maxlat > 39 && pins(map) == 2, 30000);
		assertEquals("天津", ((TextView) shop.findViewById(R.id.tv_city)).getText().toString());

		// A keyword searched from here opens a new estate map with that keyword's estates alone.
		shop.findViewById(R.id.et_serch_content).performClick();
		SearchDataActivity search = TestSupport.follow(shop, SearchDataActivity.class);
		((TextView) search.findViewById(R.id.et_serch_content)).setText("汇景");
		search.findViewById(R.id.search_data_btn).performClick();
		// The search screen starts a new estate map, which is built from that intent so the
		// keyword reaches it.
		ActivityController<Home_Map_Activity> found = Robolectric.buildActivity(Home_Map_Activity.class,
				shadowOf(search).getNextStartedActivity()).setup();
		TestSupport.waitFor(() -> TestSupport.bubbles(found.get()).equals(Arrays.asList("3.6W")), 30000);
		// After the single 3.6W bubble appears, the test waits two more seconds and checks again.
		// This shows that nothing arriving later replaces the keyword's estates.
		long located = System.currentTimeMillis() + 2000;
		TestSupport.waitFor(() -> System.currentTimeMillis() > located, 5000);
		assertEquals(Arrays.asList("3.6W"), TestSupport.bubbles(found.get()));
		// The search map is destroyed before returning to the shop map so it stops running
		// alongside it.
		found.pause().stop().destroy();

		// A short drag starts another area request just before leaving, so the activity is
		// destroyed with a request likely in flight.
		double before = Constant.dianpu_maxlng;
		drag(map, 40);
		TestSupport.waitFor(() -> Constant.dianpu_maxlng != before, 30000);
		shop.findViewById(R.id.back_btn).performClick();
		assertEquals(Home_Map_Activity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
		assertTrue(shop.isFinishing());
		c.pause().stop().destroy();
		// After destroy the pins must reach zero. The extra half second lets late callbacks run
		// while this test is still active.
		TestSupport.waitFor(() -> pins(map) == 0, 30000);
		long t = System.currentTimeMillis() + 500;
		TestSupport.waitFor(() -> System.currentTimeMillis() > t, 2000);
	}

	/** Native graphics give the bubble the width of its text. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void reloadsPinTapsAndABubbleAtTheTopRightEdges() throws Exception {
		// Setting the city directly skips the home map, and the activity starts without an intent.
		Constant.ChooseCityName = "天津";
		ActivityController<Shunc_Map_Activity> c = Robolectric.buildActivity(Shunc_Map_Activity.class).setup();
		ViewGroup map = c.get().findViewById(R.id.bmapsView);
		TestSupport.waitFor(() -> pins(map) == 2, 30000);
		// Dragging away and back must reuse the pin views, so the child count must match after the
		// round trip.
		int children = map.getChildCount();
		drag(map, 300);
		TestSupport.waitFor(() -> pins(map) == 1, 30000);
		drag(map, -300);
		TestSupport.waitFor(() -> pins(map) == 2, 30000);
		assertEquals(children, map.getChildCount());

		// The reply for the new area (one shop) arrives, but the pins are not rebuilt yet.
		View second = pin(map, 1);
		// The second pin is captured first. The three-second sleep lets the one-shop reply arrive,
		// and then the now-stale pin is tapped before the pins are rebuilt.
		drag(map, 300);
		Thread.sleep(3000);
		second.performClick();
		View bubble = map.findViewById(R.id.popshun_bg);
		// The stale pin still shows the second shop's own title.
		assertTrue(((TextView) bubble.findViewById(R.id.home_title)).getText().toString().startsWith("嘉信地产和平店("));
		bubble.performClick();
		AlertDialog call = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The rebuilt pins close the old bubble; the open dialog still calls the shop it was opened for.
		TestSupport.waitFor(() -> pins(map) == 1, 30000);
		// The rebuild to one pin hides the bubble, but the dialog opened before it still calls
		// 34116127.
		assertFalse(bubble.isShown());
		call.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("tel:34116127", shadowOf(c.get()).getNextStartedActivity().getDataString());

		// A pin just left of the middle at the top edge: its bubble sticks out at the top and right.
		View first = pin(map, 0);
		first.performClick();
		// The first tap only lets the bubble be measured, so its width is known before the edge
		// case.
		TestSupport.waitFor(() -> bubble.getWidth() > 0, 30000);
		((MapView) map).getMap().setMapStatus(MapStatusUpdateFactory.scrollBy(first.getLeft() - (map.getWidth() / 2 - 1), first.getTop() - 2));
		first.performClick();
		// Waits for the bubble to be attached and laid out before its bounds are read.
		TestSupport.waitFor(() -> bubble.getParent() != null && !bubble.isLayoutRequested(), 5000);
		// The bubble is kept inside the map: its right edge is at the map's width and its top at
		// 0, each within 2 px.
		assertEquals(map.getWidth(), bubble.getRight(), 2);
		assertEquals(0, bubble.getTop(), 2);
		c.pause().stop().destroy();
	}
}
