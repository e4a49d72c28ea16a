/*
 * Revokes a Weibo OAuth2 access token by posting it as the access_token form field to the revoke
 * endpoint, whose URL is passed through NetWorkConfig.server, using the shared OkHttp client.
 * endSession runs the call on a new thread, so both listener callbacks arrive on that thread.
 */
package com.telnolor.util;

import com.telnolor.conn.config.NetWorkConfig;
import com.telnolor.network.OkHttpClientManager;
import com.weibo.sdk.android.Oauth2AccessToken;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 新浪微博账号的接口调用：结束授权（收回令牌），结果在工作线程交给 Listener
 */
public class WeiboUserInfoLoader {
	private static final String REVOKE_URL = NetWorkConfig.server("https://api.weibo.com/oauth2/revokeoauth2");

	public interface Listener {
		void onComplete(String response);

		void onError(Exception e);
	}

	private final Oauth2AccessToken token;

	public WeiboUserInfoLoader(Oauth2AccessToken token) {
		this.token = token;
	}

	public void endSession(final Listener listener) {
		new Thread() {
			@Override
			public void run() {
				Request request = new Request.Builder().url(REVOKE_URL)
						.post(new FormBody.Builder().add("access_token", String.valueOf(token.getToken())).build()).build();
				// try-with-resources closes the response, and so its body, also when a non-2xx
				// code is turned into an IOException.
				try (Response response = OkHttpClientManager.getClient().newCall(request).execute()) {
					if (!response.isSuccessful()) {
						throw new IOException("HTTP " + response.code());
					}
					listener.onComplete(response.body().string());
				} catch (IOException e) {
					listener.onError(e);
				}
			}
		}.start();
	}
}
