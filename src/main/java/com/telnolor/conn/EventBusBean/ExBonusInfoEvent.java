package com.telnolor.conn.EventBusBean;

import java.util.List;

/**
 * The room's surprise bonus (extra prize pool): its users and their shares, and, when hasAward,
 * the winner and the beans won.
 */
public class ExBonusInfoEvent {
	public boolean hasDetail;
	public boolean hasAward;
	/**
	 * The totalRatio fields are ints; each user's ratio is read against them.
	 */
	public int totalRatioCu;
	public int userCnt;
	public List<User> users;
	/**
	 * An index into users, meaningful only when hasAward is true.
	 */
	public int winnerIndex;
	public int bonusBean;
	public int remainBean;
	/**
	 * Amounts as Long, unlike the int bonusBean and remainBean.
	 */
	public List<Long> beans;
	public String exFlags;
	public int totalRatioAg;
	public int anchorUin;
	public int subBonusBean;
	public int subRemainBean;
	public int anchorFace;
	public String anchorNick;
	public String anchorAvatar;
	public int totalRatioAu;
	public int prizeLevel;
	public int inGoldenTime;

	public static class User {
		public int uin;
		public int ratio;
		public int faceindex;
		public String nick;
		public String avatar;
	}
}
