/*
 * Holds one room chat message: a numeric type, sender and receiver ids, nicknames, and vip,
 * manager and vmike values for each side, plus the text, a stealth value and a further uin. Only
 * setText changes its input, storing the result of EmojiCharacterUtil.reverse, so getText returns
 * converted text. Both nicknames are kept exactly as set. What fromVip and stealth mean depends on
 * msgType, so read the type first.
 */
package com.telnolor.bean.roombean;

import com.telnolor.conn.util.EmojiCharacterUtil;

public class ChatMessage extends MessageBean{
	
	/**
	 * The fields have package access, so a direct write to text from this package bypasses the
	 * conversion in setText.
	 */
	int msgType;
	int fromUin;
	int toUin;
	String fromNick;
	//当msgType=5时 表示oc角色的值  0/1/2
	int fromVip;
	int fromManager;
	int fromVmike;
	
	String toNick;
	int toVip;
	int toManager;
	int toVmike;
	String text;
	//msgType=12时，该字段有效，表示皇宫贵宾oc值
	public int getStealth() {
		return stealth;
	}

	public void setStealth(int stealth) {
		this.stealth = stealth;
	}

	/**
	 * Declared after its accessors, which Java allows; like each int field here, it starts at 0.
	 */
	int stealth;
	
	int otherUin;
	
	public String getFromNick() {
		return fromNick;
	}

	public void setFromNick(String fromNick) {
		this.fromNick = fromNick;
	}

	public int getFromVip() {
		return fromVip;
	}

	public void setFromVip(int fromVip) {
		this.fromVip = fromVip;
	}

	public int getFromManager() {
		return fromManager;
	}

	public void setFromManager(int fromManager) {
		this.fromManager = fromManager;
	}

	public int getFromVmike() {
		return fromVmike;
	}

	public void setFromVmike(int fromVmike) {
		this.fromVmike = fromVmike;
	}

	public String getToNick() {
		return toNick;
	}

	public void setToNick(String toNick) {
		this.toNick = toNick;
	}

	public int getToVip() {
		return toVip;
	}

	public void setToVip(int toVip) {
		this.toVip = toVip;
	}

	public int getToManager() {
		return toManager;
	}

	public void setToManager(int toManager) {
		this.toManager = toManager;
	}

	public int getToVmike() {
		return toVmike;
	}

	public void setToVmike(int toVmike) {
		this.toVmike = toVmike;
	}

	public int getOtherUin() {
		return otherUin;
	}

	public void setOtherUin(int otherUin) {
		this.otherUin = otherUin;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public int getFromUin() {
		return fromUin;
	}

	public void setFromUin(int fromUin) {
		this.fromUin = fromUin;
	}

	public int getToUin() {
		return toUin;
	}

	public void setToUin(int toUin) {
		this.toUin = toUin;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = EmojiCharacterUtil.reverse(text);
	}
	

}
