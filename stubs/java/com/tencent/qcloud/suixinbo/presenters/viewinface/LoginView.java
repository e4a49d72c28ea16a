/*
 * Stand-in for the Tencent live demo's LoginView (com.tencent.qcloud.suixinbo.presenters
 * .viewinface): the screen that hears how a login to the live service ended.
 */
package com.tencent.qcloud.suixinbo.presenters.viewinface;

public interface LoginView {
    void loginSucc();

    void loginFail(String module, int errId, String errMsg);
}
