/*
 * Shows the locally stored friend list and sends a room invitation to each friend the user ticked.
 * onCreate builds the views, then initData queries the user content provider into a cursor that
 * feeds InviteFriendAdapter, which also handles item clicks and keeps the ticked ids. Pressing the
 * invite button reads the current room from the application-wide connection, sends one XML message
 * per ticked id through the native bridge, and closes the screen. The cursor opened in initData is
 * closed in onDestroy.
 */
package com.telnolor;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnolor.adapter.InviteFriendAdapter;
import com.telnolor.application.DoShowApplication;
import com.telnolor.audio.bbs.util.AllActivity;
import com.telnolor.conn.dao.DoShowPrivate;
import com.telnolor.conn.room.Room;
import com.telnolor.connect.DoShowConnect;
import com.telnolor.jni.IMjniJavaToC;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class InviteFriend extends Activity implements View.OnClickListener {
	
    ListView invite_friend_listview;
    Button invite_button;
    ImageView back_button;
    TextView room_name;
	InviteFriendAdapter inviteFriendAdapter;
	/**
	 * Owned by this activity: opened in initData, handed to the adapter, and closed in onDestroy.
	 */
	Cursor friendCursor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_friend_layout);
        AllActivity.getInatance().addActivity(this);
        this.initView();
        this.initData();
        this.initEvent();
    }
    
    private void initView() {
    	back_button = (ImageView)findViewById(R.id.back_button);
    	invite_button = (Button)findViewById(R.id.invite_button);
    	room_name = (TextView)findViewById(R.id.room_name);
    	invite_friend_listview = (ListView)findViewById(R.id.invite_friend_listview);
    }
    
    private void initData() {
    	// Asks the native layer for group list 0; nothing in this class reads the reply.
    	IMjniJavaToC.GetInstance().getGroupList((short) 0);
    	//获取好友列表
    	friendCursor= getContentResolver().query(DoShowPrivate.UserColumns.CONTENT_URI, null, "user_id != ? ",new String[]{"10000"}, null);
		invite_friend_listview.setSelector(new ColorDrawable(0));
		// FLAG_REGISTER_CONTENT_OBSERVER lets the adapter be notified when the data behind the
		// cursor changes.
		inviteFriendAdapter = new InviteFriendAdapter(this, R.layout.item_friend_invite, friendCursor,CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		invite_friend_listview.setAdapter(inviteFriendAdapter);
		// The adapter doubles as the click listener, which is how it builds the list of ticked ids
		// read in onClick.
		invite_friend_listview.setOnItemClickListener(inviteFriendAdapter);
    }
    
    private void initEvent() {
    	back_button.setOnClickListener(this);
    	invite_button.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			this.finish();
			break;
		case R.id.invite_button:
			// The room id and name come from the room currently held by the application-wide
			// connection.
			DoShowConnect connect = ((DoShowApplication)getApplication()).getDoShowConnect();
			Room room = connect.getRoom();
			List<Integer> lsit = inviteFriendAdapter.getClikList();
			// Sends one message per ticked id; with none ticked nothing is sent and the screen
			// still closes.
			for (int i = 0; i < lsit.size(); i++) {
				// Only the room id and room name vary between invitations; the header and the
				// other XML fields are fixed text.
				String msg = "CLASS_EPH_PTS_CHAT_3/25/2004 9:57\n用户聊天室\n"
				+ "<?xml version=\"1.0\" encoding=\"GB2312\" ?>"
				+ "<INVITE>" + "<ServerName>0.0.0.0</ServerName>"
				+ "<ServerPort>0</ServerPort>" + "<RoomID>" + room.getEnterID() + "</RoomID>"
				+ "<RoomName>" + room.getEnterName() + "</RoomName>"
				+ "<EnterRoomID>0</EnterRoomID>" + "<ESkyType>0</ESkyType>"
				+ "<Action>1</Action>" 
				+ "</INVITE>";
				int targetId = lsit.get(i);
				// The byte 15 and the friend id are passed to the native sendMessage together with
				// the text.
				IMjniJavaToC.GetInstance().sendMessage((byte) 15, targetId, msg);
			}
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
    protected void onDestroy() {
		// The cursor is closed before super.onDestroy so the adapter's data source is released
		// with the screen.
		if (friendCursor != null) {
			friendCursor.close();
		}
        super.onDestroy();
        AllActivity.getInatance().removeActivity(this);
    }

	 @Override
	protected void onPause() {
		super.onPause();
		// Pairs with onResume so the analytics session follows the screen's visibility.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
