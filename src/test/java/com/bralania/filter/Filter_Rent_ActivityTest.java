/*
 * Drives the rent filter screen from the estate map, the estate list and an estate's rent house
 * list. It checks the labels the wheels produce, the unit-free values the filter sends back, and
 * the labels it keeps in Constant for the next filter instance. Each flow clicks the caller's
 * button and follows the started filter, then picks wheel positions through TestSupport.pick. It
 * then completes, hands the result intent back to the caller and polls until the caller's bubbles
 * or rows drop to the filtered count. Tests share static Constant state, so setUp resets it before
 * each one.
 */
package com.bralania.filter;

import static com.bralania.filter.Filter_Sale_ActivityTest.label;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.bralania.R;
import com.bralania.TestSupport;
import com.bralania.home.Home_List_Activity;
import com.bralania.home.Home_Listings_List_Rent_Activity;
import com.bralania.home.Home_Map_Activity;
import com.bralania.utils.Constant;

/** J27: the rent filter, handed to the map, the estate list and the rent house list. */
@RunWith(RobolectricTestRunner.class)
public class Filter_Rent_ActivityTest {

	@Before
	public void setUp() {
		TestSupport.resetConstants();
		// Rent mode, so the screens the filter reports to load rent data.
		Constant.IS_SALE = false;
		// Empties the stored rent labels, because a new filter reads them back, as the last test
		// shows, and would otherwise start from another test's picks.
		Constant.shoujia_rent_text = Constant.huxing_rent_text = Constant.mianji_rent_text = Constant.louceng_rent_text = "";
	}

	@Test
	public void completeShowsTheFilteredRentEstatesOnTheMap() {
		ActivityController<Home_Map_Activity> map = TestSupport.startMap();
		// Unfiltered, the map shows 14 bubbles; the rent filter below brings this down to 3.
		assertEquals(14, TestSupport.bubbles(map.get()).size());
		map.get().findViewById(R.id.common_button_left).performClick();
		Filter_Rent_Activity filter = TestSupport.follow(map.get(), Filter_Rent_Activity.class);
		// First wheel 0 with second wheel 4 gives an upper bound only, which the label shows as
		// 2000元以下.
		TestSupport.pick(filter, R.id.zujin_fram, 0, 4);
		assertEquals("2000元以下", label(filter, R.id.shoujia_tv));
		filter.findViewById(R.id.activity_complete).performClick();
		Intent sent = TestSupport.deliver(filter, map);
		// The label keeps 元 but the sent value drops it, so 2000元以下 goes out as 2000以下; the
		// untouched rooms field goes as 不限.
		assertEquals("2000以下", sent.getStringExtra("shoujia"));
		assertEquals("不限", sent.getStringExtra("huxing"));
		// The map reloads asynchronously, so this polls for up to 30 seconds.
		TestSupport.waitFor(() -> TestSupport.bubbles(map.get()).size() == 3, 30000);
	}

	@Test
	public void completeHandsTheValuesToTheEstateListAndTheRentHouseList() {
		ActivityController<Home_List_Activity> list = TestSupport.startList();
		list.get().findViewById(R.id.common_button_left).performClick();
		Filter_Rent_Activity filter = TestSupport.follow(list.get(), Filter_Rent_Activity.class);
		// The single-list fields are picked with -1 for the second wheel; area row 3 is sent as
		// 60-90 and leaves 7 estates.
		TestSupport.pick(filter, R.id.mianji_fram, 3, -1);
		filter.findViewById(R.id.activity_complete).performClick();
		assertEquals("60-90", TestSupport.deliver(filter, list).getStringExtra("mianji"));
		TestSupport.waitFor(() -> TestSupport.rows(list.get(), R.id.listview) == 7, 30000);

		// Opens the rent house list directly with the estate name and the two district levels that
		// a list row passes.
		Intent estate = new Intent().putExtra("xiaoqu_name", "福源家园").putExtra("district", "和平区").putExtra("district2", "劝业场街");
		ActivityController<Home_Listings_List_Rent_Activity> houses = Robolectric.buildActivity(Home_Listings_List_Rent_Activity.class, estate).setup();
		TestSupport.waitFor(() -> TestSupport.rows(houses.get(), R.id.listview) == 10, 30000);
		houses.get().findViewById(R.id.common_button_right).performClick();
		filter = TestSupport.follow(houses.get(), Filter_Rent_Activity.class);
		// Back clears labels carried over from the earlier completion, so only the rooms pick
		// below reaches the house list.
		filter.findViewById(R.id.activity_back).performClick();
		TestSupport.pick(filter, R.id.huxing_fram, 2, -1);
		filter.findViewById(R.id.activity_complete).performClick();
		// Rooms row 2 is sent as 两室 and leaves 2 of the estate's 10 houses.
		assertEquals("两室", TestSupport.deliver(filter, houses).getStringExtra("huxing"));
		TestSupport.waitFor(() -> TestSupport.rows(houses.get(), R.id.listview) == 2, 30000);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xxhdpi")
	public void wheelsLabelsAndValuesOnAScreenTheCodeDoesNotList() {
		Constant.Who_to_Filter = 0;
		Filter_Rent_Activity filter = Robolectric.buildActivity(Filter_Rent_Activity.class).setup().get();
		filter.findViewById(R.id.zujin_fram).performClick();
		// Runs the pending main-thread work so the dialog is shown and laid out before its width
		// and wheel height are read.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog d = ShadowDialog.getLatestDialog();
		WheelView one = (WheelView) d.findViewById(R.id.one), two = (WheelView) d.findViewById(R.id.two);
		// 360dp at xxhdpi's factor of 3 is 1080 px, and the dialog spans the whole width.
		assertEquals(1080, d.getWindow().getAttributes().width);
		assertTrue(one.getHeight() > 0);
		// The second wheel opens at 5, and turning the first wheel puts it back to 5 even after it
		// was moved to 0.
		assertEquals(5, two.getCurrentItem());
		two.setCurrentItem(0);
		one.setCurrentItem(7);
		assertEquals(5, two.getCurrentItem());
		d.findViewById(R.id.btn_datetime_cancel).performClick();

		// Each row is first wheel, second wheel and expected label: first 0 gives an upper bound
		// only, second 0 a lower bound only, and equal positions give a single value.
		String[][] picks = { { "0", "3", "1500元以下" }, { "9", "0", "8000元以上" }, { "2", "2", "1000元" } };
		for (String[] p : picks) {
			TestSupport.pick(filter, R.id.zujin_fram, Integer.parseInt(p[0]), Integer.parseInt(p[1]));
			assertEquals(p[2], label(filter, R.id.shoujia_tv));
		}
		// Floors follow the same rule: both at 0 give 不限, and unequal non-zero positions give a
		// range such as 1层-6层.
		String[][] floors = { { "0", "0", "不限" }, { "5", "5", "5层" }, { "0", "9", "20层以下" }, { "7", "0", "10层以上" }, { "1", "6", "1层-6层" } };
		for (String[] p : floors) {
			TestSupport.pick(filter, R.id.louceng_fram, Integer.parseInt(p[0]), Integer.parseInt(p[1]));
			assertEquals(p[2], label(filter, R.id.louceng_tv));
		}
		// The getters strip 元 and 层 and turn 不限 into an empty string. Area always yields a from-to
		// pair, with 0- for 不限. Rooms map 一居 to 一室 and 五居以上 to 多室.
		assertEquals("500-1500", filter.GetZujinValue("500元-1500元"));
		assertEquals("8000以上", filter.GetZujinValue("8000元以上"));
		assertEquals("", filter.GetZujinValue("不限"));
		assertEquals("多室", filter.GetHuxingValue("五居以上"));
		assertEquals("一室", filter.GetHuxingValue("一居"));
		assertEquals("不限", filter.GetHuxingValue("不限"));
		assertEquals("0-", filter.GetMianjiValue("不限"));
		assertEquals("0-30", filter.GetMianjiValue("30平米以下"));
		assertEquals("200-", filter.GetMianjiValue("200平米以上"));
		assertEquals("130-150", filter.GetMianjiValue("130-150平米"));
		assertEquals("1-6", filter.GetLoucengValue("1层-6层"));
		assertEquals("", filter.GetLoucengValue("不限"));

		// Complete stores the last price label 1000元, and an empty string for the rooms field that
		// was never touched.
		filter.findViewById(R.id.activity_complete).performClick();
		assertEquals("1000元", Constant.shoujia_rent_text);
		assertEquals("", Constant.huxing_rent_text);
		// A fresh filter shows the stored floor label, and back resets it to 不限.
		Filter_Rent_Activity again = Robolectric.buildActivity(Filter_Rent_Activity.class).setup().get();
		assertEquals("1层-6层", label(again, R.id.louceng_tv));
		again.findViewById(R.id.activity_back).performClick();
		assertEquals("不限", label(again, R.id.louceng_tv));
	}
}
