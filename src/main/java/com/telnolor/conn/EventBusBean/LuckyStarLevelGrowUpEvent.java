package com.telnolor.conn.EventBusBean;

/**
 * After a gift: whether the user's lucky-star level went up.
 */
public class LuckyStarLevelGrowUpEvent {
	/**
	 * false only means no level-up; it says nothing about the gift itself.
	 */
	public boolean growUp;

	public LuckyStarLevelGrowUpEvent(boolean growUp) {
		this.growUp = growUp;
	}
}
