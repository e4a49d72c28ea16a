/*
 * Implements Audio by starting and stopping AudioService and forwarding received audio bytes to
 * the registered AudioListener. Two pieces of state work together. isPlaying is set by play,
 * cleared by init and release, and gates addAudioStream. audioListener, which AudioService
 * supplies through setAudioStreamListener, decides whether play starts the service and what
 * isPlayering reports.
 */
package com.telnolor.conn.audio;

import android.content.Context;
import android.content.Intent;

public class AudioImpl implements Audio {

	private boolean isPlaying = false;

	AudioListener audioListener = null;
	MIkeLinesListener mikeLinesListener;//流改麦序监听

	@Override
	public void init(Context context) {
		if (context != null) {
			Intent audiointent = new Intent(context, AudioService.class);
			try {
				context.startService(audiointent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		isPlaying = false;
	}

	@Override
	public void destroy(Context context) {

		if (context != null) {
			try {
				context.stopService(new Intent(context, AudioService.class));
				// Clearing the listener is skipped if stopService throws, and entirely when
				// context is null.
				setAudioStreamListener(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void play(Context context) {
		// With no listener set, play starts AudioService so it can register itself. Either way
		// isPlaying becomes true.
		if (audioListener == null) {
			Intent audiointent = new Intent(context, AudioService.class);
			try {
				context.startService(audiointent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		isPlaying = true;
	}

	@Override
	public void release() {
		isPlaying = false;
	}

	@Override
	public boolean isPlayering() {
		// Reports whether a listener is set, not the isPlaying flag, so it stays true after
		// release.
		return audioListener != null;
	}

	@Override
	public void setAudioStreamListener(AudioListener audioListener) {
		this.audioListener = audioListener;
	}
	
	@SuppressWarnings("static-access")
	public void addAudioStream(int uin, byte[] audio) {
		// Bytes are dropped unless a listener is set and play was called since the last init or
		// release. For example, after release data is discarded even with a listener present.
		if (audioListener != null) {
			if (isPlaying) {
				audioListener.onRcvAudio(uin, audio);

			}
		}
	}
	@Override
	public void setMikeLineListener(MIkeLinesListener mIkeLinesListener) {
		this.mikeLinesListener=mIkeLinesListener;
	}
	
	public void MikeLineChange(int Type){
		// Changes are dropped while no mike-line listener is set.
		if (mikeLinesListener!=null) {
			mikeLinesListener.onRcvMikeLines(Type);
		}
	}
	
	@Override
	public AudioState getAudioState() {
		return null;
	}

}
