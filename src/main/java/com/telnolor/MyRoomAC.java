/*
 * Hosts the static room list of MyRoomActivity for the own-room tab and refreshes it when room
 * data changes. onCreate builds the ListView stored in MyRoomActivity.roomListView, gives it the
 * current static adapter marked as type 2, and makes it the whole content view. While resumed, a
 * ContentObserver on the room URI posts to roomColumnsHandler, which requeries rooms with
 * room_group_id 2 and sets a new adapter on the list. The observer is registered in onResume and
 * removed in onPause, so changes made while paused cause no refresh.
 */
package com.telnolor;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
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

public class MyRoomAC extends Activity{

	/**
	 * The what value of the change message; roomColumnsHandler does not check it.
	 */
	public static final int ROOMCOLUMNS_CHANGE = 10;
	private Cursor cursor;
	private DoShowConnect doShowConnect;
	private RoomColumnsChangeObserver roomColumnsChangeObserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AllActivity.getInatance().addActivity(this);
		// The list is written to MyRoomActivity's static field, so both classes work on the same
		// view.
		MyRoomActivity.roomListView=new ListView(this);
		MyRoomActivity.roomListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		MyRoomActivity.roomListView.setFooterDividersEnabled(true);
		MyRoomActivity.roomListView.setCacheColorHint(0);//去除点击时黑色背景
		MyRoomActivity.roomListView.setVerticalScrollBarEnabled(false);//去掉滚动条
		MyRoomActivity.roomListView.setDivider(getResources().getDrawable(R.drawable.line_item_divider));
		// Requires MyRoomActivity.roomAdapter to be set already; it is marked for the own-room
		// group before being attached.
		MyRoomActivity.roomAdapter.setRoomType(2);
		MyRoomActivity.roomListView.setAdapter(MyRoomActivity.roomAdapter);
		setContentView(MyRoomActivity.roomListView);
		
	    doShowConnect = ((DoShowApplication) getApplication()).getDoShowConnect();

	    roomColumnsChangeObserver = new RoomColumnsChangeObserver(
				this, roomColumnsHandler);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		getContentResolver().registerContentObserver(
				DoShowPrivate.RoomColumns.CONTENT_URI, true,
				roomColumnsChangeObserver);
	}
	
	Handler roomColumnsHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Any message triggers a fresh query of group 2 rooms; the new cursor replaces the
			// field and is the one closed in onDestroy.
			cursor= getContentResolver().query(DoShowPrivate.RoomColumns.CONTENT_URI, null, "room_group_id = ?",new String[]{"2"}, null);
			MyRoomActivity.roomAdapter = new MyRoomAdapter2(MyRoomAC.this, R.layout.search_hall_room_item, cursor);
			MyRoomActivity.roomListView.setAdapter(MyRoomActivity.roomAdapter);
		}
	};
	
	@Override  
    public void onBackPressed() {
        super.onBackPressed();
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		// Observing stops in onPause and starts again in onResume.
		getContentResolver().unregisterContentObserver(roomColumnsChangeObserver);
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        if(cursor!=null)
		{
			cursor.close();
		}
        AllActivity.getInatance().removeActivity(this);
    }
	
	/**
	 * Bridges change callbacks to the handler; because the handler is passed to super, onChange is
	 * delivered on that handler's thread.
	 */
	class RoomColumnsChangeObserver extends ContentObserver {
		Handler mHandler;
		Context mContext;

		public RoomColumnsChangeObserver(Context c, Handler changeHandler) {
			super(changeHandler);
			mHandler = changeHandler;
			mContext = c;
		}

		@Override
		public void onChange(boolean selfChange) {
			Message msg = Message.obtain();
			msg.what = ROOMCOLUMNS_CHANGE;
			mHandler.sendMessage(msg);
		}
	}
}
