/*
 * Pages a list of activity views exactly as RoomPageAdapter does and adds no behavior of its own.
 */
package com.telnolor.adapter;

import android.view.View;

import com.telnolor.audio.bbs.adapter.RoomPageAdapter;

import java.util.ArrayList;

/**
 * 房间活动（MobilerActivityView）的分页：与 RoomPageAdapter 相同，一页一个活动
 */
public class ActivityPagerAdapter extends RoomPageAdapter {
	public ActivityPagerAdapter(ArrayList<View> views) {
		super(views);
	}
}
