/*
 * Pairs a list of styled SpannableString lines with a RoomMessageAdapter.RoomMessageHolder, so a
 * subscriber receives the text and the holder together in one post. Both are stored as the
 * references passed in, with no copying or null checks. Each has a getter and setter, so either
 * can be replaced after construction.
 */
package com.telnolor.EventBusBean;

import android.text.SpannableString;

import com.telnolor.room.adapter.RoomMessageAdapter;

import java.util.List;

/**
 * 手机直播间接收消息时
 */
public class MobilerMessageEvent
{

	private List<SpannableString> spannableStringList;
	private RoomMessageAdapter.RoomMessageHolder mobileRoomMessageHolder;

	public MobilerMessageEvent(List<SpannableString> spannableStringList, RoomMessageAdapter.RoomMessageHolder mobileRoomMessageHolder)
	{
		this.spannableStringList = spannableStringList;
		this.mobileRoomMessageHolder = mobileRoomMessageHolder;
	}

	public List<SpannableString> getSpannableStringList()
	{
		return spannableStringList;
	}

	public void setSpannableStringList(List<SpannableString> spannableStringList)
	{
		this.spannableStringList = spannableStringList;
	}

	public RoomMessageAdapter.RoomMessageHolder getMobileRoomMessageHolder()
	{
		return mobileRoomMessageHolder;
	}

	public void setMobileRoomMessageHolder(RoomMessageAdapter.RoomMessageHolder mobileRoomMessageHolder)
	{
		this.mobileRoomMessageHolder = mobileRoomMessageHolder;
	}
}
