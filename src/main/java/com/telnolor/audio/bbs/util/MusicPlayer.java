/*
 * Keeps one app-wide list of audio paths and one MediaPlayer that plays a chosen entry. When an
 * entry ends, playback moves to the next one, wrapping to the first, and broadcasts the new index.
 * Callers add paths first, then call play; pause and replay act on the current player, and release
 * stops it and empties the list.
 */
package com.telnolor.audio.bbs.util;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间里的背景音乐播放器 (一个): 按加入的次序保存本地音乐的路径, play(i) 播第 i 首; 一首放完接着放
 * 下一首, 并广播 "nextMusic" (currentIndex) 让列表更新状态.
 */
public class MusicPlayer implements MediaPlayer.OnCompletionListener {
	private static MusicPlayer instance;
	private Context context;
	private final List<String> urls = new ArrayList<String>();
	private MediaPlayer player;
	/**
	 * Index of the entry last passed to play; it is -1 before any play and after release, and
	 * onCompletion counts on from it.
	 */
	private int current = -1;

	private MusicPlayer() {
	}

	/**
	 * The application context is kept instead of the caller's, so the singleton holds no screen. A
	 * null argument keeps the context already stored.
	 */
	public static synchronized MusicPlayer getInstance(Context context) {
		if (instance == null) {
			instance = new MusicPlayer();
		}
		if (context != null) {
			instance.context = context.getApplicationContext();
		}
		return instance;
	}

	public void addUrl(String url) {
		urls.add(url);
	}

	/** 从头播放第 index 首. */
	public void play(int index) {
		if (index < 0 || index >= urls.size()) {
			return;
		}
		// The previous player is released before a new one is made, so two tracks do not overlap.
		stopPlayer();
		current = index;
		try {
			player = new MediaPlayer();
			player.setDataSource(urls.get(index));
			player.setOnCompletionListener(this);
			// prepare blocks the calling thread until the source is ready. On failure the
			// exception is only printed, and current keeps the new index.
			player.prepare();
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void pause() {
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}

	/** 暂停后继续播放. */
	public void replay() {
		if (player != null) {
			player.start();
		}
	}

	/** 停止播放, 清空列表. */
	public void release() {
		stopPlayer();
		urls.clear();
		current = -1;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (urls.isEmpty()) {
			return;
		}
		// Example: with three entries and current 2, next is (2+1)%3 = 0, so the list loops back
		// to the start.
		int next = (current + 1) % urls.size();
		play(next);
		if (context != null) {
			context.sendBroadcast(new Intent("nextMusic").putExtra("currentIndex", next));
		}
	}

	private void stopPlayer() {
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
