/*
 * Shows the forced-logout notice with the msg extra from the Intent. Either button clears the
 * repeat-login flag in UserInfo; only the relogin button opens LoginActivity, and then the dialog
 * finishes.
 */
package com.telnolor.audio.bbs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.base.BaseActivity;

/**
 * 账号在别的设备登录了（DoshowService 收到 IM 的“被挤下线”时打开，此时本机的登录资料已清掉）：
 * 显示 Intent 的 msg，“重新登录”去登录页，“退出”只关掉它。
 */
public class AlertDialogRepeatLoginActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alertdialog_layout);
		((TextView) findViewById(R.id.title)).setText("下线通知");
		((TextView) findViewById(R.id.context)).setText(getIntent().getStringExtra("msg"));
		TextView sure = (TextView) findViewById(R.id.sure);
		TextView cancle = (TextView) findViewById(R.id.cancle);
		sure.setText("重新登录");
		cancle.setText("退出");
		sure.setOnClickListener(this);
		cancle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The flag is cleared for either button, before any screen is opened.
		UserInfo.getInstance().setRepeatLogin(0);
		if (v.getId() == R.id.sure) {
			startActivity(new Intent(this, LoginActivity.class));
		}
		finish();
	}
}
