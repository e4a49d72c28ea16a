/*
 * A tap looks the user up in the room's user list and posts an event carrying that user and the
 * span's type. The room screen handles the event. The three-argument constructor uses type 0.
 */
package com.telnolor.util;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.telnolor.EventBusBean.UserNickOnClickEvent;
import com.telnolor.conn.room.HallUser;
import com.telnolor.room.presenter.RoomListHelper;

import de.greenrobot.event.EventBus;

/**
 * 聊天里可点击的昵称: 点击时, 若该用户在房间里 (RoomListHelper 找得到), 发出 UserNickOnClickEvent (type 0 打开用户名片,
 * 其他值 @ 该用户), 由房间界面处理.
 */
public class UserNickSpan extends ClickableSpan {
	private int uin;
	private String nick;
	private Context context;
	private int type;

	public UserNickSpan(int uin, String nick, Context context) {
		this(uin, nick, context, 0);
	}

	public UserNickSpan(int uin, String nick, Context context, int type) {
		this.uin = uin;
		this.nick = nick;
		this.context = context;
		this.type = type;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Skips the superclass call, so the nick keeps the surrounding text colour and has no
		// underline, unlike a default link.
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		HallUser user = RoomListHelper.getUserByUin(uin);
		if (user.getUser_id() == uin) {
			EventBus.getDefault().post(new UserNickOnClickEvent(user, type));
		}
	}
}
