/*
 * Plain holder with a getter and setter per field and no checks; unset numbers read 0 and unset
 * strings null.
 */
package com.telnolor.audio.bbs.bean;

/**
 * 一个粉丝对主播的贡献 (粉丝贡献榜的一行): 贡献值, 昵称, 主播与用户等级, 贵族, 头像地址.
 */
public class FansContributeBean {
	/**
	 * The score is a double, so it may carry a fractional part when shown.
	 */
	private double contributeScore;
	private String nick;
	/**
	 * hostLevel and userLevel are separate ints, one for each kind of level.
	 */
	private int hostLevel;
	private int userLevel;
	private int noble;
	private String headUrl;

	public double getContributeScore() {
		return contributeScore;
	}

	public void setContributeScore(double contributeScore) {
		this.contributeScore = contributeScore;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public int getHostLevel() {
		return hostLevel;
	}

	public void setHostLevel(int hostLevel) {
		this.hostLevel = hostLevel;
	}

	public int getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(int userLevel) {
		this.userLevel = userLevel;
	}

	public int getNoble() {
		return noble;
	}

	public void setNoble(int noble) {
		this.noble = noble;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
}
