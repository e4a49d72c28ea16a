package com.telnolor.audio.bbs.bean;

/**
 * A post in a short list: title with its tag, counts, and whether the user collected it.
 */
public class SimpleTargetBean {
	private int id;
	private int uin;
	private String avatar;
	private String tagName;
	private String title;
	private int readings;
	private int comments;
	/**
	 * An int flag, not a boolean. It is the only field with a setter, so it can change after the
	 * bean is filled.
	 */
	private int collection;

	public int getId() {
		return id;
	}

	public int getUin() {
		return uin;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getTagName() {
		return tagName;
	}

	public String getTitle() {
		return title;
	}

	public int getReadings() {
		return readings;
	}

	public int getComments() {
		return comments;
	}

	public int getCollection() {
		return collection;
	}

	public void setCollection(int collection) {
		this.collection = collection;
	}
}
