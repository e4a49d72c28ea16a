package com.telnolor.audio.bbs.activity;

import com.telnolor.audio.bbs.bean.UserInfo;

/**
 * 收费语音的确认框（DoshowService 收到 IM action 35 时打开）：对方设了收费语音，问是否接受按分钟扣豆。
 * 接受：回 action 36，对方接着回 action 31 开始连线；不接受：回 action 37。
 */
public class PayForMoneyAlertDialogActivity extends AlertDialogActivity {

	/** 接受收费语音 */
	static final int ACCEPT_PAID = 36;
	/** 拒绝收费语音 */
	static final int REJECT_PAID = 37;

	@Override
	protected void accept() {
		// The session is stored before the acceptance is sent.
		UserInfo.getInstance().setConn_session(session);
		reply(ACCEPT_PAID);
	}

	@Override
	protected void reply(int action) {
		// The base dialog's REJECT is sent as REJECT_PAID; every other action is sent unchanged.
		super.reply(action == REJECT ? REJECT_PAID : action);
	}
}
