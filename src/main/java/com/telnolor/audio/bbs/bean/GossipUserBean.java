/*
 * Getters only; a user's uin, nick and avatar are filled from outside this class.
 */
package com.telnolor.audio.bbs.bean;

/**
 * 八卦消息里出现的一个用户：送出者或收到者。
 */
public class GossipUserBean {
	private int uin;
	private String nick;
	private String avatar;

	public int getUin() {
		return uin;
	}

	public String getNick() {
		return nick;
	}

	public String getAvatar() {
		return avatar;
	}
}
