/*
 * Holds a system message text and an optional link; name and url are set separately and stay null
 * unless given.
 */
package com.telnolor.bean.roombean;

/**
 * 系统消息 (sysmessage): 文字, 可带一个名为 name 的链接 url.
 */
public class SystemMessage extends MessageBean {
	private String message;
	private String name;
	private String url;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
