/*
 * Carries an int code meant to match LOGIN_SUCCESS (1) or LOGIN_FAIL (2). The constructor and
 * setter store any value without checking it.
 */
package com.telnolor.EventBusBean;

/**
 * TLS 登陆事件
 *
 */
public class LoginTLSEvent {

    public static final int LOGIN_SUCCESS = 1;
    public static final int LOGIN_FAIL = 2;
    private int evnet;

    public LoginTLSEvent(int evnet) {
        this.evnet = evnet;
    }

    public int getEvnet() {
        return evnet;
    }

    public void setEvnet(int evnet) {
        this.evnet = evnet;
    }
    
    
}
