/*
 * Shows a list of rooms in a ListView kept in static fields of MyRoomActivity, and reloads that
 * list whenever the room content provider reports a change. onCreate creates the list view and
 * attaches the adapter that MyRoomActivity.roomAdapter already holds, so that field must be set
 * before this activity starts. The observer is registered in onResume and removed in onPause, so
 * updates arrive only while the activity is in the foreground. Each change reaches
 * roomColumnsHandler, which queries the rows with room_group_id 1, newest recently_time first, and
 * installs a fresh adapter over them.
 */
package com.telnolor;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telnolor.adapter.MyRoomAdapter2;
import com.telnolor.application.DoShowApplication;
import com.telnolor.audio.bbs.util.AllActivity;
import com.telnolor.conn.dao.DoShowPrivate;
import com.telnolor.connect.DoShowConnect;

public class MycollectActivity extends Activity {
	private DoShowConnect doShowConnect;
	private static final int OK = 1;
	private static final int CANCEL = 0;

	// change room columns
	public static final int ROOMCOLUMNS_CHANGE = 10;
	// Observer for room columns change
	private RoomColumnsChangeObserver roomColumnsChangeObserver;

	private Cursor cursor;
	/**
	 * Created on the activity's thread, so the query and setAdapter run on the main thread;
	 * msg.what is never checked, so any message posted here causes a full reload.
	 */
	Handler roomColumnsHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			cursor = getContentResolver().query(DoShowPrivate.RoomColumns.CONTENT_URI, null,
					"room_group_id = ?", new String[] { "1" },
					"recently_time desc");
			MyRoomActivity.roomAdapter = new MyRoomAdapter2(getParent(),
					R.layout.search_hall_room_item, cursor);
			// Each rebuilt adapter gets room type 1 again, the same value onCreate sets on the
			// initial adapter.
			MyRoomActivity.roomAdapter.setRoomType(1);
			MyRoomActivity.roomListView.setAdapter(MyRoomActivity.roomAdapter);

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AllActivity.getInatance().addActivity(this);
		doShowConnect = ((DoShowApplication) getApplication())
				.getDoShowConnect();
		// init room listview
		MyRoomActivity.roomListView = new ListView(this);
		MyRoomActivity.roomListView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		MyRoomActivity.roomListView.setCacheColorHint(Color.TRANSPARENT);

		MyRoomActivity.roomListView.setFooterDividersEnabled(true);
		MyRoomActivity.roomListView.setVerticalScrollBarEnabled(false);

		MyRoomActivity.roomListView.setDivider(getResources().getDrawable(
				R.drawable.line_item_divider));
		// Dereferences the static adapter directly, so it must already have been assigned before
		// this activity is created.
		MyRoomActivity.roomAdapter.setRoomType(1);
		MyRoomActivity.roomListView.setAdapter(MyRoomActivity.roomAdapter);

		setContentView(MyRoomActivity.roomListView);
		// 注册Observer
		roomColumnsChangeObserver = new RoomColumnsChangeObserver(this,
				roomColumnsHandler);

	}

	@Override
	protected void onResume() {
		super.onResume();
		getContentResolver().registerContentObserver(
				DoShowPrivate.RoomColumns.CONTENT_URI, true, roomColumnsChangeObserver);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		getContentResolver().unregisterContentObserver(roomColumnsChangeObserver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AllActivity.getInatance().removeActivity(this);
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * The observer ignores selfChange and turns every notification for the room URI, or any URI
	 * below it, into one ROOMCOLUMNS_CHANGE message.
	 */
	class RoomColumnsChangeObserver extends ContentObserver {
		Handler mHandler;
		Context mContext;

		public RoomColumnsChangeObserver(Context mContext, Handler ha) {
			// Passing the handler to super makes onChange run on that handler's thread rather than
			// the thread that sent the notification.
			super(ha);
			this.mHandler = ha;
			this.mContext = mContext;
		}

		@Override
		public void onChange(boolean selfChange) {
			Message msg = Message.obtain();
			msg.what = ROOMCOLUMNS_CHANGE;
			mHandler.sendMessage(msg);
		}

	}
}
