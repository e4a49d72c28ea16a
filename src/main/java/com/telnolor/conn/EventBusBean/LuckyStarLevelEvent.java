package com.telnolor.conn.EventBusBean;

/**
 * The user's lucky-star standing, in the order the server sends it: level, experience,
 * activity and rank.
 */
public class LuckyStarLevelEvent {
	private long luckyStarLvl;
	private long luckyStarExp;
	private long luckyActive;
	/**
	 * A long, unlike the int ranks of LuckyStarRankChangeEvent.
	 */
	private long rank;

	/**
	 * Arguments follow the server's order; swapping two longs still compiles but mixes the fields.
	 */
	public LuckyStarLevelEvent(long luckyStarLvl, long luckyStarExp, long luckyActive, long rank) {
		this.luckyStarLvl = luckyStarLvl;
		this.luckyStarExp = luckyStarExp;
		this.luckyActive = luckyActive;
		this.rank = rank;
	}

	public long getLuckyStarLvl() {
		return luckyStarLvl;
	}

	public long getLuckyStarExp() {
		return luckyStarExp;
	}

	public long getLuckyActive() {
		return luckyActive;
	}

	public long getRank() {
		return rank;
	}
}
