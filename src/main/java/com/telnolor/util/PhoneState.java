/*
 * Returns SUPPORT only when an active network exists and is connected. A missing connectivity
 * service or no active network gives NO_NETWORK.
 */
package com.telnolor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 手机能不能用东秀：要有网络连接。
 */
public class PhoneState {

	public enum DoShowState {
		SUPPORT, NO_NETWORK
	}

	public static DoShowState isSupportDoShow(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected() ? DoShowState.SUPPORT : DoShowState.NO_NETWORK;
	}
}
