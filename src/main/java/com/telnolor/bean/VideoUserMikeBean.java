/*
 * Holds the same five user fields as VideoUserManagerBean as a separate class. It overrides
 * neither equals nor hashCode and has no ordering, so two instances with the same uid still
 * compare as different objects.
 */
package com.telnolor.bean;

public class VideoUserMikeBean {
	//用户昵称
	private String onlineUserNick;
	//用户Uid
	private int onlineUserUid;
	//用户脸谱Id
	private int onlineUserFaceIndex;
	//用户标识位
	private int onlineUserFlag;
	//用户VIP标识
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
