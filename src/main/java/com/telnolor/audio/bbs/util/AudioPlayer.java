/*
 * Plays one audio file with MediaPlayer. Each start releases the previous player first, so only
 * one plays at a time.
 */
package com.telnolor.audio.bbs.util;

import android.media.MediaPlayer;

/**
 * 播放一个语音文件（试听刚录好的语音）。
 */
public class AudioPlayer {
	private final String path;
	private MediaPlayer player;

	public AudioPlayer(String path) {
		this.path = path;
	}

	public void start() {
		stop();
		player = new MediaPlayer();
		try {
			player.setDataSource(path);
			player.prepare();
			player.start();
		} catch (Exception e) {
			// A file that fails to load or prepare is only logged; the player stays set until stop
			// releases it.
			e.printStackTrace();
		}
	}

	public void stop() {
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
