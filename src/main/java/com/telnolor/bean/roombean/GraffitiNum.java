/*
 * Wraps one int, number, set by the constructor and publicly writable afterwards.
 */
package com.telnolor.bean.roombean;

public class GraffitiNum {
	public int number;
	
	public GraffitiNum(int number){
		this.number = number;
	}
}
