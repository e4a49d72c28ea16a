/*
 * Opens the payment page under a fixed title. The URL carries the user's uin and session key plus
 * the Intent's type, e.g. uin 1001 with no type extra gives WV_PAY?uin=1001&skey=<key>&type=4.
 */
package com.telnolor;

import com.telnolor.audio.bbs.activity.WebViewActivity;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.constant.Contants;

/**
 * 充值页（网页）：Intent 的 "type" 说明从哪里来（1 置顶、3 兑换秀豆、4 充值……），随地址交给页面
 */
public class PayAC extends WebViewActivity {

	@Override
	protected String getPageTitle() {
		return getString(R.string.p7_pay_title);
	}

	@Override
	protected String getPageUrl() {
		return Contants.WV_PAY + "?uin=" + UserInfo.getInstance().getUin() + "&skey=" + UserInfo.getInstance().getKey()
				+ "&type=" + getIntent().getIntExtra("type", 4);
	}
}
