/*
 * current follows the page that MyScrollView reports through moveToDest, and the listener shows
 * the start button only on the last page. A tap on the pages asks MyScrollView to move one page
 * past current. The only other click source, the start button, saves the flag and opens the login
 * page.
 */
package com.telnolor.audio.bbs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.telnolor.R;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.base.BaseActivity;
import com.telnolor.ui.MyScrollView;

/**
 * 第一次打开应用时的引导页（WelcomeActivity 在缓存 isStart 还是 "0" 时打开它）：左右翻（或点一下翻到下一页）的几页介绍，
 * 最后一页的“立即体验”记下 isStart 为 "1"（以后不再引导），进登录页。
 */
public class NavigationActivity extends BaseActivity implements View.OnClickListener {

	private MyScrollView pages;
	private View start;
	/**
	 * Updated only by the scroll callback, so a page tap moves relative to the page last reported.
	 */
	private int current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.navigation);
		pages = (MyScrollView) findViewById(R.id.vp_navigation);
		pages.setMyScrollListener(new MyScrollView.MyScrollListener() {
			@Override
			public void moveToDest(int position) {
				current = position;
				// Example: with four child pages, the button shows only at position 3.
				start.setVisibility(position == pages.getChildCount() - 1 ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onScrlling() {
			}

			@Override
			public void onTouchEvent(MotionEvent event) {
			}
		});
		pages.setOnClickListener(this);
		start = findViewById(R.id.bt_navigation_start);
		start.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == pages) {
			pages.moveToDest(current + 1);
			return;
		}
		SharedPreUtil.saveCache(this, "isStart", "1");
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}
}
