/*
 * Tests the district search screen. With Constant.hasDbData false, it first imports address data
 * behind a loading dialog, then lists the city's districts. A district opens the street chooser,
 * and the chosen street is sent back to the map or the estate list. The pick helper returns the
 * intent handed to the target controller. The last test feeds an ASCII address document to
 * AddressService and checks that streets spelled as numeric character references are stored whole.
 */
package com.bralania.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bralania.R;
import com.bralania.TestSupport;
import com.bralania.address.AddressService;
import com.bralania.address.sqlite.AddressSqliteService;
import com.bralania.address.sqlite.StreetForm;
import com.bralania.home.Home_List_Activity;
import com.bralania.home.Home_Map_Activity;
import com.bralania.more.SwitchCityActivity;
import com.bralania.utils.Constant;

/** J28: districts of the city (imported once when the database was not copied), streets, result to map or list. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Before
	public void setUp() {
		TestSupport.resetConstants();
		// Forcing hasDbData to false makes the screen take the import path.
		Constant.hasDbData = false;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Picks district dis and street street, hands the result to the screen that asked. */
	static Intent pick(Activity search, int dis, int street, ActivityController<? extends Activity> to) {
		// The tests pass row 2 here, whose street screen is titled 南开区 and lists five streets.
		TestSupport.tapRow(search, R.id.search_listview, dis);
		Selection_Module_Activity streets = TestSupport.follow(search, Selection_Module_Activity.class);
		assertEquals("南开区", text(streets, R.id.dis_name));
		assertEquals(5, TestSupport.rows(streets, R.id.selection_module_list));
		TestSupport.tapRow(streets, R.id.selection_module_list, street);
		// deliver hands the street screen's outgoing intent to the target controller and returns
		// it, so callers can read extras such as Dis_name2.
		return TestSupport.deliver(streets, to);
	}

	@Test
	public void aStreetShowsTheEstatesOfItsDistrictOnTheMap() {
		ActivityController<Home_Map_Activity> map = TestSupport.startMap();
		map.get().findViewById(R.id.common_button_right).performClick();
		SearchActivity search = TestSupport.follow(map.get(), SearchActivity.class);
		// The loading dialog shows while the import runs, so the district list fills later and has
		// to be waited for.
		assertEquals("正在导入数据,请耐心等候一下...", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textLoading)).getText());
		TestSupport.waitFor(() -> TestSupport.rows(search, R.id.search_listview) == 6, 10000);
		assertEquals("天津", text(search, R.id.tv_city));
		Intent sent = pick(search, 2, 4, map);
		assertEquals("华苑街", sent.getStringExtra("Dis_name2"));
		// The map then loads the estates for that street, and one bubble is expected.
		TestSupport.waitFor(() -> TestSupport.bubbles(map.get()).size() == 1, 30000);
	}

	@Test
	public void importOnceCityButtonAndTheEstateList() {
		Constant.ChooseCityName = "天津";
		ActivityController<SearchActivity> first = Robolectric.buildActivity(SearchActivity.class).setup();
		TestSupport.waitFor(() -> TestSupport.rows(first.get(), R.id.search_listview) == 6, 10000);
		// Dialogs are counted after the first import. The second screen shows no new dialog and
		// already has six rows, so the import ran only once.
		int dialogs = ShadowDialog.getShownDialogs().size();
		ActivityController<SearchActivity> second = Robolectric.buildActivity(SearchActivity.class).setup();
		assertEquals(6, TestSupport.rows(second.get(), R.id.search_listview));
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		// Seven cities are stored, matching the chooser's seven rows.
		assertEquals(7, new AddressSqliteService().queryCitys().size());

		second.get().findViewById(R.id.tv_city).performClick();
		// peek leaves the intent queued so that follow can still take it.
		Intent ask = shadowOf(second.get()).peekNextStartedActivity();
		assertEquals("SearchActivity", ask.getStringExtra("who"));
		SwitchCityActivity city = TestSupport.follow(second.get(), SwitchCityActivity.class);
		TestSupport.tapRow(city, R.id.otherCity, 1);
		TestSupport.deliver(city, second);
		assertEquals("北京", text(second.get(), R.id.tv_city));
		assertEquals("北京", Constant.ChooseCityName);
		// The district list reloads for the new city and now has five rows.
		assertEquals(5, TestSupport.rows(second.get(), R.id.search_listview));

		ActivityController<Home_List_Activity> list = TestSupport.startList();
		list.get().findViewById(R.id.common_button_right).performClick();
		SearchActivity search = TestSupport.follow(list.get(), SearchActivity.class);
		// This is the same helper, street 0, delivered to the estate list instead of the map.
		pick(search, 2, 0, list);
		TestSupport.waitFor(() -> TestSupport.rows(list.get(), R.id.listview) == 1, 30000);
		System.out.println(text(list.get(), R.id.biaoti_text));
	}

	/** An address file written in ASCII, each Chinese character as a character reference. */
	@Test
	public void streetsWrittenAsCharacterReferencesStayWhole() throws Exception {
		List<String> names = Arrays.asList("劝业场街", "小白楼街");
		// The district name is written as references too, and the city path tj is the key its
		// districts are stored under.
		StringBuilder xml = new StringBuilder("<address><citypath name=\"tj\"><dis name=\"&#21644;&#24179;&#21306;\">");
		for (String name : names) {
			xml.append("<street>");
			for (char ch : name.toCharArray()) {
				// Each char is written as its decimal code, so the bytes stay ASCII and the parser
				// has to join the decoded characters back into one street name.
				xml.append("&#").append((int) ch).append(';');
			}
			xml.append("</street>");
		}
		AddressService service = new AddressService();
		// Encoding as US-ASCII loses nothing, because every non-ASCII character was replaced
		// above.
		service.setParserRes(new ByteArrayInputStream(xml.append("</dis></citypath></address>").toString().getBytes("US-ASCII")));
		service.startParser();
		AddressSqliteService db = new AddressSqliteService();
		List<String> stored = new ArrayList<String>();
		// The first district stored under tj gives the _id that its streets are looked up by.
		for (StreetForm street : db.queryStreets(db.queryDises("tj").get(0)._id)) {
			stored.add(street.streetName);
		}
		assertEquals(names, stored);
	}
}
