package com.telnolor.conn.EventBusBean;

/**
 * A user received a flower in the room.
 */
public class ReceiveFlower {
	private int uin;

	/**
	 * Carries only the receiver's uin, not the number of flowers.
	 */
	public ReceiveFlower(int uin) {
		this.uin = uin;
	}

	public int getUin() {
		return uin;
	}
}
