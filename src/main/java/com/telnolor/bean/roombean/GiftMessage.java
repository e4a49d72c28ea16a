/*
 * Holds one gift event in a room: sender and receiver ids, nicknames, and vip, manager and vmike
 * values, plus the gift id and count, a gotbean amount, and hit, lucky, bonus-sum and new-ticket
 * values. Every setter stores its argument unchanged; unlike FlowerMessage, the nicknames here do
 * not pass through EmojiCharacterUtil.reverse. It implements Serializable, and LuckyGiftMessage
 * extends it to add a prize multiplier.
 */
package com.telnolor.bean.roombean;

import java.io.Serializable;

public class GiftMessage extends MessageBean implements Serializable {
	
	/**
	 * The fields have package access, so LuckyGiftMessage and other classes in this package can
	 * read or write them directly.
	 */
	int fromUin;
	int fromVip;
	int fromManager;
	int fromVmike;
	
	
	int toUin;
	int toVip;
	int toManager;
	int toVmike;

	int giftid;
	int giftnum;
	int gotbean;
	String fromNick;
	String toNick;
    
	int hitnum;
	/**
	 * isLucky is an int, not a boolean, and nothing here limits it to 0 or 1.
	 */
	int isLucky;
	int sumBonus;

	int toNewTicket;
	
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

	public String getFromNick() {
		return fromNick;
	}

	/**
	 * Stored as given, with no emoji conversion.
	 */
	public void setFromNick(String fromNick) {
		this.fromNick = fromNick;
	}

	public String getToNick() {
		return toNick;
	}

	public void setToNick(String toNick) {
		this.toNick = toNick;
	}

	public int getHitnum()
	{
		return hitnum;
	}

	public void setHitnum(int hitnum)
	{
		this.hitnum = hitnum;
	}

	public int getIsLucky()
	{
		return isLucky;
	}

	public void setIsLucky(int isLucky)
	{
		this.isLucky = isLucky;
	}

	public int getSumBonus()
	{
		return sumBonus;
	}

	public void setSumBonus(int sumBonus)
	{
		this.sumBonus = sumBonus;
	}

	public int getToNewTicket()
	{
		return toNewTicket;
	}

	public void setToNewTicket(int toNewTicket)
	{
		this.toNewTicket = toNewTicket;
	}

	public int getFromUin()
	{
		return fromUin;
	}

	public void setFromUin(int fromUin)
	{
		this.fromUin = fromUin;
	}

	public int getToUin()
	{
		return toUin;
	}

	public void setToUin(int toUin)
	{
		this.toUin = toUin;
	}

	public int getGiftid()
	{
		return giftid;
	}

	public void setGiftid(int giftid)
	{
		this.giftid = giftid;
	}

	public int getGiftnum()
	{
		return giftnum;
	}

	public void setGiftnum(int giftnum)
	{
		// The count is not checked, so zero or negative values are stored as they are.
		this.giftnum = giftnum;
	}

	public int getGotbean()
	{
		return gotbean;
	}

	public void setGotbean(int gotbean)
	{
		this.gotbean = gotbean;
	}



}
