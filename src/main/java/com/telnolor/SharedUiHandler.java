/*
 * Applies authorization outcomes to SharedAC's flags and icons. Weibo success enables and selects
 * Weibo; QQ success enables QQ and selects both Tencent Weibo and QQ Zone; failure only shows a
 * toast.
 */
package com.telnolor;

import android.os.Handler;
import android.os.Message;

import com.telnolor.ui.ToastUtil;

/**
 * SharedAC 的授权结果：1 = 新浪微博已授权，2 = QQ 已授权（图标变为选中，可以分享），3 = 授权失败或取消。
 */
class SharedUiHandler extends Handler {
	private final SharedAC activity;

	SharedUiHandler(SharedAC activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.sinaEnabled = true;
			activity.sinaSelected = true;
			activity.sinaIcon.setImageResource(R.drawable.icon_shared_sinaweibo_selector);
			break;
		case 2:
			// One QQ login serves both QQ targets, so both are enabled and selected together.
			activity.qqEnabled = true;
			activity.qqWeiboSelected = true;
			activity.qqZoneSelected = true;
			activity.qqWeiboIcon.setImageResource(R.drawable.icon_shared_qqweibo_selector);
			activity.qqZoneIcon.setImageResource(R.drawable.icon_shared_qqzone_selector);
			break;
		case 3:
			ToastUtil.show(activity, activity.getString(R.string.share_auth_failed));
			break;
		default:
			break;
		}
	}
}
