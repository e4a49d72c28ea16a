/*
 * Plain data holder for one gift entry, with a getter and setter per field and no checks.
 * RoomImpl.parseGifts builds one for each <prop> or <flash_prop> tag of the gift resource XML,
 * fills it through the setters, and the gift screens read the values back.
 */
package com.telnolor.conn.room;

/**
 * A gift of the gift resource file: id, name, category, price and unit, recommendation and its position, picture url, stax/otax (tax rates) and tip.
 */
public class GiftBean {
	private int id;
	private String name;
	private int category;
	private int price;
	private String unit;
	private int recommended;
	/**
	 * Stays 0 unless the tag's recommended flag, as StrParse.getGiftRecommended reads it, equals
	 * 1; only then does RoomImpl.parseGifts copy the position in.
	 */
	private int pos;
	private String url;
	private int state;
	/**
	 * parseGifts does not set stax or otax, so both stay 0.0 unless a caller sets them.
	 */
	private float stax;
	private float otax;
	private String tip;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public int getRecommended() {
		return recommended;
	}

	public void setRecommended(int recommended) {
		this.recommended = recommended;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public float getStax() {
		return stax;
	}

	public void setStax(float stax) {
		this.stax = stax;
	}

	public float getOtax() {
		return otax;
	}

	public void setOtax(float otax) {
		this.otax = otax;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}
}
