/*
 * Drives the real start-up path twice in one test. The first loading screen must finish within 5s
 * and lead to the welcome screen, whose start button opens the map; the second LoadingActivity
 * must lead straight to the map. Each screen is drawn into a bitmap with native graphics and
 * written out as a PNG, and its path is printed.
 */
package com.bralania;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.bralania.home.Home_Map_Activity;
import com.bralania.more.LoadingActivity;
import com.bralania.more.WelcomeActivity;

/**
 * The start (README): launches the app under Robolectric against the replacement server, follows it
 * from the launcher to the map twice (first run through the welcome screen) and saves a screenshot
 * of each screen under target/screens/. Not a test of its own: run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		TestSupport.startServer();
		TestSupport.setDeviceLocation(39.133644, 117.205369);
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		shot(loading, "1-loading");
		// LoadingActivity finishes itself when it hands over; waitFor steps the main looper, so
		// its delayed work runs meanwhile.
		TestSupport.waitFor(loading::isFinishing, 5000);
		// follow asserts that the started intent is for WelcomeActivity, so a first run that skips
		// the welcome screen fails here.
		WelcomeActivity welcome = TestSupport.follow(loading, WelcomeActivity.class);
		shot(welcome, "2-welcome");
		welcome.findViewById(R.id.startBtn).performClick();
		shot(showMap(welcome), "3-map");

		// Same activity class as the first run, but follow in showMap now expects the map
		// directly, so the welcome screen must not appear again.
		LoadingActivity again = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		TestSupport.waitFor(again::isFinishing, 5000);
		shot(showMap(again), "4-map-second-run");
	}

	private static Home_Map_Activity showMap(Activity from) {
		Home_Map_Activity map = TestSupport.follow(from, Home_Map_Activity.class);
		View mapView = map.findViewById(R.id.bmapsView);
		// The map counts as ready once any child of the map view holds a price view, i.e. the
		// first estate bubble; 20s allows for the server reply.
		TestSupport.waitFor(() -> mapView.findViewById(R.id.price) != null, 20000);
		return map;
	}

	private static void shot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The decor view has been laid out by setup, so its size sets the screenshot size.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file.getAbsolutePath());
	}
}
