/*
 * Mutable holder for one friend-add entry: a friend id and nick, a read marker, verification text
 * and an add time kept as a long. Setters store values unchecked, and unset fields stay 0 or null.
 */
package com.telnolor.bean;

public class FriendAddBean {

	private int friend_id;

	private String nick;

	/**
	 * An int rather than a boolean, so any value passes through as given.
	 */
	private int hasread;

	private String verifyinfo;

	private long add_date;

	public int getFriend_id() {
		return friend_id;
	}

	public void setFriend_id(int friend_id) {
		this.friend_id = friend_id;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public int getHasread() {
		return hasread;
	}

	public void setHasread(int hasread) {
		this.hasread = hasread;
	}

	public String getVerifyinfo() {
		return verifyinfo;
	}

	public void setVerifyinfo(String verifyinfo) {
		this.verifyinfo = verifyinfo;
	}

	public long getAdd_date() {
		return add_date;
	}

	public void setAdd_date(long add_date) {
		this.add_date = add_date;
	}

}
