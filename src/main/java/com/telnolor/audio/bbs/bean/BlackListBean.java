/*
 * Holds one blocked user's profile fields, each with a plain getter and setter and no checks;
 * unset fields stay 0 or null.
 */
package com.telnolor.audio.bbs.bean;

/**
 * 黑名单上的一位用户（BlackListActivity 从 DoshowConfig.BLACK_LIST 读出）。
 */
public class BlackListBean {
	/**
	 * uin is an int here, while CharmBean and HomepageGift keep theirs as a String.
	 */
	private int uin;
	private String nick;
	private String signature;
	private int age;
	/**
	 * sex is a bare int; this class gives its values no meaning.
	 */
	private int sex;
	private String constellation;
	private String avatar;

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

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
