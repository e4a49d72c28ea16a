/*
 * One dialog reused for three states. hostShow and guestShow set mMode and the buttons, and notice
 * reuses them with a single button. Each show method rewrites the text and button labels before
 * show(), so the last call decides what onClick sends. A click may send a PK reply through
 * IMjniJavaToC, and every click dismisses the dialog.
 */
package com.telnolor.pk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telnolor.R;
import com.telnolor.conn.room.HallUser;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.jni.IMjniJavaToC;

import java.util.List;

/**
 * 主播 PK 邀请的对话框。邀请方（hostShow）等待对方回应，可取消；被邀请方（guestShow）接受或拒绝。
 * 回应直接发给房间服务器，对方拒绝（guestRefuse）或取消（hostCancle）时告知用户。
 */
public class PkInvitateDialog extends Dialog implements View.OnClickListener {
    /**
     * mMode holds one of these three values and decides what the refuse button sends.
     */
    private static final int HOST_WAIT = 1;
    private static final int GUEST_ASK = 2;
    private static final int NOTICE = 3;

    private TextView mTextTv;
    private Button mAcceptBtn;
    private Button mRefuseBtn;
    private int mMode;

    public PkInvitateDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.pk_invitate_dialog);
        mTextTv = (TextView) findViewById(R.id.pk_invitate_text);
        mAcceptBtn = (Button) findViewById(R.id.pk_invitate_accept);
        mRefuseBtn = (Button) findViewById(R.id.pk_invitate_refuse);
        mAcceptBtn.setOnClickListener(this);
        mRefuseBtn.setOnClickListener(this);
        // Touching outside does not close the dialog. The back key still cancels it as with any
        // Dialog, and that sends nothing.
        setCanceledOnTouchOutside(false);
    }

    /** 邀请方：已向 anchorId 发出邀请，等待回应 */
    public void hostShow(int anchorId) {
        mMode = HOST_WAIT;
        mTextTv.setText("已向" + nick(anchorId) + "发出PK邀请，等待对方接受…");
        mAcceptBtn.setVisibility(View.GONE);
        mRefuseBtn.setText("取消邀请");
        show();
    }

    /** 被邀请方：fromUin 邀请你 PK */
    public void guestShow(int fromUin) {
        mMode = GUEST_ASK;
        mTextTv.setText(nick(fromUin) + "邀请你进行PK");
        // Made visible again because an earlier wait or notice state hid it.
        mAcceptBtn.setVisibility(View.VISIBLE);
        mAcceptBtn.setText("接受");
        mRefuseBtn.setText("拒绝");
        show();
    }

    /** 邀请方：对方拒绝了 */
    public void guestRefuse() {
        notice("对方拒绝了你的PK邀请");
    }

    /** 被邀请方：邀请方取消了 */
    public void hostCancle() {
        notice("对方取消了PK邀请");
    }

    private void notice(String text) {
        mMode = NOTICE;
        mTextTv.setText(text);
        mAcceptBtn.setVisibility(View.GONE);
        // In NOTICE mode this button sends nothing; onClick only dismisses.
        mRefuseBtn.setText("知道了");
        show();
    }

    private static String nick(int uin) {
        // The name is looked up among the hall's online users. An unknown uin or a null list gives
        // a label with the uin, such as 主播(1234).
        List<HallUser> users = DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser();
        if (users != null) {
            for (HallUser user : users) {
                if (user.getUser_id() == uin) {
                    return user.getName();
                }
            }
        }
        return "主播(" + uin + ")";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pk_invitate_accept:
                // Only reachable in GUEST_ASK, the one state in which this button is visible.
                IMjniJavaToC.GetInstance().SendPKAccepting();
                break;
            case R.id.pk_invitate_refuse:
                if (mMode == GUEST_ASK) {
                    IMjniJavaToC.GetInstance().SendPKRefusing();
                } else if (mMode == HOST_WAIT) {
                    // 邀请方取消也走拒绝协议，服务器以“被拒绝或取消”通知对方
                    IMjniJavaToC.GetInstance().SendPKRefusing();
                }
                break;
        }
        // Runs after either button, so each answer closes the dialog.
        dismiss();
    }
}
