/*
 * Carries the account and session values that LoginRep passes on to LoginRepListener, as a plain
 * mutable bean. Each private field has a getter and a setter. Every setter except setNick stores
 * its argument unchanged, with no checks. setNick stores its argument only after passing it
 * through EmojiCharacterUtil.escape. Numeric fields stay 0 and String fields stay null until their
 * setter is called, so readers must allow for unset values.
 */
package com.telnolor.conn.im;

import com.telnolor.conn.util.EmojiCharacterUtil;

public class LoginRepBean {
	
	/**
	 * Numeric fields mix short and int widths, and each setter takes exactly its field's type. A
	 * caller holding an int must therefore cast to short, which keeps only the low 16 bits: 70000
	 * becomes 4464.
	 */
	private short faceFlag;
	private int avatarFlag;
	private short favoriteVer;
	private short infoVer;
	private short friendVer;
	private short groupVer;
	private short userLevel;
	private int   userScore;
	private int   showMoney;
	private int   showPoint;
	private short memberFlag;
	private int uinFlag;
	private int nOnLineTime;
	/**
	 * String fields, like every String here, default to null, and their getters return null until
	 * the matching setter runs.
	 */
	private String strAuthCode;
	private String strAccName;
	
	//VIP等级
	private short vipLevel;
	 
	private short mailtype;
	private short error;
	 
	private int   uin; 
	private String nick;
	/**
	 * The address is kept as a single int and the port as a short; this bean does no conversion to
	 * or from text.
	 */
	private int   ip; 
	private short port;
	private short level;
	
	private int right;
	
	private int uformID;

	private String avatar_url;

	private String mobile;
	private String email;

	private String face_url;
	
	//签名档
	private String signature;

	public short getFaceFlag() {
		return faceFlag;
	}

	public void setFaceFlag(short faceFlag) {
		this.faceFlag = faceFlag;
	}

	public String getFace_url() {
		return face_url;
	}

	public void setFace_url(String face_url) {
		this.face_url = face_url;
	}

	public int getAvatarFlag() {
		return avatarFlag;
	}

	public void setAvatarFlag(int avatarFlag) {
		this.avatarFlag = avatarFlag;
	}

	
	public String getAvatar_url() {
		return avatar_url;
	}

	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}
	
	
	public int getUin() {
		return uin;
	}

	public void setUin(int uin) {
		this.uin = uin;
	}
	
	public short getError() {
		return error;
	}

	public void setError(short error) {
		this.error = error;
	}

	
	public String getNick() {
		return nick;
	}

	/**
	 * The stored nick is the escaped form, so getNick returns what escape produced rather than the
	 * exact argument passed here.
	 */
	public void setNick(String nick1) {
		String nick = EmojiCharacterUtil.escape(nick1);
		this.nick = nick;
	}

	
	
	
	
	public int getIp() {
		return ip;
	}

	public void setIp(int ip) {
		this.ip = ip;
	}

	
	/**
	 * A short spans -32768 to 32767, so a port of 40000 set here reads back as -25536. Use
	 * (getPort() & 0xFFFF) to get 40000 again.
	 */
	public short getPort() {
		return port;
	}

	public void setPort(short port) {
		this.port = port;
	}

	
	
	
	
	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	
	
	
	
	public int getRight() {
		return right;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public int getUformID() {
		return uformID;
	}

	public void setUformID(int uformID) {
		this.uformID = uformID;
	}

	
	
	
	
	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	
	
	
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public short getMailtype() {
		return mailtype;
	}

	public void setMailtype(short mailtype) {
		this.mailtype = mailtype;
	}

	
	public short getInfoVer() {
		return infoVer;
	}

	public void setInfoVer(short infoVer) {
		this.infoVer = infoVer;
	}

	public short getFriendVer() {
		return friendVer;
	}

	public void setFriendVer(short friendVer) {
		this.friendVer = friendVer;
	}

	public short getGroupVer() {
		return groupVer;
	}

	public void setGroupVer(short groupVer) {
		this.groupVer = groupVer;
	}

	public short getFavoriteVer() {
		return favoriteVer;
	}

	public void setFavoriteVer(short favoriteVer) {
		this.favoriteVer = favoriteVer;
	}
    public short getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(short userLevel) {
		this.userLevel = userLevel;
	}
	public int getShowMoney() {
		return showMoney;
	}

	public void setShowMoney(int showMoney) {
		this.showMoney = showMoney;
	}

	public int getUserScore() {
		return userScore;
	}

	public void setUserScore(int userScore) {
		this.userScore = userScore;
	}
	
	public int getShowPoint() {
		return showPoint;
	}

	public void setShowPoint(int showPoint) {
		this.showPoint = showPoint;
	}

	public short getMemberFlag() {
		return memberFlag;
	}

	public void setMemberFlag(short memberFlag) {
		this.memberFlag = memberFlag;
	}

	public int getUinFlag() {
		return uinFlag;
	}

	public void setUinFlag(int uinFlag) {
		this.uinFlag = uinFlag;
	}

	/**
	 * The accessor names keep the field name as written, lowercase n included.
	 */
	public int getnOnLineTime() {
		return nOnLineTime;
	}

	public void setnOnLineTime(int nOnLineTime) {
		this.nOnLineTime = nOnLineTime;
	}

	public String getStrAuthCode() {
		return strAuthCode;
	}

	public void setStrAuthCode(String strAuthCode) {
		this.strAuthCode = strAuthCode;
	}
	
	public String getStrAccName() {
		return strAccName;
	}

	public void setStrAccName(String strAccName) {
		this.strAccName = strAccName;
	}

	public short getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(short vipLevel) {
		this.vipLevel = vipLevel;
	}

	//签名档
	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
	
}
