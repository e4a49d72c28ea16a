/*
 * Declares a callback that receives a GiftScroll with its new and previous scroll offsets.
 */
package com.telnolor.audio.bbs.util;

/**
 * 礼物行（GiftScroll）滚动的接收者。
 */
public interface GiftListener {
	void onScrollChanged(GiftScroll who, int l, int t, int old_l, int old_t);
}
