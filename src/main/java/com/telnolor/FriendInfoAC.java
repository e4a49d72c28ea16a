/*
 * Builds a text profile of one friend from the local user table, keyed by the user_id extra, and
 * shows it in a single TextView. If no row matches, only the number line appears.
 */
package com.telnolor;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telnolor.conn.dao.DoShowPrivate;

/**
 * 好友资料（旧版好友聊天的“资料”按钮）：本地好友表里这个好友（user_id）的昵称、号码、性别、年龄、
 * 地区和签名。
 */
public class FriendInfoAC extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p5_friend_info);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		int userId = getIntent().getIntExtra("user_id", 0);
		// The number line is always present, e.g. user_id 1234 gives 号码：1234. With a matching row,
		// the nickname line is inserted before it.
		StringBuilder info = new StringBuilder("号码：" + userId);
		Cursor c = getContentResolver().query(DoShowPrivate.UserColumns.CONTENT_URI, null, "user_id = ?",
				new String[] { userId + "" }, null);
		if (c != null) {
			if (c.moveToFirst()) {
				info.insert(0, "昵称：" + c.getString(c.getColumnIndex(DoShowPrivate.UserColumns.USER_NAME)) + "\n");
				// A gender value of 2 shows 女; any other value shows 男.
				info.append("\n性别：").append(c.getInt(c.getColumnIndex(DoShowPrivate.UserColumns.GENDER)) == 2 ? "女" : "男");
				info.append("\n年龄：").append(c.getInt(c.getColumnIndex(DoShowPrivate.UserColumns.AGE)));
				info.append("\n地区：").append(c.getString(c.getColumnIndex(DoShowPrivate.UserColumns.PROVINCE)))
						.append(" ").append(c.getString(c.getColumnIndex(DoShowPrivate.UserColumns.CITY)));
				info.append("\n签名：").append(c.getString(c.getColumnIndex(DoShowPrivate.UserColumns.SIGNATURE)));
			}
			// Closed inside the null check, so the cursor is released whether or not a row was
			// found.
			c.close();
		}
		((TextView) findViewById(R.id.p5_friend_info)).setText(info);
	}
}
