package com.telnolor.conn.room;

import com.telnolor.jni.StreamOperater;

/**
 * The room's parameters sent after entering (onRcvRoomParam): room id, name, owner and capacity.
 */
public class RoomBean {
	private int roomId;
	private String roomName;
	private int ownerUin;
	private int maxUser;

	/**
	 * Packet layout: int room id, string name, int owner uin, int capacity.
	 */
	public void fromRoomBean(byte[] data) {
		// A new StreamOperater for each packet; the fields are read one after another in the
		// layout's order, so reordering these reads would fill the wrong members.
		StreamOperater so = new StreamOperater();
		this.roomId = so.GetInt(data);
		this.roomName = so.GetString(data);
		this.ownerUin = so.GetInt(data);
		this.maxUser = so.GetInt(data);
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public int getOwnerUin() {
		return ownerUin;
	}

	public void setOwnerUin(int ownerUin) {
		this.ownerUin = ownerUin;
	}

	public int getMaxUser() {
		return maxUser;
	}

	public void setMaxUser(int maxUser) {
		this.maxUser = maxUser;
	}
}
