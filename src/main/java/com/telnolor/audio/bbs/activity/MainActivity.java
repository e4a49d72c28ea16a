package com.telnolor.audio.bbs.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.db.IMPrivate;
import com.telnolor.audio.bbs.fragment.FindServiceFragment;
import com.telnolor.audio.bbs.fragment.MessageFragument;
import com.telnolor.audio.bbs.fragment.SelectTargetFragment;
import com.telnolor.audio.bbs.service.DoshowService;
import com.telnolor.audio.bbs.task.OffLineMessageTask;
import com.telnolor.base.BaseFragmentActivity;
import com.telnolor.fragment.PlayHallFragment_b;

/**
 * 首页（登录后的主界面）：底部一排标签，大厅、广场（帖子）、服务、消息各是一页 Fragment，
 * “我的”打开自己的主页（click_myRoomFragment，别的页点自己的头像也走这里）。消息标签上的数字是
 * 未读消息数，收到 UnderNumber 广播（新消息、读过消息）时重算。instance 是开着的首页，没开时为 null。
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

	public static final String UNDER_NUMBER = "com.telnolor.audio.bbs.activity.MainActivity.UnderNumber";

	public static MainActivity instance;

	private final int[] tabIds = { R.id.tab_hall, R.id.tab_target, R.id.tab_service, R.id.tab_message };
	private final Fragment[] fragments = new Fragment[tabIds.length];
	private TextView unread;

	private final BroadcastReceiver unreadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showUnread();
		}
	};

	/** 首页没有开着（还没进过，或已经关了） */
	public static boolean isExit() {
		return instance == null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tabs);
		instance = this;
		unread = (TextView) findViewById(R.id.main_unread);
		for (int id : tabIds) {
			findViewById(id).setOnClickListener(this);
		}
		findViewById(R.id.tab_my).setOnClickListener(this);
		registerReceiver(unreadReceiver, new IntentFilter(UNDER_NUMBER));
		// the logged-in user's messages, notices and calls come through the background service
		startService(new Intent(this, DoshowService.class));
		new OffLineMessageTask(this).execute();
		select(0);
		showUnread();
	}

	/** 打开自己的主页 */
	public void click_myRoomFragment() {
		startActivity(new Intent(this, MyRoomFragment.class));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tab_my) {
			click_myRoomFragment();
			return;
		}
		for (int i = 0; i < tabIds.length; i++) {
			if (tabIds[i] == v.getId()) {
				select(i);
			}
		}
	}

	private void select(int tab) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < tabIds.length; i++) {
			((TextView) findViewById(tabIds[i])).setTextColor(getResources().getColor(
					i == tab ? R.color.p1_tab_checked : R.color.p1_tab_normal));
			if (i == tab && fragments[i] == null) {
				fragments[i] = newTab(i);
				transaction.add(R.id.main_content, fragments[i]);
			}
			if (fragments[i] != null) {
				if (i == tab) {
					transaction.show(fragments[i]);
				} else {
					transaction.hide(fragments[i]);
				}
			}
		}
		transaction.commitAllowingStateLoss();
	}

	private Fragment newTab(int tab) {
		switch (tab) {
		case 0:
			return new PlayHallFragment_b();
		case 1:
			return new SelectTargetFragment();
		case 2:
			return new FindServiceFragment();
		default:
			return new MessageFragument();
		}
	}

	/** 消息标签上的未读数：自己的各个会话的未读数之和，超过 99 显示 99 */
	private void showUnread() {
		int count = 0;
		Cursor cursor = getContentResolver().query(IMPrivate.UserChatListColumns.CONTENT_URI,
				new String[] { IMPrivate.UserChatListColumns.UNREAD_NUMBER },
				IMPrivate.UserChatListColumns.OWN_UIN + " = ?",
				new String[] { UserInfo.getInstance().getUin() }, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				count += cursor.getInt(0);
			}
			cursor.close();
		}
		unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		unread.setText(String.valueOf(Math.min(count, 99)));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(unreadReceiver);
		if (instance == this) {
			instance = null;
		}
	}
}
