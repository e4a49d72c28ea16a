/*
 * Two independent constructors: one fills num, sum and shareFlag, the other fills money and type.
 * Whatever fields the chosen constructor skips keep Java defaults of zero or null.
 */
package com.telnolor.EventBusBean;

public class ChipActivityEvent
{

	public String money;
	public int type;

	/**
	 * 余额
	 */
	public int num;
	/**
	 * 充值
	 */
	public int sum;
	/**
	 * 分享权限
	 */
	public String shareFlag;

	public ChipActivityEvent(int num, int sum, String shareFlag)
	{
		this.num = num;
		this.sum = sum;
		this.shareFlag = shareFlag;
	}


	public ChipActivityEvent(String money, int type)
	{
		this.money = money;
		this.type = type;
	}
}
