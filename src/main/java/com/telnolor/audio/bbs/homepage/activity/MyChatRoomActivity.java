/*
 * Lists the rooms returned for the current user and enters one when tapped. A background GET
 * fetches the JSON. onPostExecute, on the main thread, fills two parallel lists: rooms holds the
 * beans, and names holds the labels shown by the adapter. A row's position in the list view is
 * therefore the index into rooms.
 */
package com.telnolor.audio.bbs.homepage.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.OtherUserRoomBean;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.base.BaseActivity;
import com.telnolor.util.EnterRoomUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的房间：自己是房主或管理员的房间（CHAT_ROOM），点一个进入
 */
public class MyChatRoomActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Parallel to names: entry i in each describes the same room. Both are only added to together,
	 * in onPostExecute.
	 */
	private final List<OtherUserRoomBean> rooms = new ArrayList<OtherUserRoomBean>();
	private final List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private TextView empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p7_titled);
		((TextView) findViewById(R.id.titled_title)).setText(R.string.p7_my_rooms_title);
		findViewById(R.id.titled_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		FrameLayout content = (FrameLayout) findViewById(R.id.titled_content);
		ListView list = new ListView(this);
		list.setId(R.id.listview);
		// Backed directly by names, so adding to names and calling notifyDataSetChanged refreshes
		// the list.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		content.addView(list);
		empty = new TextView(this);
		empty.setText(R.string.p7_my_rooms_empty);
		empty.setVisibility(View.GONE);
		content.addView(empty);
		new LoadRooms().execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		OtherUserRoomBean room = rooms.get(position);
		// The uin is stored as a string and parsed to an int here; a non-numeric uin throws
		// NumberFormatException.
		EnterRoomUtil.getInstance(this).startEnter(Integer.parseInt(UserInfo.getInstance().getUin()), room.getId(),
				room.getName(), room.getService(), room.getPort(), room.getPhoto(), "");
	}

	class LoadRooms extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			// Uses a GET with the uin as the only query parameter.
			return new HttpGetData().getStringForGet(DoshowConfig.CHAT_ROOM + "?uin=" + UserInfo.getInstance().getUin());
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				JSONObject json = new JSONObject(result);
				// Room photos arrive as relative paths; this prefix makes them full addresses.
				String prefix = json.getString("roomPrefixPath");
				JSONArray data = json.getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					JSONObject obj = data.getJSONObject(i);
					OtherUserRoomBean room = new OtherUserRoomBean();
					room.setId(obj.getInt("id"));
					room.setName(obj.getString("name"));
					room.setPhoto(prefix + obj.getString("photo"));
					room.setService(obj.getInt("service"));
					room.setPort(obj.getInt("port"));
					room.setVip(obj.getInt("mobileVip"));
					rooms.add(room);
					// The label shows the name followed by the ID in full-width brackets, so room
					// 12 named Music reads Music（12）.
					names.add(room.getName() + "（" + room.getId() + "）");
				}
			} catch (Exception e) {
				// A null or malformed reply lands here. Rooms parsed before a bad entry stay
				// listed, and later entries are dropped.
				e.printStackTrace();
			}
			// Shows the empty-state text only when nothing was parsed.
			empty.setVisibility(rooms.isEmpty() ? View.VISIBLE : View.GONE);
			adapter.notifyDataSetChanged();
		}
	}
}
