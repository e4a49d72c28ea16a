/*
 * A plain ListView that adds nothing of its own; its rows handle their own swipes.
 */
package com.telnolor.audio.bbs.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 行为 SlideView 的列表（行自己处理划动删除）。
 */
public class SliderListView extends ListView {

	public SliderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
