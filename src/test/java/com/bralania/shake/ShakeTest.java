/*
 * Drives the shake screen with fake accelerometer events and a server whose answer type is set
 * through the static EstateServer.shakeType. A strong event runs the shake animation and sound and
 * sends a request. Depending on the type, the screen then opens the picture screen, shop details
 * or house details, or shows a no-data toast. setUp fixes the located position and city, registers
 * an accelerometer and gives every media source a set duration so MediaPlayer can prepare.
 * tearDown clears shakeType, since as a static it would leak into later tests.
 */
package com.bralania.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.view.View;

import com.bralania.R;
import com.bralania.TestSupport;
import com.bralania.beans.ShakeContentBean;
import com.bralania.home.Home_HouseDetails_Activity;
import com.bralania.shunc.Shunc_Branch_Details_Activity;
import com.bralania.utils.Constant;

import estateserver.EstateServer;

/** J33 shake and J34 shake picture. The map leaves the located position and city behind. */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {

	private SensorManager sm;

	@Before
	public void setUp() {
		TestSupport.resetConstants();
		TestSupport.startServer();
		Constant.location_lat = 39.133644;
		Constant.location_lng = 117.205369;
		Constant.locationCityName = "天津";
		sm = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// Every data source reports a 300 ms duration with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
	}

	@After
	public void tearDown() {
		EstateServer.shakeType = null;
	}

	/**
	 * Builds an event for the registered accelerometer and sends it to every listener the screen
	 * registered.
	 */
	private void shake(float x, float y, float z) {
		Sensor s = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(s, new float[] { x, y, z }).build());
	}

	private Intent shakeFor(ImitateWeixinActivity a, String type) {
		EstateServer.shakeType = type;
		// (12, 8, 4) is strong enough to trigger a shake, unlike (6, 7, 5) in the second test.
		shake(12, 8, 4);
		// The request is asynchronous, so the test waits for the started activity instead of
		// checking at once.
		TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null, 30000);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void shakeShowsAPicture() {
		ActivityController<ImitateWeixinActivity> c = Robolectric.buildActivity(ImitateWeixinActivity.class).setup();
		ImitateWeixinActivity a = c.get();
		View nip = a.findViewById(R.id.frameNipId);
		EstateServer.shakeType = "图片";
		shake(12, 8, 4);
		// The frame appears and then hides again within the animation, before the result arrives.
		TestSupport.waitFor(() -> nip.getVisibility() == View.VISIBLE, 2000);
		TestSupport.waitFor(() -> nip.getVisibility() == View.GONE, 2000);
		// The private mediaPlayer field is read by reflection to check that the sound started.
		MediaPlayer mp = ReflectionHelpers.getField(a, "mediaPlayer");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(mp).getState());
		TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null, 30000);
		Intent pic = shadowOf(a).getNextStartedActivity();
		assertEquals(ShakePicActivity.class.getName(), pic.getComponent().getClassName());
		assertEquals("http://img.estate-service.example/p/tj1.jpg", pic.getStringExtra("PICURL"));

		ShakePicActivity p = Robolectric.buildActivity(ShakePicActivity.class, pic).setup().get();
		View img = p.findViewById(R.id.shakepic);
		// The background is set only once the picture has loaded, hence the wait. Its width is
		// then compared with 320.
		TestSupport.waitFor(() -> img.getBackground() != null, 10000);
		assertEquals(320, ((BitmapDrawable) img.getBackground()).getBitmap().getWidth());
		p.findViewById(R.id.common_button_left).performClick();
		assertTrue(p.isFinishing());
		// Destroying the shake screen must release the player, which puts it in END.
		c.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
	}

	@Test
	public void eachResultTypeNoDataAndWeakMoves() {
		ImitateWeixinActivity a = Robolectric.buildActivity(ImitateWeixinActivity.class).setup().get();
		// This move is below the trigger, and the screen keeps showing its shake frame.
		shake(6, 7, 5);
		assertEquals(View.VISIBLE, a.findViewById(R.id.shakeFrameId).getVisibility());

		Intent shop = shakeFor(a, "店铺");
		assertEquals(Shunc_Branch_Details_Activity.class.getName(), shop.getComponent().getClassName());
		assertEquals("嘉信地产滨江店", ((ShakeContentBean) shop.getParcelableExtra("Ben")).getNAME());

		// IS_SALE is cleared first so that the check below proves the house result set it.
		Constant.IS_SALE = false;
		Intent house = shakeFor(a, "买卖房源");
		assertEquals(Home_HouseDetails_Activity.class.getName(), house.getComponent().getClassName());
		assertTrue(Constant.IS_SALE);
		// ChooseCityName ends as the located city from setUp.
		assertEquals("天津", Constant.ChooseCityName);
		// Building the details screen from that intent shows that it carries what the screen needs
		// to start.
		Robolectric.buildActivity(Home_HouseDetails_Activity.class, house).setup();

		EstateServer.shakeType = "无";
		shake(12, 8, 4);
		// With no data there is only a toast, so the wait keys on its text.
		TestSupport.waitFor(() -> "未摇出数据".equals(ShadowToast.getTextOfLatestToast()), 30000);
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
