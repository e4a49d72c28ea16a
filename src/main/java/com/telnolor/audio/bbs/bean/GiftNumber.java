/*
 * Any state other than 1 counts as unselected, and a new instance starts at 0.
 */
package com.telnolor.audio.bbs.bean;

/**
 * 私聊礼物面板里的一个赠送数目（1、50、99、520、1314）；state 1 为选中。
 */
public class GiftNumber {
	private int number;
	private int state;

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
