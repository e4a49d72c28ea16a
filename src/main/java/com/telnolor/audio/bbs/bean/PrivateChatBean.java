/*
 * Carries one listed user's profile fields as plain getters and setters, with no behaviour of its
 * own. sendGift and selected have getters but no setters, so nothing in this class ever assigns
 * them. On an instance built only through its setters they read null and 0.
 */
package com.telnolor.audio.bbs.bean;

/**
 * A user in a friend, fan, follow or chat list. The province is shown as the address.
 */
public class PrivateChatBean {
	private int uin;
	private String nick;
	private String avatar;
	private String nickHead;
	private int age;
	private int sex;
	private int vip;
	private int youthIcon;
	private int status;
	private String constellation;
	private String signature;
	private String province;
	private int invite;
	private int redpackage;
	private String sendGift;
	private int selected;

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

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickHead() {
		return nickHead;
	}

	public void setNickHead(String nickHead) {
		this.nickHead = nickHead;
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

	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	public int getYouthIcon() {
		return youthIcon;
	}

	public void setYouthIcon(int youthIcon) {
		this.youthIcon = youthIcon;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	/**
	 * setProvince is the only way to change what getAddress returns, because the class has no
	 * separate address field.
	 */
	public void setProvince(String province) {
		this.province = province;
	}

	/**
	 * Returns the province unchanged, and returns null until setProvince has been called.
	 */
	public String getAddress() {
		return province;
	}

	public int getInvite() {
		return invite;
	}

	public void setInvite(int invite) {
		this.invite = invite;
	}

	public int getRedpackage() {
		return redpackage;
	}

	public void setRedpackage(int redpackage) {
		this.redpackage = redpackage;
	}

	public String getSendGift() {
		return sendGift;
	}

	/**
	 * selected has no setter, so it stays 0 on instances filled through the setters.
	 */
	public int getSelected() {
		return selected;
	}
}
