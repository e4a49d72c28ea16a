/*
 * Shows the room's managers using MikeOrderAdapter's rows, passing the list straight to it.
 */
package com.telnolor.adapter;

import android.content.Context;

import com.telnolor.conn.room.HallUser;

import java.util.List;

/**
 * 房间的管理员列表: 每行与麦序列表一样显示用户 (头像, 昵称, 房主与管理标识).
 */
public class AdminAdapter extends MikeOrderAdapter {

	public AdminAdapter(Context context, List<HallUser> managers) {
		super(context, managers);
	}
}
