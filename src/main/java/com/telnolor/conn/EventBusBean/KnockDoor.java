package com.telnolor.conn.EventBusBean;

/**
 * A knock on the room door was answered: the code that lets the user enter.
 */
public class KnockDoor {
	/**
	 * Pass this code back when entering the room after the knock.
	 */
	private int valicode;

	public KnockDoor(int valicode) {
		this.valicode = valicode;
	}

	public int getValicode() {
		return valicode;
	}
}
