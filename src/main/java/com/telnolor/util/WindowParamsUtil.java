package com.telnolor.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Sizes and orientation of the screen that a context shows on, in pixels.
 */
public class WindowParamsUtil {

	public static int getWindowWidth(Context context) {
		return metrics(context).widthPixels;
	}

	public static int getWindowHeight(Context context) {
		return metrics(context).heightPixels;
	}

	public static boolean isLANDSCAPE(Context context) {
		// Square or undefined orientation counts as not landscape.
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * The width of a dialog laid out in portrait: the shorter side of the screen, whichever way
	 * the screen is turned.
	 */
	public static int getDialogWidth(Context context) {
		DisplayMetrics dm = metrics(context);
		// A 1080×1920 screen gives 1080 in either orientation.
		return Math.min(dm.widthPixels, dm.heightPixels);
	}

	private static DisplayMetrics metrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
