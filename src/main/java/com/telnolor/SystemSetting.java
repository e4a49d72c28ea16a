/*
 * Settings screen that sets its layout, looks up its rows, shows or hides some of them based on
 * login and update state, then sends each row tap to another activity or closes on back. The view
 * fields are filled by initViews and read by the other two setup steps, so that method must run
 * first. Pause and resume are reported to Umeng analytics.
 */
package com.telnolor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.util.LoginStateUitl;

public class SystemSetting extends Activity implements View.OnClickListener {
	private RelativeLayout   feedbackLayout;
	private RelativeLayout   updateLayout;
	private RelativeLayout   aboutLayout;
	private RelativeLayout   bindingLayout;
	private RelativeLayout   friendConfirmLayout;
	private RelativeLayout   messageLayout;
	
	private ImageView        friendConfirmIcon;
	private ImageView        messageIcon;
	
	private TextView         newVersionText;
	
	private ImageView     back_button;
	
	/**
	 * Holds only the most recently built launch intent, since each click overwrites it.
	 */
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_systemsetting);
		
		// The fields stay null until initViews runs, so it must come before the visibility and
		// listener steps.
		initViews();
		// Visibility is decided only here, so returning from another screen after logging in or
		// finding an update does not re-run it.
		updateViewVisibility();
		bindClickListeners();
		
	}
	
	private void bindClickListeners() {
		feedbackLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		bindingLayout.setOnClickListener(this);
		friendConfirmLayout.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		back_button.setOnClickListener(this);
	}
	
	/**首次加载的时候，决定哪些设置项需要显示
	 * 
	 */
	private void updateViewVisibility() {
		// The friend confirmation and message rows, with their icons, appear only for a logged-in
		// user, and GONE also frees the space they would take in the layout.
		if (LoginStateUitl.checkLoginState(this)) {
			friendConfirmLayout.setVisibility(View.VISIBLE);
			friendConfirmIcon.setVisibility(View.VISIBLE);
			messageLayout.setVisibility(View.VISIBLE);
			messageIcon.setVisibility(View.VISIBLE);
		}else{
			friendConfirmLayout.setVisibility(View.GONE);
			friendConfirmIcon.setVisibility(View.GONE);
			messageLayout.setVisibility(View.GONE);
			messageIcon.setVisibility(View.GONE);
		}
		
		if (LoginStateUitl.hasNewVersion(this)) {//有更新
			newVersionText.setVisibility(View.VISIBLE);
		}
		else {
			newVersionText.setVisibility(View.GONE);
		}
	}
	
	private void initViews() {
		feedbackLayout =  (RelativeLayout) findViewById(R.id.rl_set_feedback);
		updateLayout =    (RelativeLayout) findViewById(R.id.rl_set_update);
		aboutLayout =     (RelativeLayout) findViewById(R.id.rl_set_about);
		bindingLayout =   (RelativeLayout) findViewById(R.id.rl_set_bindingTSP);
		friendConfirmLayout = (RelativeLayout) findViewById(R.id.rl_set_friendconfrim);
		messageLayout =   (RelativeLayout) findViewById(R.id.rl_set_message);
		
		back_button =    (ImageView) findViewById(R.id.back_button);
		
		friendConfirmIcon = (ImageView) findViewById(R.id.iv_rl_friendconfrim);
		messageIcon = (ImageView) findViewById(R.id.iv_rl_messageset);
		
		newVersionText =     (TextView) findViewById(R.id.tv_new_version);
	}
	
	@Override
	public void onClick(View v) {
		// Any id not listed here falls through the switch and the click does nothing.
		switch (v.getId()) {
		case R.id.rl_set_feedback:
			intent = new Intent(SystemSetting.this,FeedbackAC.class);
			startActivity(intent);
			break;
		case R.id.rl_set_update:
			intent = new Intent(SystemSetting.this,VersionUpdateAC.class);
			startActivity(intent);
			break;
		case R.id.rl_set_about:
			intent = new Intent(SystemSetting.this,AboutAC.class);
			startActivity(intent);
			break;
		case R.id.rl_set_bindingTSP:
			intent = new Intent(SystemSetting.this,BindingTSP.class);
			startActivity(intent);
			break;
		case R.id.rl_set_message:
			intent = new Intent(SystemSetting.this,MessageAlertTypeAC.class);
			startActivity(intent);
			break;
		case R.id.rl_set_friendconfrim:
			intent = new Intent(SystemSetting.this,FriendConfrimAC.class);
			startActivity(intent);
			break;
		case R.id.back_button:
			// finish closes this screen without starting anything, so the user returns to the
			// previous one on the back stack.
			finish();
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		//统计时长
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//统计时长
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
