package com.telnolor.conn.bean;

/**
 * A stamp (head frame): id and picture url.
 */
public class StampBean {
	/**
	 * A plain holder. id and url stay 0 and null until set.
	 */
	private int id;
	private String url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
