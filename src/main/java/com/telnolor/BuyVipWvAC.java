/*
 * Shows HTML passed in the Intent instead of loading a URL, under a fixed title.
 */
package com.telnolor;

import com.telnolor.audio.bbs.activity.WebViewActivity;
import com.telnolor.audio.bbs.config.DoshowConfig;

/**
 * 开通会员的支付页：显示商城对购买请求的回复（Intent 的 "html"）
 */
public class BuyVipWvAC extends WebViewActivity {

	@Override
	protected String getPageTitle() {
		return getString(R.string.p7_buy_vip_title);
	}

	@Override
	protected void loadPage() {
		String html = getIntent().getStringExtra("html");
		// HTTP_IP is the base URL, so relative links in the reply resolve against it. A missing
		// extra loads an empty page.
		webView.loadDataWithBaseURL(DoshowConfig.HTTP_IP, html == null ? "" : html, "text/html", "utf-8", null);
	}
}
