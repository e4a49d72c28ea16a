/*
 * Holds three numbers behind getters and setters, with no checks and no derived values; each reads
 * zero until it is set.
 */
package com.telnolor.bean;

/**
 * 好友列表随带的红包统计（关系列表的 totalBean、totalSum、time），列表读到后经 EventBus 发出。
 */
public class BonusBean {
	private int totalBean;
	private double totalSum;
	private int time;

	public int getTotalBean() {
		return totalBean;
	}

	public void setTotalBean(int totalBean) {
		this.totalBean = totalBean;
	}

	public double getTotalSum() {
		return totalSum;
	}

	public void setTotalSum(double totalSum) {
		this.totalSum = totalSum;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}
}
