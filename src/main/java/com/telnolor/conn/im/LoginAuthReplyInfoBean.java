package com.telnolor.conn.im;

import com.telnolor.conn.util.StrParse;

/**
 * The web login's answer to a QQ or Weibo sign-in, in XML: resCode 1 = known, the chat uin and the auth code to log in with.
 */
public class LoginAuthReplyInfoBean {
	private int resCode;
	private String uin;
	private String authCode;

	public void parseXML(String xml) {
		// Reset first, so a reply whose resCode is missing or not a number reads as 0 rather than
		// the previous parse's value.
		this.resCode = 0;
		try {
			this.resCode = Integer.parseInt(StrParse.tag(xml, "resCode").trim());
		} catch (NumberFormatException e) {
			// leaves 0: not known
		}
		// uin is kept as text and is not trimmed, unlike resCode.
		this.uin = StrParse.tag(xml, "uin");
		this.authCode = StrParse.tag(xml, "authCode");
	}

	public int getResCode() {
		return resCode;
	}

	public void setResCode(int resCode) {
		this.resCode = resCode;
	}

	public String getUin() {
		return uin;
	}

	public void setUin(String uin) {
		this.uin = uin;
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}
}
