package com.telnolor.conn.bean;

/**
 * Base of the beans built from a cursor row: the row id.
 */
public class BeanObject {
	/**
	 * Defaults to 0 until a subclass or caller sets it from the row.
	 */
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
