package com.telnolor.conn.EventBusBean;

/**
 * Reply to receiving a 福卡 (lucky card): result 0 = received, type = the card's prop id.
 */
public class FuCardReceiveEvent {
	/**
	 * Any non-zero result means the card was not received.
	 */
	private int result;
	/**
	 * A prop id, not a result code.
	 */
	private int type;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
