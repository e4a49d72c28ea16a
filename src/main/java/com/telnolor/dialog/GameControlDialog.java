/*
 * Lets a host switch a game on or off for one room and pick which of three games the switch
 * applies to, then sends that choice to the server. Clicks only change the in-memory status and
 * gameId, while confirm shows a progress dialog and posts roomId, oper and gameId. preStatus holds
 * the last state the server accepted: gameControlCallBack copies status into it and posts a
 * GameControlEvent only on a good reply. showDialog restores status from preStatus, so toggles
 * that were never confirmed are dropped when the dialog is reopened.
 */
package com.telnolor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.EventBusBean.GameControlEvent;
import com.telnolor.R;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.network.OkHttpApiCallBack;
import com.telnolor.network.OkHttpApiHelper;
import com.telnolor.util.CustomToast;
import com.telnolor.util.PromptManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONObject;

public class GameControlDialog extends Dialog implements View.OnClickListener {

    /**
     * Pending switch state, sent as oper when the user confirms.
     */
    private int status = 0;//0关闭，1开启
    /**
     * Last state the server accepted; showDialog resets status from it, and initView starts it at
     * 1.
     */
    private int preStatus;
    /**
     * Set to 1, 2 or 3 by the three game buttons; stays 1 if none is tapped.
     */
    private int gameId = 1;
    /**
     * Only the themed constructor sets this; the other two leave it 0, and 0 is then sent as
     * roomId.
     */
    private int roomId;
    private Context context;
    private RelativeLayout rl_content;
    private ImageView iv_game_control;
    private TextView tv_confirm;
    private TextView tv_niuniu;//牛牛
    private TextView tv_sanguo;//三国杀
    private TextView tv_bonus;//夺宝


    public GameControlDialog(Context context) {
        super(context);
        this.context = context;
    }

    public GameControlDialog(Context context, int themeResId, int roomId) {
        super(context, themeResId);
        this.context = context;
        this.roomId = roomId;
    }

    public GameControlDialog(Context context, boolean cancelable,
                             OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_control);
        initView();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    private void initView() {
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        iv_game_control = (ImageView) findViewById(R.id.iv_game_control);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_niuniu = (TextView) findViewById(R.id.tv_niuniu);
        tv_sanguo = (TextView) findViewById(R.id.tv_sanguo);
        tv_bonus = (TextView) findViewById(R.id.tv_bonus);

        rl_content.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        tv_niuniu.setOnClickListener(this);
        tv_sanguo.setOnClickListener(this);
        tv_bonus.setOnClickListener(this);
        iv_game_control.setOnClickListener(this);
        iv_game_control.setTag("1");
        // The image starts as open to match status and preStatus of 1 below.
        iv_game_control.setImageResource(R.drawable.game_status_open);
        status = 1;//默认开启
        preStatus = 1;
    }

    @Override
    public void onClick(View v) {
        // Only status and gameId change here; nothing reaches the server until confirm.
        switch (v.getId()) {
            // Tapping the outer area dismisses without sending, so a pending toggle lasts only
            // until showDialog restores status from preStatus.
            case R.id.rl_content:
                dismiss();
                break;
            case R.id.iv_game_control:
                // Flips between 0 and 1 and swaps the image to match; preStatus is left alone
                // until the server confirms.
                if (status == 0) {
                    status = 1;
                    iv_game_control.setImageResource(R.drawable.game_status_open);

                } else {
                    status = 0;
                    iv_game_control.setImageResource(R.drawable.game_status_close);
                }
                break;
            case R.id.tv_niuniu:
                // Each game button highlights itself, resets the other two backgrounds and sets
                // gameId to 1, 2 or 3.
                tv_niuniu.setBackgroundResource(R.drawable.blank_gamename_bg);
                tv_sanguo.setBackgroundResource(R.drawable.blank_gamename_bg_def);
                tv_bonus.setBackgroundResource(R.drawable.blank_gamename_bg_def);
                gameId = 1;
                break;
            case R.id.tv_sanguo:
                tv_niuniu.setBackgroundResource(R.drawable.blank_gamename_bg_def);
                tv_bonus.setBackgroundResource(R.drawable.blank_gamename_bg_def);
                tv_sanguo.setBackgroundResource(R.drawable.blank_gamename_bg);
                gameId = 2;
                break;
            case R.id.tv_bonus:
                tv_niuniu.setBackgroundResource(R.drawable.blank_gamename_bg_def);
                tv_bonus.setBackgroundResource(R.drawable.blank_gamename_bg);
                tv_sanguo.setBackgroundResource(R.drawable.blank_gamename_bg_def);
                gameId = 3;
                break;
            case R.id.tv_confirm:
                // The progress dialog is closed by gameControlCallBack in both onSuccess and
                // onError.
                PromptManager.showProgressDialog(context, context.getString(R.string.waitting));
                gameControl();
                break;
            default:
                break;
        }
    }


    /**
     * Needs onCreate to have run, since iv_game_control is set in initView. Example: a toggle to 0
     * that was dismissed without a server reply shows as open again here, because preStatus is
     * still 1.
     */
    public void showDialog() {
        if (preStatus == 0) {
            status = 0;
            iv_game_control.setImageResource(R.drawable.game_status_close);
        } else {
            status = 1;
            iv_game_control.setImageResource(R.drawable.game_status_open);
        }
        show();
    }

    /**
     * 游戏开关请求的回调
     */
    OkHttpApiCallBack gameControlCallBack = new OkHttpApiCallBack() {
        // These fields live on the one callback object and are shared across requests; code starts
        // at -1, so onSuccess with no parsed reply counts as a failure.
        int code = -1;
        String msg = "";
        int jsonStatus;

        @Override
        public Object convertResponse(String response) throws Exception {
            Log.e("XIAOZHI", "gameControlCallBack::" + response);
            JSONObject jsonObject = new JSONObject(response);
            // optInt returns 0 for a missing key, so a reply without code passes the code check,
            // while a reply without status fails the status check.
            code = jsonObject.optInt("code");
            msg = jsonObject.optString("msg");
            jsonStatus = jsonObject.optInt("status");
            return null;
        }

        @Override
        public void onSuccess(Object data) {
            PromptManager.closeProgressDialog();
            // Success needs both status 200 and code 0; preStatus and the posted event both take
            // the current status (0 pause, 1 start), and the event also carries gameId.
            if (jsonStatus == 200 && code == 0) {
                if (status == 0) {
                    preStatus = 0;
                    //暂停游戏
                    EventBus.getDefault().post(new GameControlEvent(0, gameId));
                } else {
                    preStatus = 1;
                    //开启游戏
                    EventBus.getDefault().post(new GameControlEvent(1, gameId));
                }

            } else {
                CustomToast.showToast(context, R.string.toast_load_fail, Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void onError(Exception exception) {
            PromptManager.closeProgressDialog();
            CustomToast.showToast(context, R.string.toast_load_fail, Toast.LENGTH_SHORT);
        }

    };

    private void gameControl() {
        // oper carries the wanted state rather than a toggle, and all values are sent as strings.
        String url = DoshowConfig.GAME_CONTROL;
        HashMap<String, String> params = new HashMap<>();
        params.put("roomId", roomId + "");
        params.put("oper", status + "");
        params.put("gameId", gameId + "");
        OkHttpApiHelper.postAsync(url, OkHttpApiHelper
                        .buildSimpleRequestBody(params),
                gameControlCallBack);
    }
}
