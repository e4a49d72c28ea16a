/*
 * Holds one remembered login behind getters and setters, with no checks on any value.
 */
package com.telnolor.bean;

/**
 * 登录页记住的一个账号（DoShowPrivate 的 account_info 表的一行）：uid、用户名、密码和头像号。
 */
public class UserAccoutBean {
	/**
	 * face has only a setter, so readers of the account can take only uid, username and password.
	 */
	private int face;
	private int uid;
	private String password;
	private String username;

	public void setFace(int face) {
		this.face = face;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
