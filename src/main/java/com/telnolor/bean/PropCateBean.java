package com.telnolor.bean;

/**
 * A category of the prop list file: id and name.
 */
public class PropCateBean {
	/**
	 * Both fields stay at Java defaults (0, null) until the setters run.
	 */
	private int id;
	private String name;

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
}
