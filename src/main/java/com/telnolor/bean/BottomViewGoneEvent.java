package com.telnolor.bean;

/**
 * 房间底部的面板 (礼物, 更多菜单) 关闭了: type 1 为点击空白处关闭.
 */
public class BottomViewGoneEvent {
	private int type;

	/**
	 * Leaves type at 0, which is not the blank-area close (1).
	 */
	public BottomViewGoneEvent() {
	}

	public BottomViewGoneEvent(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
