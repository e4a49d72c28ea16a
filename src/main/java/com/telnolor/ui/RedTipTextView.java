/*
 * A TextView with only the three standard constructors and no added behaviour.
 */
package com.telnolor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 房间对话框 (私信, 私麦, 用户列表) 标签页的标题.
 */
public class RedTipTextView extends TextView {

	public RedTipTextView(Context context) {
		super(context);
	}

	public RedTipTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RedTipTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
