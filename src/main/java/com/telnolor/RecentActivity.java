/*
 * Builds a full-screen list of rooms, replacing the ListView stored in MyRoomActivity's static
 * field with a fresh one and binding the shared static roomAdapter to it. The activity adds itself
 * to AllActivity's instance on create and removes itself on destroy.
 */
package com.telnolor;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telnolor.application.DoShowApplication;
import com.telnolor.audio.bbs.util.AllActivity;
import com.telnolor.connect.DoShowConnect;

public class RecentActivity extends Activity {

	private DoShowConnect doShowConnect;
	private static final int OK = 1;
	private static final int CANCEL = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AllActivity.getInatance().addActivity(this);
		doShowConnect = ((DoShowApplication) getApplication()).getDoShowConnect();
		// init room listview
		MyRoomActivity.roomListView = new ListView(this);
		MyRoomActivity.roomListView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// A transparent cache hint keeps the list's background from showing as a solid block while
		// scrolling.
		MyRoomActivity.roomListView.setCacheColorHint(Color.TRANSPARENT);

		MyRoomActivity.roomListView.setFooterDividersEnabled(true);
		MyRoomActivity.roomListView.setVerticalScrollBarEnabled(false);

		MyRoomActivity.roomListView.setDivider(getResources().getDrawable(
				R.drawable.line_item_divider));
		
		// The room type is set before the adapter is attached. The adapter is static, so every
		// other user of it also sees type 0.
		MyRoomActivity.roomAdapter.setRoomType(0);
		MyRoomActivity.roomListView.setAdapter(MyRoomActivity.roomAdapter);
		
		setContentView(MyRoomActivity.roomListView);
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with addActivity in onCreate.
		AllActivity.getInatance().removeActivity(this);
	}
	

}
