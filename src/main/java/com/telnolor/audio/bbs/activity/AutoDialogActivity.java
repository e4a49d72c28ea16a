/*
 * Prompts a guest user to log in before an action, using a two-button dialog layout. Confirm posts
 * AppExitEvent on the default EventBus, opens LoginActivity and closes. Cancel only closes.
 */
package com.telnolor.audio.bbs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telnolor.EventBusBean.AppExitEvent;
import com.telnolor.R;
import com.telnolor.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class AutoDialogActivity extends BaseActivity implements View.OnClickListener{
	boolean isSendBroadCast=false;
	TextView title_tv, context_tv, sure_tv, cancle_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alertdialog_layout);
		initView();
		initData();
	}

	void initView(){
		title_tv = (TextView) findViewById(R.id.title);
		context_tv = (TextView) findViewById(R.id.context);
		sure_tv = (TextView) findViewById(R.id.sure);
		cancle_tv = (TextView) findViewById(R.id.cancle);
		sure_tv.setOnClickListener(this);
		cancle_tv.setOnClickListener(this);
		
	}
	void initData(){
		title_tv.setText("提示");
		context_tv.setText("您是游客,无法进行该操作！快去登入啦！");
		sure_tv.setText("登入");
		cancle_tv.setText("暂不");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle:
			finish();
			break;
		case R.id.sure:
			// Posted before LoginActivity starts, so subscribers get the event first.
			EventBus.getDefault().post(new AppExitEvent());
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			break;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Paired with MobclickAgent.onPause below so Umeng analytics records this screen's visible
	 * time.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
