/*
 * Fetches information about the first room and passes it to a ZombieView. getRoomInfo sends the
 * GET request, analyzeRes builds a RoomInfo from the reply inside convertResponse, and onSuccess
 * passes that RoomInfo to the view. The reply's fields are read directly, with no status check, so
 * any JSON object produces a RoomInfo and missing fields take the opt defaults.
 */
package com.telnolor.mvp.presenters;

import android.content.Context;

import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.log.DoShowLog;
import com.telnolor.mvp.model.RoomInfo;
import com.telnolor.mvp.presenters.viewinterface.ZombieView;
import com.telnolor.network.OkHttpApiCallBack;
import com.telnolor.network.OkHttpApiHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ZombieHelper {
    private RoomInfo roomInfo;
    private Context context;
    private ZombieView mView;

    public ZombieHelper(Context context, ZombieView view) {
        this.context = context;
        mView = view;
    }


    OkHttpApiCallBack getRoomInfoCallBack = new OkHttpApiCallBack() {

        @Override
        public Object convertResponse(String string) throws Exception {
            analyzeRes(string);
            return null;
        }

        @Override
        public void onSuccess(Object obj) {
            // Receives null when no reply has been parsed yet, or the RoomInfo from the most
            // recent successful parse.
            mView.getFirstRoomInfo(roomInfo);
        }

        @Override
        public void onError(Exception e) {
            DoShowLog.liuOutLog("getRoomInfoCallBack onError");
        }
    };

    public void getRoomInfo() {
        OkHttpApiHelper.getAsync(DoshowConfig.GET_FIRST_ROOMINFO,
                getRoomInfoCallBack);
    }

    private void analyzeRes(String str) {
        DoShowLog.liuOutLog("getRoomInfoCallBack::" + str);
        // A null reply leaves roomInfo as it was, either null or the previous result.
        if (str == null) return;
        try {
            JSONObject json = new JSONObject(str);
            // Created only after the text parses as JSON, so a malformed reply keeps the earlier
            // RoomInfo.
            roomInfo = new RoomInfo();
            roomInfo.setCuruser(json.optInt("curuser"));
            // gameStatus is read as a string here.
            roomInfo.setGameStatus(json.optString("gameStatus"));
            roomInfo.setId(json.optInt("id"));
            roomInfo.setLiveDateTime(json.optString("liveDateTime"));
            roomInfo.setName(json.optString("name"));
            roomInfo.setOwnuin(json.optInt("ownuin"));
            roomInfo.setPhoto(json.optString("photo"));
            roomInfo.setPort(json.optInt("port"));
            roomInfo.setPreFix(json.optString("preFix"));
            roomInfo.setService(json.optInt("service"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
