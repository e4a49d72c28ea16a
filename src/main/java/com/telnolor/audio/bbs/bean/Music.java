/*
 * Plain holder with a getter and setter per field and no checks.
 */
package com.telnolor.audio.bbs.bean;

/**
 * 一首本地音乐; start 是播放状态: 0 停止, 1 播放中, 2 暂停.
 */
public class Music {
	private String musicName;
	private String musicArtist;
	private String musicPath;
	/**
	 * mimeType is stored as given and is not checked against musicPath.
	 */
	private String mimeType;
	/**
	 * start begins at 0, so a new Music reads as stopped; any value outside 0 to 2 passes through
	 * unchecked.
	 */
	private int start;

	public String getMusicName() {
		return musicName;
	}

	public void setMusicName(String musicName) {
		this.musicName = musicName;
	}

	public String getMusicArtist() {
		return musicArtist;
	}

	public void setMusicArtist(String musicArtist) {
		this.musicArtist = musicArtist;
	}

	public String getMusicPath() {
		return musicPath;
	}

	public void setMusicPath(String musicPath) {
		this.musicPath = musicPath;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}
}
