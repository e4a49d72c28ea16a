/*
 * An empty service whose only member refuses binding.
 */
package com.telnolor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 旧版的在线状态服务。WelcomeAc（没有网络时）和 SettingActivity（退出时）只停掉它，
 * 没有谁启动它，也没有谁绑定它。
 */
public class OnlineStateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means no client can bind.
		return null;
	}
}
