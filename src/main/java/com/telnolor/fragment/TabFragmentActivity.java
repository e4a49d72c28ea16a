package com.telnolor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnolor.SettingActivity;
import com.telnolor.R;
import com.telnolor.base.BaseFragmentActivity;

/**
 * 旧版的主界面（WelcomeAc、LoginAc 之后）：大厅（找房间，SearchRoomFragument）和好友
 * （FriendFragument）两页轮流显示，它们底部的一排按钮经 toHallFragument、toFrientFragument 切换；
 * toSettingFragument 打开设置页。
 */
public class TabFragmentActivity extends BaseFragmentActivity {

	private Fragment hall, friend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_fragment);
		toHallFragument();
	}

	public void toHallFragument() {
		if (hall == null) {
			hall = new SearchRoomFragument();
		}
		show(hall);
	}

	public void toFrientFragument() {
		if (friend == null) {
			friend = new FriendFragument();
		}
		show(friend);
	}

	public void toSettingFragument() {
		startActivity(new Intent(this, SettingActivity.class));
	}

	private void show(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.tab_fragment_content, fragment)
				.commitAllowingStateLoss();
	}
}
