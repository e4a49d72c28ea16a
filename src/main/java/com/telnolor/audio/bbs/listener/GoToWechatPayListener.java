/*
 * Callback that receives the payment info string for starting a WeChat payment.
 */
package com.telnolor.audio.bbs.listener;

public interface GoToWechatPayListener {
    void goToWechatPay(String payInfo);
}
