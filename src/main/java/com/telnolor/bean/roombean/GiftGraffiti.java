/*
 * Pairs a type string and a content string with an optional MotionEvent, which stays null until
 * setEvent is called.
 */
package com.telnolor.bean.roombean;

import android.view.MotionEvent;

public class GiftGraffiti {
	public String type;
	public String content;
	public MotionEvent event;
	
	public void setEvent(MotionEvent event) {
		this.event = event;
	}
	public GiftGraffiti(String type, String content){
		this.type = type;
		this.content = content;
	}
}
