/*
 * Starts the estate list as the map opens it, centred in Tianjin, with a first page of 10 estates
 * from the test server. It then covers paging, keyword and filter results, failed requests, and
 * row clicks in sale and rent mode. It also covers the side panel's screens, city switches,
 * district searches and the flip back to the map. The list stays one instance: results from the
 * filter, city and search screens are handed back through controller.newIntent. Animated parts
 * advance only when drawn, so frames draws repeatedly while polling.
 */
package com.bralania.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralania.R;
import com.bralania.TestSupport;
import com.bralania.address.sqlite.DbCtrl;
import com.bralania.beans.SecondMapContentBean;
import com.bralania.filter.Filter_Sale_Activity;
import com.bralania.more.AboutActivity;
import com.bralania.more.FeedbackActivity;
import com.bralania.more.More_MySave_List_Activity;
import com.bralania.more.More_RecentlyViewed_Activity;
import com.bralania.more.SwitchCityActivity;
import com.bralania.search.SearchActivity;
import com.bralania.search.Selection_Module_Activity;
import com.bralania.shunc.Shunc_List_Activity;
import com.bralania.utils.Constant;

/** J20, J21: the estate list as the map's flip opens it after locating in Tianjin. */
@RunWith(RobolectricTestRunner.class)
public class HomeListActivityTest {

	private ActivityController<Home_List_Activity> controller;
	private Home_List_Activity list;
	private ListView lv;

	@Before
	public void setUp() {
		TestSupport.resetConstants();
		TestSupport.startServer();
		Constant.ChooseCityName = "天津";
		Constant.CenterPoint_lat = "39.133644";
		Constant.CenterPoint_lng = "117.205369";
		Constant.diflat = Constant.diflng = "0.02";
		// The shop area the map leaves: its centre and span.
		Constant.dianpu_minlat = 39.123644;
		// Each bound is the centre plus or minus 0.01: latitude 39.133644 gives 39.123644 to
		// 39.143644, and longitude 117.205369 gives 117.195369 to 117.215369.
		Constant.dianpu_maxlat = 39.143644;
		Constant.dianpu_minlng = 117.195369;
		Constant.dianpu_maxlng = 117.215369;
		Constant.location_lat = 39.133644;
		Constant.location_lng = 117.205369;
		Intent in = new Intent(RuntimeEnvironment.getApplication(), Home_List_Activity.class)
				.putExtra("front", "First").putExtra("dis_address", "“和平路”");
		controller = Robolectric.buildActivity(Home_List_Activity.class, in).setup();
		list = controller.get();
		lv = list.findViewById(R.id.listview);
		// Every test starts from the first page of 10 estates.
		TestSupport.waitFor(() -> rows() == 10, 30000);
	}

	private int rows() {
		// Excludes the loading footer, which counts as an item while more pages may follow.
		return lv.getCount() - lv.getFooterViewsCount();
	}

	private String text(int id) {
		// Reads the first row view on screen, so it reflects what is displayed.
		return ((TextView) lv.getChildAt(0).findViewById(id)).getText().toString();
	}

	private String title() {
		return ((TextView) list.findViewById(R.id.biaoti_text)).getText().toString();
	}

	/**
	 * Clicks a view of the list and returns the activity that the click started.
	 */
	private <T extends android.app.Activity> T click(int id, Class<T> next) {
		list.findViewById(id).performClick();
		return TestSupport.follow(list, next);
	}

	/** Draws frames (the flip and the sale/rent switch move a step each) until cond holds. */
	private void frames(View view, java.util.function.BooleanSupplier cond) {
		// Drawing into an off-screen 480x800 bitmap is enough to step the animation; each poll
		// draws one frame before testing cond.
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		TestSupport.waitFor(() -> {
			view.draw(canvas);
			return cond.getAsBoolean();
		}, 5000);
	}

	@Test
	public void estatesNearTheCentreLoadPageByPageToTheLastPage() {
		assertEquals("“和平路”附件有10个小区", title());
		// The first row shows the name with its house count, the distance from the centre, the
		// average price and the address.
		assertEquals("紫荆嘉园(1套)|距离:215米|均价:32797元/平米|地址:和平区南京路154号",
				text(R.id.moban_titleText) + "|" + text(R.id.moban_juliText) + "|" + text(R.id.moban_junjiaText) + "|" + text(R.id.moban_dizhiText));
		ImageView photo = lv.getChildAt(0).findViewById(R.id.moban_image);
		TestSupport.waitFor(() -> ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 320, 10000);

		// While page 2 loads, a tap on its loading footer opens nothing.
		TestSupport.holdQueue(2);
		TestSupport.swipeUp(lv);
		// Position 10 is the footer after the 10 rows, and it must be shown before it can be
		// tapped.
		TestSupport.waitFor(() -> lv.getLastVisiblePosition() == 10 && lv.getChildAt(lv.getChildCount() - 1).isShown(), 5000);
		TestSupport.tapLastShownRow(lv);
		TestSupport.waitFor(() -> rows() == 14, 30000);
		assertEquals("“和平路”附件有14个小区", title());
		TestSupport.swipeUp(lv);
		TestSupport.waitFor(() -> "已经是最后一页了".equals(ShadowToast.getTextOfLatestToast()), 5000);
		// 14 items for 14 rows: the last page leaves no footer.
		assertEquals(14, lv.getCount());

		// A row reused for an estate with no photo and no coordinates keeps neither from the row before.
		View row = new Home_List_Adapter(list, java.util.Arrays.asList(new SecondMapContentBean())).getView(0, lv.getChildAt(0), lv);
		assertEquals("", ((TextView) row.findViewById(R.id.moban_juliText)).getText().toString());
		ImageView none = row.findViewById(R.id.moban_image);
		assertEquals(null, none.getTag());
		assertEquals(R.drawable.text, shadowOf(none.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aKeywordWithASpaceIsAnsweredAndAFailedRequestClosesTheProgress() {
		// The map's keyword search holds here too; no address has that space, so none is found.
		Constant.KeyWords = "南京路 22号";
		// The filter result is delivered as a new intent to the running list.
		controller.newIntent(TestSupport.filterByRooms(click(R.id.common_button_left, Filter_Sale_Activity.class), 0));
		TestSupport.waitFor(() -> "抱歉，没有符合条件的房源".equals(ShadowToast.getTextOfLatestToast()), 30000);

		String url = Constant.CHOOSEURL[0][0];
		// Nothing answers on port 1, so the request fails; the URL is restored in finally because
		// CHOOSEURL is shared static state.
		Constant.CHOOSEURL[0][0] = "http://localhost:1/";
		try {
			Dialog before = ShadowDialog.getLatestDialog();
			controller.newIntent(TestSupport.filterByRooms(click(R.id.common_button_left, Filter_Sale_Activity.class), 0));
			// Comparing with the dialog seen before makes only a progress shown for this request,
			// and then dismissed, end the wait.
			TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing(), 10000);
		} finally {
			Constant.CHOOSEURL[0][0] = url;
		}
	}

	@Test
	public void rowsOpenHouseListsInSaleOrRentModeAndTheOtherButtonsTheirScreens() {
		// A sale-mode row opens the sale house list with the estate name and two district levels,
		// and stores a coordinate in Dis_diflat.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Intent sale = shadowOf(list).getNextStartedActivity();
		assertEquals(Home_Listings_List_Activity.class.getName(), sale.getComponent().getClassName());
		assertEquals("紫荆嘉园", sale.getStringExtra("xiaoqu_name"));
		assertEquals("和平区", sale.getStringExtra("district"));
		assertEquals("南营门街", sale.getStringExtra("district2"));
		assertEquals(39.132087, Constant.Dis_diflat, 1e-9);

		// Tap the rent half of the sale/rent switch.
		View choose = ((ViewGroup) list.findViewById(R.id.ll_middle)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		// A tap near the right edge of the switch selects rent.
		choose.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, choose.getWidth() - 5, 10, 0));
		choose.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, choose.getWidth() - 5, 10, 0));
		frames(choose, () -> !Constant.IS_SALE);
		TestSupport.waitFor(() -> rows() == 10, 30000);
		// After the rent reload, averages are per month.
		assertEquals("均价:8300元/月", text(R.id.moban_junjiaText));
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		TestSupport.follow(list, Home_Listings_List_Rent_Activity.class);

		click(R.id.iv_fendian, Shunc_List_Activity.class);
		// The shops button sets WHO_TO_SHUNCHIMAP to 2 before opening the shop list.
		assertEquals(2, Constant.WHO_TO_SHUNCHIMAP);

		list.findViewById(R.id.more_btn).performClick();
		// A brief wait lets the side panel open before its rows are clicked.
		TestSupport.waitFor(() -> true, 100);
		assertEquals(View.VISIBLE, list.findViewById(R.id.moreLinearLayout).getVisibility());
		assertEquals("HomeListMap", click(R.id.city_relativeLayout, SwitchCityActivity.class).getIntent().getStringExtra("who"));
		click(R.id.liulan_RelativeLayout, More_RecentlyViewed_Activity.class);
		click(R.id.shoucang_RelativeLayout, More_MySave_List_Activity.class);
		click(R.id.yijian_RelativeLayout, FeedbackActivity.class);
		click(R.id.guanyu_RelativeLayout, AboutActivity.class);
		list.findViewById(R.id.jiancha_RelativeLayout).performClick();
		// The update check only shows a toast.
		assertEquals("当前是最新版本", ShadowToast.getTextOfLatestToast());

		list.findViewById(R.id.common_button_middle).performClick();
		// The middle button flips the list, and the map starts only after the flip's frames are
		// drawn.
		frames(list.getWindow().getDecorView(), () -> shadowOf(list).peekNextStartedActivity() != null);
		Home_Map_Activity map = TestSupport.follow(list, Home_Map_Activity.class);
		assertEquals("Second", map.getIntent().getStringExtra("second"));
		// The flip tells the map Second, and Who_back_Map is 4.
		assertEquals(4, Constant.Who_back_Map.intValue());
	}

	@Test
	public void filterResultsComeBackFromTheFirstPage() {
		// Loading page 2 first shows that the filter result replaces both pages instead of being
		// appended.
		TestSupport.swipeUp(lv);
		TestSupport.waitFor(() -> rows() == 14, 30000);
		Filter_Sale_Activity filter = click(R.id.common_button_left, Filter_Sale_Activity.class);
		// 五居以上: estates with five rooms or more, three of them near the centre.
		controller.newIntent(TestSupport.filterByRooms(filter, 6));
		TestSupport.waitFor(() -> rows() == 3, 30000);
		assertEquals("“和平路”附件有3个小区", title());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("共找个3套符合“和平路”"));
		// The shop map's back button starts this list again with no extras: the filter stays.
		controller.newIntent(new Intent(list, Home_List_Activity.class));
		// The rooms filter value 多室 stays in Constant.houseHold.
		assertEquals("多室", Constant.houseHold);
	}

	@Test
	public void switchCityThenDistrictSearchThenBackToTheMap() {
		new DbCtrl(list);
		list.findViewById(R.id.more_btn).performClick();
		TestSupport.waitFor(() -> true, 100);
		// City row 1 reloads the list for Beijing and sets Who_back_Map to 6.
		switchCity(1);
		TestSupport.waitFor(() -> "北京市附件有10个小区".equals(title()), 30000);
		assertEquals("银杏里(1套)", text(R.id.moban_titleText));
		assertEquals(6, Constant.Who_back_Map.intValue());

		// District row 2 with street row 0 narrows the list to one estate; district row 4 then
		// finds none, with the empty-result toast and no rows.
		search(2, 0);
		TestSupport.waitFor(() -> "朝阳区附件有1个小区".equals(title()), 30000);
		assertEquals("和煦雅苑(1套)", text(R.id.moban_titleText));
		search(4, 0);
		TestSupport.waitFor(() -> "抱歉，没有符合条件的房源".equals(ShadowToast.getTextOfLatestToast()), 30000);
		assertEquals("丰台区附件有0个小区", title());
		assertEquals(0, rows());

		// A city switch drops the district search, and the shops button lists that city's shops.
		switchCity(6);
		TestSupport.waitFor(() -> "成都市附件有3个小区".equals(title()), 30000);
		Shunc_List_Activity shops = click(R.id.iv_fendian, Shunc_List_Activity.class);
		// The shop list loads two shops for the new city.
		TestSupport.waitFor(() -> TestSupport.rows(shops, R.id.listview) == 2, 30000);
		ListView shopRows = shops.findViewById(R.id.listview);
		// getView builds the first row directly, whether or not the list has laid it out.
		View first = shopRows.getAdapter().getView(0, null, shopRows);
		assertTrue(((TextView) first.findViewById(R.id.dianmian)).getText().toString().startsWith("嘉信地产总府店"));
		search(0, 1);
		// Street row 1 of district row 0 gives 2 estates.
		TestSupport.waitFor(() -> "锦江区春熙路街道附件有2个小区".equals(title()), 30000);

		list.findViewById(R.id.common_button_middle).performClick();
		frames(list.getWindow().getDecorView(), () -> shadowOf(list).peekNextStartedActivity() != null);
		// The map below takes the flip back in onNewIntent: the district search, not the emptied centre.
		assertEquals(4, Constant.Who_back_Map.intValue());
		// A new map receives the flip's intent through onNewIntent and shows the district search's
		// 2 estates as bubbles.
		ActivityController<Home_Map_Activity> map = Robolectric.buildActivity(Home_Map_Activity.class).setup();
		map.newIntent(shadowOf(list).getNextStartedActivity());
		TestSupport.waitFor(() -> TestSupport.bubbles(map.get()).size() == 2, 30000);
		// Shuts the map down so its work does not run past the test.
		map.pause().stop().destroy();
	}

	/** The city row of the side panel, one city of the list, back to this list. */
	private void switchCity(int index) {
		SwitchCityActivity city = click(R.id.city_relativeLayout, SwitchCityActivity.class);
		((ListView) city.findViewById(R.id.otherCity)).performItemClick(null, index, 0);
		// The city screen's started intent carries the choice back to the list.
		controller.newIntent(shadowOf(city).getNextStartedActivity());
	}

	/** Search button, district row, street row, back to this list. */
	private void search(int district, int street) {
		SearchActivity search = click(R.id.common_button_right, SearchActivity.class);
		((ListView) search.findViewById(R.id.search_listview)).performItemClick(null, district, 0);
		Selection_Module_Activity streets = TestSupport.follow(search, Selection_Module_Activity.class);
		((ListView) streets.findViewById(R.id.selection_module_list)).performItemClick(null, street, 0);
		// The street screen's started intent carries the district and street back to the list.
		controller.newIntent(shadowOf(streets).getNextStartedActivity());
	}
}
