package com.telnolor.conn.log;

/**
 * Log lines of the connection layer, written through android.util.Log under the caller's tag.
 */
public class Logger {

	/**
	 * Each level wraps msg in String.valueOf, so a null message logs as "null".
	 */
	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, String.valueOf(msg));
	}

	public static void v(String tag, String msg) {
		android.util.Log.v(tag, String.valueOf(msg));
	}
}
