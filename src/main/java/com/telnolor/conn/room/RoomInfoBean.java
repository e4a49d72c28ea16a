/*
 * A mutable holder for one room's settings, with a getter and a setter for each field. Setters
 * store the given value unchanged, with no range or null checks, and getters return it as stored.
 * With no constructor, every int and short starts at 0 and every String at null until its setter
 * is called.
 */
package com.telnolor.conn.room;

/**
 * The room's info sent on entering: owner, root room id and index, name, entry rules, password and notice.
 */
public class RoomInfoBean {
	private int roomOwnerUin;
	private int nRootRoomId;
	private int nRoomIndex;
	private String roomName;
	/**
	 * The four short flags are kept as raw numbers; this class gives no meaning to their values
	 * and accepts any short, negative ones included.
	 */
	private short room_enter_allow;
	private short room_enter_way;
	private short room_public_chat_allow;
	private short room_private_mike_isOpen;
	/**
	 * Password and notice can be read back as null when never set, so callers should check before
	 * using them.
	 */
	private String room_password;
	private String room_notice;

	public int getRoomOwnerUin() {
		return roomOwnerUin;
	}

	public void setRoomOwnerUin(int roomOwnerUin) {
		this.roomOwnerUin = roomOwnerUin;
	}

	public int getnRootRoomId() {
		return nRootRoomId;
	}

	public void setnRootRoomId(int nRootRoomId) {
		this.nRootRoomId = nRootRoomId;
	}

	public int getnRoomIndex() {
		return nRoomIndex;
	}

	public void setnRoomIndex(int nRoomIndex) {
		this.nRoomIndex = nRoomIndex;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public short getRoom_enter_allow() {
		return room_enter_allow;
	}

	public void setRoom_enter_allow(short room_enter_allow) {
		this.room_enter_allow = room_enter_allow;
	}

	public short getRoom_enter_way() {
		return room_enter_way;
	}

	public void setRoom_enter_way(short room_enter_way) {
		this.room_enter_way = room_enter_way;
	}

	public short getRoom_public_chat_allow() {
		return room_public_chat_allow;
	}

	public void setRoom_public_chat_allow(short room_public_chat_allow) {
		this.room_public_chat_allow = room_public_chat_allow;
	}

	public short getRoom_private_mike_isOpen() {
		return room_private_mike_isOpen;
	}

	public void setRoom_private_mike_isOpen(short room_private_mike_isOpen) {
		this.room_private_mike_isOpen = room_private_mike_isOpen;
	}

	public String getRoom_password() {
		return room_password;
	}

	public void setRoom_password(String room_password) {
		this.room_password = room_password;
	}

	public String getRoom_notice() {
		return room_notice;
	}

	public void setRoom_notice(String room_notice) {
		this.room_notice = room_notice;
	}
}
