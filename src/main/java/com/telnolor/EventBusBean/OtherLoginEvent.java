/*
 * Field-less event whose posting alone tells subscribers to act.
 */
package com.telnolor.EventBusBean;

/**
 * 另一个地方登录，退出到登录界面
 *
 */
public class OtherLoginEvent {

	public OtherLoginEvent() {

	}

}
