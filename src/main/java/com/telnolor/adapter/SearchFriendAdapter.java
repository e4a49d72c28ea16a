package com.telnolor.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.ResourceCursorAdapter;
import android.view.View;
import android.widget.TextView;

import com.telnolor.R;

/**
 * The friends that a search of the friend list found (rows of the user table): nick and last
 * message; each row's tag is the friend's user id, which the friend screens open the chat with.
 */
public class SearchFriendAdapter extends ResourceCursorAdapter {

	public SearchFriendAdapter(Context context, int layout, Cursor c) {
		super(context, layout, c, 0);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView) view.findViewById(R.id.friend_name)).setText(cursor.getString(cursor.getColumnIndex("user_name")));
		// A friend with no messages shows an empty line.
		String last = cursor.getString(cursor.getColumnIndex("last_message"));
		((TextView) view.findViewById(R.id.last_sms)).setText(last == null ? "" : last);
		// Both unread badges are hidden in every bound row, recycled ones included.
		view.findViewById(R.id.unread_number).setVisibility(View.GONE);
		view.findViewById(R.id.unread_number_larg).setVisibility(View.GONE);
		// The tag is a boxed Integer, so readers must cast it to Integer.
		view.setTag(cursor.getInt(cursor.getColumnIndex("user_id")));
	}
}
