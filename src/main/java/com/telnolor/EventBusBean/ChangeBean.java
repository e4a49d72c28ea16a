/*
 * Mutable pair of an int amount and a double money value, both public and set together by the
 * constructor.
 */
package com.telnolor.EventBusBean;

//Dialogfragment传递钻石钱数
public class ChangeBean {

	public int changeBean;
	public double changeMoney;

	public ChangeBean(int changeBean, double changeMoney) {
		this.changeBean = changeBean;
		this.changeMoney = changeMoney;
	}

}
