/*
 * Checks the recently viewed screens: the second-hand, rental and call-record tabs, clearing only
 * the tab shown, opening details, calling and messaging. Records come either from visiting real
 * detail screens through TestSupport.openHouse and call, or from writing straight into
 * FavoritesSqliteService through row. The browse, favorite and callMark values of a row decide
 * which tabs list it. Clearing a tab drops only that tab's mark: a row still saved or still listed
 * elsewhere keeps existing, and a row left with no marks is removed.
 */
package com.bralania.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralania.R;
import com.bralania.TestSupport;
import com.bralania.favorites.Detail;
import com.bralania.favorites.Favorite;
import com.bralania.favorites.FavoritesSqliteService;
import com.bralania.utils.Constant;

/** J39 recently viewed list, J40 its details. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecentlyViewedTest {
	private FavoritesSqliteService db;

	@Before
	public void setUp() {
		TestSupport.resetConstants();
		TestSupport.startServer();
		db = new FavoritesSqliteService();
	}

	@Test
	public void tabsClearShownTabOnlyOpenAndCall() {
		Activity sale = TestSupport.openHouse("1001", true);
		// Calling from the details puts the house in the call records as well as in the visits.
		call(sale);
		// Saved and unsaved after the visit: the row keeps the visit's time.
		sale.findViewById(R.id.common_button_right).performClick();
		// The second click unsaves, so the row is left holding only the visit and the call.
		sale.findViewById(R.id.common_button_right).performClick();
		String visit = db.query(TestSupport.favoriteKey(3, 1001)).browseTime;
		// The visit time starts with a four-digit year, in the same form as "2000.01.01 00:00"
		// used below.
		assertTrue(visit.matches("\\d{4}.*"));
		TestSupport.openHouse("1012", false);
		Constant.IS_RENT_HOUSE = Constant.IS_CALL = true;
		More_RecentlyViewed_Activity r = Robolectric.buildActivity(More_RecentlyViewed_Activity.class).setup().get();
		ListView lv = r.findViewById(R.id.listview);
		shadowOf(lv).populateItems();
		// The row shows the time of the visit, not the time of the later save clicks.
		assertEquals(visit, ((TextView) lv.getChildAt(0).findViewById(R.id.day)).getText().toString());
		assertEquals("二手房(1)", TestSupport.text(r, R.id.ershoufangT));
		assertEquals("出租房(1)", TestSupport.text(r, R.id.chunzufangT));
		assertEquals("通话记录(1)", TestSupport.text(r, R.id.jiluT));
		r.findViewById(R.id.common_button_right).performClick();
		// Clearing the second-hand tab leaves the rental and call counts alone. queryBrowse then
		// returns null, not an empty list, for type 3.
		assertEquals("是否清空?", TestSupport.confirm());
		assertEquals("二手房(0)", TestSupport.text(r, R.id.ershoufangT));
		assertEquals("出租房(1)", TestSupport.text(r, R.id.chunzufangT));
		assertEquals("通话记录(1)", TestSupport.text(r, R.id.jiluT));
		assertNull(db.queryBrowse(3));
		assertEquals(1, db.queryBrowse(2).size());
		assertEquals(1, db.queryCall(1).size());

		r.findViewById(R.id.chuzuBtn).performClick();
		shadowOf(lv).performItemClick(0);
		Intent open = shadowOf(r).getNextStartedActivity();
		assertEquals(More_RecentlyViewed_Details.class.getName(), open.getComponent().getClassName());
		// The details intent carries the house id, 1012 here.
		assertEquals(1012, open.getIntExtra("houseId", 0));

		r.findViewById(R.id.jiluBtn).performClick();
		shadowOf(lv).populateItems();
		assertEquals("15864939188", ((TextView) lv.getChildAt(0).findViewById(R.id.teleText)).getText().toString());
		lv.getChildAt(0).findViewById(R.id.records_callimage).performClick();
		assertEquals("确认拨打电话吗？", TestSupport.confirm());
		assertEquals("tel:15864939188", shadowOf(r).getNextStartedActivity().getDataString());
		shadowOf(lv).performItemClick(0);
		// The call record of the second-hand house opens with typeId 3.
		assertEquals(3, shadowOf(r).getNextStartedActivity().getIntExtra("typeId", 0));

		r.findViewById(R.id.ershouBtn).performClick();
		// The second-hand tab stays empty after its clear.
		assertEquals(0, lv.getAdapter().getCount());
	}

	@Test
	public void detailsFromCallRecordsPhotosToggleCallAndSms() {
		call(TestSupport.openHouse("1012", false));
		// Backdating the last time lets the check below see the new call replace it.
		db.updataLastTime(5, 2, 1012, "2000.01.01 00:00");
		ActivityController<More_RecentlyViewed_Activity> rc = Robolectric.buildActivity(More_RecentlyViewed_Activity.class).setup();
		More_RecentlyViewed_Activity r = rc.get();
		r.findViewById(R.id.jiluBtn).performClick();
		ListView lv = r.findViewById(R.id.listview);
		shadowOf(lv).performItemClick(0);
		More_RecentlyViewed_Details d = TestSupport.follow(r, More_RecentlyViewed_Details.class);
		assertEquals("随时看房1室1厅", TestSupport.text(d, R.id.tvSlideTitle));
		assertEquals("1000元/月", TestSupport.text(d, R.id.zujin_text));
		assertEquals("186 6475 8310", TestSupport.text(d, R.id.telephone_text));
		ViewPager pager = d.findViewById(R.id.image_slide_page);
		ImageView page = pager.getChildAt(0).findViewById(R.id.viewpageImgId);
		// Photos load asynchronously, so the wait ends only when the page holds a bitmap 320
		// pixels wide.
		TestSupport.waitFor(() -> page.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth() == 320, 10000);

		Favorite key = TestSupport.favoriteKey(2, 1012);
		// The house was not saved, so the first click saves it and the second unsaves it.
		d.findViewById(R.id.common_button_right).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertTrue(db.isFavorite(key));
		d.findViewById(R.id.common_button_right).performClick();
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertFalse(db.isFavorite(key));

		d.findViewById(R.id.call_image).performClick();
		TestSupport.confirm();
		assertEquals("tel:18664758310", shadowOf(d).getNextStartedActivity().getDataString());
		String last = db.query(key).lastTime;
		// The call has replaced the backdated time.
		assertNotEquals("2000.01.01 00:00", last);
		// Taking the list screen through stop and restart makes it reload, so its row now shows
		// the new last time.
		rc.pause().stop().restart().resume();
		shadowOf(lv).populateItems();
		assertEquals(last, ((TextView) lv.getChildAt(0).findViewById(R.id.timeText)).getText().toString());
		d.findViewById(R.id.message_image).performClick();
		assertEquals("我想咨询房源：福源家园、1室1厅1卫、38平米、1000元/月。请尽快与我联系！[来自掌中全房]",
				shadowOf(d).getNextStartedActivity().getStringExtra("sms_body"));
	}

	@Test
	public void clearTouchesOnlyTheShownTabsMarks() {
		// Four visited rows: 2001 only visited, 2002 also saved, 3001 also called, 3002 only
		// visited.
		row(3, 2001, -1, -1);
		row(3, 2002, 1, -1);
		row(2, 3001, -1, 1);
		row(2, 3002, -1, -1);
		More_RecentlyViewed_Activity r = Robolectric.buildActivity(More_RecentlyViewed_Activity.class).setup().get();
		ListView lv = r.findViewById(R.id.listview);
		r.findViewById(R.id.jiluBtn).performClick();
		shadowOf(lv).populateItems();
		// Only 3001 has a call mark, so the call tab has one row.
		assertEquals(1, lv.getChildCount());
		r.findViewById(R.id.common_button_right).performClick();
		TestSupport.confirm();
		assertEquals("通话记录(0)", TestSupport.text(r, R.id.jiluT));
		// Clearing calls drops only callMark, so both visit lists keep two rows each.
		assertNull(db.queryCall(1));
		assertEquals(2, db.queryBrowse(2).size());
		assertEquals(2, db.queryBrowse(3).size());

		r.findViewById(R.id.ershouBtn).performClick();
		r.findViewById(R.id.common_button_right).performClick();
		TestSupport.confirm();
		assertEquals("二手房(0)", TestSupport.text(r, R.id.ershoufangT));
		assertEquals("出租房(2)", TestSupport.text(r, R.id.chunzufangT));
		// 2001 had no other mark and is gone, while 2002 is still saved and loses only its visit.
		assertNull(db.query(TestSupport.favoriteKey(3, 2001)));
		assertTrue(db.isFavorite(TestSupport.favoriteKey(3, 2002)));
		assertFalse(db.isBrowse(TestSupport.favoriteKey(3, 2002)));
		r.findViewById(R.id.jiluBtn).performClick();
		assertEquals(0, lv.getAdapter().getCount());
	}

	@Test
	public void recordsWithoutPictureOrCoordinates() throws Exception {
		String pic = MySaveTest.picture();
		Favorite a = TestSupport.favoriteKey(3, 2001);
		a.browse = 1;
		a.listingsImageAddr = pic;
		db.insert(a);
		Favorite b = TestSupport.favoriteKey(3, 2002);
		b.browse = 1;
		b.detail = new Detail();
		// 2002 has no list picture, only one image URL in its detail.
		b.detail.imagesAddr = Collections.singletonList("http://img.estate-service.example/h/1001-1.jpg");
		db.insert(b);
		More_RecentlyViewed_Activity r = Robolectric.buildActivity(More_RecentlyViewed_Activity.class).setup().get();
		ListView lv = r.findViewById(R.id.listview);
		// Row 0 shows the 8-pixel-wide picture, and the view reused for row 1 must lose it.
		MySaveTest.reusedRowDropsPicture(lv);
		shadowOf(lv).performItemClick(1);
		More_RecentlyViewed_Details d = TestSupport.follow(r, More_RecentlyViewed_Details.class);
		// The details build one page from the single image URL.
		assertEquals(1, ((ViewPager) d.findViewById(R.id.image_slide_page)).getAdapter().getCount());
	}

	/**
	 * browse is always 1 here; favorite and call take 1 for set and -1 for unset.
	 */
	private void row(int type, int id, int favorite, int call) {
		Favorite f = TestSupport.favoriteKey(type, id);
		f.browse = 1;
		f.favorite = favorite;
		f.callMark = call;
		db.insert(f);
	}

	private static void call(Activity details) {
		// Clicks call and accepts the confirmation, which records the call for the house.
		details.findViewById(R.id.call_image).performClick();
		assertEquals("确认拨打电话吗？", TestSupport.confirm());
	}
}
