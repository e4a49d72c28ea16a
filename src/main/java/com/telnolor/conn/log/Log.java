/*
 * Forwards info messages to android.util.Log under one fixed tag while isShowLog is true.
 */
package com.telnolor.conn.log;

public class Log {
	private static boolean isShowLog = true;
	private static final String TAG = "DoShow";

	public static void i(String msg) {
		if (isShowLog) {
			android.util.Log.i(TAG, msg);
		}
	}
}
