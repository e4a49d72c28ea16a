package com.telnolor.conn.room;

/**
 * A tab of the gift panel: the category id, its name and its page.
 */
public class GiftTitle {
	/**
	 * gift_id holds a category id, per the class note, not the id of a single gift.
	 */
	private int gift_id;
	private String gift_name;
	private int gift_location;

	public int getGift_id() {
		return gift_id;
	}

	public void setGift_id(int gift_id) {
		this.gift_id = gift_id;
	}

	public String getGift_name() {
		return gift_name;
	}

	public void setGift_name(String gift_name) {
		this.gift_name = gift_name;
	}

	public int getGift_location() {
		return gift_location;
	}

	public void setGift_location(int gift_location) {
		this.gift_location = gift_location;
	}
}
