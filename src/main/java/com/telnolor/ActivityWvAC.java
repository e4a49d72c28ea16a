/*
 * Opens a web page whose title and address both come from the starting Intent. A missing extra
 * hands null to the base class.
 */
package com.telnolor;

import com.telnolor.audio.bbs.activity.WebViewActivity;

/**
 * 活动页（网页）：Intent 的 "load_url"，标题为 "activityName"
 */
public class ActivityWvAC extends WebViewActivity {

	@Override
	protected String getPageTitle() {
		return getIntent().getStringExtra("activityName");
	}

	@Override
	protected String getPageUrl() {
		return getIntent().getStringExtra("load_url");
	}
}
