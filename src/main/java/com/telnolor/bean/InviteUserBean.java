/*
 * Holds two strings: nick has only a setter, while avatar has a getter and a setter.
 */
package com.telnolor.bean;

/**
 * 红包邀请名单中的一位用户：昵称和头像地址
 */
public class InviteUserBean {
	private String nick;
	private String avatar;

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
