package com.telnolor.audio.bbs.adapter;

import android.view.View;

import com.telnolor.adapter.PageAdapter;

import java.util.List;

/**
 * 翻页的各页是给定的 view (礼物页, 用户列表页, 紫钻特权页), 与 PageAdapter 相同.
 */
public class RoomPageAdapter extends PageAdapter {

	/**
	 * Adds nothing to PageAdapter; the views are passed straight through.
	 */
	public RoomPageAdapter(List<View> views) {
		super(views);
	}
}
