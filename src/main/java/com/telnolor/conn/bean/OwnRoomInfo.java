/*
 * Plain data holder for a room: its id, maximum and current user counts, and name, plus the id,
 * index and name of a separate root room. Every field is private, with a getter and a setter that
 * store values as given, without range checks.
 */
package com.telnolor.conn.bean;

public class OwnRoomInfo {
	private int roomid;
	private int maxuser;
	private int curuser;
	private String name;
	/**
	 * The three rootRoom fields are set independently of roomid and of each other, so callers must
	 * keep them consistent.
	 */
	private int rootRoom_ID;
	private int rootRoom_Index;
	private String rootRoom_Name;

	public int getRoomid() {
		return roomid;
	}

	public void setRoomid(int roomid) {
		this.roomid = roomid;
	}

	public int getMaxuser() {
		return maxuser;
	}

	public void setMaxuser(int maxuser) {
		this.maxuser = maxuser;
	}

	public int getCuruser() {
		return curuser;
	}

	public void setCuruser(int curuser) {
		this.curuser = curuser;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRootRoom_ID() {
		return rootRoom_ID;
	}

	public void setRootRoom_ID(int rootRoom_ID) {
		this.rootRoom_ID = rootRoom_ID;
	}

	public int getRootRoom_Index() {
		return rootRoom_Index;
	}

	public void setRootRoom_Index(int rootRoom_Index) {
		this.rootRoom_Index = rootRoom_Index;
	}

	public String getRootRoom_Name() {
		return rootRoom_Name;
	}

	public void setRootRoom_Name(String rootRoom_Name) {
		this.rootRoom_Name = rootRoom_Name;
	}

}
