/*
 * Mutable data holder for one listed user, with a getter and setter per field. Identity rests on
 * user_id alone through equals and hashCode, so RoomImpl's contains, indexOf and remove find a
 * user by id whatever the other fields hold. Most flags arrive as short or int codes and are
 * stored raw; only getIsCustomFace turns its code into a boolean.
 */
package com.telnolor.conn.room;

/**
 * A user in the room (or hall) as the chat server lists it, plus what the room screens add; two users are equal when their ids are.
 */
public class HallUser {
	/**
	 * This is the identity key: equals and hashCode use only this field, so changing it on a user
	 * already held in a list or hashed set makes later lookups by id miss that user.
	 */
	private int user_id;
	private String name;
	private short icon;
	private short admin;
	private short vMikeFlag;
	private int vip;
	private short auth;
	private int mobile_sign;
	private short isCustomFace;
	private short anchorLevel;
	/**
	 * RoomImpl.changeMikeFlowerNum overwrites this on the matching entry of its online list.
	 */
	private int userFlowers;
	private short sex;
	private int curMonthFlower;
	private short luckyLvl;
	/**
	 * RoomImpl.addOnlineUser does not add a user with this set, so hidden users stay out of its
	 * online list.
	 */
	private boolean hide;
	private int menberflag;
	private int chiefRoomManager;
	private int adminLevel;
	private int oldLevel;
	private short faceFlag;
	private String faceUrl;
	private short avatarFlag;
	private String avatarUrl;
	private int userState;
	private int isMic;
	private int state;
	private int ban;
	private int non_talking;
	private int focus;
	private int fan;
	private int attention;
	/**
	 * long rather than int, so bean totals above Integer.MAX_VALUE (2147483647) still fit;
	 * sendBeans is the same.
	 */
	private long totalRecieveBeans;
	private long sendBeans;
	private int age;
	private String avatar;
	private String preFix;
	private String province;
	private String city;
	private String remark;
	private String tittle;
	private int stampId;
	/**
	 * Starts at -1 rather than 0 under both constructors, so an unset car reads -1, while
	 * setCarId(0) stores a real 0.
	 */
	private int carId = -1;

	public HallUser() {
	}

	/**
	 * Sets only id and name. Every other field keeps its default (0, null or false), except carId,
	 * which stays -1. That is enough for an equality key: new HallUser(9, null) finds the listed
	 * user 9.
	 */
	public HallUser(int user_id, String name) {
		this.user_id = user_id;
		this.name = name;
	}

	@Override
	public boolean equals(Object o) {
		// instanceof rejects null and other types. Only user_id is compared, so new HallUser(7,
		// "a") equals new HallUser(7, "b") even though their names, vip and every other field
		// differ.
		return o instanceof HallUser && ((HallUser) o).user_id == user_id;
	}

	@Override
	public int hashCode() {
		// Returns the id itself, which keeps hashCode consistent with equals: users that are equal
		// by id always share a hash.
		return user_id;
	}

	@Override
	public String toString() {
		// Shows only id, name, admin and vip; for example, a fresh new HallUser(7, "a") prints
		// HallUser[7,a,admin=0,vip=0].
		return "HallUser[" + user_id + "," + name + ",admin=" + admin + ",vip=" + vip + "]";
	}

	public int getUser_id() {
		return user_id;
	}

	/**
	 * Changing the id changes both equality and the hash code; see user_id.
	 */
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public short getIcon() {
		return icon;
	}

	public void setIcon(short icon) {
		this.icon = icon;
	}

	public short getAdmin() {
		return admin;
	}

	public void setAdmin(short admin) {
		this.admin = admin;
	}

	public short getvMikeFlag() {
		return vMikeFlag;
	}

	public void setvMikeFlag(short vMikeFlag) {
		this.vMikeFlag = vMikeFlag;
	}

	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	public short getAuth() {
		return auth;
	}

	public void setAuth(short auth) {
		this.auth = auth;
	}

	public int getMobile_sign() {
		return mobile_sign;
	}

	public void setMobile_sign(int mobile_sign) {
		this.mobile_sign = mobile_sign;
	}

	/** Whether the user has a face of their own (the server sends 1) rather than a built-in one. */
	public boolean getIsCustomFace() {
		// Any value other than 1, such as 0 or 2, reads as false; no getter exposes the raw short.
		return isCustomFace == 1;
	}

	public void setIsCustomFace(short isCustomFace) {
		// Takes the raw server code, not a boolean; pass 1 for true.
		this.isCustomFace = isCustomFace;
	}

	public short getAnchorLevel() {
		return anchorLevel;
	}

	public void setAnchorLevel(short anchorLevel) {
		this.anchorLevel = anchorLevel;
	}

	public int getUserFlowers() {
		return userFlowers;
	}

	public void setUserFlowers(int userFlowers) {
		this.userFlowers = userFlowers;
	}

	public short getSex() {
		return sex;
	}

	public void setSex(short sex) {
		this.sex = sex;
	}

	public int getCurMonthFlower() {
		return curMonthFlower;
	}

	public void setCurMonthFlower(int curMonthFlower) {
		this.curMonthFlower = curMonthFlower;
	}

	public short getLuckyLvl() {
		return luckyLvl;
	}

	public void setLuckyLvl(short luckyLvl) {
		this.luckyLvl = luckyLvl;
	}

	public boolean isHide() {
		return hide;
	}

	public void setHide(boolean hide) {
		this.hide = hide;
	}

	public int getMenberflag() {
		return menberflag;
	}

	public void setMenberflag(int menberflag) {
		this.menberflag = menberflag;
	}

	public int getChiefRoomManager() {
		return chiefRoomManager;
	}

	public void setChiefRoomManager(int chiefRoomManager) {
		this.chiefRoomManager = chiefRoomManager;
	}

	public int getAdminLevel() {
		return adminLevel;
	}

	public void setAdminLevel(int adminLevel) {
		this.adminLevel = adminLevel;
	}

	public int getOldLevel() {
		return oldLevel;
	}

	public void setOldLevel(int oldLevel) {
		this.oldLevel = oldLevel;
	}

	public short getFaceFlag() {
		return faceFlag;
	}

	public void setFaceFlag(short faceFlag) {
		this.faceFlag = faceFlag;
	}

	public String getFaceUrl() {
		return faceUrl;
	}

	public void setFaceUrl(String faceUrl) {
		this.faceUrl = faceUrl;
	}

	public short getAvatarFlag() {
		return avatarFlag;
	}

	public void setAvatarFlag(short avatarFlag) {
		this.avatarFlag = avatarFlag;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public int getUserState() {
		return userState;
	}

	public void setUserState(int userState) {
		this.userState = userState;
	}

	public int getIsMic() {
		return isMic;
	}

	public void setIsMic(int isMic) {
		this.isMic = isMic;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getBan() {
		return ban;
	}

	public void setBan(int ban) {
		this.ban = ban;
	}

	public int getNon_talking() {
		return non_talking;
	}

	public void setNon_talking(int non_talking) {
		this.non_talking = non_talking;
	}

	public int getFocus() {
		return focus;
	}

	public void setFocus(int focus) {
		this.focus = focus;
	}

	public int getFan() {
		return fan;
	}

	public void setFan(int fan) {
		this.fan = fan;
	}

	public int getAttention() {
		return attention;
	}

	public void setAttention(int attention) {
		this.attention = attention;
	}

	public long getTotalRecieveBeans() {
		return totalRecieveBeans;
	}

	public void setTotalRecieveBeans(long totalRecieveBeans) {
		this.totalRecieveBeans = totalRecieveBeans;
	}

	public long getSendBeans() {
		return sendBeans;
	}

	public void setSendBeans(long sendBeans) {
		this.sendBeans = sendBeans;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getPreFix() {
		return preFix;
	}

	public void setPreFix(String preFix) {
		this.preFix = preFix;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getTittle() {
		return tittle;
	}

	public void setTittle(String tittle) {
		this.tittle = tittle;
	}

	public int getStampId() {
		return stampId;
	}

	public void setStampId(int stampId) {
		this.stampId = stampId;
	}

	public int getCarId() {
		return carId;
	}

	public void setCarId(int carId) {
		this.carId = carId;
	}
}
