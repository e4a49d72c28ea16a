/*
 * Exposes three ints through getters only; each reads zero until filled from outside.
 */
package com.telnolor.bean;

/**
 * 游戏打赏弹幕：打赏的用户、打赏的秀豆和游戏编号（0 = 当前游戏）
 */
public class RewardMsgBean {
	private int uin;
	private int bean;
	private int gameId;

	public int getUin() {
		return uin;
	}

	public int getBean() {
		return bean;
	}

	public int getGameId() {
		return gameId;
	}
}
