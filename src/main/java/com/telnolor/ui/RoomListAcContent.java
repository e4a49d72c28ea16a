/*
 * Swaps which activity fills this layout: startIntent starts the room-list or room-search activity
 * through the host ActivityGroup's local activity manager and embeds that activity's decor view as
 * the only child. nowStatus records the page shown.
 */
package com.telnolor.ui;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class RoomListAcContent extends LinearLayout{
	public enum Status{MYROOM,SEARCHROOM}
	private Status nowStatus = Status.MYROOM;
	public RoomListAcContent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public RoomListAcContent(Context context) {
		super(context);
	}
	public Status getNowStatus() {
		return nowStatus;
	}
	public void setNowStatus(Status nowStatus) {
		this.nowStatus = nowStatus;
	}
	
	public void startIntent(Status s, ActivityGroup activity){
		Intent intent;
		View view = null;
		// Each status uses its own fixed activity id, "1" or "2", and its own intent action.
		switch (s) {
		case MYROOM:
			intent = new Intent("com.telnolor.MyRoomActivity");
			view = activity.getLocalActivityManager().startActivity("1", intent).getDecorView();
			break;
		case SEARCHROOM:
			intent = new Intent("com.telnolor.SearchRoomActivity");
			view = activity.getLocalActivityManager().startActivity("2", intent).getDecorView();
			break;
		default:
			break;
		}
		
		this.setNowStatus(s);
		// Clearing the children first keeps one page at a time. The view's background is made
		// transparent, and the view is stretched to fill the layout.
		this.removeAllViews();
		view.setBackgroundColor(0);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(llp);
		addView(view);
	}
}
