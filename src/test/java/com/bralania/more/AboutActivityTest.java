/*
 * Opens the about screen from the side panel of the map screen and then from the side panel of the
 * estate list, with one check path for both. The list screen is built only after the map screen
 * has set the chosen city from the faked device location. The helper opens the panel, taps the
 * about entry, follows the started activity, expects exactly one version label and checks that
 * back finishes it.
 */
package com.bralania.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bralania.R;
import com.bralania.TestSupport;
import com.bralania.home.Home_List_Activity;
import com.bralania.home.Home_Map_Activity;
import com.bralania.utils.Constant;

/** J42: about, from the side panel of the map and of the estate list. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void sidePanelsOpenAbout() {
		TestSupport.resetConstants();
		TestSupport.startServer();
		TestSupport.setDeviceLocation(39.133644, 117.205369);
		about(Robolectric.buildActivity(Home_Map_Activity.class).setup().get());
		// Waits up to 20 seconds, because the list screen is opened with a matching address extra.
		TestSupport.waitFor(() -> "天津".equals(Constant.ChooseCityName), 20000);
		about(Robolectric.buildActivity(Home_List_Activity.class, new Intent().putExtra("dis_address", "天津市")).setup().get());
	}

	private static void about(Activity from) {
		from.findViewById(R.id.more_btn).performClick();
		// Idling the main looper lets the panel finish opening before its about entry is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		from.findViewById(R.id.guanyu_RelativeLayout).performClick();
		AboutActivity a = TestSupport.follow(from, AboutActivity.class);
		ArrayList<View> found = new ArrayList<View>();
		// With FIND_VIEWS_WITH_TEXT, any view whose text contains the given text counts, so
		// exactly one view in the window may show the version.
		a.getWindow().getDecorView().findViewsWithText(found, "版本：1.0", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
		a.findViewById(R.id.backBtn).performClick();
		assertTrue(a.isFinishing());
	}
}
