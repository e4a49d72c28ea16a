/*
 * Writes a message to the Android debug log under one fixed tag.
 */
package com.telnolor.audio.bbs.log;

import android.util.Log;

/**
 * 调试日志
 */
public class MyLog {
	private static final String TAG = "doshow";

	public static void print(String msg) {
		Log.d(TAG, msg);
	}
}
