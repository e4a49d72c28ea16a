/*
 * Wraps one PkObjectBean in a public field set by the constructor.
 */
package com.telnolor.EventBusBean;

import com.telnolor.audio.bbs.bean.PkObjectBean;

/**
 * MobilRoomActivity PK事件
 */
public class PkObjectSelect {

    public PkObjectBean bean;

    public PkObjectSelect(PkObjectBean bean){
        this.bean = bean;
    }
}
