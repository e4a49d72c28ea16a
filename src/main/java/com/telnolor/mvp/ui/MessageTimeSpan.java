/*
 * A character style that draws message times grey at 12 sp.
 */
package com.telnolor.mvp.ui;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * 消息后面的时间：灰色、小一号。
 */
public class MessageTimeSpan extends CharacterStyle {
	private final float density;

	public MessageTimeSpan(Context context) {
		// scaledDensity includes the user's font scale, so 12 times it gives 12 sp in pixels; at
		// 2.0 that is 24 px.
		density = context.getResources().getDisplayMetrics().scaledDensity;
	}

	@Override
	public void updateDrawState(TextPaint tp) {
		tp.setColor(0xff9b9b9b);
		tp.setTextSize(12 * density);
	}
}
