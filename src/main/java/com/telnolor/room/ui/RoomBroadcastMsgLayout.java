/*
 * Shows queued broadcast messages one at a time in a single-line text. Adding a message starts the
 * chain only when nothing is showing. Each message stays for SHOW_MS, then the next runnable shows
 * the following one or hides the layout. The showing flag keeps a new add from cutting the current
 * message short.
 */
package com.telnolor.room.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnolor.bean.roombean.FloatTextMessage;
import com.telnolor.conn.room.HallUser;
import com.telnolor.room.presenter.RoomListHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间里飘过的喜讯 (游戏中奖, 定制红包等): 排队, 一条显示几秒后换下一条, 没有时隐藏.
 */
public class RoomBroadcastMsgLayout extends LinearLayout {
	/**
	 * Three messages added together show at 0, 4 and 8 s, and the layout hides at 12 s.
	 */
	private static final long SHOW_MS = 4000;

	private final List<FloatTextMessage> queue = new ArrayList<FloatTextMessage>();
	private final TextView text;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int roomType;
	private boolean showing;
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			showing = false;
			showNext();
		}
	};

	public RoomBroadcastMsgLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		text = new TextView(context);
		text.setTextColor(Color.WHITE);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		text.setSingleLine(true);
		text.setBackgroundColor(0x99ff5f94);
		addView(text);
		setVisibility(View.GONE);
	}

	/** 房间的种类 (0: 视频房间). */
	public void setRoomType(int roomType) {
		this.roomType = roomType;
	}

	public void addBradcastQueue(FloatTextMessage message) {
		queue.add(message);
		if (!showing) {
			showNext();
		}
	}

	private void showNext() {
		if (queue.isEmpty()) {
			setVisibility(View.GONE);
			return;
		}
		FloatTextMessage message = queue.remove(0);
		String nick = message.getFromNick();
		if (nick == null || nick.isEmpty()) {
			// With no nick in the message, the name comes from the room's user list when the
			// returned user's id matches; otherwise the uin is shown as text.
			HallUser user = RoomListHelper.getUserByUin(message.getFromUin());
			nick = user.getUser_id() == message.getFromUin() ? user.getName() : "" + message.getFromUin();
		}
		// Type 2 is worded as a game win with the bean amount. Other types show the text, or the
		// bean amount when the text is null.
		if (message.getMsgType() == 2) {
			text.setText("恭喜 " + nick + " 在游戏中赢得 " + message.getBean());
		} else {
			text.setText(nick + "：" + (message.getText() == null ? message.getBean() : message.getText()));
		}
		setVisibility(View.VISIBLE);
		showing = true;
		handler.postDelayed(next, SHOW_MS);
	}
}
