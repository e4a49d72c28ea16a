/*
 * Fills a dropdown with user names from a list the caller gives, one code-built single-line
 * TextView per row.
 */
package com.telnolor.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.conn.room.HallUser;

import java.util.List;

/**
 * 选择聊天或送礼对象的下拉列表: 每行一个用户的昵称 (第一行常是 "所有人").
 */
public class UserSpinnerAdapter extends BaseAdapter {
	private Context context;
	private List<HallUser> users;

	public UserSpinnerAdapter(Context context, List<HallUser> users) {
		this.context = context;
		this.users = users;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the dropdown shows nothing until a list is given;
		// getItem and getView are only asked for positions below this count.
		return users == null ? 0 : users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView name = (TextView) convertView;
		// A new view gets its padding, text size and single-line mode once; a recycled one keeps
		// them.
		if (name == null) {
			name = new TextView(context);
			int padding = DensityUtil.dip2px(context, 8);
			name.setPadding(padding, padding, padding, padding);
			name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			name.setSingleLine(true);
		}
		name.setText(users.get(position).getName());
		return name;
	}
}
