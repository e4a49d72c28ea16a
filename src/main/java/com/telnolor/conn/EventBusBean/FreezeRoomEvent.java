package com.telnolor.conn.EventBusBean;

/**
 * The room was frozen by the server, with the reason it gave.
 */
public class FreezeRoomEvent {
	/**
	 * The server's own text; nothing here checks or trims it.
	 */
	private String reason;

	public FreezeRoomEvent(String reason) {
		this.reason = reason;
	}

	public String getReason() {
		return reason;
	}
}
