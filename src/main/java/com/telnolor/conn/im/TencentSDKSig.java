/*
 * Callback contract that receives a login signature string through receiverLoginSig.
 */
package com.telnolor.conn.im;

public interface TencentSDKSig {
	void receiverLoginSig(String loginSig);
}
