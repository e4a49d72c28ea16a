/*
 * Runs the incoming voice-call prompt. onCreate reads the caller's id, session and nick, plus
 * every shown text, from the Intent, and each button, or back, ends in finish. Accepting stores
 * the session in UserInfo, replies 31, starts the audio link through DoshowService if an instance
 * exists, and opens P2PchatActivity. Rejecting replies 32 and sets the audio state to "-1".
 */
package com.telnolor.audio.bbs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.im.IMMessage;
import com.telnolor.audio.bbs.im.MessageProto;
import com.telnolor.audio.bbs.service.DoshowService;
import com.telnolor.base.BaseActivity;

/**
 * 语音通话的来电框（DoshowService 收到对方的呼叫请求，IM action 30 时打开）：标题、内容和两个按钮的字
 * 由 Intent 给出（title、context、sure、cancle）。接受：回对方 action 31（同一个 session），
 * 开始连线，打开与对方的私聊页；挂断：回 action 32，回到空闲。
 */
public class AlertDialogActivity extends BaseActivity implements View.OnClickListener {

	/** 对方接受的回复 */
	static final int ACCEPT = 31;
	/** 拒绝 */
	static final int REJECT = 32;

	protected int remoteId;
	protected String session;
	protected String toNick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alertdialog_layout);
		Intent intent = getIntent();
		// Defaults to 0 when the Intent has no remoteId, so a reply then goes to user 0.
		remoteId = intent.getIntExtra("remoteId", 0);
		session = intent.getStringExtra("session");
		toNick = intent.getStringExtra("toNick");
		((TextView) findViewById(R.id.title)).setText(intent.getStringExtra("title"));
		((TextView) findViewById(R.id.context)).setText(intent.getStringExtra("context"));
		TextView sure = (TextView) findViewById(R.id.sure);
		TextView cancle = (TextView) findViewById(R.id.cancle);
		sure.setText(intent.getStringExtra("sure"));
		cancle.setText(intent.getStringExtra("cancle"));
		sure.setOnClickListener(this);
		cancle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sure) {
			accept();
		} else {
			reply(REJECT);
			UserInfo.getInstance().setAudio_state("-1");
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back acts like the reject button, so leaving by back still sends the reject reply and
		// resets the audio state.
		onClick(findViewById(R.id.cancle));
	}

	protected void accept() {
		UserInfo.getInstance().setConn_session(session);
		reply(ACCEPT);
		if (DoshowService.getInstance() != null) {
			DoshowService.getInstance().StartConnectAudioChat(remoteId, 0);
		}
		Intent chat = new Intent(this, P2PchatActivity.class);
		chat.putExtra("other_uin", remoteId);
		chat.putExtra("connState", "连线中");
		startActivity(chat);
	}

	protected void reply(int action) {
		MessageProto.Chat.Builder builder = MessageProto.Chat.newBuilder();
		builder.setAction(action);
		builder.setTouin(remoteId);
		// Nick and session are set only when present, because generated protobuf setters throw on
		// null.
		if (toNick != null) {
			builder.setTonick(toNick);
		}
		if (session != null) {
			builder.setSession(session);
		}
		IMMessage.getInstance().sendMessage(builder);
	}
}
