/*
 * Declares the chat operations: reading friends, chat rooms, messages and groups, inserting and
 * deleting rooms, friends and messages, sending text, and registering listeners for incoming
 * messages, friend requests and user-info updates.
 */
package com.telnolor.conn.im;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telnolor.conn.bean.ChatRoomBean;
import com.telnolor.conn.bean.FriendUserBean;
import com.telnolor.conn.bean.MessageBean;
import com.telnolor.conn.dao.CursorObject;

public interface Chat {
	/**
	 * Setup hooks hand over the ContentResolver and Context that the data methods work from.
	 */
	public abstract void initContentResolver(ContentResolver resolver);
	
	public abstract void initSP(Context context);
	
	public abstract CursorObject<FriendUserBean> getAllFriendUser();
	
	public abstract CursorObject<FriendUserBean> getOneFriendUser(int user_id);
	
	public abstract CursorObject<ChatRoomBean> getAllChatRoom();
	
	public abstract CursorObject<ChatRoomBean> getOneChatRoom(int roomUid);
	
	public abstract void getMultiOnline();
	
	public abstract void insertChatRoom(ContentValues value);
	
	public abstract int deleteOneChatRoom(int chatroom_id);
	
	public abstract void insertFriend(ContentValues value);
	
	public abstract int deleteOneFriendUser(int friend_id);
	
	public abstract void setReceiverMessageListener(MessageListener listener);
	
	public abstract void setReceiverAddFriendListener(ImListener.AddFriendListener listener);
	
	public abstract void sendMessage(String text);

	/**
	 * Messages are selected by the uid of the other party in the conversation.
	 */
	public abstract CursorObject<MessageBean> getAllMessage(int targetUid);
	
	/**
	 * Unlike the other queries this returns a raw Cursor, so the caller maps the rows and closes
	 * it.
	 */
	public abstract Cursor getAllGroup();

	public abstract int deleteAllMessage(int targetUid);

	public abstract int deleteOneMessage(int messageId);
	
	public abstract void setUserSelfInfoBean(UserSelfInfoBean self_bean);
	
	public abstract void setIMUserInfoListener(ChatListener.HallUserInfoListener uiListener, int type);
}
