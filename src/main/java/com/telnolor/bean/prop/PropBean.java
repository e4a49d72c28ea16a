package com.telnolor.bean.prop;

/**
 * A prop (道具) of the prop list file (prop.xml): id, name, price and unit, category and position.
 */
public abstract class PropBean {
	/**
	 * Abstract, so each panel list has its own subclass; every field lives here.
	 */
	private int id;
	private String name;
	/**
	 * An int price; unit is the separate text shown with it.
	 */
	private int price;
	private String unit;
	private int category;
	/**
	 * Stays 0 until set.
	 */
	private int pos;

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

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}
}
