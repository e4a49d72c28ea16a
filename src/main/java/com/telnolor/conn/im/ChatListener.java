/*
 * Holds callback interfaces; HallUserInfoListener receives changed user fields as ContentValues.
 */
package com.telnolor.conn.im;

import android.content.ContentValues;

public class ChatListener {
	
	public interface HallUserInfoListener {
		public abstract void UpdateUserInfo(ContentValues values);
	}

}
