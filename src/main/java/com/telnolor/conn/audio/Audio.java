/*
 * Contract for playback: a Context-based init and destroy, play and release, a playing check, two
 * listener setters, and an open or closed state.
 */
package com.telnolor.conn.audio;

import android.content.Context;

public interface Audio {
	public void init(Context context);//初始化
	public void destroy(Context context);//销毁
	public void play(Context context);
	public void release();
	public boolean isPlayering();//是否在播放
	public void setAudioStreamListener(AudioListener audioListener);//设置音频数据流监听
	public void setMikeLineListener(MIkeLinesListener mIkeLinesListener);//设置麦序监听
	public AudioState getAudioState();
	public static enum AudioState{
		OPEN,
		CLOSE
	}
}
