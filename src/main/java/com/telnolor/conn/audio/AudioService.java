/*
 * Android service that plays incoming audio through one streaming AudioTrack at 48 kHz stereo
 * 16-bit PCM. On creation it registers itself as the stream listener of the shared connection's
 * Audio object, so onRcvAudio writes each received buffer into the track. onStart re-registers it,
 * and onDestroy unregisters it, then stops and releases the track. The inner AudioThread instead
 * polls ArrayBlockingLoopQueue while isRunning is true.
 */
package com.telnolor.conn.audio;

import android.app.Service;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.IBinder;

import com.telnolor.conn.log.Logger;
import com.telnolor.conn.util.ArrayBlockingLoopQueue;
import com.telnolor.connect.DoShowConnect;
import com.telnolor.connect.DoShowConnectImpl;

public class AudioService extends Service implements AudioListener {

	protected AudioTrack audioTrackOne;
	DoShowConnect doShowConnect;
	private boolean isRunning;

	private int init_hz = 48000;
	/**
	 * Buffer size in bytes: 48000 × 2 = 96000. At 4 bytes per stereo 16-bit frame that is 24000
	 * frames, half a second of audio.
	 */
	private int init_buf = init_hz * 2;

	@Override
	public void onCreate() {
		super.onCreate();
		doShowConnect = DoShowConnectImpl.getInstance();
		// From here on, data the connection's Audio object forwards reaches onRcvAudio.
		doShowConnect.getAudio().setAudioStreamListener(this);

		audioTrackOne = new AudioTrack(AudioManager.STREAM_MUSIC, init_hz,
				AudioFormat.CHANNEL_OUT_STEREO,
				AudioFormat.ENCODING_PCM_16BIT, init_buf,
				AudioTrack.MODE_STREAM);
		try {
			if (audioTrackOne != null) {
				audioTrackOne.play();
			}
			// isRunning turns true only if play does not throw.
			isRunning = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// onStart runs on every startService call, so each start re-registers this service even if
		// the listener was cleared in between.
		doShowConnect.getAudio().setAudioStreamListener(this);
		isRunning = true;
	}

	@Override
	public void onDestroy() {
		doShowConnect = DoShowConnectImpl.getInstance();
		doShowConnect.getAudio().setAudioStreamListener(null);
		isRunning = false;
		try {
			// Release runs in finally even if stop throws. Nulling the reference afterwards makes
			// onRcvAudio ignore any late data.
			audioTrackOne.stop();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			audioTrackOne.release();
		}
		audioTrackOne = null;
		super.onDestroy();
	}

	@Override
	public void onRcvAudio(int uin, byte[] data) {
		// Null buffers and buffers of one byte or less are skipped.
		if (audioTrackOne != null && data != null && data.length > 1) {
			try {
				audioTrackOne.write(data, 0, data.length);
				audioTrackOne.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Loops while isRunning. It writes each queued buffer longer than one byte, and sleeps 10 ms
	 * when read yields null or a shorter buffer.
	 */
	class AudioThread extends Thread {

		@Override
		public void run() {
			super.run();
			byte[] audioBye = null;
			while (isRunning) {
				audioBye = ArrayBlockingLoopQueue.getInstance().read();

				if (audioTrackOne != null && audioBye != null
						&& audioBye.length > 1) {
					try {
						// The two logs bracket the write, recording its start time and the
						// milliseconds it took.
						long currentTimeMillis = System.currentTimeMillis();
						Logger.e("Logger", "播放前：" + currentTimeMillis);
						audioTrackOne.write(audioBye, 0, audioBye.length);
						Logger.e("Logger", "播放后：" + (System.currentTimeMillis() - currentTimeMillis));
						audioTrackOne.flush();
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					try {
						Thread.sleep(10);
						Logger.e("Logger", "这次是读的快了。。。");
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			}
			// Once the loop ends, buffers still queued are dropped.
			ArrayBlockingLoopQueue.getInstance().clear();
		}
	}
}
