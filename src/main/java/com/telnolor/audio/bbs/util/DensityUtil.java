package com.telnolor.audio.bbs.util;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels of this screen.
 */
public class DensityUtil {

	/**
	 * Rounds to the nearest pixel, so 1.5 px becomes 2.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 24 dp at density 1.5 gives 36.
		return (int) (dpValue * scale + 0.5f);
	}
}
