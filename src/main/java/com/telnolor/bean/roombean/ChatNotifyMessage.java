/*
 * Carries a chat notification for the room screen: the uin of the user it concerns and an action
 * code, both plain ints set without checks.
 */
package com.telnolor.bean.roombean;

/**
 * 聊天通知 (ChatNotifyInfo): 发起的用户与动作.
 */
public class ChatNotifyMessage extends MessageBean {
	private int uin;
	private int action;

	public int getUin() {
		return uin;
	}

	public void setUin(int uin) {
		this.uin = uin;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}
}
