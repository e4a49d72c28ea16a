/*
 * Lazily created single holder of one StateChangeListener; notifyChange passes its flag to
 * notifyOffline only when a listener is set, and otherwise does nothing.
 */
package com.telnolor.conn.im;

public class OnlineState {
	private static OnlineState onlineState;
	private StateChangeListener stateChangeListener;
	private OnlineState(){}
	public static OnlineState getInstance(){
		if (onlineState==null) {
			onlineState=new OnlineState();
		}
		return onlineState;
	}
	public void setStateChangeListener(StateChangeListener listener){
		this.stateChangeListener=listener;
	}
	public void notifyChange(int flag){
		if (stateChangeListener!=null) {
			stateChangeListener.notifyOffline(flag);
		}
	}
}
