/*
 * Lists the pending friend requests stored for the logged-in user, using a list backed by a
 * content provider cursor. The screen registers itself with AllActivity for its lifetime and
 * reports pause and resume to the Umeng analytics agent.
 */
package com.telnolor;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnolor.adapter.FriendAddAdapter;
import com.telnolor.audio.bbs.util.AllActivity;
import com.telnolor.conn.dao.DoShowPrivate;
import com.umeng.analytics.MobclickAgent;

/**
 * Lists the friend requests waiting for the logged-in user; each row agrees or ignores (FriendAddAdapter),
 * and the screen closes when none is left.
 */
public class FriendAddAC extends Activity {
	private ImageView back;
	private ListView lv_add_invite_friend;
	private TextView tittle;
	/**
	 * The cursor belongs to this screen; it is closed in onDestroy.
	 */
	private Cursor c;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_add_invite_friend);
		AllActivity.getInatance().addActivity(this);
		back = (ImageView) findViewById(R.id.bt_add_invite_back);
		tittle = (TextView) findViewById(R.id.tv_add_invite_tittle);
		lv_add_invite_friend = (ListView) findViewById(R.id.lv_add_invite_friend);
		tittle.setText(R.string.friend_add_request);
		// Only rows whose data_owner equals the uid saved at login are listed. If no uid was
		// saved, the default 0 is used.
		c = getContentResolver().query(DoShowPrivate.FriendAddInfoColumns.CONTENT_URI, null, "data_owner = ? ",
				new String[] { "" + getSharedPreferences("loginRepInfo", Context.MODE_PRIVATE).getInt("uid", 0) },
				null);
		// Flags 0 means the adapter registers no content observer on the cursor by itself.
		lv_add_invite_friend.setAdapter(new FriendAddAdapter(this, R.layout.item_add_friend, c, 0));
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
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
		// Removed from AllActivity so that its list does not keep this finished screen.
		AllActivity.getInatance().removeActivity(this);
		if (c != null) {
			c.close();
		}
	}
}
