/*
 * Getters only, so the fields are filled from outside this class or stay 0 and null.
 */
package com.telnolor.audio.bbs.bean;

/**
 * 守护者：uin、头像和守护剩余的毫秒数
 */
public class DefendUserBean {
	private int uin;
	private String avatar;
	private long time;

	public int getUin() {
		return uin;
	}

	public String getAvatar() {
		return avatar;
	}

	public long getTime() {
		return time;
	}
}
