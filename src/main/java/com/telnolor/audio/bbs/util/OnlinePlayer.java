package com.telnolor.audio.bbs.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays one voice clip from the network at a time (voice intros, voice posts and comments). A
 * screen hands it the clip's url and listens for the clip being ready, ending or failing.
 */
public class OnlinePlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener {

	public interface AudioStateListener {
		void onAudioPrepared(String url);

		void onAudioCompletion(String url);

		void onAudioError(String url);
	}

	private static OnlinePlayer instance;

	/**
	 * Errors from addUrl are posted to the main thread and arrive after the call returns, so a
	 * listener set right after addUrl still hears them.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MediaPlayer player;
	private String url;
	private AudioStateListener listener;

	public static synchronized OnlinePlayer getInstance() {
		if (instance == null) {
			instance = new OnlinePlayer();
		}
		return instance;
	}

	public void setAudioStateListener(AudioStateListener listener) {
		this.listener = listener;
	}

	/**
	 * Stops what plays and starts loading this clip; it plays as soon as it is ready. The
	 * listener, which callers set right after this call, hears of it.
	 */
	public void addUrl(String url) {
		// The earlier clip is released, so its callbacks stop; only one clip is held at a time.
		release();
		this.url = url;
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		try {
			player.setDataSource(url);
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			// Keeps the url for the posted report in case a later addUrl changes this.url first.
			final String failed = url;
			release();
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onAudioError(failed);
					}
				}
			});
		}
	}

	/**
	 * Stops playback but keeps the player until release or the next addUrl.
	 */
	public void stop_player() {
		if (player != null) {
			try {
				if (player.isPlaying()) {
					player.stop();
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	public void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Playback starts as soon as the clip is ready.
		mp.start();
		if (listener != null) {
			listener.onAudioPrepared(url);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (listener != null) {
			listener.onAudioCompletion(url);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// After an error the player is gone; playing again needs another addUrl.
		release();
		if (listener != null) {
			listener.onAudioError(url);
		}
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}
}
