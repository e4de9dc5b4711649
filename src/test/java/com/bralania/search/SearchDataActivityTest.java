/*
 * Tests the keyword search screen: recent history on open, live suggestions after typing, the
 * search button and the city button. A chosen suggestion or typed keyword goes to the map as the
 * KeyWords extra and is saved to the KeySqlite history, which the next instance of the screen
 * lists. Constant.ChooseCityName and Constant.Who_back_Map are shared with the map and chooser
 * screens.
 */
package com.bralania.search;

import static com.bralania.search.SearchActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;

import com.bralania.R;
import com.bralania.TestSupport;
import com.bralania.home.Home_Map_Activity;
import com.bralania.more.SwitchCityActivity;
import com.bralania.utils.Constant;

/** J29: history, suggestions while typing, the search button, the city button. */
@RunWith(RobolectricTestRunner.class)
public class SearchDataActivityTest {

	@Before
	public void setUp() {
		TestSupport.resetConstants();
	}

	/**
	 * Setting the text is enough to start suggestions, as the waits after each call show.
	 */
	static void type(SearchDataActivity search, String text) {
		((EditText) search.findViewById(R.id.et_serch_content)).setText(text);
	}

	@Test
	public void aSuggestionShowsItsEstatesOnTheMap() {
		ActivityController<Home_Map_Activity> map = TestSupport.startMap();
		map.get().findViewById(R.id.et_serch_content).performClick();
		SearchDataActivity search = TestSupport.follow(map.get(), SearchDataActivity.class);
		// With nothing typed, the title names the history list, and after typing it switches to
		// the suggestion title.
		assertEquals("最近搜索记录", text(search, R.id.title_search_data));
		assertEquals("天津", text(search, R.id.tv_city));
		type(search, "金桂");
		TestSupport.waitFor(() -> TestSupport.rows(search, R.id.search_data_listview) == 2, 20000);
		assertEquals("想搜那里", text(search, R.id.title_search_data));
		// Row 1 of the two suggestions is the one sent.
		TestSupport.tapRow(search, R.id.search_data_listview, 1);
		assertEquals("金桂府", TestSupport.deliver(search, map).getStringExtra("KeyWords"));
		TestSupport.waitFor(() -> TestSupport.bubbles(map.get()).size() == 1, 30000);
		// The history then holds exactly the sent keyword.
		assertEquals(Arrays.asList("金桂府"), new KeySqlite().queryAll());
	}

	@Test
	public void emptySearchHistoryAFailedSuggestionAndTheCityButton() {
		TestSupport.startServer();
		Constant.ChooseCityName = "天津";
		SearchDataActivity search = Robolectric.buildActivity(SearchDataActivity.class).setup().get();
		// An empty field stops at a toast and starts nothing.
		search.findViewById(R.id.search_data_btn).performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());
		type(search, "南开");
		search.findViewById(R.id.search_data_btn).performClick();
		Intent sent = shadowOf(search).getNextStartedActivity();
		assertEquals(Home_Map_Activity.class.getName(), sent.getComponent().getClassName());
		assertEquals("南开", sent.getStringExtra("KeyWords"));
		// The screen leaves 5 in the shared Who_back_Map before starting the map.
		assertEquals(5, Constant.Who_back_Map.intValue());

		ActivityController<SearchDataActivity> again = Robolectric.buildActivity(SearchDataActivity.class).setup();
		// The new instance lists the keyword saved by the first search.
		assertEquals(1, TestSupport.rows(again.get(), R.id.search_data_listview));
		// "zz" brings no suggestions. After four seconds the list still holds the history row, so
		// a failed suggestion request leaves it in place.
		type(again.get(), "zz");
		long typed = System.currentTimeMillis();
		TestSupport.waitFor(() -> System.currentTimeMillis() - typed > 4000, 10000);
		TestSupport.tapRow(again.get(), R.id.search_data_listview, 0);
		assertEquals("南开", shadowOf(again.get()).getNextStartedActivity().getStringExtra("KeyWords"));

		again.get().findViewById(R.id.tv_city).performClick();
		// The city button tags its request with who=SearchData so the chooser knows which screen
		// to answer.
		assertEquals("SearchData", shadowOf(again.get()).peekNextStartedActivity().getStringExtra("who"));
		SwitchCityActivity city = TestSupport.follow(again.get(), SwitchCityActivity.class);
		TestSupport.tapRow(city, R.id.otherCity, 1);
		TestSupport.deliver(city, again);
		assertEquals("北京", text(again.get(), R.id.tv_city));
		assertEquals("北京", Constant.ChooseCityName);
		type(again.get(), "朝阳");
		// Suggestions now follow the new city, giving two rows for 朝阳.
		TestSupport.waitFor(() -> TestSupport.rows(again.get(), R.id.search_data_listview) == 2, 20000);
	}
}
