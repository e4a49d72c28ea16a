/*
 * Event object that carries a user's uin and a follow state. Both fields are set once, in the
 * constructor.
 */
package com.telnolor.EventBusBean;

/**
 * 关注状态改变: state 1 已关注, 0 已取消.
 */
public class FocusEvent {
	private int uin;
	private int state;

	public FocusEvent(int uin, int state) {
		this.uin = uin;
		this.state = state;
	}

	public int getUin() {
		return uin;
	}

	public int getState() {
		return state;
	}
}
