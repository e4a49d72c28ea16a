/*
 * Holds one hall broadcast as a room-chat message: the sender's uin and nick, the text, and the
 * room id and name it points to. Its message type comes from the inherited MessageBean type field,
 * not from a field of its own.
 */
package com.telnolor.bean.roombean;

/**
 * 大喇叭 (broadcasttext): 发送人, 文字, 以及可点进的房间 (roomId 为 0 时没有).
 */
public class BroadcastMessage extends MessageBean {
	private int fromUin;
	private String fromNick;
	private String text;
	private int roomId;
	private String roomName;

	public int getFromUin() {
		return fromUin;
	}

	public void setFromUin(int fromUin) {
		this.fromUin = fromUin;
	}

	public String getFromNick() {
		return fromNick;
	}

	public void setFromNick(String fromNick) {
		this.fromNick = fromNick;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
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
}
