/*
 * Reuses the AgreeAC page; after super.onCreate has set up its layout, it replaces the content
 * text with the posting rules.
 */
package com.telnolor.audio.bbs.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.telnolor.AgreeAC;
import com.telnolor.R;

/**
 * 帖子发布规则（注册页的“发帖规则”打开它）：AgreeAC 那一页，换上规则的内容。
 */
public class AgreePostTarget extends AgreeAC {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.tv_agree_content)).setText(R.string.p1_post_target_rule);
	}
}
