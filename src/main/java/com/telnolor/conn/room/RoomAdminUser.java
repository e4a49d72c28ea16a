/*
 * Plain holder for one room manager, with a getter and setter per field. pause is a boolean of its
 * own, separate from level, so setting level to 0 does not change isPause().
 * RoomImpl.initMemberList keeps a list of these as given.
 */
package com.telnolor.conn.room;

/**
 * A room manager: uid, level (0 = paused), the level before the last change, and nick.
 */
public class RoomAdminUser {
	private int uid;
	private int level;
	private int oldLevel;
	private boolean pause;
	private String nick;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getOldLevel() {
		return oldLevel;
	}

	public void setOldLevel(int oldLevel) {
		this.oldLevel = oldLevel;
	}

	public boolean isPause() {
		return pause;
	}

	public void setPause(boolean pause) {
		this.pause = pause;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}
}
