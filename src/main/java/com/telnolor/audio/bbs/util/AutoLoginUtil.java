package com.telnolor.audio.bbs.util;

import android.content.Context;
import android.content.Intent;

import com.telnolor.audio.bbs.db.SharedPreUtil;

/**
 * Tells a guest (a user who has not logged in with an account of their own) from a member.
 * Guests have no uin yet ("0") or one of the guest uins above 1000000000.
 */
public class AutoLoginUtil {

	/** The prompt that asks a guest to log in. */
	static final String LOGIN_PROMPT = "com.telnolor.audio.bbs.activity.AutoDialogActivity";

	public static boolean isAutoLogin(Context context) {
		// The same stored uin that UserInfo loads.
		String uin = SharedPreUtil.get(context, "uin", "0");
		// A uin that is not a number counts as a guest, just as "0" does.
		try {
			long id = Long.parseLong(uin);
			// Zero, negative numbers and any id above 1000000000 mean a guest; only 1 to
			// 1000000000 is a member.
			return id <= 0 || id > 1000000000L;
		} catch (NumberFormatException e) {
			return true;
		}
	}

	/**
	 * For a guest, opens the prompt to log in and returns true: the caller then skips the
	 * action that needs an account.
	 */
	public static boolean isAutoLoginToRegister(Context context) {
		if (!isAutoLogin(context)) {
			return false;
		}
		Intent intent = new Intent().setClassName(context, LOGIN_PROMPT);
		// A context that is not an Activity, such as the application, can start an activity only
		// in a new task.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		return true;
	}
}
