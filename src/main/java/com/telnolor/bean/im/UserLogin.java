/*
 * Holds one saved login entry: a row id, the user id as text, nickname, password and a byte
 * version, with static keys naming the matching stored columns. The class declares no constructor,
 * so fields start at 0 or null and are filled through setters.
 */
package com.telnolor.bean.im;

public class UserLogin {
	public static String 	ID 		        =       "_id";
	public static String 	LOGIN_UIN       =       "_userUin";
	public static String 	LOGIN_NICK 	    =       "_loginNick";
	public static String 	LOGIN_TEL 		=       "_loginTel";
	public static String 	LOGIN_PASS 		=       "_loginPass";
	public static String 	LOGIN_VER       =       "_loginVer";
	
	private int id;
	/**
	 * loginUin is a String here, while the other records hold the user id as an int.
	 */
	private String loginUin;
	private String loginNick;
	private String loginPass;
	private byte longinVer;
	
	public byte getLonginVer() {
		return longinVer;
	}
	
	public void setLonginVer(byte longinVer) {
		this.longinVer = longinVer;
	}
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public String getLoginUin() {
		return loginUin;
	}
	
	public void setLoginUin(String loginUin) {
		this.loginUin = loginUin;
	}
	
	public String getLoginNick() {
		return loginNick;
	}
	
	public void setLoginNick(String loginNick) {
		this.loginNick = loginNick;
	}
	
	public String getLoginPass() {
		return loginPass;
	}
	
	public void setLoginPass(String loginPass) {
		this.loginPass = loginPass;
	}

	
}
