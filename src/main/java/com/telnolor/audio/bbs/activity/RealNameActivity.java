/*
 * Supplies WebViewActivity with a title and a URL. The URL is rebuilt from HTTP_IP and the uin
 * current at the time of each call.
 */
package com.telnolor.audio.bbs.activity;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;

/**
 * 实名认证（网页）：认证后可开播
 */
public class RealNameActivity extends WebViewActivity {

	@Override
	protected String getPageTitle() {
		return getString(R.string.p7_real_name_title);
	}

	@Override
	protected String getPageUrl() {
		return DoshowConfig.HTTP_IP + "/mfs/realName.html?uin=" + UserInfo.getInstance().getUin();
	}
}
