/*
 * Callback interface through which AnimationManager passes animation completion and named events
 * on to the app, keyed by URL.
 */
package com.telnolor;

public interface AnimationHelper {
	public void onAnimationComplete(String url);

	public void onAnimationEvent(String url, String event);
};
