/*
 * A HorizontalScrollView whose one constructor takes an attribute set, the form that layout
 * inflation calls; otherwise it keeps all of the parent's scrolling behaviour.
 */
package com.telnolor.audio.bbs.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动的礼物行；滚动的接收者是 GiftListener。
 */
public class GiftScroll extends HorizontalScrollView {

	public GiftScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
