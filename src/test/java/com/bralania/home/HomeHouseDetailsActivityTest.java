/*
 * Opens the house detail screen for a sale house and a rent house against the test server. It
 * checks the filled-in texts, the photo pager and dots, the records written to the app database,
 * saving and unsaving, the SMS and call intents, and a failed request. open builds the screen from
 * an ID and an image URL, then waits for the title, since details arrive asynchronously. The
 * helpers turn views, decoded image widths, dot drawables and favorites_table rows into plain
 * values so each check is one comparison.
 */
package com.bralania.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralania.R;
import com.bralania.TestSupport;
import com.bralania.more.More_MySave_List_Activity;
import com.bralania.more.More_RecentlyViewed_Activity;
import com.bralania.utils.Constant;

/** J23-J25: one house, as a row of a house list opens it. */
@RunWith(RobolectricTestRunner.class)
public class HomeHouseDetailsActivityTest {

	private Home_HouseDetails_Activity details;

	@Before
	public void setUp() {
		TestSupport.resetConstants();
		// Starts the server the detail requests go to.
		TestSupport.startServer();
		Constant.ChooseCityName = "天津";
		Constant.Dis_diflat = 39.137935;
		Constant.Dis_diflng = 117.199988;
	}

	private void open(String id) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), Home_HouseDetails_Activity.class)
				.putExtra("ID", id).putExtra("imageUrls", "http://img.estate-service.example/h/" + id + "-1.jpg");
		details = Robolectric.buildActivity(Home_HouseDetails_Activity.class, in).setup().get();
		// An empty title means the details have not arrived yet, so polling on it waits out the
		// request.
		TestSupport.waitFor(() -> text(R.id.tvSlideTitle).length() > 0, 30000);
	}

	/** The texts of the views, joined with "|". */
	private String text(int... ids) {
		// With no ids the loop adds nothing and substring(1) on the empty string throws, so at
		// least one id is required; otherwise this drops the leading |.
		String s = "";
		for (int id : ids) {
			s += "|" + ((TextView) details.findViewById(id)).getText();
		}
		return s.substring(1);
	}

	private static int width(ImageView view) {
		// Until a bitmap is set the width is 0, which lets waitFor poll for the decoded size.
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
	}

	private static int dot(LinearLayout dots, int i) {
		// Tells the dots apart by the drawable resource they were created from, dot_selected or
		// dot_none.
		return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
	}

	/** The favorites_table row of the house: browse, favorite, call_mark. */
	private static String marks(int type, String id) {
		Cursor c = MapApplication.appSqlite.query("favorites_table", null, "type_id=? AND house_id=?",
				new String[] { "" + type, id }, null, null, null);
		// Returns null when the house has no row; the tests below read -1 in a mark column as
		// unset and 1 as set.
		String r = c.moveToFirst() ? c.getInt(c.getColumnIndex("browse")) + "," + c.getInt(c.getColumnIndex("favorite")) + ","
				+ c.getInt(c.getColumnIndex("call_mark")) + "," + c.getString(c.getColumnIndex("title")) : null;
		c.close();
		return r;
	}

	private static String tab(Class<? extends Activity> screen, int id) {
		// Builds the screen fresh, so its tab label reflects the data at this moment.
		Activity a = Robolectric.buildActivity(screen).setup().get();
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void saleDetailsPhotosMapAndTheVisitRecorded() {
		open("1001");
		// Sale mode fills price, unit price and property type, read here in view order.
		assertEquals("精装修1室1厅|售价：|127.5万|单价：|29058元/平米|产权：|商品房|1室1厅1卫|40平米|南|6/11|1999年|福源家园|29058元/平米"
				+ "|和平区滨江道107号|精装修，家电齐全，拎包入住。|中介:|周女士|158 6493 9188", text(R.id.tvSlideTitle, R.id.zujin,
				R.id.zujin_text, R.id.danjia, R.id.danjia_text, R.id.fangshi, R.id.fangshi_text, R.id.huxing_text, R.id.mianji_text,
				R.id.chaoxiang_text, R.id.louceng_text, R.id.niandai_text, R.id.xiaoqu_text, R.id.junjia_text, R.id.dizhi_text,
				R.id.miaoshu_text, R.id.lianxiren_text, R.id.lianxiren_nameTex, R.id.telephone_text));

		ImageView avatar = details.findViewById(R.id.linkman_image);
		ImageView map = details.findViewById(R.id.setImg);
		ViewPager pager = details.findViewById(R.id.image_slide_page);
		LinearLayout dots = details.findViewById(R.id.layout_circle_images);
		ImageView first = pager.getChildAt(0).findViewById(R.id.viewpageImgId);
		// The avatar and the first photo decode 320 px wide, and the map image 160 px.
		TestSupport.waitFor(() -> width(avatar) == 320 && width(map) == 160 && width(first) == 320, 10000);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, dots.getChildCount());
		assertEquals(R.drawable.dot_selected, dot(dots, 0));
		long t = SystemClock.uptimeMillis();
		int y = pager.getHeight() / 2;
		// A 250 px drag to the left: down at x 300, ten moves of 25 px each, then up at x 50
		// within 110 ms. This is enough for the pager to turn to the second photo.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
		for (int i = 1; i <= 10; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 300 - i * 25, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 50, y, 0));
		TestSupport.waitFor(() -> pager.getCurrentItem() == 1, 5000);
		ImageView second = pager.getChildAt(1).findViewById(R.id.viewpageImgId);
		TestSupport.waitFor(() -> width(second) == 320, 10000);
		assertEquals(R.drawable.dot_none, dot(dots, 0));
		assertEquals(R.drawable.dot_selected, dot(dots, 1));

		// Opening recorded a visit under type 3 for a sale house: browse 1, favorite and call
		// unset, plus the title.
		assertEquals("1,-1,-1,精装修1室1厅", marks(3, "1001"));
		Cursor c = MapApplication.appSqlite.query("detail_table", null, null, null, null, null, null);
		c.moveToFirst();
		assertEquals("商品房", c.getString(c.getColumnIndex("property")));
		assertEquals("6/11", c.getString(c.getColumnIndex("floor")));
		c.close();
		// The visit appears as one second-hand house on the recently viewed screen.
		assertEquals("二手房(1)", tab(More_RecentlyViewed_Activity.class, R.id.ershoufangT));
	}

	@Test
	public void rentDetailsShowRentFields() {
		Constant.IS_SALE = false;
		open("1012");
		// In rent mode the price is monthly, and the unit-price label and value are empty.
		assertEquals("租金：|1000元/月|||方式：|隔断间与男合租|3855元/月", text(R.id.zujin, R.id.zujin_text, R.id.danjia,
				R.id.danjia_text, R.id.fangshi, R.id.fangshi_text, R.id.junjia_text));
		// Rent houses are recorded under type 2.
		assertEquals("1,-1,-1,随时看房1室1厅", marks(2, "1012"));
		assertEquals("出租房(1)", tab(More_RecentlyViewed_Activity.class, R.id.chunzufangT));
	}

	@Test
	public void saveAndUnsave() {
		open("1001");
		Button save = details.findViewById(R.id.common_button_right);
		save.performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// While the house is saved, the button shows no text and only the save selector
		// background.
		assertEquals("", save.getText().toString());
		assertEquals(R.drawable.save_button_selector, shadowOf(save.getBackground()).getCreatedFromResId());
		assertEquals("1,1,-1,精装修1室1厅", marks(3, "1001"));
		assertEquals("二手房(1)", tab(More_MySave_List_Activity.class, R.id.ershoufangT));
		// Reopening shows the saved state again.
		open("1001");
		assertEquals("", ((Button) details.findViewById(R.id.common_button_right)).getText().toString());

		// The second press unsaves: favorite returns to -1, browse stays, and the saved tab count
		// drops to 0.
		details.findViewById(R.id.common_button_right).performClick();
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals("收藏", text(R.id.common_button_right));
		assertEquals("1,-1,-1,精装修1室1厅", marks(3, "1001"));
		assertEquals("二手房(0)", tab(More_MySave_List_Activity.class, R.id.ershoufangT));
	}

	@Test
	public void smsAndCallTheContact() {
		open("1001");
		details.findViewById(R.id.message_image).performClick();
		Intent sms = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:15864939188", sms.getDataString());
		// The SMS body is built from the loaded house's estate, layout, area and price.
		assertEquals("我想咨询房源：福源家园、1室1厅1卫、40平米、127.5万。请尽快与我联系！[来自掌中全房]", sms.getStringExtra("sms_body"));

		details.findViewById(R.id.call_image).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认拨打电话吗？", shadowOf(confirm).getMessage().toString());
		// The call starts only after the confirmation's positive button, and it arrives later, so
		// the test polls for it.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null, 5000);
		Intent call = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:15864939188", call.getDataString());
		// The call sets call_mark to 1 and adds one entry to the call record tab.
		assertEquals("1,-1,1,精装修1室1厅", marks(3, "1001"));
		assertEquals("通话记录(1)", tab(More_RecentlyViewed_Activity.class, R.id.jiluT));

		// Without a usable SIM card both buttons only tell so.
		shadowOf(details.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		details.findViewById(R.id.message_image).performClick();
		assertEquals("请确认sim卡是否插入或者sim卡暂时不可用！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		details.findViewById(R.id.call_image).performClick();
		// Without a SIM the call button starts nothing.
		assertNull(shadowOf(details).getNextStartedActivity());
	}

	@Test
	public void failedRequestClosesTheProgressAndContactWaitsForDetails() {
		// CHOOSEURL is static and shared by every test, so the host is restored in finally even if
		// the wait fails.
		String host = Constant.CHOOSEURL[0][3];
		// Nothing listens on port 1 of the host: the request fails.
		Constant.CHOOSEURL[0][3] = host.replace(".example/", ".example:1/");
		try {
			Intent in = new Intent(RuntimeEnvironment.getApplication(), Home_HouseDetails_Activity.class).putExtra("ID", "1001");
			details = Robolectric.buildActivity(Home_HouseDetails_Activity.class, in).setup().get();
			// Waits for a progress dialog to exist and then be dismissed, which the failure path
			// does.
			TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing(), 10000);
		} finally {
			Constant.CHOOSEURL[0][3] = host;
		}
		// With no details loaded, the title stays empty and the SMS and call buttons show no
		// dialog and start nothing.
		assertEquals("", text(R.id.tvSlideTitle));
		details.findViewById(R.id.message_image).performClick();
		details.findViewById(R.id.call_image).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(details).getNextStartedActivity());
	}
}
