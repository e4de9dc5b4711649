/*
 * Runs the sale filter from the estate map, the estate list and an estate's sale house list. It
 * checks the labels its two-wheel dialogs and single lists produce, the unit-free values it sends,
 * and the labels it keeps in Constant for the next filter instance. Each flow clicks the caller's
 * button, follows the started filter and picks through TestSupport.pick. It then completes,
 * delivers the result to the caller and polls for the filtered count. setUp clears the static
 * Constant state and the stored sale labels so that no test inherits another's picks.
 */
package com.bralania.filter;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.bralania.R;
import com.bralania.TestSupport;
import com.bralania.home.Home_List_Activity;
import com.bralania.home.Home_Listings_List_Activity;
import com.bralania.home.Home_Map_Activity;
import com.bralania.utils.Constant;

/** J26: the sale filter, its wheels, labels and values, and the screens it hands them to. */
@RunWith(RobolectricTestRunner.class)
public class Filter_Sale_ActivityTest {

	@Before
	public void setUp() {
		TestSupport.resetConstants();
		Constant.shoujia_sale_text = Constant.huxing_sale_text = Constant.mianji_sale_text = Constant.louceng_sale_text = "";
	}

	/**
	 * Text of a TextView in an activity; the rent filter test imports it statically.
	 */
	static String label(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void completeShowsTheFilteredEstatesOnTheMap() {
		ActivityController<Home_Map_Activity> map = TestSupport.startMap();
		// Unfiltered the map shows 14 bubbles; the price and rooms filter below leaves 3.
		assertEquals(14, TestSupport.bubbles(map.get()).size());
		map.get().findViewById(R.id.common_button_left).performClick();
		Filter_Sale_Activity filter = TestSupport.follow(map.get(), Filter_Sale_Activity.class);
		// Wheels (0, 8) give an upper bound only, shown as 200万以下; rooms row 2 is 两居.
		TestSupport.pick(filter, R.id.shoujia_fram, 0, 8);
		TestSupport.pick(filter, R.id.huxing_fram, 2, -1);
		assertEquals("200万以下", label(filter, R.id.shoujia_tv));
		assertEquals("两居", label(filter, R.id.huxing_tv));
		filter.findViewById(R.id.activity_complete).performClick();

		// Every field is sent, even when untouched: the price without 万 as 200以下, rooms mapped to
		// 两室, area 不限 as 0-, and floors 不限 as an empty string.
		Intent sent = TestSupport.deliver(filter, map);
		assertEquals("200以下", sent.getStringExtra("shoujia"));
		assertEquals("两室", sent.getStringExtra("huxing"));
		assertEquals("0-", sent.getStringExtra("mianji"));
		assertEquals("", sent.getStringExtra("louceng"));
		TestSupport.waitFor(() -> TestSupport.bubbles(map.get()).size() == 3, 30000);
	}

	@Test
	public void completeHandsTheValuesToTheEstateListAndTheHouseList() {
		ActivityController<Home_List_Activity> list = TestSupport.startList();
		list.get().findViewById(R.id.common_button_left).performClick();
		Filter_Sale_Activity filter = TestSupport.follow(list.get(), Filter_Sale_Activity.class);
		// Area row 5 is sent as 130-150 and leaves a single estate.
		TestSupport.pick(filter, R.id.mianji_fram, 5, -1);
		filter.findViewById(R.id.activity_complete).performClick();
		assertEquals("130-150", TestSupport.deliver(filter, list).getStringExtra("mianji"));
		TestSupport.waitFor(() -> TestSupport.rows(list.get(), R.id.listview) == 1, 30000);

		Intent estate = new Intent().putExtra("xiaoqu_name", "福源家园").putExtra("district", "和平区").putExtra("district2", "劝业场街");
		ActivityController<Home_Listings_List_Activity> houses = Robolectric.buildActivity(Home_Listings_List_Activity.class, estate).setup();
		TestSupport.waitFor(() -> TestSupport.rows(houses.get(), R.id.listview) == 10, 30000);
		houses.get().findViewById(R.id.common_button_right).performClick();
		filter = TestSupport.follow(houses.get(), Filter_Sale_Activity.class);
		// The new filter instance still shows the area picked on the list's filter, so back clears
		// it before the floor pick.
		assertEquals("130-150平米", label(filter, R.id.mianji_tv));
		filter.findViewById(R.id.activity_back).performClick();
		// Wheels (0, 7) give an upper floor bound, sent as 10以下, which leaves 8 of the 10 houses.
		TestSupport.pick(filter, R.id.louceng_fram, 0, 7);
		filter.findViewById(R.id.activity_complete).performClick();
		assertEquals("10以下", TestSupport.deliver(filter, houses).getStringExtra("louceng"));
		TestSupport.waitFor(() -> TestSupport.rows(houses.get(), R.id.listview) == 8, 30000);
	}

	@Test
	public void wheelsLabelsAndValues() {
		Constant.Who_to_Filter = 0;
		Filter_Sale_Activity filter = Robolectric.buildActivity(Filter_Sale_Activity.class).setup().get();
		filter.findViewById(R.id.shoujia_fram).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		WheelView one = (WheelView) d.findViewById(R.id.one), two = (WheelView) d.findViewById(R.id.two);
		// The price dialog opens at wheels 2 and 6, and moving the first wheel returns the second
		// to 6.
		assertEquals(2, one.getCurrentItem());
		assertEquals(6, two.getCurrentItem());
		two.setCurrentItem(0);
		one.setCurrentItem(5);
		assertEquals(6, two.getCurrentItem());
		// Cancel applies nothing, so the label stays 不限.
		d.findViewById(R.id.btn_datetime_cancel).performClick();
		assertEquals("不限", label(filter, R.id.shoujia_tv));

		// Each row is first wheel, second wheel and expected label: equal positions give one
		// price, second 0 a lower bound, both 0 不限, and anything else a range.
		String[][] picks = { { "3", "3", "80万" }, { "3", "0", "80万以上" }, { "0", "0", "不限" }, { "2", "7", "50万-180万" } };
		for (String[] p : picks) {
			TestSupport.pick(filter, R.id.shoujia_fram, Integer.parseInt(p[0]), Integer.parseInt(p[1]));
			assertEquals(p[2], label(filter, R.id.shoujia_tv));
		}
		// Floors use the same rule, for example (4, 8) giving 4层-15层.
		String[][] floors = { { "2", "2", "2层" }, { "0", "5", "5层以下" }, { "3", "0", "3层以上" }, { "4", "8", "4层-15层" } };
		for (String[] p : floors) {
			TestSupport.pick(filter, R.id.louceng_fram, Integer.parseInt(p[0]), Integer.parseInt(p[1]));
			assertEquals(p[2], label(filter, R.id.louceng_tv));
		}
		TestSupport.pick(filter, R.id.huxing_fram, 6, -1);
		assertEquals("五居以上", label(filter, R.id.huxing_tv));

		// The getters drop 万 and 层 and turn 不限 into an empty string. Area always yields a from-to
		// pair, with 0- for 不限. Rooms map 两居 to 两室 and 五居以上 to 多室.
		assertEquals("50-180", filter.GetShoujiaValue("50万-180万"));
		assertEquals("80以上", filter.GetShoujiaValue("80万以上"));
		assertEquals("", filter.GetShoujiaValue("不限"));
		assertEquals("多室", filter.GetHuxingValue("五居以上"));
		assertEquals("两室", filter.GetHuxingValue("两居"));
		assertEquals("不限", filter.GetHuxingValue("不限"));
		assertEquals("0-", filter.GetMianjiValue("不限"));
		assertEquals("0-30", filter.GetMianjiValue("30平米以下"));
		assertEquals("200-", filter.GetMianjiValue("200平米以上"));
		assertEquals("60-90", filter.GetMianjiValue("60-90平米"));
		assertEquals("4-15", filter.GetLoucengValue("4层-15层"));
		assertEquals("", filter.GetLoucengValue("不限"));

		// Complete stores the last price label, and an empty string for the untouched area.
		filter.findViewById(R.id.activity_complete).performClick();
		assertEquals("50万-180万", Constant.shoujia_sale_text);
		assertEquals("", Constant.mianji_sale_text);
		// A new filter reads the stored floor label back, and back resets every label to 不限.
		Filter_Sale_Activity again = Robolectric.buildActivity(Filter_Sale_Activity.class).setup().get();
		assertEquals("4层-15层", label(again, R.id.louceng_tv));
		again.findViewById(R.id.activity_back).performClick();
		assertEquals("不限", label(again, R.id.louceng_tv));
		assertEquals("不限", label(again, R.id.shoujia_tv));
	}
}
