/*
 * Plain holder of three Strings with a getter and setter each; callTime stays display text, so
 * sorting by duration would need parsing it first.
 */
package com.telnolor.audio.bbs.bean;

/**
 * 嘴皮子活动排行榜上的一行（MouthActivity 从 mouth/getMouthList 的 XML 读出）。
 */
public class MouthRankingBean {
	private String uin;
	private String nick;
	/** 通话时长，如 "2分" */
	private String callTime;

	public String getUin() {
		return uin;
	}

	public void setUin(String uin) {
		this.uin = uin;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getCallTime() {
		return callTime;
	}

	public void setCallTime(String callTime) {
		this.callTime = callTime;
	}
}
