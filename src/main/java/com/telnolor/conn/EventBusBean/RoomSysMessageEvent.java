package com.telnolor.conn.EventBusBean;

import java.util.List;

/**
 * System lines to scroll in the room.
 */
public class RoomSysMessageEvent {
	private List<String> sysMessages;

	/**
	 * Holds the given list itself, with no copy and no null check.
	 */
	public RoomSysMessageEvent(List<String> sysMessages) {
		this.sysMessages = sysMessages;
	}

	public List<String> getSysMessages() {
		return sysMessages;
	}
}
