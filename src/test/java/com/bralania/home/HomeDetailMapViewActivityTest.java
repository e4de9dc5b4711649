/*
 * Opens the map detail screen and checks two things. Its map must fill the content area with its
 * first child visible. The application's BMapManager must exist and stay the same object when a
 * second instance of the screen is set up.
 */
package com.bralania.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.view.View;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MapView;
import com.bralania.R;

/** J46 the old-version map screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeDetailMapViewActivityTest {

	@Test
	public void opensAFullScreenMapWithZoomAndTheSharedManager() {
		HomeDetailMapViewActivity a = Robolectric.buildActivity(HomeDetailMapViewActivity.class).setup().visible().get();
		BMapManager manager = ((MapApplication) a.getApplication()).mapManager;
		assertNotNull(manager);
		View content = a.findViewById(android.R.id.content);
		MapView map = (MapView) a.findViewById(R.id.bmapViewdetail);
		assertEquals(content.getWidth(), map.getWidth());
		assertEquals(content.getHeight(), map.getHeight());
		assertTrue(map.getHeight() > 0);
		assertEquals(View.VISIBLE, map.getChildAt(0).getVisibility());

		// A second setup reuses the manager held by MapApplication rather than replacing it.
		Robolectric.buildActivity(HomeDetailMapViewActivity.class).setup();
		assertSame(manager, ((MapApplication) a.getApplication()).mapManager);
	}
}
