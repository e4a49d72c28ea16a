/*
 * Event holding a list of HallUser entries. The constructor and setter store the passed list
 * reference itself, so later changes to that list show through getHallUser.
 */
package com.telnolor.conn.EventBusBean;

import com.telnolor.conn.room.HallUser;

import java.util.List;

public class UserListReplyEvent {
	private List<HallUser> hallUser;

	public UserListReplyEvent(List<HallUser> hallUser) {
		this.hallUser = hallUser;
	}

	public List<HallUser> getHallUser() {
		return hallUser;
	}

	public void setHallUser(List<HallUser> hallUser) {
		this.hallUser = hallUser;
	}

}
