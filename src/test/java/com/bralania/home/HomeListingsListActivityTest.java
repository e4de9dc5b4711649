/*
 * Drives the sale listing screen (Home_Listings_List_Activity) and the rent listing screen
 * (Home_Listings_List_Rent_Activity) for one estate under Robolectric, against the test server
 * that setUp starts. open builds a screen from an intent carrying the estate and district extras,
 * then stores the activity and its ListView in screen and lv. The helpers rows, sort, text,
 * nextPageWhileItLoads and failedRequestClosesTheProgress all read those two fields, so every test
 * calls open first. Replies arrive asynchronously, so the tests poll with TestSupport.waitFor
 * instead of asserting straight after a tap. Filter results go back to the screen through the
 * controller's newIntent, the way the platform delivers them.
 */
package com.bralania.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralania.R;
import com.bralania.TestSupport;
import com.bralania.beans.HouseListContentBean;
import com.bralania.filter.Filter_Rent_Activity;
import com.bralania.filter.Filter_Sale_Activity;
import com.bralania.network.HttpRequest;
import com.bralania.utils.Constant;

/** J22: the houses of one estate, as a row of the estate list or a map bubble opens them. */
@RunWith(RobolectricTestRunner.class)
public class HomeListingsListActivityTest {

	/**
	 * Activity built by the latest open call; it stays null until a test calls open.
	 */
	private Activity screen;
	/**
	 * The screen's house list. rows and text read only its current children and counts.
	 */
	private ListView lv;

	@Before
	public void setUp() {
		// Constant fields are static, so values one test sets would otherwise carry into the next
		// test.
		TestSupport.resetConstants();
		TestSupport.startServer();
		// The city and the point are set before any screen opens, so the first request already
		// uses them.
		Constant.ChooseCityName = "天津";
		Constant.Dis_diflat = 39.137935;
		Constant.Dis_diflng = 117.199988;
	}

	/**
	 * Constant.IS_SALE is true only for the sale class and is set before the build. The controller
	 * is returned so that a test can later hand filter results to the same screen through
	 * newIntent.
	 */
	private <T extends Activity> ActivityController<T> open(Class<T> c, String estate, String street) {
		Constant.IS_SALE = c == Home_Listings_List_Activity.class;
		Intent in = new Intent(RuntimeEnvironment.getApplication(), c).putExtra("xiaoqu_name", estate)
				.putExtra("district", "和平区").putExtra("district2", street);
		// setup runs create, start and resume, so the first page request is already on its way
		// when this returns.
		ActivityController<T> controller = Robolectric.buildActivity(c, in).setup();
		screen = controller.get();
		lv = screen.findViewById(R.id.listview);
		return controller;
	}

	/**
	 * Leaves out the loading footer. For example, 10 houses plus a visible footer give 11 − 1 =
	 * 10.
	 */
	private int rows() {
		return lv.getCount() - lv.getFooterViewsCount();
	}

	/** Taps a sort tab and waits until the first row shows text in the field id. */
	private void sort(int tab, int id, String first) {
		screen.findViewById(tab).performClick();
		// The old order also has 10 rows, so the count alone can't show the new answer. The first
		// row's text is what tells the two orders apart.
		TestSupport.waitFor(() -> rows() == 10 && first.equals(text(0, id)), 30000);
	}

	/** Swipes to page 2; while it loads, a second swipe brings its footer into view and a tap on that opens nothing. */
	private void nextPageWhileItLoads() {
		TestSupport.holdQueue(2);
		TestSupport.swipeUp(lv);
		// The footer appears once the page-2 request is under way.
		TestSupport.waitFor(() -> lv.getFooterViewsCount() == 1, 5000);
		TestSupport.swipeUp(lv);
		// Positions count from 0, so with 10 houses shown, position 10 is the footer row.
		TestSupport.waitFor(() -> lv.getLastVisiblePosition() == 10, 5000);
		TestSupport.tapLastShownRow(lv);
		// Page 2 adds one house, which makes 11 rows. The assertions below then check that the
		// footer is gone and that the tap raised no toast.
		TestSupport.waitFor(() -> rows() == 11, 30000);
		assertEquals(0, lv.getFooterViewsCount());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	/** With the server out of reach, a sort tab's request fails and its progress bar closes. */
	private void failedRequestClosesTheProgress(int tab) {
		// The original URL is saved so that the finally block can restore it even when the wait
		// times out. Without that, later requests in the same test would keep failing.
		String url = Constant.CHOOSEURL[0][2];
		Constant.CHOOSEURL[0][2] = "http://localhost:1/";
		try {
			Dialog before = ShadowDialog.getLatestDialog();
			screen.findViewById(tab).performClick();
			// The wait ends only on a dialog that differs from the one seen before the tap and is
			// no longer showing. That means the progress dialog was opened and then closed.
			TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing(), 10000);
		} finally {
			Constant.CHOOSEURL[0][2] = url;
		}
	}

	/**
	 * getChildAt indexes the rows currently laid out, so row 0 is the first house only while the
	 * list is scrolled to the top.
	 */
	private String text(int row, int id) {
		return ((TextView) lv.getChildAt(row).findViewById(id)).getText().toString();
	}

	@Test
	public void saleHousesSortPageFilterAndOpen() {
		ActivityController<Home_Listings_List_Activity> c = open(Home_Listings_List_Activity.class, "福源家园", "劝业场街");
		assertEquals("福源家园", ((TextView) screen.findViewById(R.id.common_top_tv)).getText().toString());
		// The first page holds 10 houses.
		TestSupport.waitFor(() -> rows() == 10, 30000);
		assertEquals("精装修1室1厅", text(0, R.id.listings_title));
		assertEquals("1室1厅1卫", text(0, R.id.listings_one));
		assertEquals("40平米", text(0, R.id.listings_two));
		assertEquals("127.5万", text(0, R.id.listing_three));

		// Each tab sends its down code first, then its up code: 7/8 price, 5/6 unit price, 3/4 area.
		sort(R.id.zongjia_lin, R.id.listing_three, "581万");
		sort(R.id.zongjia_lin, R.id.listing_three, "127.5万");
		sort(R.id.danjia_lin, R.id.listing_three, "188.6万");
		sort(R.id.danjia_lin, R.id.listing_three, "157.1万");
		sort(R.id.mianji_lin, R.id.listings_two, "190平米");
		sort(R.id.mianji_lin, R.id.listings_two, "40平米");
		// After two taps on the area tab, the last order was ascending, and the arrow shows the up
		// image.
		assertEquals(R.drawable.jiantou_up,
				shadowOf(screen.findViewById(R.id.mianji_img).getBackground()).getCreatedFromResId());

		nextPageWhileItLoads();
		// With all 11 houses loaded, a further swipe asks for more, and the screen answers with
		// the last-page toast.
		TestSupport.swipeUp(lv);
		TestSupport.waitFor(() -> "已经是最后一页了".equals(ShadowToast.getTextOfLatestToast()), 5000);

		// The position argument, not the view, picks the house. Position 10 is the eleventh house,
		// the one page 2 added.
		lv.performItemClick(lv.getChildAt(0), 10, 0);
		Intent details = shadowOf(screen).getNextStartedActivity();
		assertEquals(Home_HouseDetails_Activity.class.getName(), details.getComponent().getClassName());
		assertEquals("1011", details.getStringExtra("ID"));
		assertEquals("http://img.estate-service.example/h/1011-1.jpg", details.getStringExtra("imageUrls"));
		// A row reused for a house with no photo shows the placeholder, not the photo before.
		ImageView none = new Home_Listings_List_Adapter(screen, java.util.Arrays.asList(new HouseListContentBean()))
				.getView(0, lv.getChildAt(0), lv).findViewById(R.id.listings_image);
		// A null tag and the default drawable show that the reused view kept nothing from the
		// house it showed before.
		assertEquals(null, none.getTag());
		assertEquals(R.drawable.text, shadowOf(none.getDrawable()).getCreatedFromResId());

		screen.findViewById(R.id.common_button_right).performClick();
		Filter_Sale_Activity filter = TestSupport.follow(screen, Filter_Sale_Activity.class);
		// filterByRooms yields the filter's result intent, which newIntent hands back to this
		// screen. Choice 6 leaves two houses.
		c.newIntent(TestSupport.filterByRooms(filter, 6));
		TestSupport.waitFor(() -> rows() == 2, 30000);
		assertEquals("175平米", text(0, R.id.listings_two));
		// The failure check runs after filtering, so the filtered request settings are the ones
		// that fail.
		failedRequestClosesTheProgress(R.id.zongjia_lin);

		screen.findViewById(R.id.common_button_left).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void rentHousesSortTappedBeforeTheFirstAnswer() {
		// Two earlier requests hold the queue (one a second), so the tap below comes before the first answer.
		for (int i = 0; i < 2; i++) {
			HttpRequest.GetReauestData("http://img.estate-service.example/e/tj01.jpg", (status, data, tag) -> { });
		}
		ActivityController<Home_Listings_List_Rent_Activity> c = open(Home_Listings_List_Rent_Activity.class, "福源家园", "劝业场街");
		// This tap comes before the answer to the first load.
		screen.findViewById(R.id.zongjia_lin).performClick();
		// No crash; both answers, the first order's and the tapped sort's, land in the list.
		TestSupport.waitFor(() -> rows() == 20, 30000);
		sort(R.id.zongjia_lin, R.id.listing_three, "1000元/月");
		sort(R.id.mianji_lin, R.id.listings_two, "178平米");

		nextPageWhileItLoads();
		// Position 0 opens the details screen for the first house.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		TestSupport.follow(screen, Home_HouseDetails_Activity.class);

		screen.findViewById(R.id.common_button_right).performClick();
		// The rent list sets 3 as the caller mark before the filter opens.
		assertEquals(3, Constant.Who_to_Filter.intValue());
		Filter_Rent_Activity filter = TestSupport.follow(screen, Filter_Rent_Activity.class);
		// 一居: two of this estate's rent houses.
		c.newIntent(TestSupport.filterByRooms(filter, 1));
		TestSupport.waitFor(() -> rows() == 2, 30000);
		assertEquals("52平米", text(0, R.id.listings_two));
	}

	@Test
	public void noMatchingHouseShowsTheToastAndSortingStillWorks() {
		// This estate has a single rent house, which the one-room filter then leaves out.
		ActivityController<Home_Listings_List_Rent_Activity> c = open(Home_Listings_List_Rent_Activity.class, "紫荆嘉园", "南营门街");
		TestSupport.waitFor(() -> rows() == 1, 30000);
		screen.findViewById(R.id.common_button_right).performClick();
		c.newIntent(TestSupport.filterByRooms(TestSupport.follow(screen, Filter_Rent_Activity.class), 1));
		TestSupport.waitFor(() -> "抱歉，没有符合条件的房源".equals(ShadowToast.getTextOfLatestToast()), 30000);
		assertEquals(0, rows());
		screen.findViewById(R.id.mianji_lin).performClick();
		// Sorting an empty result asks again and shows the no-match toast a second time, which
		// makes two toasts in total.
		TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2, 30000);
		assertEquals(0, rows());
		failedRequestClosesTheProgress(R.id.zongjia_lin);
	}
}
