/*
 * Holds a sender id and a count for one room message; both are private, stored unchecked and
 * default to 0.
 */
package com.telnolor.bean.roombean;

public class FukaMessage extends MessageBean {
	
	private int fromUin;
	private int count;
	public int getFromUin() {
		return fromUin;
	}
	public void setFromUin(int fromUin) {
		this.fromUin = fromUin;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	
	

}
