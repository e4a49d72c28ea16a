/*
 * Hosts one list fragment at a time under three tabs. show() builds the fragment for the chosen
 * tab, marks only that tab as selected, and swaps the fragment into the container. The starting
 * tab comes from the intent's flag, and tapping any tab calls show() again.
 */
package com.telnolor.audio.bbs.homepage.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.homepage.fragment.FansFragment;
import com.telnolor.audio.bbs.homepage.fragment.FocusFragment;
import com.telnolor.audio.bbs.homepage.fragment.FriendsFragment;
import com.telnolor.base.BaseFragmentActivity;

/**
 * 我的好友、关注和粉丝（个人主页打开）：三个标签，各显示一个列表。intent 的 flag 选开始的标签：1 = 关注，
 * 2 = 粉丝，其他 = 好友。
 */
public class MyFriendActivity extends BaseFragmentActivity implements View.OnClickListener {
	private TextView tab_friends, tab_focus, tab_fans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_friend);
		tab_friends = (TextView) findViewById(R.id.tab_friends);
		tab_focus = (TextView) findViewById(R.id.tab_focus);
		tab_fans = (TextView) findViewById(R.id.tab_fans);
		tab_friends.setOnClickListener(this);
		tab_focus.setOnClickListener(this);
		tab_fans.setOnClickListener(this);
		findViewById(R.id.my_friend_back).setOnClickListener(this);
		int flag = getIntent().getIntExtra("flag", 0);
		// A missing flag defaults to 0, which opens the friends tab.
		show(flag == 1 ? tab_focus : flag == 2 ? tab_fans : tab_friends);
	}

	private void show(TextView tab) {
		// A fresh fragment is built on every switch, so a tab's list reloads rather than keeping
		// its scroll position or data.
		Fragment list = tab == tab_focus ? new FocusFragment() : tab == tab_fans ? new FansFragment() : new FriendsFragment();
		for (TextView each : new TextView[] { tab_friends, tab_focus, tab_fans }) {
			// Exactly one tab is selected at a time, namely the one passed in.
			each.setSelected(each == tab);
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.my_friend_container, list).commit();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.my_friend_back) {
			finish();
		} else {
			// Only the three tabs and the back view use this listener, so any other view reaching
			// here is a tab TextView.
			show((TextView) v);
		}
	}
}
