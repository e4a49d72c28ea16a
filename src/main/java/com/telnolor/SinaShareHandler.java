/*
 * Toasts the Weibo share result, treating 2 as failure and any other code as success. It then
 * calls shareToSelected so sharing moves on to the next chosen platform.
 */
package com.telnolor;

import android.os.Handler;
import android.os.Message;

import com.telnolor.ui.ToastUtil;

/**
 * SharedAC 的新浪微博结果：1 = 发出，2 = 失败（或未授权）；两种都接着分享下一个选中的平台。
 */
class SinaShareHandler extends Handler {
	private final SharedAC activity;

	SinaShareHandler(SharedAC activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2) {
			ToastUtil.show(activity, activity.getString(R.string.share_failed_sina));
		} else {
			ToastUtil.show(activity, activity.getString(R.string.share_done_sina));
		}
		activity.shareToSelected();
	}
}
