/*
 * Sends a string body by blocking POST through the shared OkHttp client and returns the answer as
 * a stream. The two public methods differ only in the content type they pass to post. Callers run
 * it off the main thread and treat null as failure.
 */
package com.telnolor.adapter;

import com.telnolor.conn.config.NetWorkConfig;
import com.telnolor.network.OkHttpClientManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 同步 POST（在工作线程里调用），返回 HTTP 200 的响应正文；出错或其他状态返回 null。
 */
public class HttpClientAdapter {

	/** POST 一段 XML 请求（dsRequest） */
	public InputStream sendPostRequest(String url, String request) {
		return post(url, "application/xml; charset=utf-8", request);
	}

	/** POST 一段已拼好的表单（uin=..&type=..&content=..） */
	public InputStream sendPostRequest_Feedback(String url, String request) {
		return post(url, "application/x-www-form-urlencoded; charset=utf-8", request);
	}

	private InputStream post(String url, String type, String request) {
		RequestBody body = RequestBody.create(MediaType.parse(type), request);
		Request post = new Request.Builder().url(NetWorkConfig.server(url)).post(body).build();
		try (Response response = OkHttpClientManager.getClient().newCall(post).execute()) {
			// The whole body is read into memory before try-with-resources closes the response, so
			// the returned stream stays readable; any code other than 200, even another 2xx, gives
			// null.
			return response.code() == 200 ? new ByteArrayInputStream(response.body().bytes()) : null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
