/*
 * Writes each message to the Android log at error level under the caller's tag.
 */
package com.telnolor.util;

import android.util.Log;

public class StaticLog {
	public static void OutLog(String TAG, String msg) {
		Log.e(TAG, msg);
	}
}
