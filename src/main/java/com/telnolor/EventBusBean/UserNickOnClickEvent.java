/*
 * Carries the clicked chat user and the click type, both fixed once the event is constructed, for
 * the receiver to act on.
 */
package com.telnolor.EventBusBean;

import com.telnolor.conn.room.HallUser;

/**
 * 点击聊天里的昵称: type 0 打开用户名片, 其他值 @ 该用户.
 */
public class UserNickOnClickEvent {
	private HallUser hallUser;
	private int type;

	public UserNickOnClickEvent(HallUser hallUser, int type) {
		this.hallUser = hallUser;
		this.type = type;
	}

	public HallUser getHallUser() {
		return hallUser;
	}

	public int getType() {
		return type;
	}
}
