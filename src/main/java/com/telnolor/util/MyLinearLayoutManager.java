package com.telnolor.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 房间里的列表（PK 粉丝、用户、邀请）所用的 LinearLayoutManager
 */
public class MyLinearLayoutManager extends LinearLayoutManager {
	public MyLinearLayoutManager(Context context) {
		super(context);
	}
}
