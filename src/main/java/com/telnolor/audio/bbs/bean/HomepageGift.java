/*
 * Plain holder with a getter and setter per field; the bean amount is a String, passed as given
 * into the row's formatted text.
 */
package com.telnolor.audio.bbs.bean;

/**
 * 收到的礼物中的一行：送礼人（uin、昵称、头像）和礼物价值的秀豆数
 */
public class HomepageGift {
	private String uin;
	private String nick;
	private String avatar;
	private String bean;
	/**
	 * gift is an int kept alongside and not used in that row text.
	 */
	private int gift;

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

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getBean() {
		return bean;
	}

	public void setBean(String bean) {
		this.bean = bean;
	}

	public int getGift() {
		return gift;
	}

	public void setGift(int gift) {
		this.gift = gift;
	}
}
