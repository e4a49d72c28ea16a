/*
 * Holds nested listener types; AddFriendListener receives a uin and an int flag.
 */
package com.telnolor.conn.im;

public interface ImListener {

	//添加好友监听器
	
	public interface AddFriendListener {
		public void receiverAddFriend(int uin,int isFoward);

	}
}
