/*
 * Copies the room's online users, sorts them by lucky-star level from high to low, and shows each
 * as a numbered row with name and level text. An empty-state view appears when there is nobody to
 * list.
 */
package com.telnolor;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telnolor.base.BaseActivity;
import com.telnolor.conn.room.HallUser;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.util.RoomInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 幸运星榜：房间里的在线用户按幸运星等级从高到低排列（礼物面板的“排行”入口）
 */
public class LuckyGiftRankActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lucky_gift_rank);
		findViewById(R.id.lucky_rank_back).setOnClickListener(this);
		// The copy is sorted, so the room's own user list keeps its order.
		List<HallUser> users = new ArrayList<>();
		List<HallUser> online = DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser();
		if (online != null) {
			users.addAll(online);
		}
		Collections.sort(users, new Comparator<HallUser>() {
			@Override
			public int compare(HallUser a, HallUser b) {
				// Sorts in descending order: levels 5 and 3 put the level-5 user first. Equal
				// levels keep their order because Collections.sort is stable.
				return b.getLuckyLvl() - a.getLuckyLvl();
			}
		});
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < users.size(); i++) {
			HallUser user = users.get(i);
			// Numbering starts at 1, so the top user shows as 1. followed by the name and the
			// level text.
			rows.add((i + 1) + ". " + user.getName() + "  " + RoomInfoUtil.getLuckyStarLevel(user.getLuckyLvl()));
		}
		ListView list = (ListView) findViewById(R.id.lucky_rank_list);
		list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
		((TextView) findViewById(R.id.lucky_rank_empty)).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
