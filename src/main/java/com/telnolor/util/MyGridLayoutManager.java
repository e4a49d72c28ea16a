package com.telnolor.util;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 房间里格子列表 (音效, 麦上用户) 的布局, spanCount 列.
 */
public class MyGridLayoutManager extends GridLayoutManager {

	/**
	 * This is the same as GridLayoutManager's two-argument form: vertical, with spanCount columns.
	 */
	public MyGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}
}
