package com.telnolor.conn.EventBusBean;

/**
 * Result of sending a flower from srcUin to dstUin (0 = sent).
 */
public class SendFlwoerResEvent {
	/**
	 * Kept as a short from the reply. Only 0 means the flower was sent.
	 */
	private short result;
	private int srcUin;
	private int dstUin;

	public SendFlwoerResEvent(short result, int srcUin, int dstUin) {
		this.result = result;
		this.srcUin = srcUin;
		this.dstUin = dstUin;
	}

	public short getResult() {
		return result;
	}

	public int getSrcUin() {
		return srcUin;
	}

	public int getDstUin() {
		return dstUin;
	}
}
