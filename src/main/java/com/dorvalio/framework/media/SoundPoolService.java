/*
 * Preloads a list of sound resources into one SoundPool and plays them by their position in that
 * list, at a volume that follows the music stream. The constructor creates the pool, the audio
 * manager and the map. setSoundIds fills the map, and play looks an index up in it.
 */
package com.dorvalio.framework.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

/**
 * 声音与游戏服务类
 * 
 */
public class SoundPoolService {
	private SoundPool soundPool;
	private Context context;
	private Map<Integer, Integer> soundRes;// 加载音频资源，返回音频IDMap集合'KEY:顺序，Value:音频ID'
	private AudioManager am;

	public SoundPoolService(Context context, int maxStreams) {
		this.context = context;
		initSoundPool(maxStreams);
	}

	/**
	 * 设置音频资源。
	 * 
	 * @param soundIds
	 *            设置音频ID
	 */
	public void setSoundIds(int[] soundIds) {
		if (soundIds == null || soundIds.length == 0) {
			return;
		}
		soundRes.clear();
		for (int i = 0; i < soundIds.length; i++) {
			// The key is the array index and the value is the id returned by load, with priority
			// 1. Loading runs asynchronously, so a sound played at once may stay silent.
			soundRes.put(i, soundPool.load(context, soundIds[i], 1));
		}
	}

	/**
	 * 播放声音方法
	 * 
	 * @param soundId
	 *            声音在集合中的顺序
	 * @param loop
	 *            播放循环次数, 0 则为不循环播放, -1 则为永远循环播放；N 则为总共播放 N+1 次
	 */
	public void play(int soundId, int loop) {
		float streamVoluemCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Ratio of current to maximum music volume, used for both channels: 6 of 15 gives 0.4.
		// soundId must be an index from the latest setSoundIds call.
		float volume = streamVoluemCurrent / streamVolumeMax;
		soundPool.play(soundRes.get(soundId), volume, volume, 1, loop, 1);
	}

	/**
	 * 初始化SoundPool，实例化SoundPool资源
	 * 
	 * @param maxStreams
	 *            设置音频资源数量
	 */
	private void initSoundPool(int maxStreams) {
		//最多同时播放maxStreams个音频，音乐流类型，音频质量参数为0
		soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
		am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);// 得到音频管理器
		soundRes = new HashMap<Integer, Integer>();
	}
}
