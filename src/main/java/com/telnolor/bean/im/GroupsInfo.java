/*
 * Carries one friend group of a user: its owner and friend ids, name, group id, data value,
 * version and the friends in it, with string keys naming the matching stored columns. The keys are
 * static and shared by every instance, while the fields are filled by the full constructor or by
 * setters.
 */
package com.telnolor.bean.im;

import java.util.List;

public class GroupsInfo {
	/**
	 * Each key starts with an underscore, and GROUP_VER holds the same text as the group version
	 * keys in UserInfo and VersionInfo.
	 */
	public static String ID = "_id";// 数据库中id
	public static String GROUP_USER_UIN = "_userUin";// 用户Uin 数据库中userUin
	public static String GROUP_FRIEND_NICK = "_friendUin";// 好友 Uin 数据库中friendUin
	public static String GROUP_GROUP_NAME = "_groupName";// 分组名称 数据库中groupName
	public static String GROUP_GROUP_ID = "_groupId";// 分组id 数据库中groupId
	public static String GROUP_DATA = "_groupData";// 分组数据 数据库中groupData
	public static String GROUP_VER = "_groupver";// 分组版本
	    
	private int id;
	private int userUIN;
	private int friendUIN; // 好友的 uin
	private String groupName;
	private int groupId;
	private int groupData;
	private short version;
	private List<FriendsInfo> friendChildList;

	public List<FriendsInfo> getFriendChildList() {
	    return friendChildList;
	 }

	public void setFriendChildList(List<FriendsInfo> friendChildList) {
	    this.friendChildList = friendChildList;
	}

	public GroupsInfo() {

	}

	/**
	 * id, groupData and version are not set here and stay 0. The child list is stored as the same
	 * reference, so later changes to that list show through getFriendChildList.
	 */
	public GroupsInfo(int userUin, int friendUin, String groupName, int groupId, List<FriendsInfo> childInfo) {
		this.userUIN = userUin;
		this.friendUIN = friendUin;
		this.groupName = groupName;
		this.groupId = groupId;
		this.friendChildList = childInfo;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUserUIN() {
		return userUIN;
	}

	public void setUserUIN(int userUIN) {
		this.userUIN = userUIN;
	}

	public int getFriendUIN() {
		return friendUIN;
	}

	public void setFriendUIN(int friendUIN) {
		this.friendUIN = friendUIN;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getGroupData() {
		return groupData;
	}

	public void setGroupData(int groupData) {
		this.groupData = groupData;
	}

	public short getVersion() {
		return version;
	}

	public void setVersion(short version) {
		this.version = version;
	}

}
