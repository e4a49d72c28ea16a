/*
 * Holds a lucky-gift draw result for the gift notice queue; its own values are fixed in the
 * constructor, as the class has no setters of its own.
 */
package com.telnolor.bean.roombean;

/**
 * 开奖提示, 进礼物提示队列: 中奖的用户 (uin, 昵称, 头像, 头像编号) 与开奖类型 (奖级; 4 为主播的分成).
 */
public class LuckyGiftOpenMessage extends GiftMessage {
	private int uin;
	private String nick;
	private String avatar;
	private int faceIndex;
	private int openType;

	public LuckyGiftOpenMessage(int uin, String nick, String avatar, int faceIndex, int openType) {
		this.uin = uin;
		this.nick = nick;
		this.avatar = avatar;
		this.faceIndex = faceIndex;
		this.openType = openType;
		// Also fills the inherited sender fields, so code reading the GiftMessage sender sees the
		// winner.
		setFromUin(uin);
		setFromNick(nick);
	}

	public int getUin() {
		return uin;
	}

	public String getNick() {
		return nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getFaceIndex() {
		return faceIndex;
	}

	public int getOpenType() {
		return openType;
	}
}
