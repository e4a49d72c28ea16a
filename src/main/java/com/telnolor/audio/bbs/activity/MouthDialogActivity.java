/*
 * Shows the girl text only when the "type" extra is 4; every other value, including the default 1,
 * shows the done text. Pressing OK closes the screen.
 */
package com.telnolor.audio.bbs.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telnolor.R;

/**
 * 嘴皮子活动报名后的提示框（MouthActivity 打开）：type 1 = 向服务器报名成功，type 4 = 性别为 1 的用户直接
 * 参加。点“确定”关闭。
 */
public class MouthDialogActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mouth_dialog);
		int type = getIntent().getIntExtra("type", 1);
		((TextView) findViewById(R.id.tv_mouth_dialog_text))
				.setText(type == 4 ? R.string.mouth_join_girl : R.string.mouth_join_done);
		findViewById(R.id.bt_mouth_dialog_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
