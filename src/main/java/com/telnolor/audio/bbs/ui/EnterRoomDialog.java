/*
 * Asks for a room password and enters the room with it. showDialog stores the room id, name,
 * service and port before showing the dialog. The confirm click passes these, together with the
 * typed password and the stored user credentials, to the room connection's EnterRoom call. Cancel
 * posts EnterRoomReplyEvent 445, while confirm shows a progress dialog and schedules message 444
 * on the caller's Handler after 8 seconds.
 */
package com.telnolor.audio.bbs.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.conn.EventBusBean.EnterRoomReplyEvent;
import com.telnolor.conn.util.EmojiCharacterUtil;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.util.PromptManager;

import de.greenrobot.event.EventBus;

public class EnterRoomDialog extends Dialog implements View.OnClickListener {
    RelativeLayout cancle,sure;
    int normal;
    int high;
    EditText et_pwd;
    private int room_id;
    private String name;
    Context context;
    private int service;
    private int port;
    Handler handler;

    /**
     * context must be an Activity, because it is cast to read the display size; the window is
     * sized to 80% of the display width and 30% of its height.
     */
    public EnterRoomDialog(Context context, int theme, Handler handler) {
        super(context, theme);
        this.context = context;
        Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.height = (int) (defaultDisplay.getHeight() * 0.3);
        params.width = (int) (defaultDisplay.getWidth() * 0.8);
        this.getWindow().setAttributes(params);
        this.setCanceledOnTouchOutside(true);
        this.handler = handler;
    }

    /**
     * The values are stored before show() because the confirm click reads them later.
     */
    public void showDialog(int room_id, String name, int service, int port) {
        this.service = service;
        this.port = port;
        this.name = name;
        this.room_id = room_id;
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enter_room_dialog);
        // onCreate runs on the first show, so this replaces the true set in the constructor and
        // taps outside no longer cancel the dialog.
        this.setCanceledOnTouchOutside(false);
        initView();
    }

    public void initView() {
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        cancle = (RelativeLayout) findViewById(R.id.rl_cancel);
        sure = (RelativeLayout) findViewById(R.id.rl_confirm);
        cancle.setOnClickListener(this);
        sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_cancel:
                dismiss();
                // 445 is the reply code posted when the user cancels.
                EventBus.getDefault().post(new EnterRoomReplyEvent(445));
                break;
            case R.id.rl_confirm:
                PromptManager.showProgressDialog(context, "正在进入..");
                // Message 444 reaches the supplied handler after 8000 ms whatever the room reply
                // is, because nothing here removes it.
                handler.sendEmptyMessageDelayed(444,8000);
                String nick = EmojiCharacterUtil.escape(UserInfo.getInstance().getNick());
                // Integer.parseInt throws NumberFormatException if the stored uin is not numeric.
                // The last argument is true only when the stored enterRoomState is "0"; the
                // default of "1" gives false.
                DoShowConnectImpl.getInstance().getRoom().EnterRoom(room_id, name, et_pwd.getText().toString(), service, port,
                        Integer.parseInt(UserInfo.getInstance().getUin()), SharedPreUtil.get("password", ""), nick,
                        "0".equals(SharedPreUtil.get("enterRoomState", "1")));
                // The dialog closes at once, while the progress dialog shown above stays up.
                dismiss();
                break;
            default:
                break;
        }
    }

    public void initData() {
    }

}
