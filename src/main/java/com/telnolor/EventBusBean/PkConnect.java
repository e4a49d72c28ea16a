/*
 * Holds a public destUin string and type; the one-argument constructor leaves type at zero.
 */
package com.telnolor.EventBusBean;

public class PkConnect {

	public String destUin;
	public int type;
	
	public PkConnect(String uin,int type){
		this.destUin=uin;
		this.type=type;
	}
	
	public PkConnect(String uin){
		this.destUin=uin;
	}
}
