/*
 * Holds an int id with a URL and an Md5 string. Equality and hashing use only Md5 and url, both
 * null-safe. So two beans with different giftId but the same url and Md5 are equal, and collapse
 * to one entry in a hash set.
 */
package com.telnolor.conn.bean;

public class GiftFileBean {
	private int giftId;
	private String url;
	private String Md5;

	public GiftFileBean() {
	}

	public GiftFileBean(int giftId, String url, String md5) {
		super();
		Md5 = md5;
		this.url = url;
		this.giftId = giftId;
	}

	public int getGiftId() {
		return giftId;
	}

	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	public String getMd5() {
		return Md5;
	}

	public void setMd5(String md5) {
		Md5 = md5;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * giftId is ignored here, and hashCode combines the same two fields, keeping the two methods
	 * consistent.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		GiftFileBean that = (GiftFileBean) o;

		if (Md5 != null ? !Md5.equals(that.Md5) : that.Md5 != null) return false;
		return url != null ? url.equals(that.url) : that.url == null;

	}

	@Override
	public int hashCode() {
		// For example, with Md5 and url both null, the result is 31 × 0 + 0 = 0.
		int result = Md5 != null ? Md5.hashCode() : 0;
		result = 31 * result + (url != null ? url.hashCode() : 0);
		return result;
	}
}
