/*
 * Wraps a music list so it can be posted as an event. The list reference is stored and returned as
 * given, not copied.
 */
package com.telnolor.EventBusBean;

import com.telnolor.audio.bbs.bean.Music;

import java.util.List;

/**
 * 本地音乐列表, 交给后台的音乐服务.
 */
public class MusicListEvent {
	private List<Music> musics;

	public MusicListEvent(List<Music> musics) {
		this.musics = musics;
	}

	public List<Music> getMusics() {
		return musics;
	}
}
