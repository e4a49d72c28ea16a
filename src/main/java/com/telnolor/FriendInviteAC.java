/*
 * Lists every row of the friend-invite provider in a ListView through FriendInviteAdapter, which
 * also receives the shared DoShowConnect. The cursor stays open while the screen shows and is
 * closed in onDestroy; the back arrow just finishes.
 */
package com.telnolor;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnolor.adapter.FriendInviteAdapter;
import com.telnolor.application.DoShowApplication;
import com.telnolor.audio.bbs.util.AllActivity;
import com.telnolor.conn.dao.DoShowPrivate;
import com.telnolor.connect.DoShowConnect;
import com.umeng.analytics.MobclickAgent;

public class FriendInviteAC extends Activity {
	private ImageView back;
	private ListView lv_add_invite_friend;
	private TextView tittle;
	private FriendInviteAdapter adapter;
	private Cursor c;
	DoShowConnect doShowConnect = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_add_invite_friend);
		// Fetched before initData because the adapter constructor takes it.
		doShowConnect = ((DoShowApplication) getApplication()).getDoShowConnect();
		AllActivity.getInatance().addActivity(this);
		initView();
		initData();
		initEvent();
	}

	private void initEvent() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {
		tittle.setText(R.string.friend_invite);
		// No projection, selection or order, so all invite rows and columns are loaded.
		c = getContentResolver().query(
				DoShowPrivate.FriendInviteInfoColumns.CONTENT_URI, null, null,
				null, null);
		c.getCount();
		adapter = new FriendInviteAdapter(FriendInviteAC.this,
				R.layout.item_invite_friend, c, 0,doShowConnect);
		lv_add_invite_friend.setAdapter(adapter);
	}

	private void initView() {
		back = (ImageView) this.findViewById(R.id.bt_add_invite_back);
		tittle = (TextView) this.findViewById(R.id.tv_add_invite_tittle);
		lv_add_invite_friend = (ListView) this
				.findViewById(R.id.lv_add_invite_friend);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AllActivity.getInatance().removeActivity(this);
		// The adapter's cursor is closed only here, once the screen is destroyed.
		if (c != null) {
			c.close();
		}
	}

}
