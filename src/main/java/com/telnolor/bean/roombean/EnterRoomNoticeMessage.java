/*
 * Wraps one text notice shown while entering a room, stored exactly as given.
 */
package com.telnolor.bean.roombean;

/**
 * 进房过程中的提示 (enterroomnotice).
 */
public class EnterRoomNoticeMessage extends MessageBean {
	private String notice;

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}
}
