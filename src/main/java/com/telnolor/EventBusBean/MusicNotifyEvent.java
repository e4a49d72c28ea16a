/*
 * Empty event with no fields; only its type is delivered.
 */
package com.telnolor.EventBusBean;

/**
 * 音乐播放，更换歌词内容通知EventBean
 *
 */

public class MusicNotifyEvent {
	public MusicNotifyEvent() {}  
}
