/*
 * Reports to SharedAC's uiHandler: 2 after the login data is saved, 3 on error or cancel.
 */
package com.telnolor;

import com.telnolor.util.SharedPrefs;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 在分享界面登录 QQ 的结果：成功存下 token、openid 和到期的时刻（毫秒，SharedAC 按此算剩余秒数），
 * 让 SharedAC 选中 QQ；失败或取消则提示。
 */
class SharedQqLoginListener implements IUiListener {
	private final SharedAC activity;

	SharedQqLoginListener(SharedAC activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(JSONObject response) {
		// expires_in is a number of seconds from now, converted to an absolute time in
		// milliseconds, e.g. 3600 becomes the current time plus 3600000. A missing value gives 0,
		// so the expiry is now.
		long expiresAt = System.currentTimeMillis() + response.optLong("expires_in") * 1000L;
		SharedPrefs.putString(activity, "qq_access_token", response.optString("access_token"));
		SharedPrefs.putString(activity, "qq_openid", response.optString("openid"));
		SharedPrefs.putString(activity, "qq_expires_in", String.valueOf(expiresAt));
		activity.uiHandler.sendEmptyMessage(2);
	}

	@Override
	public void onError(UiError error) {
		activity.uiHandler.sendEmptyMessage(3);
	}

	@Override
	public void onCancel() {
		activity.uiHandler.sendEmptyMessage(3);
	}
}
