package com.telnolor.bean;

/**
 * One user of a room's ranking: beans spent, nick, picture (a built-in face number or an address)
 * and uin.
 */
public class RankRoomUser {
	/**
	 * A long, since a room's spent beans can exceed an int.
	 */
	private long bean;
	private String nick;
	/**
	 * A String either way; parse it before using it as a face number.
	 */
	private String pic;
	private int uin;

	public long getBean() {
		return bean;
	}

	public void setBean(long bean) {
		this.bean = bean;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public int getUin() {
		return uin;
	}

	public void setUin(int uin) {
		this.uin = uin;
	}
}
