package com.telnolor.bean;

/**
 * A family of the family ranking: its head's picture (prefix and path), nick, live state of its
 * room ("1" live, "2" live with a password) and the beans it received.
 */
public class FamilyRankBean {
	/**
	 * Join preFix with avatar to get the head's picture; avatar alone is only the path.
	 */
	private String preFix;
	private String avatar;
	private String nick;
	/**
	 * A String, so compare with "1" and "2" as text, not as numbers.
	 */
	private String liveStatus;
	/**
	 * A long, so large bean totals fit.
	 */
	private long totalRecieveBeans;

	public String getPreFix() {
		return preFix;
	}

	public void setPreFix(String preFix) {
		this.preFix = preFix;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getLiveStatus() {
		return liveStatus;
	}

	public void setLiveStatus(String liveStatus) {
		this.liveStatus = liveStatus;
	}

	public long getTotalRecieveBeans() {
		return totalRecieveBeans;
	}

	public void setTotalRecieveBeans(long totalRecieveBeans) {
		this.totalRecieveBeans = totalRecieveBeans;
	}
}
