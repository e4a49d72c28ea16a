/*
 * Carries the reply to taking a timed-task prize: a short result code, the beans won and the
 * balance after them, and the task counts.
 */
package com.telnolor.conn.EventBusBean;

/**
 * Reply to taking the timed-task prize: result 0 = taken, beans won and the balance after it.
 */
public class OnRcvTakePeriodTaskPrizeEvent {
	private short result;
	private int bean;
	/**
	 * The balance after the prize, not the amount won; for example, bean 50 with remainbean 1050
	 * means the user had 1000 before.
	 */
	private int remainbean;
	private short finishCount;
	private short needCount;

	public short getResult() {
		return result;
	}

	public void setResult(short result) {
		this.result = result;
	}

	public int getBean() {
		return bean;
	}

	public void setBean(int bean) {
		this.bean = bean;
	}

	public int getRemainbean() {
		return remainbean;
	}

	public void setRemainbean(int remainbean) {
		this.remainbean = remainbean;
	}

	public short getFinishCount() {
		return finishCount;
	}

	public void setFinishCount(short finishCount) {
		this.finishCount = finishCount;
	}

	public short getNeedCount() {
		return needCount;
	}

	public void setNeedCount(short needCount) {
		this.needCount = needCount;
	}
}
