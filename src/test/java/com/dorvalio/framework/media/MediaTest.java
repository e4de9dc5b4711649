/*
 * Tests AudioService and SoundPoolService against Robolectric's media shadows. A create listener
 * captures the ShadowMediaPlayer behind AudioService so its state can be checked after each call.
 * Registered media info lets that source prepare and play for 1000 ms. The music stream volume is
 * set and read straight from AudioManager. The sound pool test reads the private soundPool field
 * by reflection to inspect the playback the shadow recorded.
 */
package com.dorvalio.framework.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Looper;

/** The music player and the sound pool against the platform's player, pool and volume. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final AudioManager am = context.getSystemService(AudioManager.class);

	@Test
	public void audioServicePlaysPausesStopsLoopsAndStepsTheVolume() throws Exception {
		final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
		// Registered before AudioService is built, so the listener sees the player it creates.
		ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = shadow);
		// MediaInfo(1000, 0) gives the source a 1000 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/song.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
		AudioService audio = new AudioService(context);
		audio.setDataSource("/sdcard/song.mp3");
		audio.start();
		assertEquals(State.STARTED, player[0].getState());
		audio.pause();
		assertEquals(State.PAUSED, player[0].getState());
		audio.stop();
		// After stop the player is back in PREPARED, so start works again without setting the
		// source.
		assertEquals(State.PREPARED, player[0].getState());
		audio.setLooping(true);
		audio.start();
		// 1500 ms is past the 1000 ms length, so a looping player is still STARTED. Once looping
		// is off, another 1500 ms lets it finish and return to PREPARED.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(State.STARTED, player[0].getState());
		audio.setLooping(false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(State.PREPARED, player[0].getState());

		int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, max - 1, 0);
		audio.upVolume();
		// One step up from max - 1 stops at max.
		assertEquals(max, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		audio.downVolume();
		// One step down takes max / 6 with integer division. For a maximum of 15 that is 2,
		// leaving 13.
		assertEquals(max - max / 6, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
		audio.downVolume();
		// From 1, a step down stops at 0.
		assertEquals(0, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		audio.release();
		assertEquals(State.END, player[0].getState());
	}

	@Test
	public void soundPoolServiceLoadsAndPlaysAtTheMusicVolume() throws Exception {
		// any raw resource: the platform's pool here records the id without decoding it
		int sound = com.bralania.R.raw.com;
		// The volume of 6 is read back below as the playback's fraction of the maximum.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
		SoundPoolService sounds = new SoundPoolService(context, 2);
		sounds.setSoundIds(new int[] { sound });
		sounds.play(0, -1);
		// soundPool is private, so reflection is the only way to reach its shadow.
		Field pool = SoundPoolService.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		List<ShadowSoundPool.Playback> played = shadowOf((SoundPool) pool.get(sounds)).getResourcePlaybacks(sound);
		assertEquals(1, played.size());
		// Left volume is the music volume over its maximum, 6 / max, and the loop count of -1 is
		// passed through unchanged.
		assertEquals(6f / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), played.get(0).leftVolume, 0.001);
		assertEquals(-1, played.get(0).loop);
	}
}
