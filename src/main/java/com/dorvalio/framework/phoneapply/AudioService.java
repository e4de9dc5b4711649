package com.dorvalio.framework.phoneapply;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * 声音播放或录音服务
 * <p>
 * 注意:如果您的应用程序需要频繁或长时间播放声音或录音,则应根据资源消耗考虑Service实现。
 * (<uses-permission android:name="android.permission.RECORD_AUDIO" /> )
 * 
 */
public class AudioService {

	/**
	 * 启动手机录音功能,获得当前录音，返回MediaRecorder录音对象，如（停止录音）
	 * recorder.stop();recorder.reset();recorder.release();recorder = null;
	 * 
	 * @param context
	 * @param file
	 *            录音保存的文件，如 File.createTempFile("record", ".amr")
	 * @return
	 * @throws IOException
	 */
	public static MediaRecorder recordSound(Context context, File file) throws IOException {
		// The caller names the file, so it can find the recording once it stops the recorder.
		MediaRecorder recorder = new MediaRecorder();
		try {
			// MediaRecorder needs this order: source, format, encoder, output file, then prepare and
			// start.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			recorder.start();
		} catch (IOException | RuntimeException e) {
			// 麦克风被占用或没有录音权限时，释放录音对象
			recorder.release();
			throw e;
		}
		return recorder;
	}
}
