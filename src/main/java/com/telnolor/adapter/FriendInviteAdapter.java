/*
 * Binds each invite row to its nickname and room text, and tags its two buttons with the row's
 * _id; the enter button also gets the room id and name. A click on either button deletes that row
 * from the provider and broadcasts a notification intent. The cursor is requeried whenever its
 * content changes.
 */
package com.telnolor.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.widget.ResourceCursorAdapter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.conn.dao.DoShowPrivate;
import com.telnolor.connect.DoShowConnect;
import com.telnolor.util.EnterRoomUtil;

/**
 * The room invites from friends (friend_inviteinfo): who invites into which room. "进入" opens the
 * room's screen, "忽略" drops the invite; either way the row goes and the friend
 * screens recount their banners.
 */
public class FriendInviteAdapter extends ResourceCursorAdapter implements View.OnClickListener {
	private final Context mContext;

	public FriendInviteAdapter(Context context, int layout, Cursor c, int flags, DoShowConnect doShowConnect) {
		// Flag 2 is CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER, so onContentChanged runs when
		// the cursor's data changes. This value is used whatever flags is passed in.
		super(context, layout, c, 2);
		mContext = context;
	}

	@Override
	public void bindView(View view, Context context, Cursor c) {
		((TextView) view.findViewById(R.id.tv_invite_nick)).setText(c.getString(c.getColumnIndex("nick")));
		String room = c.getString(c.getColumnIndex("room_name"));
		((TextView) view.findViewById(R.id.tv_invite_room)).setText(
				context.getString(R.string.friend_invite_room, room == null ? "" : room));
		int id = c.getInt(c.getColumnIndex("_id"));
		Button enter = (Button) view.findViewById(R.id.bt_invite_enter);
		Button ignore = (Button) view.findViewById(R.id.bt_invite_ignore);
		// Tags are rebuilt on every bind because list rows are recycled. Enter holds the id, room
		// id and room name; ignore holds only the id.
		enter.setTag(new Object[] { id, c.getInt(c.getColumnIndex("room_id")), room });
		ignore.setTag(new Object[] { id });
		enter.setOnClickListener(this);
		ignore.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Object[] tag = (Object[]) v.getTag();
		// Only an enter click with a positive room id opens the room. With room id 0, enter
		// removes the invite just as ignore does.
		if (v.getId() == R.id.bt_invite_enter && (Integer) tag[1] > 0) {
			// Only the room id and name are known here, so owner uin, server, port and photo are
			// passed as 0 or empty.
			EnterRoomUtil.getInstance(mContext).startEnter(0, (Integer) tag[1], (String) tag[2], 0, 0, "", "");
		}
		mContext.getContentResolver().delete(DoShowPrivate.FriendInviteInfoColumns.CONTENT_URI, "_id = ?",
				new String[] { "" + tag[0] });
		// Sent after every click, whether entering or ignoring.
		mContext.sendBroadcast(new Intent("com.telnolor.notification.receiver"));
	}

	@Override
	protected void onContentChanged() {
		super.onContentChanged();
		// Requery reloads the rows so a deleted invite drops out, then the list is redrawn.
		getCursor().requery();
		notifyDataSetChanged();
	}
}
