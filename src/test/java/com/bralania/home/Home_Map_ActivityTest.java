/*
 * Drives Home_Map_Activity under Robolectric against EstateServer, which the tests configure
 * through its static remark field. open sets the device location, builds the activity and stores
 * the controller, the activity and its MapView in ctl, map and mv. It can also wait for an
 * expected set of price bubbles. The helpers read the MapView's visible children: plain TextViews
 * are price bubbles and plain ImageViews are shop pins. prices sorts the bubble texts, so expected
 * lists are written in sorted order. Screens that the map starts are driven directly, and their
 * result intents go back through ctl.newIntent. close runs the destroy lifecycle, and tearDown
 * calls it so that each test leaves no live map behind.
 */
package com.bralania.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.bralania.R;
import com.bralania.TestSupport;
import com.bralania.address.sqlite.DbCtrl;
import com.bralania.filter.Filter_Sale_Activity;
import com.bralania.more.AboutActivity;
import com.bralania.more.FeedbackActivity;
import com.bralania.more.More_MySave_List_Activity;
import com.bralania.more.More_RecentlyViewed_Activity;
import com.bralania.more.SwitchCityActivity;
import com.bralania.search.SearchActivity;
import com.bralania.search.SearchDataActivity;
import com.bralania.search.Selection_Module_Activity;
import com.bralania.shunc.Shunc_Map_Activity;
import com.bralania.utils.ChooseButton;
import com.bralania.utils.Constant;

import estateserver.EstateServer;

/** J05-J19: the map screen against the replacement server, device in Tianjin unless said. */
@RunWith(RobolectricTestRunner.class)
public class Home_Map_ActivityTest {

	/**
	 * Bubble texts for the Tianjin location, kept in sorted order because prices() sorts before it
	 * compares.
	 */
	private static final List<String> TIANJIN = Arrays.asList("2.2W", "2.3W", "2.3W", "2.3W", "2.7W", "2.8W", "2.9W",
			"2.9W", "3.1W", "3.1W", "3.3W", "3.3W", "3.3W", "3.6W");
	/**
	 * The same 14 estates in rent mode. These are sorted as strings, which here is also numeric
	 * order, since every value has four digits.
	 */
	private static final List<String> TIANJIN_RENT = Arrays.asList("1900", "2800", "2900", "3000", "3150", "3300", "3855",
			"4000", "4300", "4850", "5800", "5800", "5900", "8300");
	/**
	 * Null whenever no map screen is open. close checks it, so an explicit close followed by
	 * tearDown destroys the screen only once.
	 */
	private ActivityController<Home_Map_Activity> ctl;
	private Home_Map_Activity map;
	private MapView mv;

	@Before
	public void setUp() {
		TestSupport.resetConstants();
		Constant.shoujia_sale_text = Constant.huxing_sale_text = Constant.mianji_sale_text = Constant.louceng_sale_text = "";
		// remark is set before the server starts and again in tearDown. The version test switches
		// it to "1", so the next test starts from "2" either way.
		EstateServer.remark = "2";
		TestSupport.startServer();
	}

	@After
	public void tearDown() {
		EstateServer.remark = "2";
		close();
	}

	/** Destroys the map screen, as the platform does after it finished. */
	private void close() {
		if (ctl != null) {
			// The lifecycle runs in platform order. Clearing ctl makes any further close do
			// nothing.
			ctl.pause().stop().destroy();
			ctl = null;
		}
	}

	/**
	 * Passing null skips the wait, for tests that first check the loading dialog, a failure toast
	 * or an empty map.
	 */
	private void open(double lat, double lng, List<String> bubbles) {
		TestSupport.setDeviceLocation(lat, lng);
		ctl = Robolectric.buildActivity(Home_Map_Activity.class).setup();
		map = ctl.get();
		mv = map.findViewById(R.id.bmapsView);
		if (bubbles != null) {
			waitBubbles(bubbles);
		}
	}

	private void waitBubbles(List<String> expected) {
		try {
			TestSupport.waitFor(() -> prices().equals(expected), 30000);
		} catch (AssertionError e) {
			// When the wait times out, assertEquals is called again so the failure shows the
			// expected and actual lists, not just a timeout.
			assertEquals(expected, prices());
		}
	}

	/** Texts of the price bubbles on the map, sorted. */
	private List<String> prices() {
		List<String> r = new ArrayList<String>();
		for (View v : shown(TextView.class)) {
			r.add(((TextView) v).getText().toString());
		}
		Collections.sort(r);
		return r;
	}

	/** Visible children of the map of one kind: TextView price bubbles, ImageView shop pins. */
	private List<View> shown(Class<?> kind) {
		List<View> r = new ArrayList<View>();
		for (int i = 0; i < mv.getChildCount(); i++) {
			View c = mv.getChildAt(i);
			// The class is compared exactly, not with instanceof, so views of a TextView or
			// ImageView subclass are not counted.
			if (c.getClass() == kind && c.getVisibility() == View.VISIBLE) {
				r.add(c);
			}
		}
		return r;
	}

	private String text(int id) {
		return ((TextView) map.findViewById(id)).getText().toString();
	}

	private LatLng centre() {
		// Converts the pixel at the view's midpoint back to a map coordinate through the current
		// projection.
		return mv.getMap().getProjection().fromScreenLocation(new Point(mv.getWidth() / 2, mv.getHeight() / 2));
	}

	private void assertCentre(double lat, double lng) {
		// The tolerance is 1e-5 degrees in both latitude and longitude.
		assertEquals(lat, centre().latitude, 1e-5);
		assertEquals(lng, centre().longitude, 1e-5);
	}

	/** Drags the map by dx, dy pixels. */
	private void drag(float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = mv.getWidth() / 2f, y = mv.getHeight() / 2f;
		// All three events share down time t and are 20 ms apart. The whole offset is carried by
		// one move event, so the map shifts by exactly dx and dy.
		mv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		mv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		mv.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	private void idle(long ms) {
		// Advances the main looper's own clock and runs whatever is due within ms. Unlike settle,
		// it does not wait for real time, so it cannot let a network reply arrive.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
	}

	/** Runs the main looper for 3 s of real time, long enough for a further reply to arrive. */
	private void settle() {
		long end = System.currentTimeMillis() + 3000;
		// The 5 s limit is longer than the 3 s target, so the wait always ends once the target
		// time has passed instead of failing.
		TestSupport.waitFor(() -> System.currentTimeMillis() > end, 5000);
	}

	private Intent started(android.app.Activity from) {
		// peek leaves the intent in place while polling. The get below then takes it, so the next
		// call sees the next started activity.
		TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 20000);
		return shadowOf(from).getNextStartedActivity();
	}

	@Test
	public void locateShowsCityBubblesAndShops() {
		open(39.133644, 117.205369, null);
		// With no bubbles to wait for, the locating dialog is still the latest dialog here.
		assertEquals("正在定位中...", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textLoading)).getText());
		waitBubbles(TIANJIN);
		TestSupport.waitFor(() -> shown(ImageView.class).size() == 3, 30000);
		assertEquals("定位成功", ShadowToast.getTextOfLatestToast());
		assertEquals("天津", text(R.id.tv_city));
		assertEquals("天津市", text(R.id.city_tv_more));
		assertEquals("“和平区”", text(R.id.et_serch_content));
		assertEquals("天津", Constant.locationCityName);
		// After locating, the map is centred on the device's position.
		assertCentre(39.133644, 117.205369);
	}

	@Test
	public void locateElsewhereAndOutsideTheCities() {
		open(39.905, 116.408, Arrays.asList("4.3W", "4.6W", "4.8W", "5.0W", "5.6W", "5.6W", "5.7W", "5.9W", "6.0W", "6.1W",
				"6.5W", "6.6W", "6.9W"));
		assertEquals("北京", text(R.id.tv_city));
		assertEquals("“东城区”", text(R.id.et_serch_content));
		close();

		open(23.13, 113.26, null);
		// A location outside the served cities ends in the failure toast, and no bubbles appear.
		TestSupport.waitFor(() -> ShadowToast.showedToast("定位失败"), 10000);
		assertEquals("定位失败", Constant.locationCityName);
		assertTrue(prices().isEmpty());
		close();

		// A county of a prefecture: the address has 省 but no 市.
		open(31.4741, 103.5903, null);
		// The label starts as "城市". The wait ends once the located place name replaces it.
		TestSupport.waitFor(() -> !"城市".equals(text(R.id.tv_city)), 10000);
		assertEquals("阿坝藏族羌族自治州汶川县", text(R.id.tv_city));
		assertEquals("阿坝藏族羌族自治州汶川县", Constant.locationCityName);
		assertTrue(prices().isEmpty());
	}

	@Test
	public void noHousesOrNoNetworkLeaveTheMapEmpty() {
		// This position lies in Tianjin but far from any listed estate, so the city resolves but
		// the search returns no houses.
		open(39.2, 117.3, null);
		TestSupport.waitFor(() -> ShadowToast.showedToast("抱歉，没有符合条件的房源"), 30000);
		assertEquals("天津", text(R.id.tv_city));
		assertTrue(prices().isEmpty());
		close();

		// This switches off the network for the application the next screen shares. It must happen
		// before open, so that the first request already finds no network.
		shadowOf(map.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		open(39.133644, 117.205369, null);
		TestSupport.waitFor(() -> ShadowToast.showedToast("无网络链接"), 10000);
		// settle gives any late reply time to arrive, so the empty checks below are not passing
		// only because they run too early.
		settle();
		assertTrue(prices().isEmpty());
		assertTrue(shown(ImageView.class).isEmpty());
	}

	@Test
	public void bubblePriceIsTenThousandsOfTheAveragePrice() {
		// 8500 元/m² takes the branch below 10000; 32797 rounds to 3.3W (TIANJIN), 45911 to 4.6W.
		open(31.544, 120.27, Collections.singletonList("0.8W"));
	}

	@Test
	public void panReloadsOnceForTheNewArea() {
		open(39.133644, 117.205369, TIANJIN);
		// The drag moves the centre to about 39.154, 117.193. Only one estate falls in the new
		// area.
		drag(289, 612);
		waitBubbles(Collections.singletonList("2.6W"));
		assertEquals(39.154, Double.parseDouble(Constant.CenterPoint_lat), 0.001);
		assertEquals(117.193, Double.parseDouble(Constant.CenterPoint_lng), 0.001);
		View bubble = shown(TextView.class).get(0);
		// After settle, the same View instance is still the only bubble, so no second reload
		// replaced it.
		settle();
		assertEquals(Collections.singletonList(bubble), shown(TextView.class));
		// The bubbles and pins of the old area left the map; besides the new ones only its zoom control stays.
		assertEquals(1 + shown(TextView.class).size() + shown(ImageView.class).size(), mv.getChildCount());
	}

	/** Taps one half of a screen's sale/rent switch (the right one for rent) and lets it draw its frames. */
	private void tapSwitch(android.app.Activity screen, boolean rent) {
		// The switch is the first child of ll_middle.
		View button = ((ViewGroup) screen.findViewById(R.id.ll_middle)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		// A point 5 px inside the left or right edge picks that half of the switch.
		float x = rent ? button.getWidth() - 5 : 5, y = button.getHeight() / 2f;
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888));
		// The switch is drawn on every poll, and the wait ends once IS_SALE has turned. For
		// example, rent = true waits until IS_SALE is false.
		TestSupport.waitFor(() -> {
			button.draw(canvas);
			return Constant.IS_SALE != rent;
		}, 5000);
	}

	@Test
	public void saleRentSwitchShowsRentPricesAndRentList() {
		open(39.133644, 117.205369, TIANJIN);
		// A price is set so the line below can show that switching to rent clears it.
		Constant.price = "300以上";
		tapSwitch(map, true);
		assertFalse(Constant.IS_SALE);
		assertEquals("", Constant.price);
		waitBubbles(TIANJIN_RENT);
		View bubble = shown(TextView.class).get(0);
		bubble.performClick();
		// In rent mode, the popup's count line starts with the rent prefix.
		assertTrue(((TextView) mv.findViewById(R.id.home_shuliang)).getText().toString().startsWith("出租："));
		// Tapping the popup opens the rent list, not the sale list.
		mv.findViewById(R.id.pop_bg).performClick();
		assertEquals(Home_Listings_List_Rent_Activity.class.getName(),
				shadowOf(map).getNextStartedActivity().getComponent().getClassName());

		// A switch that has no choose listener turns too.
		ChooseButton plain = new ChooseButton(map, R.drawable.bg_img, R.drawable.move_1, R.drawable.move_2);
		// Puts the tap 5 px inside the right edge of the switch's background image.
		int right = android.graphics.BitmapFactory.decodeResource(map.getResources(), R.drawable.bg_img).getWidth() - 5;
		long t = SystemClock.uptimeMillis();
		plain.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, 5, 0));
		plain.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, right, 5, 0));
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888));
		// Twenty draws let the switch finish its turn with no listener attached.
		for (int i = 0; i < 20; i++) {
			plain.draw(canvas);
		}
		plain.release();
	}

	@Test
	public void bubbleOpensInfoThenTheEstatesHouseList() {
		open(39.133644, 117.205369, TIANJIN);
		View top = null;
		for (View v : shown(TextView.class)) {
			// Picks the bubble with the smallest top, the one nearest the top edge, so that
			// opening its popup forces the map to scroll.
			top = top == null || v.getTop() < top.getTop() ? v : top;
		}
		LatLng before = centre();
		top.performClick();
		View pop = mv.findViewById(R.id.pop_bg);
		assertEquals("金桂府", ((TextView) pop.findViewById(R.id.home_title)).getText());
		assertEquals("在售：1套", ((TextView) pop.findViewById(R.id.home_shuliang)).getText());
		// Near the top edge the map scrolls to show the bubble; that must not reload and hide it.
		LatLng moved = centre();
		assertTrue(moved.latitude != before.latitude);
		settle();
		assertEquals(View.VISIBLE, pop.getVisibility());
		// The centre is unchanged after settle, so the scroll did not set off a reload that moved
		// the map.
		assertEquals(moved.latitude, centre().latitude, 1e-9);
		pop.performClick();
		Intent list = shadowOf(map).getNextStartedActivity();
		assertEquals(Home_Listings_List_Activity.class.getName(), list.getComponent().getClassName());
		assertEquals("金桂府", list.getStringExtra("xiaoqu_name"));
		assertEquals("和平区", list.getStringExtra("district"));
		assertEquals("劝业场街", list.getStringExtra("district2"));
		// The map stores the tapped estate's latitude for the list screen to use.
		assertEquals(39.13799, Constant.Dis_diflat, 1e-9);
	}

	@Test
	public void shopPinAsksThenCalls() {
		open(39.133644, 117.205369, TIANJIN);
		// Shop pins load separately from the bubbles, so they are waited for on their own.
		TestSupport.waitFor(() -> shown(ImageView.class).size() == 3, 30000);
		shown(ImageView.class).get(0).performClick();
		View pop = mv.findViewById(R.id.popshun_bg);
		assertEquals("嘉信地产滨江店(37371871)", ((TextView) pop.findViewById(R.id.home_title)).getText());
		assertEquals("和平区滨江道127号", ((TextView) pop.findViewById(R.id.home_shuliang)).getText());
		pop.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认拨打电话吗？", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the tasks posted by the dialog button run before the started intent is read.
		idle(0);
		Intent call = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:37371871", call.getDataString());
	}

	@Test
	public void filterShowsFilteredBubblesAndALaterStartKeepsThem() {
		open(39.133644, 117.205369, TIANJIN);
		// On the map, the filter sits behind the left button.
		map.findViewById(R.id.common_button_left).performClick();
		Filter_Sale_Activity filter = TestSupport.follow(map, Filter_Sale_Activity.class);
		((TextView) filter.findViewById(R.id.huxing_tv)).setText("四居");
		filter.findViewById(R.id.activity_complete).performClick();
		// Hands the filter's result to the map as the platform would when the filter finishes.
		ctl.newIntent(shadowOf(filter).getNextStartedActivity());
		waitBubbles(Arrays.asList("2.3W", "2.8W"));
		// The search field shows the district followed by the chosen room filter.
		assertEquals("“和平区”四居", text(R.id.et_serch_content));
		// The launcher (or a push message) brings the map back without a result for it.
		ctl.newIntent(new Intent(map, Home_Map_Activity.class));
		// The room filter chosen earlier is still set and the same bubbles stay, so the intent
		// without a result did not reload the map.
		assertEquals("四室", Constant.houseHold);
		assertEquals(Arrays.asList("2.3W", "2.8W"), prices());
	}

	@Test
	public void districtSearchShowsThatStreetsEstates() {
		open(39.154, 117.193, Collections.singletonList("2.6W"));
		new DbCtrl(map);
		map.findViewById(R.id.common_button_right).performClick();
		SearchActivity search = TestSupport.follow(map, SearchActivity.class);
		// Opens the first district row, which leads to that district's streets.
		shadowOf((ListView) search.findViewById(R.id.search_listview)).performItemClick(0);
		Selection_Module_Activity streets = TestSupport.follow(search, Selection_Module_Activity.class);
		// Row 1 is the street whose four estates are expected below.
		shadowOf((ListView) streets.findViewById(R.id.selection_module_list)).performItemClick(1);
		ctl.newIntent(shadowOf(streets).getNextStartedActivity());
		// 福源家园, 静安名邸, 怡景公寓, 金桂府 of 劝业场街; the map centres between them.
		waitBubbles(Arrays.asList("2.3W", "2.3W", "2.9W", "3.1W"));
		assertCentre(39.133763, 117.2051075);
		settle();
		// Still four bubbles after settle, so no later reply replaced them.
		assertEquals(4, prices().size());
		// The district name is cleared once the street search has used it.
		assertEquals("", Constant.Dis_name);
	}

	@Test
	public void keywordSearchShowsMatchingEstates() {
		open(39.154, 117.193, Collections.singletonList("2.6W"));
		map.findViewById(R.id.et_serch_content).performClick();
		SearchDataActivity search = TestSupport.follow(map, SearchDataActivity.class);
		((TextView) search.findViewById(R.id.et_serch_content)).setText("金桂");
		search.findViewById(R.id.search_data_btn).performClick();
		ctl.newIntent(shadowOf(search).getNextStartedActivity());
		// The keyword matches two estates.
		waitBubbles(Arrays.asList("2.3W", "2.8W"));
		assertCentre(39.135224, 117.205295);
		// The keyword is cleared after the search uses it.
		assertEquals("", Constant.KeyWords);
	}

	@Test
	public void switchCityMovesAndReloads() {
		open(39.133644, 117.205369, TIANJIN);
		map.findViewById(R.id.tv_city).performClick();
		SwitchCityActivity cities = TestSupport.follow(map, SwitchCityActivity.class);
		// Row 1 of the other-city list is the city asserted below.
		shadowOf((ListView) cities.findViewById(R.id.otherCity)).performItemClick(1);
		ctl.newIntent(shadowOf(cities).getNextStartedActivity());
		assertEquals("北京", text(R.id.tv_city));
		assertEquals("北京市", text(R.id.city_tv_more));
		// Switching cities centres the map on the new city before its bubbles load.
		assertCentre(39.904327, 116.407997);
		waitBubbles(Arrays.asList("4.3W", "4.6W", "4.8W", "5.0W", "5.6W", "5.6W", "5.7W", "5.9W", "6.0W", "6.0W", "6.1W",
				"6.5W", "6.6W", "6.9W"));
	}

	@Test
	public void locateButtonReturnsToTheDevice() {
		open(39.133644, 117.205369, TIANJIN);
		drag(289, 612);
		waitBubbles(Collections.singletonList("2.6W"));
		// The location button brings back the device's area and its 14 bubbles.
		map.findViewById(R.id.location).performClick();
		waitBubbles(TIANJIN);
		assertCentre(39.133644, 117.205369);
		assertEquals("天津", text(R.id.tv_city));
	}

	@Test
	public void flipToTheListAndBack() {
		open(39.133644, 117.205369, TIANJIN);
		tapSwitch(map, true);
		waitBubbles(TIANJIN_RENT);
		map.findViewById(R.id.common_button_middle).performClick();
		Intent toList = started(map);
		// The list opens for the district of the map's current area.
		assertEquals("和平区", toList.getStringExtra("dis_address"));
		// Robolectric only records started intents, so the list screen is built by hand from that
		// intent.
		Home_List_Activity list = Robolectric.buildActivity(Home_List_Activity.class, toList).setup().get();
		TestSupport.waitFor(() -> TestSupport.rows(list, R.id.listview) == 10, 30000);
		// The list goes back to sale before the flip: the map follows it.
		tapSwitch(list, false);
		assertTrue(Constant.IS_SALE);
		list.findViewById(R.id.common_button_middle).performClick();
		Intent back = started(list);
		// The list sets 4 as the return mark before the flip back. The map resets it to 0 once it
		// has handled the intent, as checked below.
		assertEquals(4, Constant.Who_back_Map.intValue());
		ctl.newIntent(back);
		// The flip back plays an animation on layout1.
		assertNotNull(map.layout1.getAnimation());
		assertEquals(0, Constant.Who_back_Map.intValue());
		waitBubbles(TIANJIN);
	}

	@Test
	public void shopsButtonOpensTheShopMapEvenWhileLoading() {
		open(39.133644, 117.205369, null);
		// A filled search field shows that locating has finished while the bubbles may still be
		// loading.
		TestSupport.waitFor(() -> text(R.id.et_serch_content).length() > 0, 10000);
		map.findViewById(R.id.shunchi_btn).performClick();
		assertEquals(Shunc_Map_Activity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, Constant.WHO_TO_SHUNCHIMAP);
		// Opening the shop map also finishes this screen.
		assertTrue(map.isFinishing());
		// The replies that were on their way reach a destroyed screen.
		close();
		settle();
	}

	@Test
	public void sidePanelSlidesAndEachRowOpensItsScreen() {
		open(39.133644, 117.205369, null);
		View root = map.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		View content = map.findViewById(R.id.ll_map_main);
		// The side panel opens by scrolling the content to 84 % of the window width.
		int open = (int) (root.getWidth() * 0.84);
		map.findViewById(R.id.more_btn).performClick();
		// 400 ms on the looper clock lets the scroll run to its end. Drawing the root then applies
		// the scroll, which the assertion reads.
		idle(400);
		root.draw(canvas);
		assertEquals(open, content.getScrollX());
		assertEquals(View.VISIBLE, map.findViewById(R.id.moreLinearLayout).getVisibility());
		assertEquals("1.0", text(R.id.tvVersionName));
		map.findViewById(R.id.more_btn).performClick();
		root.draw(canvas);
		// Right after the second tap, the close has begun but has not passed the open position.
		assertTrue(content.getScrollX() <= open);
		idle(400);
		root.draw(canvas);
		assertEquals(0, content.getScrollX());

		int[] rows = { R.id.city_relativeLayout, R.id.liulan_RelativeLayout, R.id.shoucang_RelativeLayout,
				R.id.yijian_RelativeLayout, R.id.guanyu_RelativeLayout };
		Class<?>[] screens = { SwitchCityActivity.class, More_RecentlyViewed_Activity.class, More_MySave_List_Activity.class,
				FeedbackActivity.class, AboutActivity.class };
		for (int i = 0; i < rows.length; i++) {
			// getNextStartedActivity removes the intent it returns, so each row is checked only
			// against the screen it started.
			map.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
		}
		// Leaving through the side panel sets the welcome mark to 1.
		assertEquals(1, Constant.WHO_TO_WELCOME);
	}

	@Test
	public void versionCheckSaysLatestOrDownloadsAndInstalls() {
		open(39.133644, 117.205369, TIANJIN);
		map.findViewById(R.id.more_btn).performClick();
		idle(0);
		// remark "1" makes the server report no newer version.
		EstateServer.remark = "1";
		map.findViewById(R.id.jiancha_RelativeLayout).performClick();
		TestSupport.waitFor(() -> ShadowToast.showedToast("当前已是最新版本，无需更新"), 20000);

		EstateServer.remark = "2";
		map.findViewById(R.id.jiancha_RelativeLayout).performClick();
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到新版本1.1是否更新？", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		Intent install = started(map);
		// The progress dialog has moved past zero before the install starts.
		assertTrue(progress.getProgress() > 0);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("allfangapp_download_sdcard.apk", apk.getName());
		// Kept in the app's own files, where no other app can replace it before the install.
		assertEquals(map.getFilesDir(), apk.getParentFile());
		// The downloaded file holds 20480 bytes.
		assertEquals(20480, apk.length());
	}

	@Test
	public void backTwiceExitsAndClosesTheList() {
		open(39.133644, 117.205369, TIANJIN);
		// The list is opened with "First" as its front extra, which sets up the check that exiting
		// from the map also finishes it.
		Intent in = new Intent(map, Home_List_Activity.class).putExtra("front", "First").putExtra("dis_address", "和平区");
		Home_List_Activity list = Robolectric.buildActivity(Home_List_Activity.class, in).setup().get();
		map.findViewById(R.id.more_btn).performClick();
		// The first back press closes the side panel that more_btn opened, so the exit toast does
		// not appear yet.
		map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(ShadowToast.showedToast("再按一次退出程序"));
		map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(map.isFinishing());
		// The third press, which follows the toast, finishes the map and the list screen opened
		// above.
		map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(0);
		assertTrue(map.isFinishing());
		assertTrue(list.isFinishing());
	}
}
