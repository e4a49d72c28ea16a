/*
 * Activity that inflates the ac_agree layout and offers only a way back, since its back control
 * simply closes the screen. Each instance joins the shared AllActivity registry in onCreate and
 * leaves it in onDestroy, and pause/resume are reported to MobclickAgent analytics.
 */
package com.telnolor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.audio.bbs.util.AllActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 *报名协议
 * 
 *
 */
public class AgreeAC extends Activity{
	private RelativeLayout back;//返回键
	private TextView agree_content;//报名协议内容
	private WebView wv_agree;//webview显示
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_agree);
		initView();
		AllActivity.getInatance().addActivity(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AllActivity.getInatance().removeActivity(this);
	}

	private void initView(){
		back = (RelativeLayout) findViewById(R.id.bt_agree_back);
		agree_content = (TextView) findViewById(R.id.tv_agree_content);
		
		// finish() pops this screen and returns to whichever activity started it, with no result
		// set.
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
