/*
 * Plain holder of one charm-list entry, with a getter and setter per field and no checks; several
 * counts such as getGift and topTimes are Strings, so they need parsing before any arithmetic.
 */
package com.telnolor.audio.bbs.bean;

/**
 * 魅力榜上的一位用户（CharmListFragment 从 DoshowConfig.CHARM_LIST 的 data 数组读出）。
 */
public class CharmBean {
	/**
	 * uin is a String here, unlike the int uin of BlackListBean.
	 */
	private String uin;
	private String nick;
	private int age;
	private int sex;
	private String avatar;
	/** 本周收到的礼物 */
	private String getGift;
	/** 上榜次数 */
	private String topTimes;
	/** 标签 JSON，如 {"tag":"唱歌"}；没有标签时是 "null" */
	private String tag;
	/** 状态：0 空闲，1 忙碌，2 挂机，3 密聊中，其他离线 */
	private String status;
	/** 昨天的排名，0 = 昨天未上榜 */
	private int ydRank;
	/** 今天的排名 */
	private int nowRank;
	/**
	 * fans and servant are ints that read 0 when never set.
	 */
	private int fans;
	private int servant;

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

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getGetGift() {
		return getGift;
	}

	public void setGetGift(String getGift) {
		this.getGift = getGift;
	}

	public String getTopTimes() {
		return topTimes;
	}

	public void setTopTimes(String topTimes) {
		this.topTimes = topTimes;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * status is text, so the codes listed on the field compare as strings such as "1", not as
	 * ints.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * A ydRank of 0 is not a real rank, so check it before working out any change against nowRank.
	 */
	public int getYdRank() {
		return ydRank;
	}

	public void setYdRank(int ydRank) {
		this.ydRank = ydRank;
	}

	public int getNowRank() {
		return nowRank;
	}

	public void setNowRank(int nowRank) {
		this.nowRank = nowRank;
	}

	public int getFans() {
		return fans;
	}

	public void setFans(int fans) {
		this.fans = fans;
	}

	public int getServant() {
		return servant;
	}

	public void setServant(int servant) {
		this.servant = servant;
	}
}
