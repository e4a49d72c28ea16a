/*
 * Event carrying one int uin, set at construction and changeable afterwards.
 */
package com.telnolor.conn.EventBusBean;

public class UserLeaveEvent {
	private int uin;

	public UserLeaveEvent(int uin) {
		this.uin = uin;
	}

	public int getUin() {
		return uin;
	}

	public void setUin(int uin) {
		this.uin = uin;
	}

}
