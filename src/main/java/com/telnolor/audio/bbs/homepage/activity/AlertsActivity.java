/*
 * Settings screen with three on/off switches for receiving messages, the prompt sound and
 * vibration, each saved through SharedPreUtil under the keys isReceiver, isRinging and isShake. On
 * create, each image is set from its stored value. Each tap reads the stored value again, flips it
 * between 1 and 0 and swaps the image to match.
 */
package com.telnolor.audio.bbs.homepage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.telnolor.R;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class AlertsActivity extends BaseActivity implements View.OnClickListener{
	ImageView accept; // 接受消息
	ImageView prompt; // 提示音
	ImageView vibration; // 震动
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alerts);
		accept = (ImageView)findViewById(R.id.accept);
		prompt = (ImageView)findViewById(R.id.prompt);
		vibration = (ImageView)findViewById(R.id.vibration);
		
		accept.setOnClickListener(this);
		prompt.setOnClickListener(this);
		vibration.setOnClickListener(this);
		findViewById(R.id.alerts_back).setOnClickListener(this);
		
		// A key never saved reads as -1 and so counts as on, like 1; only a stored 0 leaves the
		// layout's own image in place.
		int isReceiver = SharedPreUtil.getMessageState("isReceiver", -1);
		if (isReceiver != 0) {
			accept.setImageResource(R.drawable.choose_on);
		}
		int isRinging = SharedPreUtil.getMessageState("isRinging", -1);
		if (isRinging != 0) {
			prompt.setImageResource(R.drawable.choose_on);
		}
		int isShaked = SharedPreUtil.getMessageState("isShake", -1);
		if (isShaked != 0) {
			vibration.setImageResource(R.drawable.choose_on);
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alerts_back:
			finish();
			break;
		case R.id.accept:
			// Decides from the stored value, not from the image, so with an unset key (-1) the
			// first tap stores 0 and shows choose_off.
			if (SharedPreUtil.getMessageState("isReceiver", -1) == 0) {
				accept.setImageResource(R.drawable.choose_on);
				SharedPreUtil.saveMessageState("isReceiver", 1);
			} else {
				accept.setImageResource(R.drawable.choose_off);
				SharedPreUtil.saveMessageState("isReceiver", 0);
			}
			break;
		case R.id.prompt:
			if (SharedPreUtil.getMessageState("isRinging", -1) == 0) {
				prompt.setImageResource(R.drawable.choose_on);
				SharedPreUtil.saveMessageState("isRinging", 1);
			} else {
				prompt.setImageResource(R.drawable.choose_off);
				SharedPreUtil.saveMessageState("isRinging", 0);
			}
			break;
		case R.id.vibration:
			if (SharedPreUtil.getMessageState("isShake", -1) ==0) {
				vibration.setImageResource(R.drawable.choose_on);
				SharedPreUtil.saveMessageState("isShake", 1);
			} else {
				vibration.setImageResource(R.drawable.choose_off);
				SharedPreUtil.saveMessageState("isShake", 0);
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Called together with MobclickAgent.onPause below so Umeng analytics can track the time
		// spent on this screen.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
