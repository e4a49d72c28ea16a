/*
 * A single-line TextView that scrolls its text as an endless marquee.
 */
package com.telnolor.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 房间顶部滚动的跑马灯消息 (弹幕).
 */
public class BulletinView extends TextView {

	public BulletinView(Context context) {
		super(context);
		init();
	}

	public BulletinView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 makes the marquee repeat without end.
		setMarqueeRepeatLimit(-1);
		setSelected(true);
	}

	/** 显示一条跑马灯消息. */
	public void setMarqueeMsg(String msg) {
		setText(msg);
		// A TextView marquee only scrolls while the view is selected, so selection is set again
		// after each new text.
		setSelected(true);
	}
}
