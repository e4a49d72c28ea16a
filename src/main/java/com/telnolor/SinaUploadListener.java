/*
 * Maps the Weibo picture upload callbacks to empty messages on SharedAC's sinaHandler. Success
 * sends 1 and any error sends 2, which that handler treats as failure.
 */
package com.telnolor;

import com.telnolor.util.WeiboPicUploader;

/**
 * 新浪微博图片上传的结果，交给 SharedAC 的 sinaHandler（1 = 发出，2 = 失败）。
 */
class SinaUploadListener implements WeiboPicUploader.UploadListener {
	private final SharedAC activity;

	SinaUploadListener(SharedAC activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(String response) {
		activity.sinaHandler.sendEmptyMessage(1);
	}

	@Override
	public void onError(Exception e) {
		activity.sinaHandler.sendEmptyMessage(2);
	}
}
