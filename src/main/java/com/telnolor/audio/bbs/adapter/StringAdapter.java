/*
 * Shows each string of the held list in the string_item TextView, one row per entry.
 */
package com.telnolor.audio.bbs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnolor.R;

import java.util.List;

/**
 * 一行一条文字的列表（私聊的快捷回复）。
 */
public class StringAdapter extends BaseAdapter {
	private final Context context;
	private final List<String> list;

	public StringAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as is and only its text is replaced; a new one is inflated
		// only when none is offered.
		View view = convertView != null ? convertView : View.inflate(context, R.layout.string_layout, null);
		((TextView) view.findViewById(R.id.string_item)).setText(list.get(position));
		return view;
	}
}
