/*
 * Runs the launcher twice in one application. The first run clears notification 1, starts
 * PushService and copies a database whose addr_city table has seven rows. It then finishes into
 * WelcomeActivity, whose start button opens the map screen and closes the welcome screen. The
 * second run, in the state the first one left, goes straight to the map screen.
 */
package com.bralania.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.database.sqlite.SQLiteDatabase;

import com.bralania.R;
import com.bralania.TestSupport;
import com.bralania.home.Home_Map_Activity;

/** J01 start and J02 welcome, through the manifest's launcher. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	@Test
	public void firstRunShowsWelcomeThenTheMapAfterwards() {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		// Posted beforehand, so the null check below shows that loading cancels it.
		nm.notify(1, new Notification());
		// Cleared so that the launcher starts the service instead of treating it as already
		// running.
		PushService.IsStart = false;

		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		assertNull(shadowOf(nm).getNotification(1));
		assertEquals(PushService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		File db = app.getDatabasePath("com.bralania.db");
		assertTrue(db.exists());
		// Opened read-only, so the row count cannot change the copied file.
		SQLiteDatabase copy = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		assertEquals(7, android.database.DatabaseUtils.queryNumEntries(copy, "addr_city"));
		copy.close();

		// Loading finishes on its own after a delay; five seconds are allowed.
		TestSupport.waitFor(loading::isFinishing, 5000);
		WelcomeActivity welcome = TestSupport.follow(loading, WelcomeActivity.class);

		welcome.findViewById(R.id.startBtn).performClick();
		assertEquals(Home_Map_Activity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		LoadingActivity again = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		TestSupport.waitFor(again::isFinishing, 5000);
		assertEquals(Home_Map_Activity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
