/*
 * Handles the Weibo authorization result for BindingTSP. Success stores uid, token and expiry in
 * shared preferences and posts SINA_BOUND with the activity's sinaNick; cancel posts a toast.
 */
package com.telnolor;

import android.os.Bundle;

import com.telnolor.util.SharedPrefs;
import com.weibo.sdk.android.WeiboAuthListener;

/**
 * 绑定新浪微博的授权结果：成功时保存 uid、令牌和有效期，按钮变为“解除绑定”
 */
public class BindingSinaAuthListener implements WeiboAuthListener {
	private final BindingTSP activity;

	public BindingSinaAuthListener(BindingTSP activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Bundle values) {
		SharedPrefs.putString(activity, "sina_uid", values.getString("uid"));
		SharedPrefs.putString(activity, "sina_access_token", values.getString("access_token"));
		SharedPrefs.putString(activity, "sina_expires_in", values.getString("expires_in"));
		// Posted rather than applied here, so the button changes happen on the main thread through
		// BindingHandler.
		activity.handler.obtainMessage(BindingHandler.SINA_BOUND, activity.sinaNick).sendToTarget();
	}

	@Override
	public void onCancel() {
		activity.handler.obtainMessage(BindingHandler.TOAST, activity.getString(R.string.p7_bind_cancelled)).sendToTarget();
	}
}
