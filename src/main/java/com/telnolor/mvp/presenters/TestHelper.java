/*
 * Sends one GET request whose callback ignores the reply and does nothing on success or failure.
 */
package com.telnolor.mvp.presenters;

import android.content.Context;

import com.telnolor.network.OkHttpApiCallBack;
import com.telnolor.network.OkHttpApiHelper;

public class TestHelper {
    private Context mContext;

    public TestHelper(Context context) {
        mContext = context;
    }

    private OkHttpApiCallBack testCallBack = new OkHttpApiCallBack() {
        @Override
        public Object convertResponse(String string) throws Exception {
            return null;
        }

        @Override
        public void onSuccess(Object obj) {

        }

        @Override
        public void onError(Exception e) {

        }
    };

    public void test() {
        // The reply is discarded, because testCallBack returns null and its other methods are
        // empty.
        OkHttpApiHelper.getAsync("https://m.baidu.com", testCallBack);
    }
}
