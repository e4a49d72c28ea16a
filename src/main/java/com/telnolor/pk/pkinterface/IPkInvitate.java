/*
 * Callbacks for pk invitation events: acceptance, a result flag, and an indexed state with a type.
 */
package com.telnolor.pk.pkinterface;

/**
 * Describe: 邀请pk的监听接口
 */
public interface IPkInvitate {
    void userAccept();

    void getPkResult(boolean isRequest);

    void getPkState(int index, int type);
}
