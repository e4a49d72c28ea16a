package com.telnolor.conn.im;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The web login's answer to a QQ or Weibo sign-in, in XML: resCode 1 = known, the chat uin and the auth code to log in with.
 */
public class LoginAuthReplyInfoBean {
	private int resCode;
	private String uin;
	private String authCode;

	public void parseXML(String xml) {
		this.resCode = 0;
		try {
			this.resCode = Integer.parseInt(tag(xml, "resCode").trim());
		} catch (NumberFormatException e) {
			// leaves 0: not known
		}
		this.uin = tag(xml, "uin");
		this.authCode = tag(xml, "authCode");
	}

	private static String tag(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml == null ? "" : xml);
		return m.find() ? m.group(1) : "";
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
