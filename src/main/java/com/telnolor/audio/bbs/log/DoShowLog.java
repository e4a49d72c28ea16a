/*
 * Static helpers that write error-level Android log entries, with both named variants using the
 * same tag value.
 */
package com.telnolor.audio.bbs.log;

import android.util.Log;

public class DoShowLog {
    public static final String FAN_TAG = "111";
    public static final String LIU_TAG = "111";

    public static void OutLog(String tag, String msg) {
    }

    public static void fanOutLog(String msg) {
        Log.e(FAN_TAG, msg);
    }

    public static void liuOutLog(String msg) {
        Log.e(LIU_TAG, msg);
    }
}
