package com.telnolor.EventBusBean;

public class LoginTecentSDKEvent {

    public static final int LOGIN_IN = 1;
    public static final int LOGIN_OUT = -1;
    public static final int LOGIN_SUCCESS = 2;
    public static final int ROOM_LOGOUT = 3;
    public static final int ROOM_LOGOUT_SUCCESS = 4;

    public int loginCode;
    public String sig;
    public LoginTecentSDKEvent(int loginCode) {
        super();
        this.loginCode = loginCode;
    }

    public LoginTecentSDKEvent(int loginCode, String sig) {
        super();
        this.loginCode = loginCode;
        this.sig = sig;
    }
}
