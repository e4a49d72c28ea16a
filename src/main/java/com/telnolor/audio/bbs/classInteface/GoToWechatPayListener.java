/*
 * Callback asking the implementer to start a WeChat payment for an order id.
 */
package com.telnolor.audio.bbs.classInteface;

public interface GoToWechatPayListener {
	void goToWechatPay(String orderId);
}
