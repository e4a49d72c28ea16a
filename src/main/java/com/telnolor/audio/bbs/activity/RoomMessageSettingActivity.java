/*
 * Shared single-choice editor for one room setting, chosen by the "flag" extra, with "tag" as the
 * current value. A tapped row only updates the selection; Save sends the choice to the room server
 * through IMjniJavaToC and shows a progress dialog. The outcome comes back through settingSuccess,
 * or disposeRoomErrorInfo for error 4096, and goes to a Handler. On success the Handler returns
 * the stored-form value as "tag" and closes the screen.
 */
package com.telnolor.audio.bbs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.adapter.RoomMessageSettingAdapter;
import com.telnolor.base.BaseActivity;
import com.telnolor.conn.room.Room;
import com.telnolor.conn.room.RoomListener;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.util.PromptManager;

import java.util.ArrayList;

public class RoomMessageSettingActivity extends BaseActivity implements View.OnClickListener, RoomListener.RoomSettingSuccessListListener, 
RoomListener.RoomErrorInfoListenter, AdapterView.OnItemClickListener {

	ListView setting_listView;
	TextView title, save;
	ArrayList<String> list;
	
	RoomMessageSettingAdapter adapter;
	//flag为1标示房间开放性，为3标示公聊权限，为4标示是否开放私麦
	int flag, tag,start;
	Room room;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.room_message_setting);
		initView();
		initData();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		save = (TextView) findViewById(R.id.save);
		setting_listView = (ListView) findViewById(R.id.setting_listView);
		setting_listView.setOnItemClickListener(this);
		findViewById(R.id.back_image).setOnClickListener(this);
		save.setOnClickListener(this);
	}

	private void initData() {
		room=DoShowConnectImpl.getInstance().getRoom();
		room.setRoomSettingSuccessListListener(this);
		room.setRoomErrorInfoListenter(this);
		flag = getIntent().getIntExtra("flag", 0);
		tag = getIntent().getIntExtra("tag", -1);
		// With either extra missing, no list is built, and Save does nothing when flag is 0.
		if (flag != 0 && tag != -1)
			initList(flag, tag);
	}

	private void initList(int flag, int tag) {
		list = new ArrayList<String>();
		if (flag == 1) {
			title.setText("房间开放性");
			list.add("任何人");
			list.add("成员及以上");
			list.add("管理员及以上");
			list.add("室主");
			// Stored openness uses 0, 1, 3 and 4, but the list has four rows, so 3→2 and 4→3; for
			// example, a stored 4 ("室主") highlights row 3.
			switch (tag) {
			case 3:
				tag=2;
				break;
			case 4:
				tag=3;
				break;
			default:
				break;
			}
			// Only openness needs remapping; for the other flags the stored value already equals
			// the row position.
			this.tag = tag;
		} else if (flag == 3) {
			title.setText("公聊权限");
			list.add("管理员及以上");
			list.add("成员及以上");
			list.add("完全禁止");
			list.add("完全开放");
		} else {
			title.setText("是否开放私麦");
			list.add("禁止私麦");
			list.add("开放私麦");
		}
		
		// The adapter receives the starting position so the current choice is highlighted.
		adapter = new RoomMessageSettingAdapter(list, this, tag);
		setting_listView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		room.setRoomSettingSuccessListListener(null);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image:
			finish();
			break;
		case R.id.save:
			if (flag == 0)
				return;
			// Resetting start re-arms settingSuccess for this save's reply.
			start = 0;
			if(flag==1)
			{
				PromptManager.showProgressDialog(RoomMessageSettingActivity.this, getString(R.string.save));
				int openness = tag;
				// Turns the row back into the stored value: row 2→3, row 3→4; rows 0 and 1 pass
				// through unchanged.
				if(openness == 2||openness == 3)
					openness++;
				IMjniJavaToC.GetInstance().SendSetRoomOpenness((byte)openness);
			}else if(flag==3)
			{
				PromptManager.showProgressDialog(RoomMessageSettingActivity.this, getString(R.string.save));
				IMjniJavaToC.GetInstance().SendSetPublicTextMode((byte)tag);
			}else
			{
				PromptManager.showProgressDialog(RoomMessageSettingActivity.this, getString(R.string.save));
				if(tag==0)
					IMjniJavaToC.GetInstance().SendEnablePrimike(false);
				else
					IMjniJavaToC.GetInstance().SendEnablePrimike(true);
			}
			break;
		}
	}
	
	/**
	 * The Handler belongs to the main thread, so the dialog, toasts and finish() run there
	 * whichever thread posts the message.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			PromptManager.closeProgressDialog();
			// arg2 holds the code from the callback; only 1 counts as success.
			if(msg.arg2==1){
				Toast.makeText(RoomMessageSettingActivity.this, "设置成功", Toast.LENGTH_LONG).show();
				Intent intent = new Intent();
				// Returns the same remapped value that was sent, e.g. row 3 gives 4, matching what
				// RoomManagerActivity stores.
				intent.putExtra("tag", flag == 1 && (tag == 2||tag == 3) ? tag + 1 : tag);
				setResult(RESULT_OK, intent);
				finish();
			}else{
				Toast.makeText(RoomMessageSettingActivity.this, "设置失败，请重试", Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	public void settingSuccess(int type, int code) {
		// After the first callback, any later success or failure callback from settingSuccess is
		// ignored until the next save is pressed.
		if(start == 0 ){//防止连续调用
			Message msg = Message.obtain();
			// Only code is passed on; type is not used.
			msg.arg2 = code;
			handler.sendMessage(msg);
			start =1;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.selectPos = position;
		// Selecting a row changes nothing on the server until Save is pressed.
		tag = position;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void disposeRoomErrorInfo(int error_code) {
		// Only error 4096 is handled, and it posts a failure without checking start.
		if (error_code == 4096) {
			Message msg = Message.obtain();
			msg.arg2 = 0;
			handler.sendMessage(msg);
		}
	}
}
