/*
 * Holds one user's list entry: nickname, uid, face index, a user flag word and a VIP flag word,
 * each with a plain getter and setter. Its fields match VideoUserMikeBean, but neither type
 * extends the other, so values move between them field by field.
 */
package com.telnolor.bean;

public class VideoUserManagerBean {
	//用户名称
	private String onlineUserNick;
	//用户uid
	private int onlineUserUid;
	//脸谱ID
	private int onlineUserFaceIndex;
	//用户标示位
	private int onlineUserFlag;
	//用户VIP标示
	private int onlineUserVipFlag;
	

	public String getOnlineUserNick() {
		return onlineUserNick;
	}

	public void setOnlineUserNick(String onlineUserNick) {
		this.onlineUserNick = onlineUserNick;
	}

	public int getOnlineUserUid() {
		return onlineUserUid;
	}

	public void setOnlineUserUid(int onlineUserUid) {
		this.onlineUserUid = onlineUserUid;
	}

	public int getOnlineUserFaceIndex() {
		return onlineUserFaceIndex;
	}

	public void setOnlineUserFaceIndex(int onlineUserFaceIndex) {
		this.onlineUserFaceIndex = onlineUserFaceIndex;
	}

	public int getOnlineUserFlag() {
		return onlineUserFlag;
	}

	public void setOnlineUserFlag(int onlineUserFlag) {
		this.onlineUserFlag = onlineUserFlag;
	}

	public int getOnlineUserVipFlag() {
		return onlineUserVipFlag;
	}

	public void setOnlineUserVipFlag(int onlineUserVipFlag) {
		this.onlineUserVipFlag = onlineUserVipFlag;
	}
	
	
}
