/*
 * A dialog where the user enters a total bean amount, a packet count and an optional password. On
 * send, it checks the numbers, shows a progress dialog and passes the request to the native layer
 * through SendBonus. The close icon only dismisses the dialog.
 */
package com.telnolor.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.util.PromptManager;

/**
 * 在房间里发红包：总秀豆数、个数，可加口令（有口令即口令红包，否则为手气红包）。请求发给房间服务器，
 * 结果由房间（RoomCommunicationHelper）处理：成功后房间关闭本对话框，余额不足时去充值。
 */
public class SendRedPacketDialog extends Dialog implements View.OnClickListener {
	/** 红包类型：0 手气红包，1 口令红包；范围 0 = 本房间 */
	public static final byte TYPE_FORTUNE = 0;
	/**
	 * An empty password sends TYPE_FORTUNE; any non-blank password sends this type.
	 */
	public static final byte TYPE_PASSWORD = 1;
	/**
	 * Passed to SendBonus as the packet's scope, meaning the current room.
	 */
	private static final byte SCOPE_ROOM = 0;

	private Context context;
	private EditText et_beans;
	private EditText et_count;
	private EditText et_password;

	/**
	 * onlineNum is only shown as text; it is not checked against the packet count.
	 */
	public SendRedPacketDialog(Context context, int theme, int onlineNum) {
		super(context, theme);
		this.context = context;
		setContentView(R.layout.send_red_packet_dialog);
		et_beans = (EditText) findViewById(R.id.et_red_packet_beans);
		et_count = (EditText) findViewById(R.id.et_red_packet_count);
		et_password = (EditText) findViewById(R.id.et_red_packet_password);
		((TextView) findViewById(R.id.tv_red_packet_online)).setText("本房间当前在线" + onlineNum + "人");
		findViewById(R.id.btn_send_red_packet).setOnClickListener(this);
		findViewById(R.id.iv_red_packet_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_red_packet_close) {
			dismiss();
			return;
		}
		// Empty or non-numeric fields read as 0, so the checks below reject them.
		int beans = number(et_beans);
		int count = number(et_count);
		if (beans <= 0) {
			CommonToast.showToast(context, "请输入红包秀豆数");
			return;
		}
		if (count <= 0) {
			CommonToast.showToast(context, "请输入红包个数");
			return;
		}
		// Every packet must get at least one bean. For example, 10 beans for 3 packets passes,
		// while 3 beans for 5 packets is rejected.
		if (beans < count) {
			CommonToast.showToast(context, "每个红包至少1秀豆");
			return;
		}
		String password = et_password.getText().toString().trim();
		// The password is trimmed first, so a password of only spaces counts as none.
		byte type = password.length() == 0 ? TYPE_FORTUNE : TYPE_PASSWORD;
		PromptManager.showProgressDialog(context, "正在发送红包…");
		// The last two arguments are passed as fixed values (0 and an empty string).
		IMjniJavaToC.GetInstance().SendBonus(type, SCOPE_ROOM, (short) count, beans, password, (byte) 0, "");
	}

	/**
	 * Returns 0 for anything that fails to parse, including text and values outside the int range.
	 * A negative number parses as it is, and the <= 0 checks then reject it.
	 */
	private static int number(EditText editText) {
		try {
			return Integer.parseInt(editText.getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
