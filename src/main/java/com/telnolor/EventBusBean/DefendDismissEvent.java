/*
 * Carries one int uin, set in the constructor and changeable afterwards through its setter.
 */
package com.telnolor.EventBusBean;

/**
 * 守护者退出房间通知EventBean
 * 
 */
public class DefendDismissEvent {
	
	private int uin;
	
	public DefendDismissEvent(int uin){
		
		this.uin= uin;
	}

	public int getUin() {
		return uin;
	}

	public void setUin(int uin) {
		this.uin = uin;
	}
	
	
}
