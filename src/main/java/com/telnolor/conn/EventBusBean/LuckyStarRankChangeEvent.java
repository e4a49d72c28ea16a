package com.telnolor.conn.EventBusBean;

/**
 * The user moved up the lucky-star board from last to rank, passing nick.
 */
public class LuckyStarRankChangeEvent {
	/**
	 * The rank before moving up; rank holds the one after.
	 */
	private int last;
	private int rank;
	private String nick;

	public LuckyStarRankChangeEvent(int last, int rank, String nick) {
		this.last = last;
		this.rank = rank;
		this.nick = nick;
	}

	public int getLast() {
		return last;
	}

	public int getRank() {
		return rank;
	}

	public String getNick() {
		return nick;
	}
}
