/*
 * Lets the user pick one of three ways to enter a room, held in tag as 0, 1 or 2 to match the
 * first, second and third rows. The starting choice comes from the "tag" extra, and a stored
 * "room_password" is prefilled. Save sends the mode, and a password for mode 2, through the native
 * bridge. The room's setting callback is passed to a Handler, which on success returns tag and
 * password as the result and finishes, and on failure re-arms for another try.
 */
package com.telnolor.audio.bbs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.base.BaseActivity;
import com.telnolor.conn.room.Room;
import com.telnolor.conn.room.RoomListener;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.util.PromptManager;

public class EnterRoomWayActivity extends BaseActivity implements
		View.OnClickListener,RoomListener.RoomSettingSuccessListListener {
	RelativeLayout first_way; // 自由入场
	RelativeLayout second_way;// 敲门入场
	RelativeLayout third_way; // 密码入场
	ImageView first_image; // 自由入场选择图片
	ImageView second_image; // 敲门入场选择图片
	ImageView third_image; // 密码入场选择图片
	EditText room_password; // 房间密码
	/**
	 * -1 while nothing is chosen; otherwise 0, 1 or 2, sent as a byte.
	 */
	int tag; // 权限
	Room room;
	/**
	 * Lets only one callback through per save; it is reset to 0 after a failure.
	 */
	int start;
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			PromptManager.closeProgressDialog();
			// arg2 is the second settingSuccess argument; 1 means the setting was applied.
			if (msg.arg2 == 1) {
				Toast.makeText(EnterRoomWayActivity.this, "设置成功",Toast.LENGTH_LONG).show();
				Intent intent=new Intent();
				intent.putExtra("tag", tag);
				// A password is returned only for mode 2; other modes return "".
				if(tag==2){
					intent.putExtra("password", room_password.getText().toString());
				}else{
					intent.putExtra("password", "");
				}
				// -1 is the value of Activity.RESULT_OK.
				setResult(-1, intent);
				finish();
			} else {
				Toast.makeText(EnterRoomWayActivity.this, "设置失败，请重试",Toast.LENGTH_LONG).show();
				start = 0;
			}
		};
	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.enter_room_way);
		initView();
		initData();
	}

	private void initView() {
		first_way = (RelativeLayout) findViewById(R.id.first_way);
		second_way = (RelativeLayout) findViewById(R.id.second_way);
		third_way = (RelativeLayout) findViewById(R.id.third_way);
		first_image = (ImageView) findViewById(R.id.freedom_enter);
		second_image = (ImageView) findViewById(R.id.knock_enter);
		third_image = (ImageView) findViewById(R.id.password_enter);
		room_password = (EditText) findViewById(R.id.room_password);
		first_way.setOnClickListener(this);
		second_way.setOnClickListener(this);
		third_way.setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
		findViewById(R.id.back_image).setOnClickListener(this);

	}

	private void initData() {
		room = DoShowConnectImpl.getInstance().getRoom();
		room.setRoomSettingSuccessListListener(this);
		// Without the extra, tag is -1: no row is marked and save does nothing until a row is
		// tapped.
		tag = getIntent().getIntExtra("tag", -1);
		if (tag == 0) {
			first_image.setVisibility(View.VISIBLE);
			second_image.setVisibility(View.GONE);
			third_image.setVisibility(View.GONE);
		} else if (tag == 1) {
			first_image.setVisibility(View.GONE);
			second_image.setVisibility(View.VISIBLE);
			third_image.setVisibility(View.GONE);
		}else if (tag == 2) {
			first_image.setVisibility(View.GONE);
			second_image.setVisibility(View.GONE);
			third_image.setVisibility(View.VISIBLE);
			// Only mode 2 enables the password field on open.
			room_password.setEnabled(true);
			room_password.setFocusable(true);
			room_password.requestFocus();
			room_password.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		// Prefilled whatever the mode, so switching to mode 2 shows the stored password.
		if (!SharedPreUtil.get("room_password", "").equals("")) {
			room_password.setText(SharedPreUtil.get("room_password", ""));
			room_password.setSelection(SharedPreUtil.get("room_password", "")
					.length());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.first_way:
			first_image.setVisibility(View.VISIBLE);
			second_image.setVisibility(View.GONE);
			third_image.setVisibility(View.GONE);
			// Modes 0 and 1 disable the field but keep its text.
			room_password.setEnabled(false);
			room_password.clearFocus();
			tag = 0;
			break;
		case R.id.second_way:
			first_image.setVisibility(View.GONE);
			second_image.setVisibility(View.VISIBLE);
			third_image.setVisibility(View.GONE);
			room_password.setEnabled(false);
			room_password.clearFocus();
			tag = 1;
			break;
		case R.id.third_way:
			first_image.setVisibility(View.GONE);
			second_image.setVisibility(View.GONE);
			third_image.setVisibility(View.VISIBLE);
			room_password.setEnabled(true);
			room_password.setFocusable(true);
			room_password.requestFocus();
			room_password.setInputType(InputType.TYPE_CLASS_TEXT);
			tag = 2;
			break;
		case R.id.save:
			// Nothing chosen yet, so there is nothing to send.
			if(tag==-1)
				return;
			if(tag==0||tag==1){
				PromptManager.showProgressDialog(this, getString(R.string
						.save));
				// Modes 0 and 1 send an empty password.
				IMjniJavaToC.GetInstance().SendSetHowToEnterRoom((byte) tag, "");
			}else{
				// Mode 2 requires a non-empty password; otherwise the user only gets a prompt.
				if (!room_password.getText().toString().equals("")) {
					PromptManager.showProgressDialog(this, getString(R.string
							.save));
					IMjniJavaToC.GetInstance().SendSetHowToEnterRoom(
							(byte) tag, room_password.getText().toString());
				} else {
					Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG)
							.show();
				}
			}
			break;
		case R.id.back_image:
			finish();
			break;
		default:
			break;

		}
	}

	@Override
	public void settingSuccess(int arg0, int arg1) {
		// Forwards only the first callback while armed; the handler re-arms after a failure.
		if (start == 0) {
			Message m = Message.obtain();
			m.arg2 = arg1;
			handler.sendMessage(m);
			start = 1;
		}
	}
	
}
