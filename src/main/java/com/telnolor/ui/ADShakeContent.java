/*
 * Embeds one tab's activity in this layout. For the three room tabs, startIntent first queries the
 * room content provider by group. It wraps the cursor in a new MyRoomAdapter2 stored in the static
 * MyRoomActivity.roomAdapter, which each call replaces. The activity starts in the ActivityGroup's
 * LocalActivityManager under the tab's name, and its decor view replaces whatever this layout
 * held.
 */
package com.telnolor.ui;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.telnolor.MyRoomAC;
import com.telnolor.MyRoomActivity;
import com.telnolor.MycollectActivity;
import com.telnolor.R;
import com.telnolor.RecentActivity;
import com.telnolor.VipNobleAc;
import com.telnolor.adapter.MyRoomAdapter2;
import com.telnolor.conn.dao.DoShowPrivate;

/**
 * The content of VCheatsActivity's tabs: the screen of the chosen tab, started inside the hosting
 * ActivityGroup: the recent, favourite and own rooms (the screens of MyRoomActivity's tabs, given
 * the rooms of their group as MyRoomActivity gives them) and the noble page (VipNobleAc).
 */
public class ADShakeContent extends LinearLayout {
	public enum RoomStatus {LASTVISIT, MYCOLLECTION, MYROOM, NOBLE}

	public ADShakeContent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ADShakeContent(Context context) {
		super(context);
	}

	public void startIntent(RoomStatus s, ActivityGroup activity) {
		Intent intent;
		if (s == RoomStatus.NOBLE) {
			intent = new Intent(activity, VipNobleAc.class);
		} else {
			// uid comes from the login preferences and is 0 when absent. It filters only recent
			// rooms; uid 1234 matches data_owner "1234".
			String uid = "" + activity.getSharedPreferences("loginRepInfo", 0).getInt("uid", 0);
			Cursor cursor;
			if (s == RoomStatus.LASTVISIT) {
				cursor = activity.getContentResolver().query(DoShowPrivate.RoomColumns.CONTENT_URI, null,
						"room_group_id = ? and data_owner = ?", new String[] {"0", uid}, "recently_time desc");
				intent = new Intent(activity, RecentActivity.class);
			} else if (s == RoomStatus.MYCOLLECTION) {
				// Favourites and own rooms are not filtered by owner, and own rooms have no sort
				// order.
				cursor = activity.getContentResolver().query(DoShowPrivate.RoomColumns.CONTENT_URI, null,
						"room_group_id = ?", new String[] {"1"}, "recently_time desc");
				intent = new Intent(activity, MycollectActivity.class);
			} else {
				cursor = activity.getContentResolver().query(DoShowPrivate.RoomColumns.CONTENT_URI, null,
						"room_group_id = ?", new String[] {"2"}, null);
				intent = new Intent(activity, MyRoomAC.class);
			}
			MyRoomActivity.roomAdapter = new MyRoomAdapter2(activity, R.layout.search_hall_room_item, cursor);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Using s.name() as the id ties each tab to one id in the manager.
		View view = activity.getLocalActivityManager().startActivity(s.name(), intent).getDecorView();
		removeAllViews();
		// Colour 0 is fully transparent, so this layout's background shows through.
		view.setBackgroundColor(0);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		addView(view);
	}
}
