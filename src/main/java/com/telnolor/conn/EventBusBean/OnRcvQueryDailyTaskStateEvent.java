/*
 * Carries the daily task state as three shorts filled in by setters.
 */
package com.telnolor.conn.EventBusBean;

/**
 * The daily task state: result, tasks finished and tasks needed.
 */
public class OnRcvQueryDailyTaskStateEvent {
	private short result;
	/**
	 * With finishCount 3 and needCount 5, two tasks are left; the class itself makes no such
	 * check.
	 */
	private short finishCount;
	private short needCount;

	public short getResult() {
		return result;
	}

	public void setResult(short result) {
		this.result = result;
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
