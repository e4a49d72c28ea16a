package com.telnolor.conn.log;

/**
 * Debug log lines (the share screens), written through android.util.Log under the caller's tag.
 */
public class LogUtil {

	public static void debug(String tag, String msg) {
		// String.valueOf logs a null msg as the text "null" instead of passing null on.
		android.util.Log.d(tag, String.valueOf(msg));
	}
}
