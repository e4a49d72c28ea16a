/*
 * Carries a list of GiftBean objects. The constructor and setter keep the caller's list reference
 * itself, so later changes made through that list show through the getter.
 */
package com.telnolor.EventBusBean;

import com.telnolor.conn.room.GiftBean;

import java.util.List;

/**
 * 手机直播间接收礼物时
 */
public class MobilerGiftEvent {

	private List<GiftBean> giftBeanList;

	public MobilerGiftEvent(List<GiftBean> giftBeanList){
		this.giftBeanList = giftBeanList;
	}

	public List<GiftBean> getGiftBeanList() {
		return giftBeanList;
	}

	public void setGiftBeanList(List<GiftBean> giftBeanList) {
		this.giftBeanList = giftBeanList;
	}
}
