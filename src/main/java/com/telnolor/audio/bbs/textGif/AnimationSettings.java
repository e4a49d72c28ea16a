package com.telnolor.audio.bbs.textGif;

/**
 * How a GIF shows inside a GifTextView: the longest side in pixels, or 0 for its own size.
 */
public class AnimationSettings {

	private int size;

	public AnimationSettings() {
		this(0);
	}

	/**
	 * appendAnimation scales only when size is above 0; zero or a negative value keeps the GIF's
	 * own size.
	 */
	public AnimationSettings(int size) {
		this.size = size;
	}

	public int getSize() {
		return size;
	}
}
