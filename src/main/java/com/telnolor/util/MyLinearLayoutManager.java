/*
 * Adds nothing to LinearLayoutManager. This constructor gives a vertical list in normal order.
 */
package com.telnolor.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 房间里各列表 (用户, 排麦, 粉丝贡献) 的线性布局.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

	public MyLinearLayoutManager(Context context) {
		super(context);
	}
}
