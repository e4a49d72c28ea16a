/*
 * Fetches a room's share count and the current user's share-bonus status with two GET requests.
 * Each callback parses its reply in convertResponse into its own fields, and onSuccess passes
 * those fields to the ShareBonusView. The fields last as long as the helper, so a later reply
 * without status 200 reports the values from the earlier reply again, or 0 if there was none.
 */
package com.telnolor.mvp.presenters;

import android.content.Context;
import android.util.Log;

import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.log.DoShowLog;
import com.telnolor.mvp.presenters.viewinterface.ShareBonusView;
import com.telnolor.network.OkHttpApiCallBack;
import com.telnolor.network.OkHttpApiHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareBonusHelper {
    private Context mContext;
    private ShareBonusView mView;

    public ShareBonusHelper(Context context, ShareBonusView view) {
        mContext = context;
        mView = view;
    }

    private OkHttpApiCallBack shareBonusSumCallBack = new OkHttpApiCallBack() {
        // Starts at 0 and changes only when a reply has status 200.
        private int shareSum;

        @Override
        public Object convertResponse(String string) throws Exception {
            JSONObject json = new JSONObject(string);
            int code = json.optInt("status");
            if (code == 200) {
                shareSum = json.optInt("shareNum");
            }
            return null;
        }

        @Override
        public void onSuccess(Object obj) {
            // Called after every successful reply, whatever its status, with the last stored
            // count.
            mView.showShareSumCount(shareSum);
        }

        @Override
        public void onError(Exception e) {
            Log.e("ShareBonusHelper", "shareBonusSumCallBack::onError");
        }
    };

    public void getShareSum(int roomId) {
        OkHttpApiHelper.getAsync(DoshowConfig.GET_SHARE_NUM + "?roomId="
                + roomId, shareBonusSumCallBack);
    }

    private OkHttpApiCallBack checkShareBonusCallBack = new OkHttpApiCallBack() {

        private int code;
        private int bean;
        private int open;

        @Override
        public Object convertResponse(String string) {
            JSONObject json = null;
            try {
                json = new JSONObject(string);
                int status = json.optInt("status");
                if (status == 200) {
                    code = json.optInt("code");
                    // A null or missing bean keeps the value from the previous reply rather than
                    // resetting it to 0.
                    if (!json.isNull("bean"))
                        bean = json.optInt("bean");
                    open = json.optInt("open");

                    DoShowLog.fanOutLog("code==" + code + "bean==" + bean + "open==" + open);
                }
            } catch (JSONException e) {
                // A malformed reply is only logged here, so onSuccess still reports the stored
                // code, bean and open values.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onSuccess(Object obj) {
            mView.checkShareBonus(code, bean, open);
        }

        @Override
        public void onError(Exception e) {
        }
    };

    public void checkShareBonusStatus() {
        OkHttpApiHelper.getAsync(DoshowConfig.SHARE_BONUS_STATUS + "?uin="
                + UserInfo.getInstance().getUin(), checkShareBonusCallBack);
    }

}
