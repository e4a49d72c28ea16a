/*
 * Event wrapping one HallUser reference, stored as given by the constructor and replaceable
 * through the setter, null included.
 */
package com.telnolor.conn.EventBusBean;

import com.telnolor.conn.room.HallUser;

public class UserEnterReplyEvent {
	private HallUser hallUser;

	public UserEnterReplyEvent(HallUser hallUser) {
		this.hallUser = hallUser;
	}

	public HallUser getHallUser() {
		return hallUser;
	}

	public void setHallUser(HallUser hallUser) {
		this.hallUser = hallUser;
	}

}
