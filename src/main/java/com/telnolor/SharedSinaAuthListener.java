/*
 * Saves the Weibo authorization values from the share screen and posts 1 to SharedAC's uiHandler,
 * or 3 if the user cancels.
 */
package com.telnolor;

import android.os.Bundle;

import com.telnolor.util.SharedPrefs;
import com.weibo.sdk.android.WeiboAuthListener;

/**
 * 在分享界面授权新浪微博的结果：授权成功存下 uid、token 和有效期（秒），让 SharedAC 选中新浪；取消则提示。
 */
class SharedSinaAuthListener implements WeiboAuthListener {
	private final SharedAC activity;

	SharedSinaAuthListener(SharedAC activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Bundle values) {
		SharedPrefs.putString(activity, "sina_uid", values.getString("uid"));
		SharedPrefs.putString(activity, "sina_access_token", values.getString("access_token"));
		SharedPrefs.putString(activity, "sina_expires_in", values.getString("expires_in"));
		// Posted only after the values are saved, so they are in place when the handler marks
		// Weibo as selected.
		activity.uiHandler.sendEmptyMessage(1);
	}

	@Override
	public void onCancel() {
		activity.uiHandler.sendEmptyMessage(3);
	}
}
