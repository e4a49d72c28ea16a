package com.telnolor.EventBusBean;

import android.text.SpannableString;

import com.telnolor.adapter.MobileRoomMessageAdapter;

import java.util.List;

/**
 * 手机直播间接收消息时
 */
public class MobilerMessageEvent
{

	private List<SpannableString> spannableStringList;
	private MobileRoomMessageAdapter.MobileRoomMessageHolder mobileRoomMessageHolder;

	public MobilerMessageEvent(List<SpannableString> spannableStringList, MobileRoomMessageAdapter.MobileRoomMessageHolder mobileRoomMessageHolder)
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

	public MobileRoomMessageAdapter.MobileRoomMessageHolder getMobileRoomMessageHolder()
	{
		return mobileRoomMessageHolder;
	}

	public void setMobileRoomMessageHolder(MobileRoomMessageAdapter.MobileRoomMessageHolder mobileRoomMessageHolder)
	{
		this.mobileRoomMessageHolder = mobileRoomMessageHolder;
	}
}
