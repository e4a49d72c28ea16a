/*
 * Shows chat messages from a list the caller passes in, one TextView per row built in code rather
 * than from a layout. updateList appends to that same list and redraws, so the caller and the
 * adapter share the list.
 */
package com.telnolor.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.bean.roombean.ChatMessage;

import java.util.List;

/**
 * 房间私信里 @ 到自己 (或自己 @ 别人) 的公聊消息: 每行 "谁 @ 谁：内容".
 */
public class RoomPrivateChatAdapter extends BaseAdapter {
	private Context context;
	private List<ChatMessage> messages;
	/** 列表的种类 (0: @ 消息). */
	private int type;

	public RoomPrivateChatAdapter(Context context, List<ChatMessage> messages, int type) {
		this.context = context;
		this.messages = messages;
		this.type = type;
	}

	public void updateList(ChatMessage message) {
		// Adds to the list given to the constructor, which the caller also holds; as with any
		// adapter notify, call it on the UI thread.
		messages.add(message);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text = (TextView) convertView;
		// Padding and text size are set only when a new TextView is made; a recycled one keeps
		// them.
		if (text == null) {
			text = new TextView(context);
			int padding = DensityUtil.dip2px(context, 10);
			text.setPadding(padding, padding, padding, padding);
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}
		ChatMessage message = messages.get(position);
		text.setText(message.getFromNick() + " @ " + message.getToNick() + "：" + message.getText());
		return text;
	}
}
