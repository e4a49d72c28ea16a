/*
 * Shows a VIP upgrade screen whose upgrade button requests a purchase result on a background
 * thread. The result is then opened in BuyVipWvAC as its "html" extra. The click shows a progress
 * dialog, and the worker thread posts the reply to the handler. The handler starts the next screen
 * and closes the dialog.
 */
package com.telnolor.audio.bbs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.BuyVipWvAC;
import com.telnolor.R;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.util.AllActivity;
import com.telnolor.conn.util.HttpGetData;
import com.telnolor.ui.CommonDialog_TV;
import com.telnolor.util.ErrorSharedPre;
import com.telnolor.util.PromptManager;

public class PurpleVipActivity extends Activity implements View.OnClickListener {
	TextView tv_back_title;
	RelativeLayout invitation_back;
	Button btn_upgrade_vip;
	CommonDialog_TV commonDialog_TV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purple_vip);
		AllActivity.getInatance().addActivity(this);
		initView();
		initData();
	}

	private void initData() {
	}

	private void initView() {
		tv_back_title = (TextView) findViewById(R.id.tv_back_title);
		invitation_back = (RelativeLayout) findViewById(R.id.invitation_back);
		invitation_back.setOnClickListener(this);
		btn_upgrade_vip = (Button) findViewById(R.id.btn_upgrade_vip);
		btn_upgrade_vip.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invitation_back:
			finish();
			break;
		case R.id.btn_upgrade_vip:
			PromptManager.showProgressDialog(this, "请求中...");
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The uin must parse as an int; the device ID comes from ErrorSharedPre for
					// this activity.
					String result = new HttpGetData().getBuyVipResult(
							"http://mall.voicechat.example/doshowself/mobile-bean-pay-vip.action",
							43,
							Integer.parseInt(UserInfo.getInstance().getUin()),
							3,
							ErrorSharedPre.getDeviceID(PurpleVipActivity.this));
					// Message.obtain takes a message from the shared pool; only obj is set, since
					// the handler reads nothing else.
					Message msg = Message.obtain();
					msg.obj = result;
					handler.sendMessage(msg);
				}
			}).start();

			break;
		}
	}
	/**
	 * Treats every message alike, without checking what, and passes msg.obj on as the "html"
	 * extra. It runs on the main thread because it is created there with the activity.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 打开购买VIP页面
			Intent intent = new Intent(PurpleVipActivity.this, BuyVipWvAC.class);
			intent.putExtra("html", (String)msg.obj);
			startActivity(intent);
			PromptManager.closeProgressDialog();
		};
	};

	/**
	 * Builds a low-balance dialog with an empty title whose ok button opens PayAC without extras
	 * and then dismisses the dialog.
	 */
	private void showChargeToast() {
		commonDialog_TV = new CommonDialog_TV(this);
		commonDialog_TV.getTv_tittle().setText("");
		commonDialog_TV.getTv_content().setText("账户余额不足，请立即充值");
		commonDialog_TV.getBt_cancel().setText("取消");
		commonDialog_TV.getBt_ok().setText("充值");
		commonDialog_TV.getBt_ok().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PurpleVipActivity.this,
						com.telnolor.PayAC.class);
				startActivity(intent);
				commonDialog_TV.dismiss();
			}
		});
		commonDialog_TV.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AllActivity.getInatance().removeActivity(this);
	}
}
