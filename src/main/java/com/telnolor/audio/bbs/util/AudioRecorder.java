/*
 * Records from the microphone into an AMR narrowband file at a fixed path. start creates the
 * missing parent folders and sets up a new MediaRecorder. stop ends and releases it, and
 * getAmplitude can be polled in between.
 */
package com.telnolor.audio.bbs.util;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * 从麦克风录一段 AMR 语音到给定的文件。
 */
public class AudioRecorder {
	private final String path;
	private MediaRecorder recorder;

	public AudioRecorder(String path) {
		this.path = path;
	}

	public void start() throws IOException {
		File dir = new File(path).getParentFile();
		if (dir != null && !dir.exists() && !dir.mkdirs()) {
			throw new IOException("无法创建录音目录 " + dir);
		}
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		// MediaRecorder requires this order: the output format before the encoder and the file,
		// and prepare before start.
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(path);
		recorder.prepare();
		recorder.start();
	}

	public void stop() throws IOException {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				throw new IOException(e);
			} finally {
				recorder.release();
				recorder = null;
			}
		}
	}

	/** 当前的音量（0 到 32767），没有在录时为 0。 */
	public double getAmplitude() {
		return recorder == null ? 0 : recorder.getMaxAmplitude();
	}
}
