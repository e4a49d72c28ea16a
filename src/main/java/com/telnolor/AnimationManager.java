/*
 * Static bridge to native animation code: playback and the search path go out through native
 * methods, while AnimationCompleted and AnimationEvent relay notices to the single registered
 * AnimationHelper.
 */
package com.telnolor;

public class AnimationManager {
	/**
	 * Only one listener is held, so a later registration replaces the earlier one.
	 */
	public static void registerWithActivity(AnimationHelper _act) {
		m_instance = _act;
	}

	public static void playAnimation(String url, int offset) {
		nativePlayAnimation(url, offset);
	}

	public static AnimationHelper m_instance = null;

	public static void setSearchPath(String resList) {
		nativeSetSearchPath(resList);
	}

	public static void AnimationCompleted(String url) {
		// Notices that arrive before any registration are dropped silently.
		if (m_instance != null)
			m_instance.onAnimationComplete(url);
	}

	public static void AnimationEvent(String url, String event) {
		if (m_instance != null)
			m_instance.onAnimationEvent(url, event);
	}

	private static native void nativeSetSearchPath(String resList);

	private static native void nativePlayAnimation(String url, int offset);
}
