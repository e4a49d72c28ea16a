package com.telnolor.conn.EventBusBean;

/**
 * Flower counts of one room user: all flowers and this month's.
 */
public class RcvUserFlowerInfo {
	private int uin;
	private int flowerCount;
	private int curMonthFlower;

	/**
	 * Immutable once built. Both counts are taken as sent, with no check that the month's count
	 * fits within the total.
	 */
	public RcvUserFlowerInfo(int uin, int flowerCount, int curMonthFlower) {
		this.uin = uin;
		this.flowerCount = flowerCount;
		this.curMonthFlower = curMonthFlower;
	}

	public int getUin() {
		return uin;
	}

	public int getFlowerCount() {
		return flowerCount;
	}

	public int getCurMonthFlower() {
		return curMonthFlower;
	}
}
