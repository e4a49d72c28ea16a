/*
 * Holds a list of groups and a list of friends that are passed in together, plus one selected
 * group and one selected friend that are set later through setters. Child access reads straight
 * from the friend list, by index and by size.
 */
package com.telnolor.bean.im;

import java.util.List;

public class GroupBean {

	private List<GroupsInfo> groupList;
	private List<FriendsInfo> childList;
	private GroupsInfo group;
	private FriendsInfo friendInfo;

	/**
	 * Both lists are kept as the references given, and group and friendInfo stay null until they
	 * are set.
	 */
	public GroupBean(List<GroupsInfo> group, List<FriendsInfo> child) {
		groupList = group;
		childList = child;
	}

	public int getChildSize() {
		return childList.size();
	}

	public FriendsInfo getChild(int index) {
		return childList.get(index);
	}

	public GroupsInfo getGroup() {
		return group;
	}

	public void setGroup(GroupsInfo group) {
		this.group = group;
	}

	public List<GroupsInfo> getGroupList() {
		return groupList;
	}

	public void setGroupList(List<GroupsInfo> groupList) {
		this.groupList = groupList;
	}

	public FriendsInfo getFriendInfo() {
		return friendInfo;
	}

	public void setFriendInfo(FriendsInfo friendInfo) {
		this.friendInfo = friendInfo;
	}

	public List<FriendsInfo> getChildList() {
		return childList;
	}

	public void setChildList(List<FriendsInfo> childList) {
		this.childList = childList;
	}

	
}
