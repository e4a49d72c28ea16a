/*
 * Reports the result of revoking the Weibo token for BindingTSP. Success does nothing; an error
 * posts an unbind-failed toast through BindingHandler.
 */
package com.telnolor;

import com.telnolor.util.WeiboUserInfoLoader;

/**
 * 解除新浪微博绑定时收回令牌的结果：失败时提示（本地的授权信息已经清除）
 */
public class BindingSinaLogoutListener implements WeiboUserInfoLoader.Listener {
	private final BindingTSP activity;

	public BindingSinaLogoutListener(BindingTSP activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(String response) {
	}

	@Override
	public void onError(Exception e) {
		activity.handler.obtainMessage(BindingHandler.TOAST, activity.getString(R.string.p7_unbind_failed)).sendToTarget();
	}
}
