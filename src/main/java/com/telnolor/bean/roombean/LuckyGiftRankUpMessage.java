/*
 * Holds a lucky-star rank rise for the gift queue, fixed at construction.
 */
package com.telnolor.bean.roombean;

/**
 * 幸运星排名上升提示, 进礼物提示队列: 被超越的用户 (nick) 与新的名次.
 */
public class LuckyGiftRankUpMessage extends GiftMessage {
	private int last;
	private int newRank;
	private String nick;

	public LuckyGiftRankUpMessage(int last, int newRank, String nick) {
		this.last = last;
		this.newRank = newRank;
		// The inherited sender fields are not set here, unlike in the other lucky-gift messages.
		this.nick = nick;
	}

	public int getLast() {
		return last;
	}

	public int getNewRank() {
		return newRank;
	}

	public String getNick() {
		return nick;
	}
}
