package com.telnolor.audio.bbs.homepage.address;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when wheel is started to scroll 
 * <p>The onScrollingFinished() method is called after the wheel finished scrolling 
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started
	 * @param wheel the wheel view whose state has changed
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended
	 * @param wheel the wheel view whose state has changed
	 */
	void onScrollingFinished(WheelView wheel);
}
