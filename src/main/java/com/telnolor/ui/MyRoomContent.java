package com.telnolor.ui;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.telnolor.MyRoomAC;
import com.telnolor.MycollectActivity;
import com.telnolor.RecentActivity;

/**
 * The content of MyRoomActivity's tabs: shows the screen of the chosen tab (recent rooms,
 * favourite rooms, own rooms), started inside the hosting ActivityGroup.
 */
public class MyRoomContent extends LinearLayout {
	public enum RoomStatus {LASTVISIT, MYCOLLECTION, MYROOM}
	private RoomStatus nowStatus = RoomStatus.LASTVISIT;

	public MyRoomContent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyRoomContent(Context context) {
		super(context);
	}

	public RoomStatus getNowStatus() {
		return nowStatus;
	}

	public void startIntent(RoomStatus s, ActivityGroup activity) {
		Class<?> screen;
		// Any status other than the two below opens the recent rooms.
		switch (s) {
		case MYCOLLECTION:
			screen = MycollectActivity.class;
			break;
		case MYROOM:
			screen = MyRoomAC.class;
			break;
		default:
			screen = RecentActivity.class;
			break;
		}
		// Each start makes a new screen, which reads the adapter that the host has just made.
		Intent intent = new Intent(activity, screen).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View view = activity.getLocalActivityManager().startActivity(s.name(), intent).getDecorView();
		// Set only after startActivity returns, so a failed start keeps the previous status.
		nowStatus = s;
		removeAllViews();
		// 0 is fully transparent, so whatever lies behind shows through.
		view.setBackgroundColor(0);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		addView(view);
	}
}
