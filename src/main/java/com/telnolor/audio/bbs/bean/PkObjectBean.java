/*
 * Mutable holder for one entry's nick, uin, room id, head image URL and isPking flag. No setter
 * checks its input, so the strings stay null and the flag stays false until they are set.
 */
package com.telnolor.audio.bbs.bean;

public class PkObjectBean {
	private String nick;
	private String uin;
	private String roomId;
	private String headUrl;
	private boolean isPking;

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getUin() {
		return uin;
	}

	public void setUin(String uin) {
		this.uin = uin;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public boolean isPking() {
		return isPking;
	}

	public void setPking(boolean isPking) {
		this.isPking = isPking;
	}
	
}
