/*
 * Event holding one public string, enterStr, assigned by its constructor.
 */
package com.telnolor.conn.EventBusBean;

public class UserEnterEvent {

	public String enterStr;

	public UserEnterEvent(String enterStr) {
		super();
		this.enterStr = enterStr;
	}
	
	

}
