package com.telnolor.bean;

/**
 * A room as the visit history and the room search keep it: id, name, picture, server address,
 * the owner's mobile VIP mark, the device it was visited from and when, and the search reply's
 * owner and live fields.
 */
public class NewRoomBean {
	public int id;
	public String name;
	public String photo;
	public int service;
	public int port;
	public int mobileVip;
	public int device;
	/**
	 * A long, so it can hold a millisecond timestamp.
	 */
	public long visitTime;
	public int curuser;
	public int liveStatus;
	public String nick;
	/**
	 * A String here, unlike the int uin of the other beans.
	 */
	public String uin;
}
