/*
 * Holds a flower sent from one user to another in a room: each side's id, nick, and vip, manager
 * and vmike values. setFromNick and setToNick store the result of EmojiCharacterUtil.reverse on
 * their input, so both getters return converted nicknames, while the int values are stored as
 * given. The fields have package access, so same-package code can write the nicks directly and
 * skip that conversion.
 */
package com.telnolor.bean.roombean;

import com.telnolor.conn.util.EmojiCharacterUtil;

public class FlowerMessage extends MessageBean
{

	int fromUin;
	String fromNick;
	int fromVip;
	int fromManager;
	int fromVmike;
	int toUin;
	String toNick;
	int toVip;
	int toManager;
	int toVmike;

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
		// Setting a nick from getToNick's result runs the conversion again.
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
}
