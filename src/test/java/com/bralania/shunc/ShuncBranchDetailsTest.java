/*
 * Opens a shop's details from the first row of the shop list and checks the details text, the map
 * centre and the browse record. It then toggles the favourite and runs the call flow. The details
 * screen and the saved-items screen share FavoritesSqliteService, so saving on one shows on the
 * other.
 */
package com.bralania.shunc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.bralania.R;
import com.bralania.TestSupport;
import com.bralania.favorites.Favorite;
import com.bralania.favorites.FavoritesSqliteService;
import com.bralania.more.More_MySave_List_Activity;
import com.bralania.utils.Constant;

/** J32 shop details, opened from a shop list row. */
@RunWith(RobolectricTestRunner.class)
public class ShuncBranchDetailsTest {

	@Before
	public void setUp() {
		TestSupport.resetConstants();
		TestSupport.startServer();
		Constant.ChooseCityName = "天津";
		// A non-null box narrows the shop list, as ShuncListTest shows with 10.0, so all four
		// static bounds are cleared.
		Constant.dianpu_minlat = Constant.dianpu_maxlat = Constant.dianpu_minlng = Constant.dianpu_maxlng = null;
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void detailsVisitSaveAndCall() throws Exception {
		Shunc_List_Activity list = Robolectric.buildActivity(Shunc_List_Activity.class).setup().get();
		ListView lv = list.findViewById(R.id.listview);
		TestSupport.waitFor(() -> lv.getAdapter().getCount() == 3, 30000);
		// The click goes through the ListView with a freshly built row view, so the list's item
		// listener runs.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		Shunc_Branch_Details_Activity d = TestSupport.follow(list, Shunc_Branch_Details_Activity.class);
		assertEquals("嘉信地产滨江店", text(d, R.id.dianpu_name));
		assertEquals("(022-37371871)", text(d, R.id.dianpu_phone));
		assertEquals("和平区滨江道127号", text(d, R.id.dianpu_address));
		MapView map = d.findViewById(R.id.bmapsView_shunc);
		Point p = map.getMap().getProjection().toScreenLocation(new LatLng(39.135744, 117.202169));
		// The shop's coordinates project to the view centre, so the map was centred on the shop.
		assertEquals(new Point(map.getWidth() / 2, map.getHeight() / 2), p);

		FavoritesSqliteService db = new FavoritesSqliteService();
		// The visit left exactly one browse record, with houseId 1 and the shop name in area.
		List<Favorite> seen = db.queryBrowse(4);
		assertEquals(1, seen.size());
		assertEquals(1, seen.get(0).houseId);
		assertEquals("嘉信地产滨江店", seen.get(0).area);
		Button save = d.findViewById(R.id.common_button_right);
		assertEquals("收藏", save.getText().toString());

		// The first click saves: it shows a toast, the button text clears, and the saved screen's
		// shop tab counts one.
		save.performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", save.getText().toString());
		More_MySave_List_Activity saved = Robolectric.buildActivity(More_MySave_List_Activity.class).setup().get();
		saved.findViewById(R.id.shunchiBtn).performClick();
		assertEquals("顺驰分店(1)", text(saved, R.id.shunchiT));
		assertEquals(1, ((ListView) saved.findViewById(R.id.listview)).getAdapter().getCount());

		// The second click undoes the save, after which queryFavorite(4) finds nothing.
		save.performClick();
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals("收藏", save.getText().toString());
		assertEquals(null, db.queryFavorite(4));

		d.findViewById(R.id.dianpu_call).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming the dialog posts the call, and idling the looper lets it run.
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The tel URI keeps the parentheses exactly as the phone view shows them.
		assertEquals("tel:(022-37371871)", call.getDataString());
	}
}
