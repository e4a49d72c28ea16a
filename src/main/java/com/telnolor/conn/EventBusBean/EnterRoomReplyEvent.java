package com.telnolor.conn.EventBusBean;

/**
 * The server's answer to entering a room: 1 = entered, 4 = wrong password, 7 = no right,
 * 14 = knock first, 1027 = refused, 445 = leave at once.
 */
public class EnterRoomReplyEvent {
	/**
	 * Only 1 means entered; every other value is a failure or a further step.
	 */
	public int loginResult;

	public EnterRoomReplyEvent(int loginResult) {
		this.loginResult = loginResult;
	}
}
