/*
 * Wraps one MediaPlayer for a single audio source and steps the system music-stream volume up and
 * down. Each setDataSource variant loads and prepares the source before it returns, so start,
 * pause and stop can follow right away. Both stop() and natural completion re-prepare the player,
 * so a later start() plays again from the beginning. The error listener resets the player, after
 * which a new data source must be set. The isLoop flag is read by the completion listener to
 * choose between restarting and rewinding.
 */
package com.dorvalio.framework.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * 音频播放与服务
 * 
 */
public class AudioService {

	private Context context;
	private MediaPlayer player;
	private AudioManager am;

	/**
	 * Read once in the constructor from the music stream and used as the upper clamp in upVolume.
	 */
	private int maxVolume;// 系统最大音量
	/**
	 * Integer sixth of maxVolume, computed once: a maximum of 15 gives a step of 2.
	 */
	private int stepVolume;// 系统步进音量

	private boolean isLoop;// 是否循环播放

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public AudioService(Context context) {
		this.context = context;
		player = new MediaPlayer();
		am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);// 得到音频管理器
		maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 得到系统最大音量
		//使用系统最大音量的6分之一
		stepVolume = (maxVolume / 6);
		
		// Field initializers run before the constructor body, so both listener objects already
		// exist when they are registered here.
		player.setOnErrorListener(errorListener);
		player.setOnCompletionListener(completListener);
	}

	private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// Reset returns the player to its idle state, so nothing plays until another
			// setDataSource call. Returning true marks the error as handled, which keeps
			// MediaPlayer from also calling the completion listener.
			player.reset();
			return true;
		}
	};

	private MediaPlayer.OnCompletionListener completListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mp) {
			// With looping on, start() at the end replays the track. Otherwise stop then prepare
			// leaves the player ready at the start, so the next start() works.
			if (isLoop) {
				player.start();
			} else {
				player.stop();
				try {
					player.prepare();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * 是否循环播放
	 * 
	 * @param loop
	 */
	public void setLooping(boolean loop) {
		this.isLoop = loop;
	}

	/**
	 * 设置音频资源
	 * 
	 * @param path
	 *            //音乐路径
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	public void setDataSource(String path) throws IllegalArgumentException,
			IllegalStateException, IOException {
		// MediaPlayer takes a data source only in its idle state, so a second call on a player
		// that already has one throws IllegalStateException. The prepare call blocks until the
		// source is ready. A null or empty path does nothing.
		if (path != null && !"".equals(path)) {
			player.setDataSource(path);
			player.prepare();
		}
	}

	/**
	 * 设置音频资源
	 * 
	 * @param fd
	 *            //音乐的资源
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	public void setDataSource(FileDescriptor fd)
			throws IllegalArgumentException, IllegalStateException, IOException {
		if (fd != null) {
			player.setDataSource(fd);
			player.prepare();
		}
	}

	/**
	 * 设置音频资源
	 * 
	 * @param uri
	 *            //音乐的uri路径.
	 * @throws IllegalArgumentException
	 * @throws SecurityException
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	public void setDataSource(Uri uri) throws IllegalArgumentException,
			SecurityException, IllegalStateException, IOException {
		if (uri != null) {
			player.setDataSource(context, uri);
			player.prepare();
		}
	}

	/**
	 * 设置音频资源
	 * 
	 * @param fd
	 *            //音乐的资源
	 * @param offset
	 *            //播放开始的偏移
	 * @param length
	 *            //播放结束的长度
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	public void setDataSource(FileDescriptor fd, long offset, long length)
			throws IllegalArgumentException, IllegalStateException, IOException {
		// A null descriptor, a negative offset or a length smaller than the offset skips the call
		// with no error.
		if (fd != null && offset >= 0 && length >= offset) {
			player.setDataSource(fd, offset, length);
			player.prepare();
		}
	}

	/**
	 * 开始播放
	 */
	public void start() {
		player.start();
	}

	/**
	 * 暂停播放
	 */
	public void pause() {
		player.pause();
	}

	/**
	 * 停止播放
	 */
	public void stop() {
		player.stop();
		try {
			// Prepare after stop brings the player back to a ready state. Without it, a later
			// start() throws IllegalStateException.
			player.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 释放播放器，用完后调用，之后不能再播放
	 */
	public void release() {
		// The same player object is kept after release, so any later call on this service fails.
		player.release();
	}

	/**
	 * 按步进音量调高音量
	 */
	public void upVolume() {
		int currVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		int tempVolume = currVolume + stepVolume;
		// Clamps at maxVolume: with a maximum of 15 and a step of 2, volume 14 becomes 15 rather
		// than 16.
		if (tempVolume < maxVolume) {
			currVolume = tempVolume;
		} else {
			currVolume = maxVolume;
		}
		// FLAG_PLAY_SOUND plays a short feedback tone at the new level.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, currVolume,AudioManager.FLAG_PLAY_SOUND);
	}

	/**
	 * 按步进音量调低音量
	 */
	public void downVolume() {
		int currVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		int tempVolume = currVolume - stepVolume;
		// Clamps at 0: volume 1 minus a step of 2 gives -1, so 0 is set.
		if (tempVolume > 0) {
			currVolume = tempVolume;
		} else {
			currVolume = 0;
		}
		am.setStreamVolume(AudioManager.STREAM_MUSIC, currVolume,AudioManager.FLAG_PLAY_SOUND);
	}
}
