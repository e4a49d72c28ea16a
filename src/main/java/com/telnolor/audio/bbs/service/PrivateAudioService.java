/*
 * An Android service, which returns no binder, that plays audio coming from the shared room
 * connection. onCreate registers the service as the room's audio listener and starts a 48000 Hz
 * stereo 16-bit streaming AudioTrack. onRcvAudio then writes each received buffer straight into
 * that track. onDestroy stops and releases the track and unregisters the listener. AudioThread is
 * a separate playback loop that pulls buffers from the shared ArrayBlockingLoopQueue while
 * isRunning is true. isRunning and audioTrackOne are the state shared between the lifecycle
 * methods, the callback and that loop.
 */
package com.telnolor.audio.bbs.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.IBinder;
import android.util.Log;

import com.telnolor.conn.log.Logger;
import com.telnolor.conn.room.RoomImpl;
import com.telnolor.conn.room.RoomListener;
import com.telnolor.conn.util.ArrayBlockingLoopQueue;
import com.telnolor.connect.DoShowConnect;
import com.telnolor.connect.DoShowConnectImpl;

public class PrivateAudioService extends Service implements RoomListener.RoomAudioListener {
    RoomImpl room;
    DoShowConnect doShowConnect;
    private boolean isRunning;
    /**
     * Works out to 3 * 1024 * 50 = 153600 bytes.
     */
    private static final int INIT_BUFFER = 3 * 1024 * 50;
    /**
     * Holds 16000 only until onCreate sets it to 48000, which happens before the track is built.
     */
    private int init_hz = 16000;
    protected AudioTrack audioTrackOne;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        doShowConnect = DoShowConnectImpl.getInstance();
        room = (RoomImpl) doShowConnect.getRoom();
        // The listener is registered before the track exists, so any audio that arrives in between
        // reaches onRcvAudio with a null audioTrackOne and is dropped by its null check.
        room.setRoomAudioListener(this);
        SharedPreferences sp = getSharedPreferences("audioRoomInfo", Context.MODE_PRIVATE);
        sp.getInt("audioRoomInfo", 5);
        init_hz = 48000;
        AudioTrack.getMinBufferSize(init_hz, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        // The buffer is init_hz * 2 = 96000 bytes. At 48000 frames/s with 4 bytes per stereo
        // 16-bit frame (192000 bytes/s), that holds about half a second of audio.
        audioTrackOne = new AudioTrack(AudioManager.STREAM_MUSIC, init_hz, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT, init_hz * 2, AudioTrack.MODE_STREAM);
        // In MODE_STREAM the track is started first, so later write calls are played as they are
        // queued.
        audioTrackOne.play();
        isRunning = true;

        Log.e("Doshow", "PrivateAudioService");
    }


    @Override
    public void onDestroy() {
        doShowConnect = DoShowConnectImpl.getInstance();
        // isRunning is cleared first so that AudioThread's loop stops at its next check.
        isRunning = false;
        audioTrackOne.stop();
        audioTrackOne.release();
        // Setting the field to null makes later onRcvAudio calls and AudioThread iterations skip
        // writing instead of touching a released track.
        audioTrackOne = null;
        room.setRoomAudioListener(null);
        super.onDestroy();
    }

    /**
     * 收到别人的声音
     *
     * @param buf
     */
    @Override
    public void onRcvAudio(int ssrc, byte[] buf) {
        // Empty or one-byte buffers are ignored, since a single 16-bit stereo frame needs 4 bytes.
        if (audioTrackOne == null ||  buf == null || buf.length <= 1) return;
        try {
            // In stream mode the write blocks until the whole buffer is queued, so the room
            // callback thread waits for playback space.
            audioTrackOne.write(buf, 0, buf.length);
            audioTrackOne.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A playback loop that reads from the shared queue instead of the room callback, and runs only
     * while isRunning is true.
     */
    class AudioThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (isRunning) {
                byte[] tempBuffer = ArrayBlockingLoopQueue.getInstance().read();
                // When the queue has nothing usable, the loop waits 10 ms and polls again rather
                // than spinning.
                if (audioTrackOne == null ||  tempBuffer == null || tempBuffer.length <= 1) {
                    try {
                        Thread.sleep(10);
                        Logger.e("Logger", "这次是读的快了。。。");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                try {
                    long start = System.currentTimeMillis();
                    Logger.e("Logger", "播放前：" + start);
                    audioTrackOne.write(tempBuffer, 0, tempBuffer.length);
                    long tt = System.currentTimeMillis() - start;
                    Logger.e("Logger", "播放后：" +tt);
                    audioTrackOne.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Leftover buffers are discarded when the loop ends, so a later run does not play
            // stale audio.
            ArrayBlockingLoopQueue.getInstance().clear();
        }
    }
}
