/*
 * Starts DoshowService in response to system broadcasts. Boot completion and the user unlocking
 * the device start it directly. Any other action is routed through a connectivity check. The
 * receiver keeps no state, so each broadcast is handled on its own.
 */
package com.telnolor.audio.bbs.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telnolor.audio.bbs.service.DoshowService;

public class BroadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction().toString();
		// 开机广播接收，开启服务
		if (action.equals("android.intent.action.BOOT_COMPLETED")) {
			context.startService(new Intent(context, DoshowService.class));
		} else if (action.equals("android.intent.action.USER_PRESENT")) {
			context.startService(new Intent(context, DoshowService.class));
		} else {
			// 网络状态广播接收，网络状态切换，自动开启服务
			internetStatus(context);
		}
	}

	/**
	 * Looks up mobile and Wi-Fi network info, but each of its three branches starts the same
	 * service, so the connection state does not change the outcome.
	 */
	private void internetStatus(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (mobNetInfo != null && wifiNetInfo != null) {
			if (!mobNetInfo.isConnected() && !wifiNetInfo.isConnected()) {
				context.startService(new Intent(context, DoshowService.class));
			} else {
				context.startService(new Intent(context, DoshowService.class));
			}
		} else {
			context.startService(new Intent(context, DoshowService.class));
		}
	}
}
