/*
 * Holds one floating text message for a room: message type, sender and receiver ids, nicks, and
 * vip, manager and vmike values, plus the text, a bean string and a game id. Three setters, for
 * fromNick, toNick and text, pass their input through EmojiCharacterUtil.reverse and keep only the
 * result; all other values are stored as given. It shares most fields with ChatMessage, but here
 * both nicknames are converted, whereas ChatMessage converts only its text.
 */
package com.telnolor.bean.roombean;

import com.telnolor.conn.util.EmojiCharacterUtil;

public class FloatTextMessage extends MessageBean
{

	/**
	 * The fields have package access, so direct writes from the same package skip the conversion
	 * done by the three converting setters.
	 */
	int msgType;
	int fromUin;
	String fromNick;
	// 当msgType=5时 表示oc角色的值 0/1/2
	int fromVip;
	int fromManager;
	int fromVmike;
	int toUin;
	String toNick;
	int toVip;
	int toManager;
	int toVmike;
	String text;
	// 定制红包才有
	String bean;
	//游戏ID
	int gameId;

	public int getGameId()
	{
		return gameId;
	}

	public void setGameId(int gameId)
	{
		this.gameId = gameId;
	}

	public String getBean()
	{
		return bean;
	}

	/**
	 * Kept as a String exactly as given; nothing here parses it as a number.
	 */
	public void setBean(String bean)
	{
		this.bean = bean;
	}

	public int getMsgType()
	{
		return msgType;
	}

	public void setMsgType(int msgType)
	{
		this.msgType = msgType;
	}

	public int getFromUin()
	{
		return fromUin;
	}

	public void setFromUin(int fromUin)
	{
		this.fromUin = fromUin;
	}

	public String getFromNick()
	{
		return fromNick;
	}

	public void setFromNick(String fromNick)
	{
		this.fromNick = EmojiCharacterUtil.reverse(fromNick);
	}

	public int getFromVip()
	{
		return fromVip;
	}

	public void setFromVip(int fromVip)
	{
		this.fromVip = fromVip;
	}

	public int getFromManager()
	{
		return fromManager;
	}

	public void setFromManager(int fromManager)
	{
		this.fromManager = fromManager;
	}

	public int getFromVmike()
	{
		return fromVmike;
	}

	public void setFromVmike(int fromVmike)
	{
		this.fromVmike = fromVmike;
	}

	public int getToUin()
	{
		return toUin;
	}

	public void setToUin(int toUin)
	{
		this.toUin = toUin;
	}

	public String getToNick()
	{
		return toNick;
	}

	public void setToNick(String toNick)
	{
		this.toNick = EmojiCharacterUtil.reverse(toNick);
	}

	public int getToVip()
	{
		return toVip;
	}

	public void setToVip(int toVip)
	{
		this.toVip = toVip;
	}

	public int getToManager()
	{
		return toManager;
	}

	public void setToManager(int toManager)
	{
		this.toManager = toManager;
	}

	public int getToVmike()
	{
		return toVmike;
	}

	public void setToVmike(int toVmike)
	{
		this.toVmike = toVmike;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = EmojiCharacterUtil.reverse(text);
	}

}
