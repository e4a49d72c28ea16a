/*
 * Callback that receives the guest uin forwarded by LoginRepImpl.setGuestUin.
 */
package com.telnolor.conn.im;

public interface GuestUinListener {
	public void getGuestUin(int uin);

}
