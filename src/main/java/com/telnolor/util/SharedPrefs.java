/*
 * Thin string accessors over one private preferences file named shared_prefs. putString uses
 * commit, so the write is on disk when it returns, and putting null removes the key.
 */
package com.telnolor.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 分享和绑定账号（QQ、新浪微博）的授权信息：令牌、有效期、openid、昵称
 */
public class SharedPrefs {
	private static final String NAME = "shared_prefs";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** 没有保存过时为 null */
	public static String getString(Context context, String key) {
		return prefs(context).getString(key, null);
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}
}
