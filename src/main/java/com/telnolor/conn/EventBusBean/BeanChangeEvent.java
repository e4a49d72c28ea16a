package com.telnolor.conn.EventBusBean;

/**
 * The user's bean (秀豆) balance after a gift, a grab or a prize.
 */
public class BeanChangeEvent {
	/**
	 * The balance after the change, not the amount added or spent.
	 */
	private int nowBeans;

	public BeanChangeEvent(int nowBeans) {
		this.nowBeans = nowBeans;
	}

	public int getNowBeans() {
		return nowBeans;
	}
}
