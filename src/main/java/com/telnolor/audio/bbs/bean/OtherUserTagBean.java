/*
 * Wraps a single tag string, which stays null until setTag is called.
 */
package com.telnolor.audio.bbs.bean;

/**
 * 用户主页上的一个标签
 */
public class OtherUserTagBean {
	private String tag;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
