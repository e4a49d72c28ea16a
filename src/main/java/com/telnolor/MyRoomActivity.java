/*
 * Tab screen for three room lists, recently visited, favorites and own rooms, each shown through
 * MyRoomContent. initData asks the native layer for the user's own rooms, requests the favorite
 * list, seeds the three room groups when the group table is empty, and opens on the recent tab.
 * Each tab click resets all three labels to grey, requeries the room table for that group into the
 * static roomAdapter, highlights the chosen label and switches MyRoomContent to the matching
 * status. Favorite add and delete results arrive through the listener methods, which store the
 * text and post to myHandler so the toast shows on the main thread.
 */
package com.telnolor;

import android.app.ActivityGroup;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnolor.adapter.MyRoomAdapter2;
import com.telnolor.application.DoShowApplication;
import com.telnolor.audio.bbs.util.AllActivity;
import com.telnolor.conn.bean.FriendUserBean;
import com.telnolor.conn.dao.CursorObject;
import com.telnolor.conn.dao.DoShowPrivate;
import com.telnolor.conn.room.RoomListener;
import com.telnolor.connect.DoShowConnect;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.ui.CommonToast;
import com.telnolor.ui.MyRoomContent;
import com.telnolor.ui.MyRoomContent.RoomStatus;
import com.umeng.analytics.MobclickAgent;

public class MyRoomActivity extends ActivityGroup implements View.OnClickListener,RoomListener.FavoriteListener {
	private TextView lastvisit,mycollect,myroom;
	private ImageView back;
	private SharedPreferences sp;
	private Cursor cursor;
	private static final int CANCEL = 0;
	private static final int OK = 1;
	/**
	 * Static so child screens such as MyRoomAC can use the adapter the current tab built; each tab
	 * switch replaces it.
	 */
	public static MyRoomAdapter2 roomAdapter;
	/**
	 * Assigned by MyRoomAC.onCreate; initEvent registers whatever it holds for the context menu.
	 */
	public static ListView roomListView;
	
	private MyRoomContent myRoomContent;
	
	DoShowConnect doShowConnect = null;
	
	CursorObject<FriendUserBean> friendBeanList;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_myroom);
		AllActivity.getInatance().addActivity(this);
		// initData needs the views found by initView, and initEvent runs last so the list is
		// registered after data setup.
		this.initView();
		this.initData();
		this.initEvent();
	}
	
	private void initView()
	{
		lastvisit= (TextView)findViewById(R.id.tv_lastvisit);
		mycollect = (TextView)findViewById(R.id.tv_mycollect);
		myroom = (TextView)findViewById(R.id.tv_myroom);
		myRoomContent = (MyRoomContent)findViewById(R.id.room_content);
		back = (ImageView)findViewById(R.id.back_button);
	}

	private void initEvent()
	{
		lastvisit.setOnClickListener(this);
		mycollect.setOnClickListener(this);
		myroom.setOnClickListener(this);
		back.setOnClickListener(this);
		registerForContextMenu(roomListView);
	}
	private void initData(){
		
		// Requests the user's own rooms from the native layer; nothing here waits for the reply.
		IMjniJavaToC.GetInstance().GetOwnRoom();
		
		doShowConnect = ((DoShowApplication) getApplication()).getDoShowConnect();
		// Registers this activity for favorite add and delete results before the favorite list is
		// requested.
		doShowConnect.getRoom().setFavoriteListener(this);
		doShowConnect.getRoom().onGetFavoriteRoomList();
		
		sp = getSharedPreferences("loginRepInfo",0);
		Cursor group_room_cursor= getContentResolver().query(DoShowPrivate.RoomGroupColumns.CONTENT_URI, null, null,null, null);
		// Seeds the three fixed groups, id 0 recent, 1 favorites and 2 own rooms, only when the
		// group table has no rows; a count of -1 is treated as empty too.
		if (group_room_cursor.getCount()==0 || group_room_cursor.getCount()==-1) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("group_id", 0);
			contentValues.put("group_name", getString(R.string.recent_room));
			getContentResolver().insert(DoShowPrivate.RoomGroupColumns.CONTENT_URI, contentValues);
			
			ContentValues contentValues1 = new ContentValues();
			contentValues1.put("group_id", 1);
			contentValues1.put("group_name", getString(R.string.my_favorite));
			getContentResolver().insert(DoShowPrivate.RoomGroupColumns.CONTENT_URI, contentValues1);
			
			ContentValues contentValues2 = new ContentValues();
			contentValues2.put("group_id", 2);
			contentValues2.put("group_name", getString(R.string.my_room));
			getContentResolver().insert(DoShowPrivate.RoomGroupColumns.CONTENT_URI, contentValues2);
		}
		// Closed right away because only its row count was needed.
		group_room_cursor.close();
		initBackground();
		// Recent rooms are group 0 filtered to this login's uid and ordered newest first; for uid
		// 42 the arguments are "0" and "42".
		cursor= getContentResolver().query(DoShowPrivate.RoomColumns.CONTENT_URI, null, "room_group_id = ? and data_owner = ?",new String[]{"0",""+sp.getInt("uid", 0)}, "recently_time desc");
		roomAdapter = new MyRoomAdapter2(this, R.layout.search_hall_room_item, cursor);
		roomAdapter.setRoomType(0);
		lastvisit.setTextColor(getResources().getColor(R.color.tv_online_checked));
		Drawable line_yellow = getResources().getDrawable(R.drawable.line__online_yellow_sharp);
		// Compound drawables are drawn only with explicit bounds, set here to the drawable's own
		// minimum size.
		line_yellow.setBounds(0, 0, line_yellow.getMinimumWidth(), line_yellow.getMinimumHeight());
		lastvisit.setCompoundDrawables(null, null, null, line_yellow);
		myRoomContent.startIntent(RoomStatus.LASTVISIT,this);
	}
	
	String toastText; 
	@Override
	public void retAddFavorite(int ret) {
		// A ret of 0 means success; any other value selects the failure text.
		if (ret==0) {
			toastText = getResources().getString(R.string.add_favorite_room_success);
		}else {
			toastText = getResources().getString(R.string.add_favorite_room_fail);
		}
		// The toast is posted through myHandler so it shows on the main thread; toastText is read
		// when the message is handled, so a later result can replace it first.
		myHandler.sendEmptyMessage(0);
	}
	
	@Override
	public void retDelFavorite(int ret) {
		if (ret==0) {
			toastText = getResources().getString(R.string.del_favorite_room_success);
		}else {
			toastText = getResources().getString(R.string.del_favorite_room_fail);
		}
		myHandler.sendEmptyMessage(0);
	}
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CommonToast.showToast(getApplicationContext(), toastText);
		};
	};
	@Override
	public void onClick(View v)
	{
		// Built before the switch for every click, because three of the cases use it.
		Drawable line_yellow = getResources().getDrawable(R.drawable.line__online_yellow_sharp);
		line_yellow.setBounds(0, 0, line_yellow.getMinimumWidth(), line_yellow.getMinimumHeight());
		switch (v.getId())
		{
			case R.id.back_button:
				finish();
				break;
			case R.id.tv_lastvisit:
				// Tapping the recent tab while it is already showing does nothing; the other two
				// tabs reload on every tap.
				if (myRoomContent.getNowStatus()!=RoomStatus.LASTVISIT) {
					initBackground();
					cursor= getContentResolver().query(DoShowPrivate.RoomColumns.CONTENT_URI, null,"room_group_id = ? and data_owner = ?",new String[]{"0",""+sp.getInt("uid", 0)}, "recently_time desc");
					roomAdapter = new MyRoomAdapter2(this, R.layout.search_hall_room_item, cursor);
					lastvisit.setTextColor(getResources().getColor(R.color.tv_online_checked));
					lastvisit.setCompoundDrawables(null, null, null, line_yellow);
					myRoomContent.startIntent(RoomStatus.LASTVISIT,this);
				}
				break;
			case R.id.tv_mycollect:
				initBackground();
				// Favorites are filtered by group only, not by data_owner as the recent tab is.
				cursor= getContentResolver().query(DoShowPrivate.RoomColumns.CONTENT_URI, null,"room_group_id = ?",new String[]{"1"}, "recently_time desc");
				roomAdapter = new MyRoomAdapter2(this, R.layout.search_hall_room_item, cursor);
				mycollect.setTextColor(getResources().getColor(R.color.tv_online_checked));
				mycollect.setCompoundDrawables(null, null, null, line_yellow);
				myRoomContent.startIntent(RoomStatus.MYCOLLECTION,this);
				break;
			case R.id.tv_myroom:
				initBackground();
				// Own rooms get no sort order, so rows come in the provider's default order.
				cursor= getContentResolver().query(DoShowPrivate.RoomColumns.CONTENT_URI, null,"room_group_id = ?",new String[]{"2"}, null);
				roomAdapter = new MyRoomAdapter2(this, R.layout.search_hall_room_item, cursor);
				myroom.setTextColor(getResources().getColor(R.color.tv_online_checked));
				myroom.setCompoundDrawables(null, null, null, line_yellow);
				myRoomContent.startIntent(RoomStatus.MYROOM,this);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Resets all three tabs to the unselected look so each caller only needs to highlight one.
	 */
	private void initBackground() {
		lastvisit.setTextColor(getResources().getColor(R.color.tv_online_normal));
		mycollect.setTextColor(getResources().getColor(R.color.tv_online_normal));
		myroom.setTextColor(getResources().getColor(R.color.tv_online_normal));
		Drawable line_grey = getResources().getDrawable(R.drawable.line__online_grey_sharp);
		line_grey.setBounds(0, 0, line_grey.getMinimumWidth(), line_grey.getMinimumHeight());
		lastvisit.setCompoundDrawables(null, null, null, line_grey);
		mycollect.setCompoundDrawables(null, null, null, line_grey);
		myroom.setCompoundDrawables(null, null, null, line_grey);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
		// Only the cursor currently held in the field is closed here.
		if(cursor!=null)
		{
			cursor.close();
		}
        AllActivity.getInatance().removeActivity(this);
    }
}
