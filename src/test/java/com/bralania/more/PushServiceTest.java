/*
 * Polls the test server through PushService and checks the notification it posts, the message id
 * it keeps in the pushdata preferences, and what a boot broadcast starts. poll cancels every
 * notification, creates the service from the given intent and waits up to 30 seconds for
 * notification 1. The kept id moves on with each message: with no id the poll stores 2, and with 2
 * it stores 3. A poll with 3 gets no data and keeps 3. IsStart is reset before and after every
 * test because it is static and the boot broadcast reads it.
 */
package com.bralania.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;

import com.bralania.TestSupport;
import com.bralania.network.HttpRequest;

/** J03 push poll and J04 boot. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

	private Application app;
	private NotificationManager nm;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		TestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
		nm = app.getSystemService(NotificationManager.class);
		prefs = app.getSharedPreferences("pushdata", 0);
		// Cleared so that the first poll sends no kept id.
		prefs.edit().clear().commit();
		PushService.IsStart = false;
	}

	@After
	public void tearDown() {
		PushService.IsStart = false;
	}

	private Notification poll(Intent start) {
		nm.cancelAll();
		Robolectric.buildService(PushService.class, start).create();
		TestSupport.waitFor(() -> shadowOf(nm).getNotification(1) != null, 30000);
		return shadowOf(nm).getNotification(1);
	}

	@Test
	public void pollPostsTheMessageAndTapOpensTheLauncher() throws Exception {
		Robolectric.buildActivity(LoadingActivity.class).setup();
		// The intent the launcher used to start the service is reused, so the poll runs as it
		// would at launch.
		Notification n = poll(shadowOf(app).getNextStartedService());
		assertEquals("掌中全房推送消息", shadowOf(n).getContentTitle());
		assertEquals("新房源上线：多个小区新增在售房源，欢迎查看", shadowOf(n).getContentText());
		assertEquals("2", prefs.getString("id", null));

		// Firing the content intent starts the launcher; building that launcher then clears
		// notification 1.
		n.contentIntent.send();
		Intent tap = shadowOf(app).getNextStartedActivity();
		assertEquals(LoadingActivity.class.getName(), tap.getComponent().getClassName());
		Robolectric.buildActivity(LoadingActivity.class, tap).setup();
		assertNull(shadowOf(nm).getNotification(1));
	}

	@Test
	public void nextPollSendsTheKeptIdAndNoDataPostsNothing() throws Exception {
		prefs.edit().putString("id", "2").commit();
		assertEquals("周末看房团报名开始，详情请咨询附近门店", shadowOf(poll(new Intent(app, PushService.class))).getContentText());
		assertEquals("3", prefs.getString("id", null));

		nm.cancelAll();
		// Created with the kept id at 3, this poll gets no newer message from the server.
		Robolectric.buildService(PushService.class).create();
		Thread.sleep(500);
		boolean[] done = new boolean[1];
		// The callback of this extra request is awaited, giving the service's poll time to be
		// answered before the test checks that nothing was posted.
		HttpRequest.GetReauestData("http://localhost/estatex/x", (s, d, t) -> done[0] = true);
		TestSupport.waitFor(() -> done[0], 30000);
		assertNull(shadowOf(nm).getNotification(1));
		assertEquals("3", prefs.getString("id", null));
	}

	@Test
	public void bootStartsPushServiceWhenNotRunning() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		TestSupport.waitFor(() -> true, 1000);
		assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// With the flag set, the same broadcast starts no service.
		PushService.IsStart = true;
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		TestSupport.waitFor(() -> true, 1000);
		assertNull(shadowOf(app).getNextStartedService());
	}
}
