/*
 * Three independent static clears used when the account changes. Two of them empty a preferences
 * file and commit synchronously. The third empties seven provider tables. None depends on another,
 * so callers may run them in any order.
 */
package com.telnolor.util;

import android.content.ContentResolver;
import android.content.Context;

import com.telnolor.conn.dao.DoShowPrivate;

/**
 * 换了账号登录时清掉上一个账号留下的资料：登录回复（loginRepInfo）、用户资料（userinfo）和
 * 本地库里的好友、分组、消息和房间；记住的账号（account_info）留着。
 */
public class ClearUserInfo {

	public static void clearLoginReplaySP(Context context) {
		context.getSharedPreferences("loginRepInfo", Context.MODE_PRIVATE).edit().clear().commit();
	}

	public static void clearUserInfoSP(Context context) {
		context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().clear().commit();
	}

	public static void clearDB(Context context) {
		ContentResolver resolver = context.getContentResolver();
		// A null selection deletes every row, so each listed table is left empty rather than
		// filtered.
		resolver.delete(DoShowPrivate.UserColumns.CONTENT_URI, null, null);
		resolver.delete(DoShowPrivate.UserGroupColumns.CONTENT_URI, null, null);
		resolver.delete(DoShowPrivate.MessageColumns.CONTENT_URI, null, null);
		resolver.delete(DoShowPrivate.FriendAddInfoColumns.CONTENT_URI, null, null);
		resolver.delete(DoShowPrivate.FriendInviteInfoColumns.CONTENT_URI, null, null);
		resolver.delete(DoShowPrivate.RoomColumns.CONTENT_URI, null, null);
		resolver.delete(DoShowPrivate.RoomGroupColumns.CONTENT_URI, null, null);
	}
}
