/*
 * Checks the saved-items screens against the favorites database. That covers the saved list with
 * its three tab counts, edit mode and delete; the saved house details with their offline photos,
 * save toggle, call and SMS; and the saved shop details with their map. Entries are made either by
 * saving from real detail screens through save, or by writing straight into FavoritesSqliteService
 * through row(type, id, browse, title). The counts show that type 3 lands in the second-hand tab,
 * type 2 in the rental tab and type 4 in the shop tab. row(ListView, int) populates the list
 * before reading a child.
 */
package com.bralania.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.bralania.R;
import com.bralania.TestSupport;
import com.bralania.favorites.Detail;
import com.bralania.favorites.Favorite;
import com.bralania.favorites.FavoritesSqliteService;
import com.bralania.network.HttpRequest;
import com.bralania.shunc.Shunc_Branch_Details_Activity;
import com.bralania.shunc.Shunc_List_Activity;
import com.bralania.utils.Constant;

/** J36 saved list, J37 saved house details, J38 saved shop details. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MySaveTest {
	/**
	 * A separate handle on the favorites store, used to check what the screens wrote.
	 */
	private FavoritesSqliteService db;

	@Before
	public void setUp() {
		TestSupport.resetConstants();
		TestSupport.startServer();
		db = new FavoritesSqliteService();
	}

	@Test
	public void savedTabsCountEditDeleteAndOpen() {
		// Two second-hand houses and one rental are saved, giving tab counts of 2, 1 and 0.
		save(TestSupport.openHouse("1001", true));
		save(TestSupport.openHouse("1002", true));
		save(TestSupport.openHouse("1012", false));
		More_MySave_List_Activity s = Robolectric.buildActivity(More_MySave_List_Activity.class).setup().get();
		assertEquals("二手房(2)", TestSupport.text(s, R.id.ershoufangT));
		assertEquals("出租房(1)", TestSupport.text(s, R.id.chunzufangT));
		assertEquals("顺驰分店(0)", TestSupport.text(s, R.id.shunchiT));
		ListView lv = s.findViewById(R.id.listview);
		Button edit = s.findViewById(R.id.common_button_right);
		// The first click enters edit mode and relabels the button; the second click, with a row
		// ticked, asks for confirmation.
		edit.performClick();
		assertEquals("删除", edit.getText().toString());
		row(lv, 0).findViewById(R.id.checkBox).performClick();
		edit.performClick();
		// confirm yields the dialog message, and accepting it deletes the ticked row: the count
		// drops from 2 to 1 and the button returns to its edit label.
		assertEquals("确认删除吗？", TestSupport.confirm());
		assertEquals("二手房(1)", TestSupport.text(s, R.id.ershoufangT));
		assertEquals("编辑", edit.getText().toString());
		assertEquals(1, db.queryFavorite(3).size());

		// After the delete, row 0 is the remaining second-hand house, so its details show a sale
		// price.
		shadowOf(lv).performItemClick(0);
		More_HouseDetails_Saved d = TestSupport.follow(s, More_HouseDetails_Saved.class);
		assertEquals("188.6万", TestSupport.text(d, R.id.zujin_text));
		d.findViewById(R.id.message_image).performClick();
		// The SMS intent carries the listing's phone in its smsto data, and a body built from the
		// estate name, layout, area and price.
		Intent sms = shadowOf(d).getNextStartedActivity();
		assertEquals("smsto:13870901507", sms.getDataString());
		assertEquals("我想咨询房源：福源家园、1室1厅1卫、55平米、188.6万。请尽快与我联系！[来自掌中全房]",
				sms.getStringExtra("sms_body"));
	}

	@Test
	public void savedHouseDetailsOfflineToggleCallAndSms() {
		Activity h = TestSupport.openHouse("1012", false);
		save(h);
		// getFilePath gives the cache location of the photo. Waiting until that file decodes means
		// the offline details have a picture to show.
		String photo = HttpRequest.getFilePath(h, "http://img.estate-service.example/h/1012-1.jpg");
		TestSupport.waitFor(() -> BitmapFactory.decodeFile(photo) != null, 10000);
		More_RecentlyViewed_Activity r = Robolectric.buildActivity(More_RecentlyViewed_Activity.class).setup().get();
		// Clearing the rental tab of the recently viewed list removes only the visit mark, so the
		// saved list still holds the row.
		r.findViewById(R.id.chuzuBtn).performClick();
		r.findViewById(R.id.common_button_right).performClick();
		TestSupport.confirm();
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// From here on there is no active network, so the details must come from what was saved.
		shadowOf(cm).setActiveNetworkInfo(null);

		More_MySave_List_Activity s = Robolectric.buildActivity(More_MySave_List_Activity.class).setup().get();
		s.findViewById(R.id.chuzuBtn).performClick();
		ListView lv = s.findViewById(R.id.listview);
		shadowOf(lv).performItemClick(0);
		More_HouseDetails_Saved d = TestSupport.follow(s, More_HouseDetails_Saved.class);
		assertEquals("随时看房1室1厅", TestSupport.text(d, R.id.tvSlideTitle));
		assertEquals("1000元/月", TestSupport.text(d, R.id.zujin_text));
		assertEquals("和平区滨江道107号", TestSupport.text(d, R.id.dizhi_text));
		// The phone is shown in groups of 3, 4 and 4 digits, and the call intent below uses it
		// without the spaces.
		assertEquals("186 6475 8310", TestSupport.text(d, R.id.telephone_text));
		ViewPager pager = d.findViewById(R.id.image_slide_page);

		ImageView page = pager.getChildAt(0).findViewById(R.id.viewpageImgId);
		// A bitmap on the first page shows that the photo was loaded from the cached file while
		// offline.
		assertNotNull(((BitmapDrawable) page.getDrawable()).getBitmap());

		Favorite key = TestSupport.favoriteKey(2, 1012);
		// The first click unsaves and the second saves again; the saved row gets a new
		// favoriteTime and still holds the stored address.
		d.findViewById(R.id.common_button_right).performClick();
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertFalse(db.isFavorite(key));
		d.findViewById(R.id.common_button_right).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		Favorite saved = db.query(key);
		assertNotNull(saved.favoriteTime);
		assertEquals("和平区滨江道107号", saved.detail.address);

		d.findViewById(R.id.call_image).performClick();
		assertEquals("确认拨打电话吗？", TestSupport.confirm());
		assertEquals("tel:18664758310", shadowOf(d).getNextStartedActivity().getDataString());
		// Accepting the call sets the row's callMark to 1.
		assertEquals(1, db.query(key).callMark);
		d.findViewById(R.id.message_image).performClick();
		assertEquals("我想咨询房源：福源家园、1室1厅1卫、38平米、1000元/月。请尽快与我联系！[来自掌中全房]",
				shadowOf(d).getNextStartedActivity().getStringExtra("sms_body"));
	}

	@Test
	public void savedShopListCallAndDetails() {
		// The chosen city and the latitude and longitude bounds set the area whose shops the list
		// requests.
		Constant.ChooseCityName = "天津";
		Constant.dianpu_minlat = 39.10;
		Constant.dianpu_maxlat = 39.17;
		Constant.dianpu_minlng = 117.15;
		Constant.dianpu_maxlng = 117.25;
		Shunc_List_Activity list = Robolectric.buildActivity(Shunc_List_Activity.class).setup().get();
		ListView shops = list.findViewById(R.id.listview);
		// The list fills from the server asynchronously, so the test waits for at least one shop.
		TestSupport.waitFor(() -> shops.getAdapter().getCount() > 0, 30000);
		shadowOf(shops).performItemClick(0);
		Shunc_Branch_Details_Activity b = TestSupport.follow(list, Shunc_Branch_Details_Activity.class);
		b.findViewById(R.id.common_button_right).performClick();
		// The name is kept to compare with the saved details later.
		String name = TestSupport.text(b, R.id.dianpu_name);

		More_MySave_List_Activity s = Robolectric.buildActivity(More_MySave_List_Activity.class).setup().get();
		assertEquals("顺驰分店(1)", TestSupport.text(s, R.id.shunchiT));
		s.findViewById(R.id.shunchiBtn).performClick();
		ListView lv = s.findViewById(R.id.listview);
		row(lv, 0).findViewById(R.id.call).performClick();
		assertEquals("确认拨打电话吗？", TestSupport.confirm());
		assertEquals("tel:(022-37371871)", shadowOf(s).getNextStartedActivity().getDataString());

		shadowOf(lv).performItemClick(0);
		More_DianMianSave_Details d = TestSupport.follow(s, More_DianMianSave_Details.class);
		assertEquals(name, TestSupport.text(d, R.id.dianpu_name));
		assertEquals("(022-37371871)", TestSupport.text(d, R.id.dianpu_phone));
		assertEquals("和平区滨江道127号", TestSupport.text(d, R.id.dianpu_address));
		MapView map = d.findViewById(R.id.bmapsView_shunc);
		// Projecting the shop's coordinates lands at the centre of the map view, so the map is
		// centred on the saved shop.
		Point p = map.getMap().getProjection().toScreenLocation(new LatLng(39.135744, 117.202169));
		assertEquals(new Point(map.getWidth() / 2, map.getHeight() / 2), p);

		// Shop favorites use type 4; the shop saved above has id 1.
		Favorite key = TestSupport.favoriteKey(4, 1);
		d.findViewById(R.id.common_button_right).performClick();
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertFalse(db.isFavorite(key));
		d.findViewById(R.id.common_button_right).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertTrue(db.isFavorite(key));
		d.findViewById(R.id.dianpu_call).performClick();
		TestSupport.confirm();
		assertEquals("tel:(022-37371871)", shadowOf(d).getNextStartedActivity().getDataString());
	}

	@Test
	public void deleteTakesTickedRowsOnlyAndEditSurvivesTabSwitch() {
		// Three second-hand rows and one rental row, all saved. Only 2002 also has browse 1; the
		// others have -1.
		row(3, 2001, -1, "A");
		row(3, 2002, 1, "B");
		row(3, 2003, -1, "C");
		row(2, 3001, -1, "D");
		More_MySave_List_Activity s = Robolectric.buildActivity(More_MySave_List_Activity.class).setup().get();
		ListView lv = s.findViewById(R.id.listview);
		Button edit = s.findViewById(R.id.common_button_right);
		// Edit mode does not survive a tab switch: on the rental tab the button is back to its
		// edit label. A new click there shows the row checkboxes.
		edit.performClick();
		s.findViewById(R.id.chuzuBtn).performClick();
		assertEquals("编辑", edit.getText().toString());
		edit.performClick();
		assertEquals("删除", edit.getText().toString());
		assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.checkBox).getVisibility());
		s.findViewById(R.id.ershouBtn).performClick();
		// Back on the second-hand tab, rows A and B are ticked and deleted, which leaves C at row
		// 0.
		edit.performClick();
		row(lv, 0).findViewById(R.id.checkBox).performClick();
		row(lv, 1).findViewById(R.id.checkBox).performClick();
		edit.performClick();
		TestSupport.confirm();
		assertEquals("二手房(1)", TestSupport.text(s, R.id.ershoufangT));
		assertEquals("C", ((TextView) row(lv, 0).findViewById(R.id.title)).getText().toString());
		// 2001 had no visit mark, so its whole row is gone. 2002 was also visited, so it stays
		// with only its saved mark cleared.
		assertNull(db.query(TestSupport.favoriteKey(3, 2001)));
		assertFalse(db.isFavorite(TestSupport.favoriteKey(3, 2002)));
		assertTrue(db.isBrowse(TestSupport.favoriteKey(3, 2002)));
		// A delete on the second-hand tab leaves the rental row alone.
		assertEquals(1, db.queryFavorite(2).size());
	}

	@Test
	public void rowsWithoutPictureAndHouseWithoutCoordinates() throws Exception {
		String pic = picture();
		// For each type, 2001 has a list picture, and 2002 has only a saved photo path in its
		// detail.
		for (int type : new int[] { 3, 2 }) {
			Favorite a = TestSupport.favoriteKey(type, 2001);
			a.favorite = 1;
			a.listingsImageAddr = pic;
			db.insert(a);
			Favorite b = TestSupport.favoriteKey(type, 2002);
			b.favorite = 1;
			b.detail = new Detail();
			b.detail.sdAddr = Collections.singletonList(pic);
			db.insert(b);
		}
		More_MySave_List_Activity s = Robolectric.buildActivity(More_MySave_List_Activity.class).setup().get();
		ListView lv = s.findViewById(R.id.listview);
		for (int tab : new int[] { R.id.chuzuBtn, R.id.ershouBtn }) {
			s.findViewById(tab).performClick();
			// On each tab, row 0 has a picture and row 1 has none, which exercises view reuse.
			reusedRowDropsPicture(lv);
		}
		// Row 1 has no list picture, but its detail holds one saved path, so the pager gets
		// exactly one page.
		shadowOf(lv).performItemClick(1);
		More_HouseDetails_Saved d = TestSupport.follow(s, More_HouseDetails_Saved.class);
		assertEquals(1, ((ViewPager) d.findViewById(R.id.image_slide_page)).getAdapter().getCount());
	}

	/** Row 0 shows a picture; its view, reused for row 1 that has none, must not keep it. */
	static void reusedRowDropsPicture(ListView lv) {
		// Passing null as the convertView makes the adapter build a fresh view for row 0.
		View v = lv.getAdapter().getView(0, null, lv);
		ImageView image = v.findViewById(R.id.mysavemobanImage);
		Drawable first = image.getDrawable();
		// A width of 8 matches the file written by picture, so row 0 shows that file.
		assertEquals(8, ((BitmapDrawable) first).getBitmap().getWidth());
		// Passing v back lets the adapter reuse it for row 1, which has no picture, so the old
		// drawable must be replaced.
		lv.getAdapter().getView(1, v, lv);
		assertNotSame(first, image.getDrawable());
	}

	/** An 8-pixel-wide picture in a file, as saved rows keep theirs. */
	static String picture() throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "row.png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			// Writes an 8 by 6 bitmap as a PNG at quality 100.
			Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getPath();
	}

	private void row(int type, int id, int browse, String title) {
		Favorite f = TestSupport.favoriteKey(type, id);
		// browse 1 marks a visited row and -1 an unvisited one. Every row made here is saved.
		f.browse = browse;
		f.favorite = 1;
		f.title = title;
		db.insert(f);
	}

	private static void save(Activity details) {
		// The right title button toggles saving, and the toast shows that this click saved the
		// item rather than unsaved it.
		details.findViewById(R.id.common_button_right).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
	}

	private static View row(ListView lv, int i) {
		// populateItems lays out the list, so getChildAt returns a row view.
		shadowOf(lv).populateItems();
		return lv.getChildAt(i);
	}
}
