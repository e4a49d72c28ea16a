/*
 * Reads and writes login and app flags kept in two SharedPreferences files, config and
 * loginRepInfo. Each getter is paired with a setter over the same key, and every write uses
 * commit, which saves synchronously. checkLoginState is the exception: it takes its answer from
 * the uin held by the UserInfo singleton rather than from a stored flag, so it does not read the
 * hasLogin key that setLoginState writes.
 */
package com.telnolor.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.telnolor.audio.bbs.bean.UserInfo;

public class LoginStateUitl {
	/**
	 * 检查是否登录
	 */
	public static boolean checkLoginState(Context context) {
		// Integer.parseInt throws NumberFormatException when the uin is not a decimal int, so a
		// numeric uin is required. Only values from 1 to 1000000000 count as logged in.
		int userIID = Integer.parseInt(UserInfo.getInstance().getUin());
		return userIID <= 1000000000 && userIID > 0;

	}

	public static void setLoginState(Context context, Boolean isLogin) {
		// Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
		SharedPreferences sp = context.getSharedPreferences("config", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("hasLogin", isLogin);
		editor.commit();
	}

	/**
	 * 软件是否处于启动状态
	 */
	public static boolean checkIsRunning(Context context) {
		SharedPreferences sp = context.getSharedPreferences("config", 0);
		boolean bl = sp.getBoolean("isRunning", false);
		return bl;
	}

	public static void setIsRunning(Context context, Boolean isRunning) {
		SharedPreferences sp = context.getSharedPreferences("config", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isRunning", isRunning);
		editor.commit();
	}

	/**
	 * 检查是否需要自动登录
	 */
	public static boolean checkNeedAutoLogin(Context context) {
		SharedPreferences sp = context.getSharedPreferences("config", 0);
		// Defaults to true, so auto login counts as needed until setNeedAutoLogin(false) is
		// stored.
		boolean bl = sp.getBoolean("needLogin", true);
		return bl;
	}

	public static void setNeedAutoLogin(Context context, Boolean isNeedLogin) {
		SharedPreferences sp = context.getSharedPreferences("config", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("needLogin", isNeedLogin);
		editor.commit();
	}

	/**
	 * 是否是游客登录
	 */
	public static boolean getIsGuestLogin(Context context) {
		SharedPreferences sp = context.getSharedPreferences("loginRepInfo", 0);
		int id = sp.getInt("uid", 0);
		// This is the mirror of the login range: a uid above 1000000000 counts as a guest. A
		// missing uid reads as 0, which is not a guest.
		return !(id <= 1000000000);
	}

	public static void setIsGuestLoginFalse(Context context) {
		if (context == null)
			return;
		SharedPreferences sp = context.getSharedPreferences("loginRepInfo", 0);
		SharedPreferences.Editor editor = sp.edit();
		// Writing 0 puts the uid at or below 1000000000, so getIsGuestLogin returns false
		// afterwards.
		editor.putInt("uid", 0);
		editor.commit();
	}

	public static Boolean isVip(Context context) {
		SharedPreferences sp = context.getSharedPreferences("loginRepInfo", 0);
		// Any nonzero memberFlag counts as VIP; an absent key reads as 0.
		return sp.getInt("memberFlag", 0) != 0;
	}

	public static void setNeedLoadUserinfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences("config", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("needLoadUserinfo", true);
		editor.commit();
	}

	public static void setNotNeedLoadUserinfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences("config", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("needLoadUserinfo", false);
		editor.commit();
	}

	public static Boolean isNeedLoadUserinfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences("config", 0);
		// An absent key reads as true, so user info is loaded until setNotNeedLoadUserinfo stores
		// false.
		return sp.getBoolean("needLoadUserinfo", true);
	}

	public static void setNotHasNewVersion(Context context) {
		SharedPreferences sp = context.getSharedPreferences("config", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("hasNewVersion", false);
		editor.commit();
	}

	public static void setHasNewVersion(Context context) {
		SharedPreferences sp = context.getSharedPreferences("config", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("hasNewVersion", true);
		editor.commit();
	}

	public static boolean hasNewVersion(Context context) {
		SharedPreferences sp = context.getSharedPreferences("config", 0);
		boolean bl = sp.getBoolean("hasNewVersion", false);
		return bl;
	}
}
