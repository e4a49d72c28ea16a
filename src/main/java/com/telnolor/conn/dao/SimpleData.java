/*
 * Reads and writes string values in the "DoshowData" preferences file through one static
 * SharedPreferences handle. The handle is created on first use from whichever Context arrives
 * first, and every instance and static caller shares it after that.
 */
package com.telnolor.conn.dao;

import android.content.Context;
import android.content.SharedPreferences;

public class SimpleData {
	private static SharedPreferences share;
	private static final String DATA_FILE_NAME = "DoshowData";
	public static final String GIFT_CONFIG = "gift_file";
	public static final String CHAT_GIFT_CONFIG = "chat_gift_file";
	public static final String MOBILER_GIFT_MD5 = "mobiler_gift_md5";
	public static final String MOBILER_GIFT_CONFIG = "mobiler_gift_file";
	public static final String BLACKLIST_CONFIG = "blacklist_file";
	public static final String STAT_URL_CONFIG = "stat_url_file";
	
	public static SharedPreferences getSharedPreference(Context context) {
		if (share == null) {
			// Mode 0 is private to the app.
			share = context.getSharedPreferences(DATA_FILE_NAME, 0);
		}
		return share;
	}
	
	public static SharedPreferences.Editor getSharedPreferenceEdit(Context context) {
		if (share == null) {
			share = context.getSharedPreferences(DATA_FILE_NAME, 0);
		}
		return share.edit();
	}
	
	public void saveData(String key,String value,Context context) {
		SharedPreferences.Editor editor = getSharedPreferenceEdit(context) ;
		editor.putString(key, value);
		// commit writes synchronously, so the caller waits until the value is stored.
		editor.commit() ;
	}
	
	public String getData(String key,Context context) {
		SharedPreferences mPrefs = getSharedPreference(context) ;
		if (mPrefs != null) {
			// A missing key returns "1" rather than null; null comes back only when no preferences
			// handle exists.
			return mPrefs.getString(key, "1") ;
		} else {
			return null ;
		}
	}
	
}
