/*
 * Holds an action code and the HallUser it targets. Both are set only in the constructor and can
 * be read but not changed.
 */
package com.telnolor.EventBusBean;

import com.telnolor.conn.room.HallUser;

/**
 * 用户名片上选择的对某个用户的操作 (type) 及该用户.
 */
public class MobileToOtherEvent {
	private int type;
	private HallUser user;

	public MobileToOtherEvent(int type, HallUser user) {
		this.type = type;
		this.user = user;
	}

	public int getType() {
		return type;
	}

	public HallUser getUser() {
		return user;
	}
}
