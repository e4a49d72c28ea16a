/*
 * Makes blocking calls on the shared OkHttp client, so callers run it off the main thread. Every
 * address goes through NetWorkConfig.server, and all three request kinds end in execute, which
 * returns the body text only for HTTP 200.
 */
package com.telnolor.audio.bbs.network;

import com.telnolor.conn.config.NetWorkConfig;
import com.telnolor.network.OkHttpClientManager;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 同步的 HTTP 请求，在工作线程里调用。返回 HTTP 200 的响应正文（utf-8），出错或其他状态返回 null。
 * 地址经 app.server 设定（NetWorkConfig.server）。
 */
public class HttpGetData {

	public String getStringForGet(String url) {
		return execute(new Request.Builder().url(NetWorkConfig.server(url)));
	}

	/**
	 * 表单 POST，参数依次是 名, 值, 名, 值…；值为 null 的参数不发。
	 */
	public String getStringForPost(String url, String... params) {
		FormBody.Builder form = new FormBody.Builder();
		// Pairs are read two at a time and a trailing name without a value is dropped: ("a", "1",
		// "b", null, "c") sends only a=1.
		for (int i = 0; i + 1 < params.length; i += 2) {
			if (params[i + 1] != null) {
				form.add(params[i], params[i + 1]);
			}
		}
		return execute(new Request.Builder().url(NetWorkConfig.server(url)).post(form.build()));
	}

	/**
	 * POST 一段 XML 请求（HttpPool.HttpPostParameters 生成的），与 conn.util.HttpGetData 的同名方法相同。
	 */
	public String getRoomData(String url, String postBody) {
		// An empty body sends no request and returns null, the same result as a failure.
		if (postBody == null || postBody.equals(""))
			return null;
		RequestBody body = RequestBody.create(MediaType.parse("application/xml; charset=utf-8"), postBody);
		return execute(new Request.Builder().url(NetWorkConfig.server(url)).post(body));
	}

	private String execute(Request.Builder request) {
		// try-with-resources closes the response, and its body, on every path.
		try (Response response = OkHttpClientManager.getClient().newCall(request.build()).execute()) {
			return response.code() == 200 ? response.body().string() : null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
