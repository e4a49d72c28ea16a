/*
 * Field-less event; posting this type is the entire signal.
 */
package com.telnolor.EventBusBean;

/**
 * audioroom 点击videiview，弹出头像对话框
 *
 */

public class VideoviewOnclickEvent {
	public VideoviewOnclickEvent() {}  
}
