/*
 * Holds one lazily built OkHttpClient with an 8 s connect timeout and a 20 s read timeout.
 */
package com.telnolor.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 全应用共用的一个 OkHttpClient（连接池、线程池共用）。
 */
public class OkHttpClientManager {
    private static OkHttpClient client;

    /**
     * Synchronized so that two first callers cannot build two clients.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(8, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * 网络出错后调用：关掉连接池里保持的连接，下次请求重新解析域名、重新连接。
     */
    public static void clearDnsCache() {
        // evictAll closes the pooled connections that are not in use.
        getClient().connectionPool().evictAll();
    }
}
