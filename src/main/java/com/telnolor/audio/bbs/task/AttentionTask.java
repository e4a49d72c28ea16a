/*
 * AsyncTask that shows a progress dialog on the UI thread and POSTs the current user's uin and
 * skey plus a target uin to one of two endpoints in the background. Back on the UI thread it
 * closes the dialog and either notifies the listener or shows a toast. The first integer argument
 * picks the endpoint: 0 uses OTHER_USER_HOME_ATTENTION, and any other value uses
 * OTHER_USER_HOME_CANCLE_ATTENTION. The second integer is the target uin. setListener must be
 * called before execute for a success callback to be delivered.
 */
package com.telnolor.audio.bbs.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.classInteface.AttentionListener;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.util.PromptManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 执行 关注/取消关注任务
 */
public class AttentionTask extends AsyncTask<Integer, Void, String> {
    /**
     * Set on the worker thread in doInBackground and read in onPostExecute, so the listener learns
     * which action the result belongs to.
     */
    int flag;
    AttentionListener attnetion;
    Context context;

    public AttentionTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        PromptManager.showProgressDialog(context, context.getString(R.string.skip));
    }

    @Override
    protected String doInBackground(Integer... id) {
        // Callers must pass at least two integers; with fewer, id[1] throws
        // ArrayIndexOutOfBoundsException.
        flag = id[0];
        String result = null;
        if (flag == 0) {
            result = new HttpGetData().getStringForPost(DoshowConfig.OTHER_USER_HOME_ATTENTION,
                    "uin", UserInfo.getInstance().getUin(), "skey", UserInfo.getInstance().getKey(), "buin", "" + id[1]);

        } else {
            result = new HttpGetData().getStringForPost(DoshowConfig.OTHER_USER_HOME_CANCLE_ATTENTION,
                    "uin", UserInfo.getInstance().getUin(), "skey", UserInfo.getInstance().getKey(), "buin", "" + id[1]);
        }
        // A null result is reported as a network error in onPostExecute.
        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // The dialog is closed before the result is inspected, so it goes away on every outcome,
        // including JSON parse errors.
        PromptManager.closeProgressDialog();
        if (s == null) {
            Toast.makeText(context,"网络连接异常，请重试", Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONObject object = new JSONObject(s);
                // A missing or non-numeric "status" or "code" throws JSONException. That exception
                // is only printed, so the user sees no toast in that case.
                int status = object.getInt("status");
                if (status == 200) {
                    int code = object.getInt("code");
                    if (code == 1) {
                        // 修改关注按钮的状态
                        if (attnetion != null){
                            // Passing flag back tells the listener whether the follow (0) or the
                            // cancel (non-zero) request succeeded.
                            attnetion.success(flag);
                        }
                    } else {
                        // Shows "msg" as text, whether the server sends it as a number or a string.
                        Toast.makeText(context,object.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // optString returns an empty string when "msg" is absent, so the toast may be
                    // blank.
                    Toast.makeText(context,object.optString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    public void setListener(AttentionListener attnetion){
        this.attnetion = attnetion;
    }
}
