/*
 * Switches one screen between two fragments and a settings activity run inside it. The hall and
 * friend fragments replace each other in one content area. The settings activity's window goes
 * into a second container, and showing either one hides the other. The activity forwards its own
 * create, resume, pause, stop and destroy to the LocalActivityManager.
 */
package com.telnolor.fragment;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.telnolor.R;
import com.telnolor.SettingActivity;
import com.telnolor.base.BaseFragmentActivity;

/**
 * 旧版的主界面（WelcomeAc、LoginAc 之后）：大厅（PlayHallFragment_b）、好友（FriendFragument）和
 * 设置页（SettingActivity 在这一屏里显示，以它为 parent，切换用户经它打开登录页）三页轮流显示，
 * 经底部的一排标签或 toHallFragument、toFrientFragument、toSettingFragument 切换；“我的房间”在大厅上
 * 打开自己的房间（没登录的先问是否去登录页，LoginAc）；好友页有它自己的
 * 一排标签，那时这一排收起。在设置页按返回键回到大厅。
 */
@SuppressWarnings("deprecation")
public class TabFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Created on first use and reused, so the hall keeps its state across tab switches.
	 */
	private PlayHallFragment_b hall;
	private Fragment friend;
	/**
	 * Runs SettingActivity inside this screen; it is set to single mode, and its lifecycle follows
	 * this activity's.
	 */
	private LocalActivityManager hosted;
	private ViewGroup settingContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_fragment);
		settingContent = (ViewGroup) findViewById(R.id.tab_setting_content);
		// Made in onCreate before any tab can open the settings page, because toSettingFragument
		// depends on it.
		hosted = new LocalActivityManager(this, true);
		hosted.dispatchCreate(savedInstanceState);
		findViewById(R.id.tab_fragment_hall).setOnClickListener(this);
		findViewById(R.id.tab_fragment_myroom).setOnClickListener(this);
		findViewById(R.id.tab_fragment_friend).setOnClickListener(this);
		findViewById(R.id.tab_fragment_setting).setOnClickListener(this);
		toHallFragument();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tab_fragment_friend) {
			toFrientFragument();
		} else if (v.getId() == R.id.tab_fragment_setting) {
			toSettingFragument();
		} else if (v.getId() == R.id.tab_fragment_myroom) {
			toHallFragument();
			// The hall is shown first so that it exists before toMyhouse is called on it.
			hall.toMyhouse();
		} else {
			// Any other click, including the hall tab, shows the hall.
			toHallFragument();
		}
	}

	public void toHallFragument() {
		if (hall == null) {
			hall = new PlayHallFragment_b();
		}
		show(hall);
		// Showing the hall makes the bottom bar visible again.
		findViewById(R.id.tab_fragment_bar).setVisibility(View.VISIBLE);
	}

	public void toFrientFragument() {
		if (friend == null) {
			friend = new FriendFragument();
		}
		show(friend);
	}

	public void toSettingFragument() {
		// Starting with the same id "setting" again gives back the running activity's window.
		View setting = hosted.startActivity("setting", new Intent(this, SettingActivity.class)).getDecorView();
		// The window is added only once; adding a view that already has a parent would throw
		// IllegalStateException.
		if (setting.getParent() == null) {
			settingContent.addView(setting);
		}
		settingContent.setVisibility(View.VISIBLE);
		findViewById(R.id.tab_fragment_content).setVisibility(View.GONE);
		findViewById(R.id.tab_fragment_bar).setVisibility(View.VISIBLE);
	}

	private void show(Fragment fragment) {
		settingContent.setVisibility(View.GONE);
		findViewById(R.id.tab_fragment_content).setVisibility(View.VISIBLE);
		// commitAllowingStateLoss lets a switch happen even after the state has been saved,
		// without an exception.
		getSupportFragmentManager().beginTransaction().replace(R.id.tab_fragment_content, fragment)
				.commitAllowingStateLoss();
	}

	@Override
	public void onBackPressed() {
		// Back from the settings page goes to the hall and does not leave the screen.
		if (settingContent.getVisibility() == View.VISIBLE) {
			toHallFragument();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		hosted.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		hosted.dispatchPause(isFinishing());
	}

	@Override
	protected void onStop() {
		super.onStop();
		hosted.dispatchStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		hosted.dispatchDestroy(isFinishing());
	}
}
