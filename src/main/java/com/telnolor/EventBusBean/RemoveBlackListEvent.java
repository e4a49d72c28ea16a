/*
 * Field-less event whose arrival alone is the whole message.
 */
package com.telnolor.EventBusBean;

public class RemoveBlackListEvent {
	
	public RemoveBlackListEvent(){
		
	}
}
