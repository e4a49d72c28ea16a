/*
 * Empty event with no fields; its arrival alone is the message.
 */
package com.telnolor.EventBusBean;

/**
 * 金币变化，需要充值或者刚登录
 */

public class GetBean {

    public GetBean(){}
}
