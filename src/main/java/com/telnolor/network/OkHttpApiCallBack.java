package com.telnolor.network;

/**
 * OkHttpApiHelper 的回调，三个方法都在主线程调用：请求成功（HTTP 200）时先 convertResponse(正文)，
 * 再 onSuccess(它的返回值)；连接失败、非 200 或 convertResponse 抛出异常时 onError。
 */
public abstract class OkHttpApiCallBack<T> {

    /**
     * If this throws, the exception goes to onError and onSuccess is not called.
     */
    public abstract T convertResponse(String response) throws Exception;

    public abstract void onSuccess(T result);

    public abstract void onError(Exception e);
}
