/*
 * Reads and toggles whether the user is hidden on a leaderboard through the RANK_HIDE endpoint.
 * getRankState queries with state=-1. setRankState opens a confirmation dialog that, on confirm,
 * sends the current rankState. Both callbacks parse through analyzeRes, which writes the shared
 * rankState and toastStr fields. analyzeRes stores the opposite of the server's hideState, so
 * rankState is the state the next toggle will request. For example, hideState 0 gives rankState 1,
 * the dialog then asks about hiding, and confirming sends state=1.
 */
package com.telnolor.mvp.presenters;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.log.DoShowLog;
import com.telnolor.dialog.UnifyDialog;
import com.telnolor.mvp.presenters.viewinterface.RankHideView;
import com.telnolor.network.OkHttpApiCallBack;
import com.telnolor.network.OkHttpApiHelper;
import com.telnolor.util.PromptManager;
import com.telnolor.util.UserPermissionUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：排行榜隐身开关
 */
public class RankHideHelper {
    private Context context;
    private RankHideView mView;

    private String toastStr;
    /**
     * Starts at 0. After a successful parse it holds the opposite of the server's hideState, not
     * the current state.
     */
    private int rankState; //0现身 1隐身

    public RankHideHelper(Context context,RankHideView rankHideView){
        this.context = context;
        this.mView = rankHideView;
    }

    public void getRankState(String type){
        String url = DoshowConfig.RANK_HIDE + "?uin=" + UserInfo.getInstance().getUin() + "&type=" + type +"&state=-1";
        OkHttpApiHelper.getAsync(url, getRankStateCallBack);
    }

    public void setRankState(final String type){
        final UnifyDialog dialog = new UnifyDialog(context, R.style.fullscreen_translparent_dialog);
        dialog.show();
        // Without the permission the dialog only shows the level-50 notice, and no confirm
        // listener is attached.
        if (!UserPermissionUtil.rankHiding()) {
            dialog.getTv_title().setText("提示");
            dialog.getTv_content().setText("用户等级达到50级才可解锁榜单隐身特权");
            dialog.getTv_center_confirm().setText("我知道了");
        } else {
            dialog.getTv_title().setText("提示");
            // Text 1 asks about hiding and 0 about showing, matching the state the confirm button
            // will send.
            if (rankState == 1) {
                dialog.getTv_content().setText("您确定要在榜单隐身吗？");
            }else {
                dialog.getTv_content().setText("您确定要在榜单现身吗？");
            }
            dialog.getTv_cancel().setText("取消");
            dialog.getTv_confirm().setText("确定");
            dialog.getTv_confirm().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PromptManager.showProgressDialog(context, "请稍后..");
                    // Sends the rankState value current at click time; the dialog is dismissed
                    // right after the request starts.
                    String url = DoshowConfig.RANK_HIDE + "?uin=" + UserInfo.getInstance().getUin() + "&type=" + type +"&state=" + rankState;
                    OkHttpApiHelper.getAsync(url, setRankStateCallBack);
                    dialog.dismiss();
                }
            });
        }
    }

    private void analyzeRes(String response){
        DoShowLog.liuOutLog("getRankStateCallBack::"+response);
        // Reset on every parse, so only the latest response can produce a toast.
        toastStr = null;
        if (response == null) return;
        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject(response);
            if (jsonObject.optInt("status") == 200) {
                // code -1 keeps the server message and leaves rankState unchanged. A status other
                // than 200 changes neither field.
                if (jsonObject.optInt("code") == -1){
                    toastStr = jsonObject.optString("msg");
                } else if (jsonObject.optInt("hideState") == 0) {
                    // 榜单隐藏状态  0 现身   1 隐身
                    rankState = 1;
                }else {
                    rankState = 0;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    OkHttpApiCallBack getRankStateCallBack = new OkHttpApiCallBack(){

        @Override
        public Object convertResponse(String response) throws Exception {
            analyzeRes(response);
            return null;
        }

        @Override
        public void onSuccess(Object o) {
            // Ignores toastStr, and reports rankState even when the parse changed nothing, which
            // is 0 before any successful parse.
            mView.getRankState(rankState);
        }

        @Override
        public void onError(Exception e) {
            DoShowLog.liuOutLog("getRankStateCallBack onError");
        }
    };

    OkHttpApiCallBack setRankStateCallBack = new OkHttpApiCallBack(){

        @Override
        public Object convertResponse(String response) throws Exception {
            analyzeRes(response);
            return null;
        }

        @Override
        public void onSuccess(Object o) {
            PromptManager.closeProgressDialog();
            // A server message is shown instead of updating the view, then cleared.
            if (toastStr != null){
                Toast.makeText(context,toastStr,Toast.LENGTH_LONG).show();
                toastStr = null;
                return;
            }
            // analyzeRes has already set rankState from the response.
            mView.getRankState(rankState);
        }

        @Override
        public void onError(Exception e) {
            DoShowLog.liuOutLog("setRankStateCallBack onError");
            // Closes the dialog with no toast and no view call.
            PromptManager.closeProgressDialog();
        }
    };
}
