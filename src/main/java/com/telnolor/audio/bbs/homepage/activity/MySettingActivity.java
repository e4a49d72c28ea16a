/*
 * Routes each settings row to its screen. Logout and exit both tear down the session through
 * closeSession. Logout then starts the login page in a fresh task, while exit just finishes.
 */
package com.telnolor.audio.bbs.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telnolor.EventBusBean.AppExitEvent;
import com.telnolor.MyAccountAC;
import com.telnolor.R;
import com.telnolor.SystemSetting;
import com.telnolor.TrafficAC;
import com.telnolor.audio.bbs.activity.LoginActivity;
import com.telnolor.audio.bbs.activity.MainActivity;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.service.DoshowService;
import com.telnolor.audio.bbs.util.AllActivity;
import com.telnolor.base.BaseActivity;
import com.telnolor.connect.DoShowConnectImpl;

import de.greenrobot.event.EventBus;

/**
 * 我的设置：消息提醒、我的账户、系统设置（反馈、更新、关于、绑定）、流量；退出登录回到登录页，
 * 退出程序关掉所有页面
 */
public class MySettingActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Every row that reacts to taps; a new row needs both an id here and a case in onClick.
	 */
	private static final int[] ROWS = { R.id.my_set_back, R.id.my_set_alerts, R.id.my_set_account, R.id.my_set_system,
			R.id.my_set_traffic, R.id.my_set_logout, R.id.my_set_exit };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p7_my_setting);
		for (int id : ROWS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_set_back:
			finish();
			break;
		case R.id.my_set_alerts:
			startActivity(new Intent(this, AlertsActivity.class));
			break;
		case R.id.my_set_account:
			startActivity(new Intent(this, MyAccountAC.class));
			break;
		case R.id.my_set_system:
			startActivity(new Intent(this, SystemSetting.class));
			break;
		case R.id.my_set_traffic:
			startActivity(new Intent(this, TrafficAC.class));
			break;
		case R.id.my_set_logout:
			closeSession();
			Intent login = new Intent(this, LoginActivity.class);
			// CLEAR_TASK together with NEW_TASK empties the back stack, so back from the login
			// page cannot return to a logged-in screen.
			login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(login);
			finish();
			break;
		case R.id.my_set_exit:
			// Same teardown as logout, but no new page is started, so the app is left with no open
			// activity from this flow.
			closeSession();
			finish();
			break;
		default:
			break;
		}
	}

	/** 退出聊天服务器，停掉收消息的服务（断开消息服务器），清掉本地的登录信息（之后不再自动登录），关掉开着的页面 */
	private void closeSession() {
		DoShowConnectImpl.getInstance().logout();
		stopService(new Intent(this, DoshowService.class));
		SharedPreUtil.clearAll();
		// The uin "0" and the empty key leave UserInfo in a logged-out state for any code that
		// reads it afterwards.
		UserInfo.getInstance().setUin("0");
		UserInfo.getInstance().setKey("");
		// EventBus delivers this event to every registered subscriber so they can react to the
		// exit.
		EventBus.getDefault().post(new AppExitEvent());
		AllActivity.getInatance().clear();
		// The static reference may be null when the main page has not been created or is already
		// gone.
		if (MainActivity.instance != null) {
			MainActivity.instance.finish();
		}
	}
}
