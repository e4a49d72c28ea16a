/*
 * Holds a user's arrival in the room as a chat message, with the nick, vip, manager and level
 * values copied in through setters; no field is checked or derived.
 */
package com.telnolor.bean.roombean;

/**
 * 用户进入房间 (enterroom): 进来的用户, special 为特殊进场.
 */
public class EnterMessage extends MessageBean {
	/**
	 * A boolean, so a reader learns only whether the entrance was special, not which kind it was.
	 */
	private boolean special;
	private int uin;
	private String nick;
	private int vip;
	private int manager;
	/**
	 * Set separately from level; nothing here ties the two together.
	 */
	private int levelType;
	private int level;

	public boolean isSpecial() {
		return special;
	}

	public void setSpecial(boolean special) {
		this.special = special;
	}

	public int getUin() {
		return uin;
	}

	public void setUin(int uin) {
		this.uin = uin;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	public int getManager() {
		return manager;
	}

	public void setManager(int manager) {
		this.manager = manager;
	}

	public int getLevelType() {
		return levelType;
	}

	public void setLevelType(int levelType) {
		this.levelType = levelType;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
