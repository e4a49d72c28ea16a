/*
 * Reads the screen's width and height in pixels from the display metrics of the context's
 * resources, taken when the instance is made.
 */
package com.telnolor.audio.bbs.ui;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕的宽高（像素）。
 */
public class DisplayUtil {
	private final DisplayMetrics metrics;

	private DisplayUtil(Context context) {
		metrics = context.getResources().getDisplayMetrics();
	}

	public static DisplayUtil getInstance(Context context) {
		return new DisplayUtil(context);
	}

	public int getScreenWidth() {
		return metrics.widthPixels;
	}

	public int getScreenHeight() {
		return metrics.heightPixels;
	}
}
