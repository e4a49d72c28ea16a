/*
 * Serves as the values of OtherUserHomeBean's uin-keyed map; only uin and avatar can be read back,
 * while nick and the three V-level fields have setters but no getters here.
 */
package com.telnolor.audio.bbs.bean;

/**
 * A user named in a dynamics entry: uin, nick, avatar and V level.
 */
public class OtherUserData {
	private int uin;
	private String nick;
	private String avatar;
	private int vLevelId;
	private String vLevel;
	private String vLabel;

	public int getUin() {
		return uin;
	}

	public void setUin(int uin) {
		this.uin = uin;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setvLevelId(int vLevelId) {
		this.vLevelId = vLevelId;
	}

	public void setvLevel(String vLevel) {
		this.vLevel = vLevel;
	}

	public void setvLabel(String vLabel) {
		this.vLabel = vLabel;
	}
}
