/*
 * Immutable event holding a single start flag, read back with isStart.
 */
package com.telnolor.EventBusBean;

//相同用户中番PK，公共PK场倒计时
public class CountTimeControl {

	private boolean start;
	
	public CountTimeControl(boolean st){
		this.start=st;
	}
	
	public boolean isStart() {
		return start;
	}
	
}
