/*
 * A FrameLayout that adds only its two constructors, so its children stack on top of each other as
 * in any frame.
 */
package com.telnolor.audio.bbs.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 房间里放游戏画面 (Cocos2d-x 的 GL 视图) 与动画的层.
 */
public class AnimationLayout extends FrameLayout {

	public AnimationLayout(Context context) {
		super(context);
	}

	public AnimationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
