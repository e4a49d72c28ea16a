package com.telnolor.bean;

/**
 * An event of the hall's banner: its name and the address of its page.
 */
public class HallBannerBean {
	private String acName;
	/**
	 * Kept as text; nothing here parses or checks the address.
	 */
	private String acPath;

	public String getAcName() {
		return acName;
	}

	public void setAcName(String acName) {
		this.acName = acName;
	}

	public String getAcPath() {
		return acPath;
	}

	public void setAcPath(String acPath) {
		this.acPath = acPath;
	}
}
