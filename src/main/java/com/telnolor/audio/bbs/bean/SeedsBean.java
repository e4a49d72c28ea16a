/*
 * Flat, mutable record of sender, activity, amount, vote, ranking, level-progress and display-text
 * values for one item. Every accessor reads or writes its field directly, with no checks, except
 * setNick, which stores the converted text that EmojiCharacterUtil.reverse returns. The int fields
 * start at 0 and the string fields at null until a setter runs. No setter recomputes one field
 * from another, so callers must keep related counters such as currentGiftNumber, currentLevel and
 * howMuchDifference consistent themselves.
 */
package com.telnolor.audio.bbs.bean;

import com.telnolor.conn.util.EmojiCharacterUtil;

public class SeedsBean {

	/**
	 * Sender id is held as an int here, while UserInfo keeps uin as a string, so a value passed
	 * between them must be converted.
	 */
	private int fromUin;

	private String nick;
	
	private String hostAvatar;

	private String avatar;

	private int activityType;

	private String activityIcon;

	/**
	 * The amount, remainder and ticketNum fields are independent; changing one never adjusts the
	 * others.
	 */
	private int amount;

	private String url;

	private int remainder;

	private int ticketNum;
	/**投票数**/
	private int voteCount;
	//排行
	private int rank;
	
	/**
	 * 头衔
	 */
	private String title;

	private String activityName;

	//房间id
	private int roomId;

	/**
	 * Kept apart from rank, so setting one leaves the other unchanged.
	 */
	private int currentRank;

	//当前礼物数量
	private int currentGiftNumber;

	//当前等级
	private int currentLevel;

	//距离下一级别差多少
	private int howMuchDifference;

	//允许发送最大礼物数量
	private int maxNumber;

	/**
	 * The rankTitle, resTitle, res, details and fanTitle fields hold free text exactly as set,
	 * with null meaning never assigned.
	 */
	private String rankTitle;

	private String resTitle;

	private String res;

	private String details;
	
	private String fanTitle;
	
	
	

	public String getHostAvatar() {
		return hostAvatar;
	}

	public void setHostAvatar(String hostAvatar) {
		this.hostAvatar = hostAvatar;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getFromUin() {
		return fromUin;
	}

	public void setFromUin(int fromUin) {
		this.fromUin = fromUin;
	}

	public int getRemainder() {
		return remainder;
	}

	public void setRemainder(int remainder) {
		this.remainder = remainder;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public int getCurrentRank() {
		return currentRank;
	}

	public void setCurrentRank(int currentRank) {
		this.currentRank = currentRank;
	}

	public int getTicketNum() {
		return ticketNum;
	}

	public void setTicketNum(int ticketNum) {
		this.ticketNum = ticketNum;
	}

	public int getVoteCount() {
		return voteCount;
	}

	public void setVoteCount(int voteCount) {
		this.voteCount = voteCount;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getCurrentGiftNumber() {
		return currentGiftNumber;
	}

	public void setCurrentGiftNumber(int currentGiftNumber) {
		this.currentGiftNumber = currentGiftNumber;
	}

	public int getCurrentLevel() {
		return currentLevel;
	}

	public void setCurrentLevel(int currentLevel) {
		this.currentLevel = currentLevel;
	}

	public int getHowMuchDifference() {
		return howMuchDifference;
	}

	public void setHowMuchDifference(int howMuchDifference) {
		this.howMuchDifference = howMuchDifference;
	}

	/**
	 * Stored as given. Nothing in this class checks currentGiftNumber or amount against maxNumber,
	 * so any such limit must be applied by the caller.
	 */
	public int getMaxNumber() {
		return maxNumber;
	}

	public void setMaxNumber(int maxNumber) {
		this.maxNumber = maxNumber;
	}

	public String getNick() {
		return this.nick;
	}

	/**
	 * The field receives EmojiCharacterUtil.reverse(nick) rather than the raw argument, so getNick
	 * returns the converted form. UserInfo.setNick applies the same conversion before storing.
	 */
	public void setNick(String nick) {
		this.nick = EmojiCharacterUtil.reverse(nick);
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getActivityType() {
		return activityType;
	}

	public void setActivityType(int activityType) {
		this.activityType = activityType;
	}

	public String getActivityIcon() {
		return activityIcon;
	}

	public void setActivityIcon(String activityIcon) {
		this.activityIcon = activityIcon;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRankTitle() {
		return rankTitle;
	}

	public void setRankTitle(String rankTitle) {
		this.rankTitle = rankTitle;
	}

	public String getResTitle() {
		return resTitle;
	}

	public void setResTitle(String resTitle) {
		this.resTitle = resTitle;
	}

	public String getRes() {
		return res;
	}

	public void setRes(String res) {
		this.res = res;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getFanTitle() {
		return fanTitle;
	}

	public void setFanTitle(String fanTitle) {
		this.fanTitle = fanTitle;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

}
