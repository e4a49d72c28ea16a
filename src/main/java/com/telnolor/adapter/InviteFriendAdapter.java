/*
 * Lists friends from a cursor of the user table and keeps the ticked user ids in memory.
 * onItemClick toggles an id and rebinds, so bindView redraws each checkbox from that set, and
 * getClikList exposes the live set.
 */
package com.telnolor.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.conn.dao.DoShowPrivate;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请好友进房间的好友列表: 每行一个好友 (昵称与勾选), 点一行选中或取消, getClikList 给出选中的好友.
 */
public class InviteFriendAdapter extends ResourceCursorAdapter implements AdapterView.OnItemClickListener {
	/**
	 * Ticked user ids in tick order; each id appears at most once because onItemClick removes
	 * before it adds.
	 */
	private List<Integer> clikList = new ArrayList<Integer>();

	public InviteFriendAdapter(Context context, int layout, Cursor cursor, int flags) {
		super(context, layout, cursor, flags);
	}

	/** The friend list changed (it arrives after the screen opens): show it again. */
	@Override
	protected void onContentChanged() {
		// Skips the reload when the cursor is missing or closed, and redraws only if requery
		// succeeded.
		if (getCursor() != null && !getCursor().isClosed() && getCursor().requery()) {
			notifyDataSetChanged();
		}
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		int uin = cursor.getInt(cursor.getColumnIndex(DoShowPrivate.UserColumns.USER_ID));
		String name = cursor.getString(cursor.getColumnIndex(DoShowPrivate.UserColumns.USER_NAME));
		((TextView) view.findViewById(R.id.invite_name)).setText(name == null || name.isEmpty() ? "" + uin : name);
		((CheckBox) view.findViewById(R.id.invite_check)).setChecked(clikList.contains(uin));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Cursor cursor = (Cursor) getItem(position);
		Integer uin = cursor.getInt(cursor.getColumnIndex(DoShowPrivate.UserColumns.USER_ID));
		// uin is a boxed Integer, so this calls remove(Object) and not remove(int index); it
		// returns false when the id was not ticked, and that click ticks it instead.
		if (!clikList.remove(uin)) {
			clikList.add(uin);
		}
		notifyDataSetChanged();
	}

	/** 选中的好友. */
	public List<Integer> getClikList() {
		return clikList;
	}
}
