/*
 * Keeps one shared PK session controller that receives PKMikeNotifyEvent notifications on the main
 * thread and routes them to the invitation dialog, the PK display layout and the IPkInvitate
 * listener. init must run first, because it builds the dialog and the countdown handler and
 * subscribes to EventBus. clear unsubscribes and drops those references. Type-4 events start a
 * countdown: a Handler message re-posted each second calls back into sendCountTimeMsg with the
 * time lowered by one until it reaches zero. Accept and refuse replies go to the native layer
 * through IMjniJavaToC.
 */
package com.telnolor.pk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.conn.EventBusBean.PKMikeNotifyEvent;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.pk.pkinterface.IPkInvitate;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;

import de.greenrobot.event.EventBus;

public class PkInvitateManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PkInvitateManager mInstance = null;
    private Context mContext;
    private int mSelfUin;//自己的uin
    private boolean mLeftWin;//pk左边的主播是否是赢家
    private IPkInvitate mPkManagerInf;
    private StateHandler mStateHandler;
    private PkInvitateDialog mPkInvitateDialog;
    private PkShowLinearLayout mPkShowLinearLayout;
    /**
     * Holds the state from the last type-4 event; clear resets it to 0.
     */
    private int mPkState;

    public boolean ismLeftWin() {
        return mLeftWin;
    }

    public int getmPkState() {
        return mPkState;
    }

    public void setmPkState(int mPkState) {
        this.mPkState = mPkState;
    }

    public void setPkManagerInf(IPkInvitate pkManagerInf) {
        this.mPkManagerInf = pkManagerInf;
    }

    public static PkInvitateManager getInstance() {
        if (mInstance == null) {
            synchronized (PkInvitateManager.class) {
                if (mInstance == null)
                    mInstance = new PkInvitateManager();
            }
        }
        return mInstance;
    }

    /**
     * Each call rebuilds the dialog and the handler with the given context. If init has not run,
     * events that need the dialog or the handler are ignored.
     */
    public void init(Context context) {
        // Integer.parseInt throws NumberFormatException if the stored uin is not numeric.
        mSelfUin = Integer.parseInt(UserInfo.getInstance().getUin());
        this.mContext = context;
        if (mPkInvitateDialog != null) {
            mPkInvitateDialog = null;
        }
        mPkInvitateDialog = new PkInvitateDialog(mContext);
        // Handler's no-argument constructor binds to the calling thread's Looper, so init must run
        // on a thread that has one, such as the main thread.
        mStateHandler = new StateHandler();
        registerEventBus();
    }

    public void setPkShowLinearLayout(PkShowLinearLayout pkShowLinearLayout) {
        this.mPkShowLinearLayout = pkShowLinearLayout;
    }

    public PkShowLinearLayout getPkShowLinearLayout() {
        return mPkShowLinearLayout;
    }

    public void registerEventBus() {
        // EventBus rejects a second registration of the same subscriber, so the check makes
        // repeated init calls harmless.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Clears the PK state to 0 and cancels pending countdown messages. The context, dialog, layout
     * and listener are released, so calling init, setPkManagerInf and setPkShowLinearLayout again
     * rebuilds what is needed.
     */
    public void clear() {
        unRegisterEventBus();
        mPkState = 0;
        if (mStateHandler != null) {
            mStateHandler.removeCallbacksAndMessages(null);
        }
        if (mPkShowLinearLayout != null) {
            mPkShowLinearLayout.clear();
        }
        mPkShowLinearLayout = null;
        mPkInvitateDialog = null;
        mPkManagerInf = null;
        mContext = null;
    }

    public void unRegisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers to methods named onEventMainThread on the main thread, so the dialog and
     * layout calls below run on the UI thread.
     */
    public void onEventMainThread(PKMikeNotifyEvent event) {

        if (event == null) {
            return;
        }
        Log.e("fan", "onEventMainThread PKMikeNotifyEvent msgType==" + event.getMsgType());
        switch (event.getMsgType()) {
            case 1://收到pk邀请
                if (mPkInvitateDialog != null) {
                    mPkInvitateDialog.guestShow(event.getFromUin());
                }
                break;
            case 2://pk被拒绝或取消
                if (mPkInvitateDialog == null) {
                    return;
                }
                // If this user is the room host, the other side is the guest who refused.
                // Otherwise the host cancelled the invitation.
                if (mSelfUin == Integer.parseInt(CurLiveInfo.getHostID())) {
                    mPkInvitateDialog.guestRefuse();
                } else {
                    mPkInvitateDialog.hostCancle();
                }
                break;
            case 3://pk被接受
                if (mPkManagerInf != null) {
                    mPkManagerInf.userAccept();
                    // The dialog is dismissed only when a listener is set; with no listener it
                    // stays open.
                    if (mPkInvitateDialog != null) {
                        mPkInvitateDialog.dismiss();
                    }
                }
                break;
            case 4://pk状态
                if (mStateHandler != null) {
                    // Any countdown already running is dropped before the new state starts its
                    // own, so two timers never tick at once.
                    mStateHandler.removeMessages(StateHandler.PK_STATE);
                }
                mPkState = event.getPkState();
                if (mPkState == 1) {
                    if (mPkShowLinearLayout != null) {
                        mPkShowLinearLayout.resetData();
                    }
                } else if (mPkState == 4) {
                    // Reports state 6 with time 0 right away. Because the time is zero, no message
                    // is posted for it, and the state-4 countdown then follows.
                    sendCountTimeMsg(6, 0);
                }
                // Example: state 2 with timeDown 3 gives the listener (2,3) now, then (2,2), (2,1)
                // and (2,0) at one-second steps, and the countdown stops.
                sendCountTimeMsg(mPkState, event.getTimeDown());
                break;
            case 5://pk进度
                if (mPkShowLinearLayout != null) {
                    mPkShowLinearLayout.setProcess(event);
                }
                break;
            case 8://pk结果
                if (mPkManagerInf != null) {
                    int leftStar = event.getFromProgress();
                    int rightStar = event.getToProgress();
                    // A tie counts as the left anchor not winning: 5 against 5 leaves mLeftWin
                    // false.
                    mLeftWin = leftStar > rightStar;

                    mPkManagerInf.getPkResult(mLeftWin);
                    if (mPkShowLinearLayout != null) {
                        mPkShowLinearLayout.resultNotify(mLeftWin);
                    }
                }
                break;
            case 7://pk排行信息
                Log.e("fan", "PKMikeNotifyEvent.PK_RANKINFO");

                if (mPkShowLinearLayout != null) {
                    mPkShowLinearLayout.initData(event);
                }
                break;
        }
    }

    public void hostShowDialog(int anchorId) {
        if (mPkInvitateDialog != null) {
            mPkInvitateDialog.hostShow(anchorId);
        }
    }

    public void guestRefuse() {
        IMjniJavaToC.GetInstance().SendPKRefusing();
    }

    public void guestAccpet() {
        IMjniJavaToC.GetInstance().SendPKAccepting();
    }

    /**
     * pk信息倒计时的更新
     */
    private void sendCountTimeMsg(int pkState, int timeDown) {
        // mInstance is the same object as this, because the manager is only built through
        // getInstance.
        if (mInstance.mPkManagerInf != null) {
            mInstance.mPkManagerInf.getPkState(pkState, timeDown);
        }
        // Zero ends the countdown after the listener has had this last report.
        if (timeDown == 0) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = StateHandler.PK_STATE;
        msg.arg1 = pkState;
        msg.arg2 = timeDown;
        if (mStateHandler != null) {
            // If init has not run, the handler is null, so only the immediate report above is
            // made.
            mStateHandler.sendMessageDelayed(msg, 1000);
        }
    }

    /**
     * The nested class is static, so it holds no reference to the manager and reaches it through
     * the static mInstance.
     */
    private static class StateHandler extends Handler {
        public static final int PK_STATE = 1;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PK_STATE:
                    int state = msg.arg1;
                    int time = msg.arg2;
                    // Lowers the remaining time by one second before reporting it and posting the
                    // next tick.
                    time = time - 1;
                    mInstance.sendCountTimeMsg(state, time);
                    break;
            }
        }
    }

}
