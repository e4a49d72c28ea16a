/*
 * A chat-bubble subclass of IMExperssion that only passes its constructor arguments through.
 */
package com.telnolor.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 聊天气泡里显示带表情的文字：与 IMExperssion 是同一个控件。
 */
public class ChatExperssion extends IMExperssion {

	public ChatExperssion(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
