/*
 * Field-less event; posting this type is the entire message.
 */
package com.telnolor.EventBusBean;

//Dialogfragment修改头像图片显示问题，结束上个activity
public class ModefyHead {
	public ModefyHead() {}
}
