/*
 * Opens the anchor center page with a fixed title and adds the logged-in user's uin as a query
 * parameter, e.g. ANCHOR_CENTER?uin=1001.
 */
package com.telnolor;

import com.telnolor.audio.bbs.activity.WebViewActivity;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.constant.Contants;

/**
 * 主播中心（网页）
 */
public class AnchorCenterAC extends WebViewActivity {

	@Override
	protected String getPageTitle() {
		return getString(R.string.p7_anchor_center_title);
	}

	@Override
	protected String getPageUrl() {
		return Contants.ANCHOR_CENTER + "?uin=" + UserInfo.getInstance().getUin();
	}
}
