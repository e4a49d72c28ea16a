package com.telnolor.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.IBinder;
import android.os.SystemClock;

import com.telnolor.jni.IMjniJavaToC;

/**
 * Runs while the user is on a mic in a room: records the microphone (16 kHz, mono, 16-bit PCM)
 * and hands each block, with its loudness (0 to 100), to the room client (AudioInput), which
 * sends it to the room. Stopped when the user leaves the mic or the room.
 */
public class AudioRecordService extends Service {
	private static final int RATE = 16000;
	private volatile boolean recording;
	private Thread thread;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Only one recording thread runs at a time. Start commands that arrive while it exists do
		// nothing.
		if (thread == null) {
			recording = true;
			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					record();
				}
			}, "audio-record");
			thread.start();
		}
		return START_NOT_STICKY;
	}

	private void record() {
		int size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		// A size of zero or less means the size could not be found. The fallback of 3200 bytes
		// holds 100 ms of 16 kHz mono 16-bit audio, which is 32000 bytes per second.
		if (size <= 0) {
			size = RATE / 5;
		}
		AudioRecord recorder;
		try {
			recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, size);
			recorder.startRecording();
		} catch (RuntimeException e) {
			// No microphone or no permission to record.
			e.printStackTrace();
			return;
		}
		IMjniJavaToC.GetInstance().SetAudioInputFmt(1, 16, size);
		byte[] buffer = new byte[size];
		long start = SystemClock.elapsedRealtime();
		long bytes = 0;
		while (recording) {
			int read = recorder.read(buffer, 0, buffer.length);
			// A failed or empty read ends the loop, and the recorder is still stopped and released
			// below.
			if (read <= 0) {
				break;
			}
			IMjniJavaToC.GetInstance().AudioInput(buffer, read, level(buffer, read));
			// A block is read no sooner than the microphone can have recorded it.
			bytes += read;
			// Bytes times 1000 over 32000 gives the milliseconds of audio read so far. After 64000
			// bytes, the loop waits until 2000 ms after start.
			long due = start + bytes * 1000 / (RATE * 2) - SystemClock.elapsedRealtime();
			if (due > 0) {
				SystemClock.sleep(due);
			}
		}
		recorder.stop();
		recorder.release();
	}

	/** The loudness of a block: its peak sample, 0 to 100. */
	private static int level(byte[] pcm, int length) {
		int peak = 0;
		for (int i = 0; i + 1 < length; i += 2) {
			// Samples are little-endian: the low byte is masked to unsigned and the signed high
			// byte is shifted up.
			peak = Math.max(peak, Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8))));
		}
		// A peak of 16384 gives 50. -32768 has an absolute value of 32768 and gives 100.
		return peak * 100 / 32768;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only clears the flag. The thread finishes its current read, then stops and releases the
		// recorder itself. Clearing thread lets the next start command begin a new recording.
		recording = false;
		thread = null;
	}
}
