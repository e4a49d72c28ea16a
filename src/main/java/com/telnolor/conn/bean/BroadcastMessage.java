package com.telnolor.conn.bean;

/**
 * A hall broadcast as JSON for the room chat (type "broadcasttext"): sender, text and the room it links to.
 */
public class BroadcastMessage {
	/**
	 * Expected to be "broadcasttext" in the JSON. Nothing here sets or checks it.
	 */
	private String type;
	private int fromUin;
	private String fromNick;
	private String text;
	/**
	 * roomId and roomName name the room the broadcast links to, not the room it is shown in.
	 */
	private int roomId;
	private String roomName;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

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
