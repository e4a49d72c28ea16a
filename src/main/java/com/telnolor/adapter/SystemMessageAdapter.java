/*
 * Shows system messages from a list shared with the caller, as code-built TextViews whose text
 * depends on each message's runtime class. updateMessage appends to that list and redraws.
 */
package com.telnolor.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.bean.roombean.MessageBean;
import com.telnolor.bean.roombean.NoticeMessage;
import com.telnolor.bean.roombean.SystemMessage;

import java.util.List;

/**
 * 房间私信里的系统消息: 系统消息的文字 (带链接名), 或关于自己的系统提示 (如禁言).
 */
public class SystemMessageAdapter extends BaseAdapter {
	private Context context;
	private List<MessageBean> messages;

	public SystemMessageAdapter(Context context, List<MessageBean> messages) {
		this.context = context;
		this.messages = messages;
	}

	public void updateMessage(MessageBean message) {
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
		// Styling is applied only to new views; recycled rows keep it.
		if (text == null) {
			text = new TextView(context);
			int padding = DensityUtil.dip2px(context, 10);
			text.setPadding(padding, padding, padding, padding);
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}
		MessageBean message = messages.get(position);
		// A SystemMessage shows its message followed directly by its name with no separator, or
		// the message alone when the name is null. A NoticeMessage shows its prefix, a full-width
		// colon and the notice. Any other MessageBean falls back to toString.
		if (message instanceof SystemMessage) {
			SystemMessage system = (SystemMessage) message;
			text.setText(system.getName() == null ? system.getMessage() : system.getMessage() + system.getName());
		} else if (message instanceof NoticeMessage) {
			NoticeMessage notice = (NoticeMessage) message;
			text.setText(notice.getNoticePre() + "：" + notice.getNotice());
		} else {
			text.setText(message.toString());
		}
		return text;
	}
}
