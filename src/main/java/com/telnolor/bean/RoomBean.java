/*
 * Holds one room member's display data: uid, face index, a flag word, a VIP flag word and a
 * nickname. Each is read and written through plain accessors with no validation, and no flag bits
 * are interpreted here.
 */
package com.telnolor.bean;

public class RoomBean {
	//用户UID
	private int uid;
	//用户脸谱下标
	private int faceIndex;
	//用户标识位
	private int flag;
	//用户vip标识
	private int vipFlag;
	//用户昵称
	private String nickName;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getFaceIndex() {
		return faceIndex;
	}

	public void setFaceIndex(int faceIndex) {
		this.faceIndex = faceIndex;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getVipFlag() {
		return vipFlag;
	}

	public void setVipFlag(int vipFlag) {
		this.vipFlag = vipFlag;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

}
