/*
 * Carries one swipe direction code, set in the constructor and read-only afterward.
 */
package com.telnolor.EventBusBean;

/**
 * 房间内滑动手势: 0 与 1 表示两个方向.
 */
public class MobilerGameEvent {
	private int type;

	public MobilerGameEvent(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
