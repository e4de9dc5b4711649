/*
 * Tests the shop list reached from the shop map and from the estate list. Rows are read by
 * building adapter views directly, so the checks work without layout. The first test flips from a
 * map with two pins to a two-row list, opens details, confirms a call and flips back. The second
 * covers a failing load, the no-SIM warning, going back from the map to the estate list, and an
 * empty result. setUp sets the static location, city, TO_SHUNCHI_LIST and shop bounds that the
 * screens read.
 */
package com.bralania.shunc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bralania.R;
import com.bralania.TestSupport;
import com.bralania.beans.ShakeContentBean;
import com.bralania.home.Home_List_Activity;
import com.bralania.utils.Constant;

/** J31 shop list: from the shop map (flip) and from the estate list. */
@RunWith(RobolectricTestRunner.class)
public class ShuncListTest {

	@Before
	public void setUp() {
		TestSupport.resetConstants();
		TestSupport.startServer();
		TestSupport.setDeviceLocation(39.133644, 117.205369);
		Constant.ChooseCityName = "天津";
		Constant.TO_SHUNCHI_LIST = false;
		Constant.dianpu_minlat = Constant.dianpu_maxlat = Constant.dianpu_minlng = Constant.dianpu_maxlng = null;
	}

	static String row(ListView list, int i) {
		// A null convertView makes the adapter build a fresh row each time. The helper returns the
		// shop name and address joined by '|'.
		View v = list.getAdapter().getView(i, null, list);
		return ((TextView) v.findViewById(R.id.dianmian)).getText() + "|" + ((TextView) v.findViewById(R.id.dizhi)).getText();
	}

	static void callIcon(ListView list, int i) {
		// The click reaches the listener that getView attached to the icon on this fresh row.
		list.getAdapter().getView(i, null, list).findViewById(R.id.dianmian_callImage).performClick();
	}

	static void setSim(int state) {
		TelephonyManager tm = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
		// The call icon checks the SIM state before dialling, so tests set it here first.
		shadowOf(tm).setSimState(state);
	}

	@Test
	public void flipFromShopMapRowsDetailsCallAndFlipBack() {
		// This is set before the map is built so that its start sees it.
		Constant.WHO_TO_SHUNCHIMAP = 1;
		ActivityController<Shunc_Map_Activity> c = Robolectric.buildActivity(Shunc_Map_Activity.class).setup();
		Shunc_Map_Activity shop = c.get();
		TestSupport.waitFor(() -> ShuncMapTest.pins(shop.findViewById(R.id.bmapsView)) == 2, 30000);
		shop.findViewById(R.id.shunc_list_btn).performClick();
		TestSupport.waitFor(() -> shadowOf(shop).peekNextStartedActivity() != null, 5000);
		Shunc_List_Activity list = TestSupport.follow(shop, Shunc_List_Activity.class);
		ListView lv = list.findViewById(R.id.listview);
		TestSupport.waitFor(() -> lv.getAdapter().getCount() == 2, 30000);
		assertEquals("嘉信地产滨江店(022-37371871)|和平区滨江道127号", row(lv, 0));
		// The loading dialog is closed once the rows arrive.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Row 1 opens the details with that shop as the Parcelable extra Ben.
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		Intent details = shadowOf(list).getNextStartedActivity();
		assertEquals(Shunc_Branch_Details_Activity.class.getName(), details.getComponent().getClassName());
		assertEquals("嘉信地产和平店", ((ShakeContentBean) details.getParcelableExtra("Ben")).getNAME());

		setSim(TelephonyManager.SIM_STATE_READY);
		callIcon(lv, 0);
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认拨打电话吗？", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The row shows (022-37371871), but the list dials 37371871, a different form from the one
		// the details screen uses.
		assertEquals("tel:37371871", call.getDataString());

		list.findViewById(R.id.common_button_right).performClick();
		// The right button flips back: the list finishes and starts the shop map again.
		TestSupport.waitFor(list::isFinishing, 5000);
		Intent back = shadowOf(list).getNextStartedActivity();
		assertEquals(Shunc_Map_Activity.class.getName(), back.getComponent().getClassName());
		// The intent is delivered to the existing map, which then animates layout1.
		c.newIntent(back);
		assertNotNull(shop.findViewById(R.id.layout1).getAnimation());
	}

	@Test
	public void fromEstateListSimAbsentNoDataFailureAndBack() {
		String url = Constant.CHOOSEURL[0][1];
		// The static list address is pointed at a local port with no server so that the load
		// fails. The finally block restores it for the rest of this test and for other tests.
		Constant.CHOOSEURL[0][1] = "http://localhost:1/";
		try {
			Robolectric.buildActivity(Shunc_List_Activity.class).setup();
			// After the failure, the loading dialog still closes.
			TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing(), 10000);
		} finally {
			Constant.CHOOSEURL[0][1] = url;
		}

		Intent in = new Intent().putExtra("dis_address", "和平区");
		Home_List_Activity home = Robolectric.buildActivity(Home_List_Activity.class, in).setup().get();
		home.findViewById(R.id.iv_fendian).performClick();
		Shunc_List_Activity list = TestSupport.follow(home, Shunc_List_Activity.class);
		ListView lv = list.findViewById(R.id.listview);
		// Opened from the estate list for a district, the shop list has three rows.
		TestSupport.waitFor(() -> lv.getAdapter().getCount() == 3, 30000);

		setSim(TelephonyManager.SIM_STATE_ABSENT);
		// With no SIM, tapping call only shows a warning and starts nothing.
		callIcon(lv, 0);
		assertEquals("请确认sim卡是否插入或者sim卡暂时不可用！",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(null, shadowOf(list).getNextStartedActivity());

		list.findViewById(R.id.common_button_right).performClick();
		TestSupport.waitFor(list::isFinishing, 5000);
		// Here the right button opens the shop map. Back on that map returns to the estate list
		// and finishes the map.
		Shunc_Map_Activity shop = TestSupport.follow(list, Shunc_Map_Activity.class);
		shop.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Home_List_Activity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
		assertTrue(shop.isFinishing());

		// Minimum and maximum latitude are both 10.0, which matches no shop, so the list shows the
		// no-data toast.
		Constant.dianpu_minlat = Constant.dianpu_maxlat = 10.0;
		Shunc_List_Activity none = Robolectric.buildActivity(Shunc_List_Activity.class).setup().get();
		TestSupport.waitFor(() -> ShadowToast.showedToast("抱歉，没有符合条件的房源"), 30000);
		// The left button closes the empty list.
		none.findViewById(R.id.common_button_left).performClick();
		assertTrue(none.isFinishing());
	}
}
