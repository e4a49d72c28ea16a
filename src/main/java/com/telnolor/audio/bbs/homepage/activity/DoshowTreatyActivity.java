package com.telnolor.audio.bbs.homepage.activity;

import com.telnolor.R;
import com.telnolor.audio.bbs.activity.WebViewActivity;
import com.telnolor.audio.bbs.config.DoshowConfig;

/**
 * 使用条款和隐私政策（网页）：Intent 的 "type" 选哪一份
 */
public class DoshowTreatyActivity extends WebViewActivity {

	@Override
	protected String getPageTitle() {
		return getString(R.string.p7_treaty_title);
	}

	@Override
	protected String getPageUrl() {
		// Hard-codes "/mfs" like DoshowConfig's MFS. A missing "type" extra appends the text
		// "null".
		return DoshowConfig.HTTP_IP + "/mfs/treaty.html?type=" + getIntent().getStringExtra("type");
	}
}
