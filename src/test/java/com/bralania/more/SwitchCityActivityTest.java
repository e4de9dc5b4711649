/*
 * Checks that every screen which opens the city chooser gets the chosen city back and shows it.
 * The pick helper opens the chooser through the given clicks and checks its seven-row list. It
 * then taps a row or the located-city row and hands the returned intent to the caller's controller
 * with newIntent, so the caller's new-intent path is what updates the label. setUp prepares the
 * city database, the server and a device location so the located city can resolve.
 * Constant.ChooseCityName is shared state and ends holding the last pick.
 */
package com.bralania.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.bralania.R;
import com.bralania.TestSupport;
import com.bralania.address.sqlite.DbCtrl;
import com.bralania.home.Home_List_Activity;
import com.bralania.home.Home_Map_Activity;
import com.bralania.search.SearchActivity;
import com.bralania.search.SearchDataActivity;
import com.bralania.shunc.Shunc_Map_Activity;
import com.bralania.utils.Constant;

/** J35: switch city from each screen that opens it. */
@RunWith(RobolectricTestRunner.class)
public class SwitchCityActivityTest {

	@Before
	public void setUp() {
		TestSupport.resetConstants();
		// The instance is discarded, so only what its constructor does matters here.
		new DbCtrl(RuntimeEnvironment.getApplication());
		TestSupport.startServer();
		TestSupport.setDeviceLocation(39.133644, 117.205369);
	}

	@Test
	public void eachCallerShowsTheChosenCity() {
		ActivityController<Home_Map_Activity> map = Robolectric.buildActivity(Home_Map_Activity.class).setup();
		// The map resolves the device location to a city name asynchronously. A later pick with
		// row -1 expects that name in the located row, so the test waits up to 20 s.
		TestSupport.waitFor(() -> "天津".equals(Constant.locationCityName), 20000);
		pick(map, 2, R.id.tv_city, "南京", R.id.tv_city);
		// This is a second pick on the same map controller, opened through the more button and the
		// city layout. It chooses the located row, so the label goes back to the located city.
		pick(map, -1, R.id.tv_city, "天津", R.id.more_btn, R.id.city_relativeLayout);
		Intent list = new Intent().putExtra("dis_address", "天津市");
		// Row 6 reads 成都 in the chooser, but this screen's label is expected to show 成都市, so the
		// estate list adds the suffix itself.
		pick(Robolectric.buildActivity(Home_List_Activity.class, list).setup(), 6, R.id.city_tv_more, "成都市",
				R.id.more_btn, R.id.city_relativeLayout);
		pick(Robolectric.buildActivity(Shunc_Map_Activity.class).setup(), 1, R.id.tv_city, "北京", R.id.tv_city);
		pick(Robolectric.buildActivity(SearchActivity.class).setup(), 3, R.id.tv_city, "武汉", R.id.tv_city);
		pick(Robolectric.buildActivity(SearchDataActivity.class).setup(), 4, R.id.tv_city, "无锡", R.id.tv_city);
		// Each pick overwrites the shared chosen city, so the last one wins.
		assertEquals("无锡", Constant.ChooseCityName);
	}

	@Test
	public void locatedRowWaitsForALocation() {
		// Nothing in this test resolves the location before the chooser opens. The located row
		// therefore still shows the waiting text, and tapping it starts nothing.
		Intent i = new Intent().putExtra("who", "MainhomeMap");
		SwitchCityActivity s = Robolectric.buildActivity(SwitchCityActivity.class, i).setup().get();
		assertEquals("正在定位中", ((TextView) s.findViewById(R.id.locateCity_tv)).getText().toString());
		s.findViewById(R.id.locateCityLin).performClick();
		assertNull(shadowOf(s).getNextStartedActivity());
	}

	/** Opens the city screen by the clicks given, picks a row (-1: the located city), hands the result back. */
	private static void pick(ActivityController<? extends Activity> c, int row, int shows, String city, int... open) {
		Activity caller = c.get();
		// The main looper is idled after each click so that a posted start or animation finishes
		// before the next click.
		for (int id : open) {
			caller.findViewById(id).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		SwitchCityActivity s = TestSupport.follow(caller, SwitchCityActivity.class);
		ListView lv = s.findViewById(R.id.otherCity);
		// ListView children do not exist under Robolectric until populateItems runs, and
		// getChildAt below needs them.
		shadowOf(lv).populateItems();
		// Every caller gets the same seven cities, with row 6 checked as a fixed point of their
		// order.
		assertEquals(7, lv.getCount());
		assertEquals("成都", ((TextView) lv.getChildAt(6).findViewById(R.id.city_name_tv)).getText().toString());
		if (row < 0) {
			assertEquals(city, ((TextView) s.findViewById(R.id.locateCity_tv)).getText().toString());
			s.findViewById(R.id.locateCityLin).performClick();
		} else {
			shadowOf(lv).performItemClick(row);
		}
		// The chooser answers by starting the caller's class, not by returning a result, so that
		// intent's target is checked before it is passed on.
		Intent back = shadowOf(s).getNextStartedActivity();
		assertEquals(caller.getClass().getName(), back.getComponent().getClassName());
		// newIntent delivers the intent to the existing caller instance, the path taken when
		// returning to a running screen.
		c.newIntent(back);
		assertEquals(city, ((TextView) c.get().findViewById(shows)).getText().toString());
	}
}
