/*
 * Handles the QQ login result for BindingTSP. On success it stores the token, expiry and openid in
 * shared preferences, hands them to the Tencent object, then posts QQ_BOUND. Error and cancel each
 * post a toast.
 */
package com.telnolor;

import com.telnolor.util.SharedPrefs;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 绑定 QQ 的登录结果：成功时保存令牌、有效期和 openid，按钮变为“解除绑定”
 */
public class BindingQqLoginListener implements IUiListener {
	private final BindingTSP activity;

	public BindingQqLoginListener(BindingTSP activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(JSONObject response) {
		String token = response.optString("access_token");
		String expiresIn = response.optString("expires_in");
		String openId = response.optString("openid");
		SharedPrefs.putString(activity, "qq_access_token", token);
		SharedPrefs.putString(activity, "qq_expires_in", expiresIn);
		SharedPrefs.putString(activity, "qq_openid", openId);
		// The Tencent object gets the same openid and token, so later calls made through it use
		// this login.
		activity.tencent.setOpenId(openId);
		activity.tencent.setAccessToken(token, expiresIn);
		// The nickname is read from preferences and may be null; in that case BindingHandler
		// leaves the account text unchanged.
		activity.handler.obtainMessage(BindingHandler.QQ_BOUND, SharedPrefs.getString(activity, "qq_nick")).sendToTarget();
	}

	@Override
	public void onError(UiError error) {
		activity.handler.obtainMessage(BindingHandler.TOAST, activity.getString(R.string.p7_bind_failed)).sendToTarget();
	}

	@Override
	public void onCancel() {
		activity.handler.obtainMessage(BindingHandler.TOAST, activity.getString(R.string.p7_bind_cancelled)).sendToTarget();
	}
}
