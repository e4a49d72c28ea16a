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
import com.telnolor.VipNobleAc;

/**
 * The content of VCheatsActivity's tabs: shows the screen of the chosen tab (recent rooms,
 * favourite rooms, own rooms, the noble page), started inside the hosting ActivityGroup.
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
		Class<?> screen;
		switch (s) {
		case MYCOLLECTION:
			screen = MycollectActivity.class;
			break;
		case MYROOM:
			screen = MyRoomAC.class;
			break;
		case NOBLE:
			screen = VipNobleAc.class;
			break;
		default:
			screen = RecentActivity.class;
			break;
		}
		Intent intent = new Intent(activity, screen).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View view = activity.getLocalActivityManager().startActivity(s.name(), intent).getDecorView();
		removeAllViews();
		view.setBackgroundColor(0);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		addView(view);
	}
}
