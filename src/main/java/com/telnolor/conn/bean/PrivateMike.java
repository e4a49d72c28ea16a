/*
 * Data holder for one participant in the private-mike list, with identity, display info, level and
 * role flags, and two state codes. Equality compares only uin, so contains or remove on a list
 * matches an entry for the same user whatever its other fields hold. Every field has a plain
 * getter and setter with no validation.
 */
package com.telnolor.conn.bean;

public class PrivateMike {
	private int uin;
	/**
	 * myUin is stored beside uin but plays no part in equality.
	 */
	private int myUin;
	private String avatar;
	private String nick;
	private int type;// 1代表申请 ，0代表移除
	private int people;// 1代表坐下 0代表移除
	private int sex;
	/**
	 * Codes other than 0 are not interpreted anywhere in this class.
	 */
	private int banPrivateMike;// 0代表不禁麦
	private int avatarIcon;
	private int flower;
	// 私麦等级
	private int mikeLevel;
	// 骑士等级
	private int adminLevel;
	// 代理标识
	private int agentFlag;
	// VIP等级
	private int vipLevel;

	// 直播首领标识
	private int chiefRoomManager;

	// 直播助手标识
	private int admin;

	private int vMike;

	public int getvMike() {
		return vMike;
	}

	public void setvMike(int vMike) {
		this.vMike = vMike;
	}

	public int getAdmin() {
		return admin;
	}

	public void setAdmin(int admin) {
		this.admin = admin;
	}

	public int getChiefRoomManager() {
		return chiefRoomManager;
	}

	public void setChiefRoomManager(int chiefRoomManager) {
		this.chiefRoomManager = chiefRoomManager;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public int getAgentFlag() {
		return agentFlag;
	}

	public void setAgentFlag(int agentFlag) {
		this.agentFlag = agentFlag;
	}

	public int getMikeLevel() {
		return mikeLevel;
	}

	public void setMikeLevel(int mikeLevel) {
		this.mikeLevel = mikeLevel;
	}

	public int getAdminLevel() {
		return adminLevel;
	}

	public void setAdminLevel(int adminLevel) {
		this.adminLevel = adminLevel;
	}

	public int getFlower() {
		return flower;
	}

	public void setFlower(int flower) {
		this.flower = flower;
	}

	public int getAvatarIcon() {
		return avatarIcon;
	}

	public void setAvatarIcon(int avatarIcon) {
		this.avatarIcon = avatarIcon;
	}

	public int getBanPrivateMike() {
		return banPrivateMike;
	}

	public void setBanPrivateMike(int banPrivateMike) {
		this.banPrivateMike = banPrivateMike;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getUin() {
		return uin;
	}

	public void setUin(int uin) {
		this.uin = uin;
	}

	public int getMyUin() {
		return myUin;
	}

	public void setMyUin(int myUin) {
		this.myUin = myUin;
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

	public int getPeople() {
		return people;
	}

	public void setPeople(int people) {
		this.people = people;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		// getClass must match exactly, so a subclass instance never equals a PrivateMike. For
		// example, two beans with uin 5 but different nick and type are equal.
		if (this.getClass() == obj.getClass()) {
			PrivateMike mike = (PrivateMike) obj;
			if (this.getUin() == mike.getUin()) {
				return true;
			}
		}
		return false;
	}

}
