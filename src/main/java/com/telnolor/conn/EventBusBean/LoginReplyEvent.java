package com.telnolor.conn.EventBusBean;

import com.telnolor.conn.im.LoginRepBean;

/**
 * The chat server's answer to a login: loginCode 0 = logged in (1 = no such user, 2 = wrong
 * password, 3 = version too old, 4 = uid state abnormal, 5 = uid expired), with the profile.
 */
public class LoginReplyEvent {
	/**
	 * Codes outside 0 to 5 are not named here.
	 */
	public int loginCode;
	/**
	 * Read the profile only when loginCode is 0.
	 */
	public LoginRepBean loginRepBean;

	public LoginReplyEvent(int loginCode, LoginRepBean loginRepBean) {
		this.loginCode = loginCode;
		this.loginRepBean = loginRepBean;
	}
}
