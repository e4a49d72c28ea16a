/*
 * Edits the room notice. Any stored "room_notice" text is prefilled, and saving sends the new text
 * through the native bridge. The screen then waits for the room's setting callback, which is
 * forwarded through a Handler and, on success, stores the text and closes. The listener is
 * registered in initData and cleared in onDestroy.
 */
package com.telnolor.audio.bbs.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.base.BaseActivity;
import com.telnolor.conn.room.Room;
import com.telnolor.conn.room.RoomListener;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.util.PromptManager;

/**
 * 编辑房间广播
 */
public class EditRoomNoticeActivity extends BaseActivity implements
		View.OnClickListener, RoomListener.RoomSettingSuccessListListener {
	ImageView iv_back;
	EditText et_room_notice;
	Button btn_save;
	Room room;
	/**
	 * 0 while a save awaits its reply, then 1 after the first callback, so any further callbacks
	 * are dropped.
	 */
	int start;
	/**
	 * Created on the main thread with the activity, so handleMessage runs there and can show
	 * toasts and read the EditText.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			PromptManager.closeProgressDialog();
			// arg2 holds the second settingSuccess argument, and only the value 1 counts as saved.
			if (msg.arg2 == 1) {
				Toast.makeText(EditRoomNoticeActivity.this, "保存成功",
						Toast.LENGTH_LONG).show();
				// Stored only after confirmation, so the next open prefills with the saved text.
				SharedPreUtil.save("room_notice", et_room_notice.getText()
						.toString());
				finish();
			} else {
				Toast.makeText(EditRoomNoticeActivity.this, "保存失败，请重试",
						Toast.LENGTH_LONG).show();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_roomnotice);
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		et_room_notice = (EditText) findViewById(R.id.et_room_notice);
		btn_save = (Button) findViewById(R.id.btn_save);
	}

	private void initEvent() {
		iv_back.setOnClickListener(this);
		btn_save.setOnClickListener(this);
	}

	private void initData() {
		room = DoShowConnectImpl.getInstance().getRoom();
		room.setRoomSettingSuccessListListener(this);
		// Prefills only non-empty stored text and puts the cursor at its end.
		if (!SharedPreUtil.get("room_notice", "").equals("")) {
			et_room_notice.setText(SharedPreUtil.get("room_notice", ""));
			et_room_notice.setSelection(SharedPreUtil.get("room_notice", "")
					.length());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_save:
			// Empty text is rejected before any dialog or native call.
			if (!et_room_notice.getText().toString().equals("")) {
				PromptManager.showProgressDialog(this,
						getString(R.string.save));
				String newname = et_room_notice.getText().toString();
				// Re-arms the gate so that the reply to this send gets through.
				start = 0;
				IMjniJavaToC.GetInstance().SendSetRoomNotice(newname);

			} else {
				Toast.makeText(EditRoomNoticeActivity.this, "请输入内容",
						Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void settingSuccess(int playerId, int roomId) {
		// Passes only the first callback after a save to the handler.
		if (start == 0) {
			Message m = Message.obtain();
			m.arg2 = roomId;
			handler.sendMessage(m);
			start = 1;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detached so the room stops calling back into a closed screen.
		room.setRoomSettingSuccessListListener(null);
	}
}
