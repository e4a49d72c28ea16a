/*
 * Carries one int otherUin. The field is package-private, so classes in this package can also read
 * it directly.
 */
package com.telnolor.EventBusBean;

/**
 * 当前通信框未处于前台，收取私信，弹出动画通知有消息
 *
 */
public class P2pMessageEvent {
	
	int otherUin;
	
	public P2pMessageEvent(int otherUin){
		this.otherUin=otherUin;
	}

	public int getOtherUin() {
		return otherUin;
	}

	public void setOtherUin(int otherUin) {
		this.otherUin = otherUin;
	}
	
	
	
}
