/*
 * A callback that parses the JSON body with Gson into the subclass's type argument.
 */
package com.telnolor.network;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 把 JSON 正文用 Gson 转成类型参数 T 的回调（以匿名子类 new OkHttpApiObjectCallBack&lt;T&gt;() {...} 使用）。
 */
public abstract class OkHttpApiObjectCallBack<T> extends OkHttpApiCallBack<T> {

    @Override
    public T convertResponse(String response) throws Exception {
        // Works only for a direct subclass that names T concretely; otherwise the cast throws and
        // the helper reports onError.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new Gson().fromJson(response, type);
    }
}
