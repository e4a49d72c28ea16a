/*
 * Sends requests through the shared OkHttp client and returns each outcome on the main thread.
 * Both public calls build a request on the server address and hand it to enqueue. The OkHttp
 * worker thread only checks the status and reads the body, then posts to a main-thread Handler,
 * where the callback converts the body and gets onSuccess. Transport errors, non-2xx status and
 * conversion errors all end in onError.
 */
package com.telnolor.network;

import android.os.Handler;
import android.os.Looper;

import com.telnolor.conn.config.NetWorkConfig;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 异步的 GET / POST，结果经 OkHttpApiCallBack 在主线程交回。地址经 app.server 设定（NetWorkConfig.server）。
 */
public class OkHttpApiHelper {
    /**
     * Bound to the main looper, so callback methods run on the UI thread whatever thread OkHttp
     * answers on.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void getAsync(String url, OkHttpApiCallBack<?> callBack) {
        // A builder with no method set sends GET.
        enqueue(new Request.Builder().url(NetWorkConfig.server(url)), callBack);
    }

    public static void postAsync(String url, RequestBody body, OkHttpApiCallBack<?> callBack) {
        enqueue(new Request.Builder().url(NetWorkConfig.server(url)).post(body), callBack);
    }

    /** 表单正文（application/x-www-form-urlencoded），值为 null 的参数不发 */
    public static RequestBody buildSimpleRequestBody(Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        // An empty map gives an empty form body.
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                form.add(param.getKey(), param.getValue());
            }
        }
        return form.build();
    }

    /**
     * The wildcard callback is captured here as T, so convertResponse and onSuccess agree on one
     * type.
     */
    private static <T> void enqueue(Request.Builder request, final OkHttpApiCallBack<T> callBack) {
        OkHttpClientManager.getClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String body;
                try {
                    if (!response.isSuccessful()) {
                        // isSuccessful covers any 2xx status. Anything else becomes an IOException
                        // with the code and URL, so it follows the same onError path as a lost
                        // connection.
                        throw new IOException("HTTP " + response.code() + " " + call.request().url());
                    }
                    // The body is read on the worker thread before the finally block closes the
                    // response, since it cannot be read after close.
                    body = response.body().string();
                } catch (IOException e) {
                    // Reusing onFailure posts onError to the main thread and skips the success
                    // path.
                    onFailure(call, e);
                    return;
                } finally {
                    // Runs on every path, including the early return, so the connection is always
                    // released.
                    response.close();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        T result;
                        try {
                            // Conversion runs on the main thread, so slow parsing here holds up
                            // the UI. Any exception it throws goes to onError, and onSuccess is
                            // then skipped.
                            result = callBack.convertResponse(body);
                        } catch (Exception e) {
                            callBack.onError(e);
                            return;
                        }
                        callBack.onSuccess(result);
                    }
                });
            }
        });
    }
}
