package com.telnolor.conn.EventBusBean;

/**
 * The room's guardian info, as the JSON text the server sent (type GuardianInfo).
 */
public class CountTimeMessage {
	/**
	 * Raw, unparsed JSON; the subscriber parses it and must handle bad input.
	 */
	private String json;

	public CountTimeMessage(String json) {
		this.json = json;
	}

	public String getJson() {
		return json;
	}
}
