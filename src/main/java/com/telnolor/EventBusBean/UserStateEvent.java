/*
 * Pairs a user uin with an int state. The constructor takes uin first and then state; both can be
 * changed later through the setters.
 */
package com.telnolor.EventBusBean;

public class UserStateEvent {
	
	private int state;
	
	private int uin;
	
	public UserStateEvent(int uin,int state){
		
		this.uin=uin;
		this.state=state;
	}

	public int getUin() {
		return uin;
	}

	public void setUin(int uin) {
		this.uin = uin;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
	
	
}
