/*
 * Field-less event; receiving this type alone tells subscribers to act.
 */
package com.telnolor.EventBusBean;

/**
 * 用户刚登陆创建好好友列表后刷新一次界面
 */
public class FlushFriendFragment {
	public FlushFriendFragment() {}  
}
