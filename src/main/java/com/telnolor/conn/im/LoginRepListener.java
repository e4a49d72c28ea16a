/*
 * Callback that LoginRepImpl.setLoginRepBean calls with the bean it just stored.
 */
package com.telnolor.conn.im;

public interface LoginRepListener {

	public void receiverLoginRepInfo(LoginRepBean loginRepBean);
}
