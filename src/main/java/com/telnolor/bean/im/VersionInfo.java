/*
 * Records the three version counters of one user, for profile, friends and groups, along with a
 * row id and the user id. Its keys are final and their texts match the version keys in UserInfo,
 * and the counters are int here rather than short.
 */
package com.telnolor.bean.im;

public class VersionInfo {

	//对象的ID 关键字
	public final static  String ID        = "_id";
	//用户UIN
	public final static  String VER_USERUIN = "_userUin";
	//用户userVer
	public final static  String VER_USERVER = "_userver";
	//用户friendVer
	public final static  String VER_FRIENDVER   = "_friendver";
	//用户groupVer
	public final static  String VER_GROUPVER   = "_groupver";
	
	private int id;
	private int userUin;
	private int userVer;
	private int friendVer;
	private int groupVer;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getUserUin() {
		return userUin;
	}
	public void setUserUin(int userUin) {
		this.userUin = userUin;
	}
	public int getUserVer() {
		return userVer;
	}
	public void setUserVer(int userVer) {
		this.userVer = userVer;
	}
	public int getFriendVer() {
		return friendVer;
	}
	public void setFriendVer(int friendVer) {
		this.friendVer = friendVer;
	}
	public int getGroupVer() {
		return groupVer;
	}
	public void setGroupVer(int groupVer) {
		this.groupVer = groupVer;
	}
	
}
