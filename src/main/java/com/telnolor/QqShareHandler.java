/*
 * Advances SharedAC's QQ sharing chain on each result. After a Tencent Weibo result it moves to QQ
 * Zone, and after a QQ Zone result it moves to WeChat, toasting success or failure either way.
 * Other codes are ignored.
 */
package com.telnolor;

import android.os.Handler;
import android.os.Message;

import com.telnolor.ui.ToastUtil;

/**
 * SharedAC 的 QQ 结果：111/112 = 腾讯微博发出/失败，接着 QQ 空间；131/132 = QQ 空间发出/失败，接着微信。
 */
class QqShareHandler extends Handler {
	private final SharedAC activity;

	QqShareHandler(SharedAC activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 111:
			ToastUtil.show(activity, activity.getString(R.string.share_done_qqweibo));
			activity.shareQqZoneOrNext();
			break;
		case 112:
			ToastUtil.show(activity, activity.getString(R.string.share_failed_qqweibo));
			activity.shareQqZoneOrNext();
			break;
		case 131:
			ToastUtil.show(activity, activity.getString(R.string.share_done_qqzone));
			activity.shareWeixinOrFinish();
			break;
		case 132:
			ToastUtil.show(activity, activity.getString(R.string.share_failed_qqzone));
			activity.shareWeixinOrFinish();
			break;
		default:
			break;
		}
	}
}
