/*
 * Immutable event holding one int bean value, exposed only through getBean.
 */
package com.telnolor.EventBusBean;

public class ShareBean {
	
	private int bean;
	
	public ShareBean(int bean){
		
		this.bean = bean;
	}

	public int getBean() {
		return bean;
	}

}
