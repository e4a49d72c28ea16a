package com.telnolor.conn.EventBusBean;

/**
 * The ten-minute stay prize: beans won and the balance after it.
 */
public class TenMinPrizeBean {
	private int bean;
	/**
	 * This is the balance after the prize, so do not add bean to it again.
	 */
	private int remainBean;

	public TenMinPrizeBean(int bean, int remainBean) {
		this.bean = bean;
		this.remainBean = remainBean;
	}

	public int getBean() {
		return bean;
	}

	public int getRemainBean() {
		return remainBean;
	}
}
