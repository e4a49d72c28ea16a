/*
 * Connects the room connection's callbacks to the room screen. The constructor registers this
 * object as a listener on the shared room and on EventBus. Most callbacks pack their data into an
 * android Message for mHandler, so dialogs, toasts and view updates run on the thread that built
 * the helper. dealWithMsg turns JSON room text into MessageBean subclasses, which updatePublic
 * queues as chat updates. Red-packet dialogs are kept in dialogs, keyed by bonus id, and in
 * tmpDialogs, and the bean balance is held in a static field. destroy() must be called to
 * unregister from EventBus and drop pending handler messages.
 */
package com.telnolor.room.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.EventBusBean.PrivateMikeFinish;
import com.telnolor.PayAC;
import com.telnolor.R;
import com.telnolor.adapter.UserAdapter;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.log.DoShowLog;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.audio.bbs.util.fileupload.LogFileUploadTask;
import com.telnolor.bean.roombean.BonusMessage;
import com.telnolor.bean.roombean.BroadcastMessage;
import com.telnolor.bean.roombean.ChatMessage;
import com.telnolor.bean.roombean.ChatNotifyMessage;
import com.telnolor.bean.roombean.EnterMessage;
import com.telnolor.bean.roombean.FlowerMessage;
import com.telnolor.bean.roombean.GiftMessage;
import com.telnolor.bean.roombean.LuckyGiftMessage;
import com.telnolor.bean.roombean.MessageBean;
import com.telnolor.bean.roombean.NoticeMessage;
import com.telnolor.bean.roombean.SystemMessage;
import com.telnolor.conn.EventBusBean.RoomSysMessageEvent;
import com.telnolor.conn.bean.NockRoomBean;
import com.telnolor.conn.room.BackRedPacketResult;
import com.telnolor.conn.room.GrabRedOutResult;
import com.telnolor.conn.room.GrabRedResult;
import com.telnolor.conn.room.HallChatMessageBean;
import com.telnolor.conn.room.HallUser;
import com.telnolor.conn.room.RedPacket;
import com.telnolor.conn.room.RoomImpl;
import com.telnolor.conn.room.RoomListener;
import com.telnolor.conn.util.LoginLog;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.constant.CodeToIcon;
import com.telnolor.dialog.UnifyDialog;
import com.telnolor.network.OkHttpApiCallBack;
import com.telnolor.network.OkHttpApiHelper;
import com.telnolor.room.presenter.viewinterface.RoomCommunicationView;
import com.telnolor.ui.CommonToast;
import com.telnolor.ui.RedPacketBroadDialog;
import com.telnolor.util.CustomToast;
import com.telnolor.util.FrescoImageLoad;
import com.telnolor.util.PromptManager;
import com.telnolor.util.WindowParamsUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the listener for every callback interface it implements. mikeChange and
 * rcvLuckyGiftingResult call the view directly on whatever thread delivers them. The other
 * UI-bound callbacks go through mHandler instead.
 */
public class RoomCommunicationHelper implements RoomListener.PeasChangeListener,
        RoomListener.FuncPropsListener,
        RoomListener.BuyFuncPropsResultListener,
        RoomListener.RedPacketListener,
        RoomListener.MobileRoomChatListener,
        RoomListener.OnRoomOfflineListener,
        RoomListener.MikeChangeListener,
        RoomListener.SendFlowerListener,
        RoomListener.HialChatListener
{
    /**
     * Last known count of the function prop with id 9. receiverFuncProps ignores reports of zero,
     * but receiverBroadcastResult stores any value, including 0. The REC_BROADCAST_SEND_RESULT
     * case formats this count into a system message and uses it to choose between a toast and the
     * -1 view update.
     */
    private int nFuncProps_9;
    /**
     * Static, so every instance reads and writes the same balance. It is written by the
     * UPDATE_PASE_OVERAGE case and by getBeanCallBack, and read by getBalance and by the
     * grab-result case. It is 0 until the first update arrives.
     */
    private static int balance;
    /**
     * Cast to Activity by showOfflineDialog, showNotifyDialog and the red-packet cases, so it must
     * be an Activity or those paths throw ClassCastException.
     */
    private Context context;
    private RoomCommunicationView view;
    private int selfUin;
    /**
     * Queue of pending system messages. Each RoomSysMessageEvent replaces it, and each
     * UPDATE_SYSMESSAGE run shows the head and removes it.
     */
    private List<String> sysMessages;
    /**
     * The 'what' codes that handleMessage switches on. Each value must stay unique across all the
     * constants, including the 10 to 12 block below, or one case would capture another's messages.
     */
    public static final int  UPDATE_PASE_OVERAGE = 1;
    public static final int  SEND_GIFT_RESULT= 2;
    public static final int  REC_BROADCAST_SEND_RESULT= 3;
    public static final int  REC_FUNCPROPS_BUY_RESULT= 4;
    public static final int  REC_MARQUEE_RESULT= 5;
    public static final int  REDPACKET_BROADCAST= 6;
    public static final int  GRAB_REDPACKET_RESULT= 7;
    public static final int  SEND_REDPACKET_RESULT= 8;
    public static final int  SOMEONE_GRAB_RED= 9;

    public static final int   UPDATE_CHATCONTENT= 12;
    public static final int   BACK_REDPACKET= 11;
    public static final int   GRAB_RED_OUT= 10;
    public static final int   ROOM_OFFLINE=13;
    public static final int   ALERTGIFT_SHOW=14;
    public static final int   PRIVATE_CHATCONTENT=15;
    public static final int RECEIVER_FLOWER_SEND_RESULT =16;
    public static final int UPDATE_SYSMESSAGE=17;


    /**
     * Holds the dialog most recently built by showNotifyDialog. Its confirm click listener reads
     * this field when the click happens.
     */
    private UnifyDialog roomOfflineDialog;

    /**
     * Broadcast red-packet dialogs, keyed by bonus id. A second broadcast with the same id
     * replaces the stored dialog through put. isRedPacketDialogShowing skips the key -1.
     */
    public SparseArray<RedPacketBroadDialog> dialogs = new SparseArray<>();
    /**
     * Dialogs built for grab results that have no matching entry in dialogs. Each one removes
     * itself from this list when it is dismissed.
     */
    public List<RedPacketBroadDialog> tmpDialogs = new ArrayList<>();

    /**
     * Must run on a thread with a Looper, because mHandler is bound to the constructing thread.
     * The user's uin must be a decimal string, or Integer.parseInt throws NumberFormatException
     * before any listener is registered.
     */
    public RoomCommunicationHelper(Context context,RoomCommunicationView view)
    {
        this.context = context;
        this.view = view;
        // Parsed once. The chat, banspeech and private-message checks compare against this cached
        // value, so a later uin change is not seen.
        this.selfUin = Integer.parseInt(UserInfo.getInstance().getUin());
        initListener();
        // Registers for onEventMainThread(RoomSysMessageEvent). destroy() removes this
        // registration.
        EventBus.getDefault().register(this);

    }
    /**
     * Undoes the EventBus registration and empties mHandler's queue. Without this, the
     * self-rescheduling UPDATE_SYSMESSAGE keeps firing every 120 seconds and keeps the helper and
     * its context alive. The room listeners set in initListener are not cleared here.
     */
    public void destroy()
    {
        EventBus.getDefault().unregister(this);
        // A null token removes every pending message and callback, including delayed ones such as
        // enterroom chat updates.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Hands this object to each room listener setter. The last two setters exist only on RoomImpl,
     * so getRoom() must return a RoomImpl, or the casts throw ClassCastException.
     */
    private void initListener()
    {
        DoShowConnectImpl.getInstance().getRoom().setChatChangeListener(this);
        DoShowConnectImpl.getInstance().getRoom().setPeasChangeListener(this);
        DoShowConnectImpl.getInstance().getRoom().setFuncPropsListener(this);
        DoShowConnectImpl.getInstance().getRoom().setBuyFuncPropsResultListener(this);
        DoShowConnectImpl.getInstance().getRoom().setMobileChatChangeListener(this);
        DoShowConnectImpl.getInstance().getRoom().setOnRoomOfflineListener(this);
        DoShowConnectImpl.getInstance().getRoom().setMikeListener(this);
        ((RoomImpl)DoShowConnectImpl.getInstance().getRoom()).setRedPacketListener(this);
        ((RoomImpl)DoShowConnectImpl.getInstance().getRoom()).setSendFlowerListener(this);
    }

    /**
     * Bean balance update. The handler stores arg1 into the static balance and passes it to
     * view.paseChange. A "gotbean" chat message takes the same path.
     */
    @Override
    public void paseChange(int paseData)
    {
        DoShowLog.liuOutLog("paseChange::"+paseData);

        Message msg = Message.obtain();
        msg.what = UPDATE_PASE_OVERAGE;
        msg.arg1 = paseData;
        mHandler.sendMessage(msg);
    }

    /**
     * The short result is widened into arg1. The handler does nothing for 0, sends the user to
     * PayAC for 1, shows a rank toast for 3, and shows a generic error toast for any other value.
     */
    @Override
    public void onSendGiftResult(short nResult) {

        DoShowLog.liuOutLog("onSendGiftResult::"+nResult);

        Message msg = Message.obtain();
        msg.what = SEND_GIFT_RESULT;
        msg.arg1 = nResult;
        mHandler.sendMessage(msg);
    }

    /**
     * Only prop id 9 is tracked, and a zero count is ignored, so a positive count stays until
     * receiverBroadcastResult overwrites it. Nothing is posted to the UI.
     */
    @Override
    public void receiverFuncProps(int nFuncID, int nPropLeft) {

        DoShowLog.liuOutLog("receiverFuncProps::id::"+nFuncID+",num::"+nPropLeft);

        if (nFuncID == 9&&nPropLeft!=0)
        {
            nFuncProps_9 = nPropLeft;
        }

    }

    /**
     * Results for other prop ids are dropped. The count is stored before posting, so the handler
     * formats the new count into its success message. arg2 carries the same remaining count to the
     * view.
     */
    @Override
    public void receiverBroadcastResult(int nResult, int nPropID, int nPropLeft) {

        DoShowLog.liuOutLog("receiverBroadcastResult::nResult::"+nResult+",nPropID::"+nPropID+",nPropLeft::"+nPropLeft);

        if (nPropID == 9)
        {
            nFuncProps_9 = nPropLeft;
            Message msg = Message.obtain();
            msg.what = REC_BROADCAST_SEND_RESULT;
            msg.arg1 = nResult;
            msg.arg2 = nPropLeft;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * The handler treats 0 as success and then refreshes the balance over HTTP. Result 4 shows a
     * grade toast, and any other value shows a failure toast.
     */
    @Override
    public void receiverBuyFuncPropsResult(int nResult) {

        DoShowLog.liuOutLog("receiverBroadcastResult::nResult::"+nResult);

        Message msg = Message.obtain();
        msg.what = REC_FUNCPROPS_BUY_RESULT;
        msg.arg1 = nResult;
        mHandler.sendMessage(msg);
    }

    @Override
    public void receiverMarqueeResult(String text) {

        DoShowLog.liuOutLog("receiverMarqueeResult::"+text);

        Message msg = Message.obtain();
        msg.what = REC_MARQUEE_RESULT;
        msg.obj = text;
        mHandler.sendMessage(msg);

    }

    /**
     * A null packet is dropped. Otherwise the handler builds and shows a broadcast dialog and
     * stores it under the packet's bonus id.
     */
    @Override
    public void receiveRedPacketBroadcast(final RedPacket redPacket) {

        if (redPacket!=null)
        {
            Message msg = Message.obtain();
            msg.what = REDPACKET_BROADCAST;
            msg.obj = redPacket;
            mHandler.sendMessage(msg);
        }


    }

    /**
     * Wraps the grab outcome in a new RedPacket. The handler needs the bonus id to find the
     * broadcast dialog, and the sender uin to look up the sender in the hall user list.
     */
    @Override
    public void getBeanOfRedPakcet(short result,int beanCount, int nBonus_id,int senderUin) {

        DoShowLog.liuOutLog("GRAB_REDPACKET_RESULT::"+result);

        RedPacket redPacket = new RedPacket();
        redPacket.setResult(result);
        redPacket.setGetBeanNum(beanCount);
        redPacket.setSenderUin(senderUin);
        Message msg = Message.obtain();
        msg.what = GRAB_REDPACKET_RESULT;
        msg.obj = redPacket;
        // Setting the id after msg.obj is assigned still works, because obj refers to this same
        // packet and the message is sent only on the next line.
        redPacket.setBonus_id(nBonus_id);
        mHandler.sendMessage(msg);


    }

    /**
     * The handler shows 'left' as the new balance through view.paseChange but does not write the
     * static balance. It closes the progress dialog and reacts to codes 0, 1, 2 and 6. Other codes
     * only update the balance shown.
     */
    @Override
    public void receiveSendRedPacketResult(short result,int left) {

        Log.e("RedPacket","SendGiftLayout  receiveSendRedPacketResult::"+result);

        Message msg = Message.obtain();
        msg.what = SEND_REDPACKET_RESULT;
        msg.arg1 = result;
        msg.arg2 = left;
        mHandler.sendMessage(msg);
    }

    @Override
    public void someoneGrabRedPacket(GrabRedResult redResult) {

        // The result object from the caller is tagged with message type 6 before it is queued.
        redResult.setMessage_type(6);

        Message msg = Message.obtain();
        msg.what = SOMEONE_GRAB_RED;
        msg.obj = redResult;
        mHandler.sendMessage(msg);

    }

    @Override
    public void grabRedOut(GrabRedOutResult result) {
        // Tags the caller's result with message type 7 before queueing it.
        result.setMessage_type(7);

        Message msg = Message.obtain();
        msg.what = GRAB_RED_OUT;
        msg.obj = result;
        mHandler.sendMessage(msg);

    }

    @Override
    public void backRedPacket(BackRedPacketResult backRedPacketResult) {

        // Tags the caller's result with message type 8 before queueing it.
        backRedPacketResult.setMessage_type(8);


        Message msg = Message.obtain();
        msg.what = BACK_REDPACKET;
        msg.obj = backRedPacketResult;
        mHandler.sendMessage(msg);

    }




    /**
     * JSON parsing runs on the calling thread. Only the delivery of the built messages goes
     * through mHandler.
     */
    @Override
    public void receiverMessageListener(String text) {

        DoShowLog.liuOutLog("receiverMessageListener::"+text);

        dealWithMsg(text);

    }

    /**
     * The hall chat, online-user, knock and alert-gift callbacks below have empty bodies, so those
     * events have no effect here.
     */
    @Override
    public void receiverPublicChatListener(HallChatMessageBean hallChatMessageBean) {

    }

    @Override
    public void receiverPrivateChatListener(HallChatMessageBean hallChatMessageBean) {

    }

    @Override
    public void receiverOnlineUserChangeListener() {

    }

    @Override
    public void receiverNockRoom(NockRoomBean nockRoomBean) {
    }

    @Override
    public void receiverAlertGiftshow(HallChatMessageBean hallChatMessageBean) {

    }

    /**
     * The reason code travels in arg1. showOfflineDialog then runs on the handler thread, where it
     * can show dialogs and toasts and finish the activity.
     */
    @Override
    public void notifyRoomOffline(int i) {

        Message msg = Message.obtain();
        msg.arg1 = i;
        msg.what = ROOM_OFFLINE;
        mHandler.sendMessage(msg);

    }

    @Override
    public void mikeChange(int[] onMikeUins, int[] banMikeUins, int[] offMikeUins) {
        // No handler hop: the view gets the three uin arrays on the delivering thread, so it must
        // cope with that thread itself.
        view.mikeChange(onMikeUins,banMikeUins,offMikeUins);

    }

    @Override
    public void showLuckyGift(int result, String toUser, String giftName, int multi, int award) {

    }

    @Override
    public void rcvLuckyGiftingResult(int result, String toUser, String giftName, int multi, int award) {
        // Like mikeChange, this goes straight to the view without passing through mHandler. The
        // sibling showLuckyGift is ignored.
        view.showLuckyGift(result, toUser, giftName, multi, award);
    }

    @Override
    public void receiverFlowerSendResult(int nStatusCode) {

        // The handler maps status 0 to view.updateFlower() and statuses 1 to 4 to specific toasts.
        // Other values are ignored.
        Message msg=Message.obtain();
        msg.what=RECEIVER_FLOWER_SEND_RESULT;
        msg.arg1=nStatusCode;
        mHandler.sendMessage(msg);

    }


    /**
     * EventBus calls this on the main thread because of the method name. The pending queue is
     * replaced with the event's list. Each event queues an immediate UPDATE_SYSMESSAGE, and each
     * run of that case schedules the next one, so every event starts its own 120-second cycle.
     */
    public void onEventMainThread(RoomSysMessageEvent event)
    {
        if (event!=null)
        {
            sysMessages = event.getSysMessages();
            for (int i=0;i<event.getSysMessages().size();i++)
            {
                DoShowLog.liuOutLog("RoomSysMessageEvent::"+event.getSysMessages().get(i));
            }
            mHandler.sendEmptyMessage(UPDATE_SYSMESSAGE);
        }
    }

    /**
     * Two-step callback. convertResponse only keeps the raw body in the 'result' field and returns
     * null. onSuccess then parses that field. The field belongs to this single shared instance, so
     * it holds whatever body arrived last.
     */
    OkHttpApiCallBack getBeanCallBack = new OkHttpApiCallBack() {
        String result = null;

        @Override
        public Object convertResponse(String response) throws Exception {
            result = response;
            return null;
        }

        @Override
        public void onSuccess(Object object) {
            // The progress dialog is closed on both success and error, even though getBean itself
            // does not open one.
            PromptManager.closeProgressDialog();

            // If no body was converted, nothing is updated.
            if(result == null) return;

            try {
                JSONObject json = new JSONObject(result);

                // A missing or null "bean" leaves everything unchanged. For example, {"bean":120}
                // sets the static balance to 120 and UserInfo's bean to "120", but view.paseChange
                // is not called here.
                if (!json.isNull("bean")) {
                   int be =  json.getInt("bean");
                    balance =be;
                    UserInfo.getInstance().setBean(be+"");
                }



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Exception e) {
            PromptManager.closeProgressDialog();
        }
    };

    /**
     * Maps an offline reason to one of four outcomes: a notify dialog whose dismissal finishes the
     * activity, a toast only, a toast plus an immediate finish, or nothing. Reasons 2 and 3 share
     * one text, as do 7 and 256, and 9 and 12. Reason 11 uses a different title. Reasons -4, 1, 4
     * and any unlisted code do nothing.
     */
    private void showOfflineDialog(int reason) {
        switch (reason) {
            case -3:
                showNotifyDialog(context.getString(R.string.offline_common_tittle),
                        context.getString(R.string.offline_content_minus3));
                break;
            case -4:

                break;
            case -2:
            case 0:
                // The literal 1 is the value of Toast.LENGTH_LONG. For -2 and 0, the room stays
                // open and only this toast appears.
                Toast.makeText(context, R.string.offline_retry_content_1,
                        1).show();
                break;
            case 2:
            case 3:
                showNotifyDialog(context.getString(R.string.offline_common_tittle),
                        context.getString(R.string.offline_content2));
                break;
            case 5:
                showNotifyDialog(context.getString(R.string.offline_common_tittle),
                        context.getString(R.string.offline_content_5));
                break;
            case 6:
                showNotifyDialog(
                        context.getString(R.string.offline_common_tittle),
                        context.getString(R.string.offline_content_6));
                break;
            case 7:
            case 256:
                showNotifyDialog(context
                                .getString(R.string.offline_common_tittle),
                        context.getString(R.string.offline_content_7));
                break;
            case 9:
                showNotifyDialog(context.getString(R.string.offline_common_tittle),context.getString(R.string.offline_content_2));
                break;
            case 10:
                showNotifyDialog(context.getString(R.string.offline_common_tittle),context.getString(R.string.offline_content_10));
                break;
            case 11:
                showNotifyDialog(context.getString(R.string.offline_toast_title),context.getString(R.string.offline_content_11));
                break;
            case 12:
                showNotifyDialog(context.getString(R.string.offline_common_tittle),context.getString(R.string.offline_content_2));
                break;
            case 13:
                showNotifyDialog(context.getString(R.string.offline_common_tittle),context.getString(R.string.offline_content_14));
                break;
            case 1027:
                // Finishes right after queueing the toast. The toast is still shown because it
                // belongs to the application's window, not this activity's.
                Toast.makeText(context, context.getString(R.string.offline_content_minus10027),
                        1).show();
                ((Activity) context).finish();
                break;
            case 1029:
                showNotifyDialog(context.getString(R.string.offline_common_tittle),context.getString(R.string.offline_content_minus10029));
                break;
            case -1:
                // Like 1027, this toasts and finishes at once, without waiting for user
                // confirmation.
                Toast.makeText(context, context.getString(R.string.offline_ti_content),
                        1).show();
                ((Activity) context).finish();
                break;
            case 1:
                break;
            case 4:
                break;
            default:
                break;
        }
    }

    /**
     * Sizes a red-packet dialog window. In landscape, it removes the decor view's padding and sets
     * both dimensions to FILL_PARENT, the older name for MATCH_PARENT. Otherwise, it copies the
     * default display's pixel width and height into the window's attribute object.
     */
    public void setDialogParams(Dialog dialog) {

        boolean isLandScape = WindowParamsUtil.isLANDSCAPE(context);

        if (isLandScape) {
            Window dialogWindow = dialog.getWindow();
            View decorView = dialogWindow.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.FILL_PARENT;
            lp.height = WindowManager.LayoutParams.FILL_PARENT;
            dialogWindow.setAttributes(lp);
        } else {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int screenWidth = wm.getDefaultDisplay().getWidth();
            int screenHeight = wm.getDefaultDisplay().getHeight();

            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

            lp.width = screenWidth;
            lp.height = screenHeight;
        }

    }

    /**
     * Does nothing if the activity is already finishing. Because the dismiss listener finishes the
     * activity, closing the dialog in any way, including through the confirm button, ends the room
     * screen.
     */
    public void showNotifyDialog(String title, String content) {

        if (!((Activity)context).isFinishing()) {
            roomOfflineDialog = new UnifyDialog(context,
                    R.style.fullscreen_translparent_dialog);
            roomOfflineDialog.show();
            roomOfflineDialog.getTv_title().setText(title);
            roomOfflineDialog.getTv_content().setText(content);
            roomOfflineDialog.getTv_center_confirm().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    roomOfflineDialog.dismiss();
                }
            });
            roomOfflineDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    ((Activity) context).finish();
                }
            });
        }
    }

    /**
     * Returns the static balance shared by all instances. This value does not include a grab
     * amount, which is only shown in the view and not stored.
     */
    public int getBalance()
    {
        return balance;
    }

    /**
     * The JSON "type" selects which MessageBean subclass to build. 'ms' stays null for types that
     * must not reach public chat. Some branches post their own handler messages: private chat,
     * gotbean and gift alerts. A null string, an unknown type, a JSONException or an early return
     * all skip updatePublic.
     */
    private void dealWithMsg(String str) {


        MessageBean ms = null;
        String type = "";
        if(str != null){
            try {
                JSONObject multiJson = new JSONObject(str);

                // optString returns "" when "type" is absent, so no branch matches and the text is
                // dropped.
                type = multiJson.optString("type");
                if (type.equals("broadcasttext")) {
                    ms = new BroadcastMessage();
                    ((BroadcastMessage)ms).setFromUin(multiJson.optInt("fromUin"));
                    ((BroadcastMessage)ms).setFromNick(multiJson.optString("fromNick"));
                    ((BroadcastMessage)ms).setText(multiJson.optString("text"));
                    ((BroadcastMessage)ms).setRoomName(multiJson.optString("roomName"));
                    ((BroadcastMessage)ms).setRoomId(multiJson.optInt("roomId"));
                } else if (type.equals("notice")) {
                    String Notice = multiJson.optString("notice");
                    // An empty or missing notice leaves ms null, so nothing is shown.
                    if (!"".equals(Notice)) {
                        ms = new NoticeMessage();
                        ((NoticeMessage) ms).setNotice(Notice);
                        ((NoticeMessage) ms).setNoticePre("公告");
                    }
                } else if (type.equals("enterroom")) {
                    ms = new EnterMessage();
                    boolean special = multiJson.optBoolean("special");
                    // getJSONObject throws JSONException when "who" is missing, and the catch then
                    // discards the message.
                    JSONObject who = multiJson.getJSONObject("who");
                    ((EnterMessage)ms).setSpecial(special);
                    ((EnterMessage)ms).setUin(who.optInt("uin"));
                    ((EnterMessage)ms).setNick(who.optString("nick"));
                    ((EnterMessage)ms).setVip(who.optInt("vip"));
                    ((EnterMessage)ms).setManager(who.optInt("manager"));
                    ((EnterMessage)ms).setLevelType(who.optInt("vmike"));
                    ((EnterMessage)ms).setLevel(who.optInt("lvl"));
                    ms.setType(type);
                }else if (type.equals("ChatNotifyInfo")) {

                    ms = new ChatNotifyMessage();
                    int action = multiJson.optInt("action");
                    ((ChatNotifyMessage)ms).setUin(multiJson.optInt("srcuin"));
                    ((ChatNotifyMessage)ms).setAction(action);
                }else if (type.equals("bonus")) {
                    String subtype = multiJson.optString("subtype");
                    // The "bonus_sendres" subtype is not shown. Every other subtype becomes a
                    // BonusMessage.
                    if ("bonus_sendres".equals(subtype)) {
                        ms = null;
                    } else {
                        ms = new BonusMessage();
                        ((BonusMessage) ms).setSubtype(subtype);
                        ((BonusMessage) ms).setBonusid(multiJson
                                .optInt("bonusid"));
                        ((BonusMessage) ms).setBonustype(multiJson
                                .optInt("bonustype"));
                        ((BonusMessage) ms).setOwnid(multiJson.optInt("ownid"));
                        ((BonusMessage) ms).setBonusprivilegs(multiJson
                                .optInt("bonusprivilegs"));
                        ((BonusMessage) ms).setBonusbean(multiJson
                                .optInt("bonusbean"));
                        ((BonusMessage) ms).setBonushideorder(multiJson
                                .optInt("bonushideorder"));
                        ((BonusMessage) ms).setBonusprompt(multiJson
                                .optString("bonusprompt"));
                        ((BonusMessage) ms).setBonusorder(multiJson
                                .optString("bonusorder"));
                        ((BonusMessage) ms).setTokenid(multiJson.optInt("tokenid"));
                        ((BonusMessage) ms).setTokennick(multiJson
                                .optString("tokennick"));
                        // The owner nickname key differs by subtype: "ownNick" for bonus_out and
                        // "ownnick" for all others. Reading the wrong key would give an empty
                        // nickname.
                        if ("bonus_out".equals(((BonusMessage) ms).getSubtype())) {
                            ((BonusMessage) ms).setOwnnick(multiJson
                                    .optString("ownNick"));
                        } else {
                            ((BonusMessage) ms).setOwnnick(multiJson
                                    .optString("ownnick"));
                        }
                        ((BonusMessage) ms).setBestid(multiJson
                                .optInt("bestid"));
                        ((BonusMessage) ms).setBestbean(multiJson
                                .optInt("bestbean"));
                        ((BonusMessage) ms).setBestNick(multiJson
                                .optString("bestNick"));
                    }
                } else if (type.equals("chattext")) {
                    final ChatMessage chatMessage = new ChatMessage();
                    // Both "from" and "to" are required. If either is missing, a JSONException
                    // discards the whole chat message.
                    JSONObject from = multiJson.getJSONObject("from");
                    JSONObject to = multiJson.getJSONObject("to");
                    chatMessage.setFromUin(from.optInt("uin"));
                    chatMessage.setFromNick(from.optString("nick"));
                    chatMessage.setFromVip(from.optInt("vip"));
                    chatMessage.setFromManager(from.optInt("manager"));
                    chatMessage.setFromVmike(from.optInt("vmike"));
                    chatMessage.setToUin(to.optInt("uin"));
                    chatMessage.setToNick(to.optString("nick"));
                    chatMessage.setToVip(to.optInt("vip"));
                    chatMessage.setToManager(to.optInt("manager"));
                    chatMessage.setToVmike(to.optInt("vmike"));
                    String str1 = multiJson.optString("text");
                    chatMessage.setText(str1);

                    boolean special = multiJson.optBoolean("stealth");
                    // A stealth message gets stealth 1. It can still be delivered as private chat
                    // below, but it is kept out of public chat.
                    if (special) {
                        chatMessage.setStealth(1);
                    }

                    // 自己发给自己的禁言提示不显示
                    if (chatMessage.getFromUin() == chatMessage.getToUin()
                            && chatMessage.getFromUin() == selfUin) {
                        // Only self-to-self texts containing that phrase are dropped. Other
                        // self-to-self messages continue, and because the "to" uin is our own,
                        // they also count as private.
                        if (chatMessage.getText().contains("禁止发言")) {
                            return;
                        }
                    }


                    // 私聊
                    if (to.optInt("uin") != 0
                            && (selfUin == to.optInt("uin") || selfUin == from
                            .optInt("uin"))) {
                        // otherUin is the peer. With selfUin 100, a message from 200 to 100 gets
                        // otherUin 200, and one from 100 to 300 gets 300. When both ends are self,
                        // the first branch picks the sender.
                        if (selfUin == to.optInt("uin")) {
                            chatMessage.setOtherUin(from.optInt("uin"));
                        } else if (selfUin == from.optInt("uin")) {
                            chatMessage.setOtherUin(to.optInt("uin"));
                        }
                        chatMessage.setMsgType(1);
                        chatMessage.setText(chatMessage.getText());
                        chatMessage.setType(type);

                        Message msg = Message.obtain();
                        msg.what = PRIVATE_CHATCONTENT;
                        msg.obj = chatMessage;
                        // The same ChatMessage object may also become ms below, so one message can
                        // be queued for both private and public display.
                        mHandler.sendMessage(msg);
                    }

                    // Non-stealth messages go to public chat with msgType 0. This happens whether
                    // or not they were also sent as private.
                    if (chatMessage.getStealth() == 0) {
                        chatMessage.setMsgType(0);
                        // 公聊
                        ms = chatMessage;

                    } else {
                        ms = null;
                    }
                }  else if (type.equals("gotbean")) {
                    // The "newbean" value takes the same handler path as paseChange, which
                    // replaces the static balance. A missing key gives 0.
                    int beanCount = multiJson.optInt("newbean");
                    Message msg = Message.obtain();
                    msg.what = UPDATE_PASE_OVERAGE;
                    msg.arg1 = beanCount;
                    mHandler.sendMessage(msg);
                    ms = null;
                } else if (type.equals("banspeech")) {
                    ms = new NoticeMessage();

                    JSONObject from = multiJson.getJSONObject("from");
                    JSONObject to = multiJson.getJSONObject("to");
                    // getInt throws JSONException when "how" is absent, and the catch then
                    // discards the notice.
                    int how = multiJson.getInt("how");
                    ((NoticeMessage)ms).setUin(from.optInt("uin"));
                    ((NoticeMessage)ms).setNick(from.optString("nick"));
                    ((NoticeMessage)ms).setVip(from.optInt("vip"));
                    ((NoticeMessage)ms).setManager(from.optInt("manager"));
                    ((NoticeMessage)ms).setVmike(from.optInt("vmike"));
                    // how == 1 produces a ban notice for any user. Any other value produces a lift
                    // notice only when the "from" uin is our own, and is otherwise dropped.
                    if(how == 1){
                        ((NoticeMessage)ms).setNotice("被禁言10分钟.");
                        ((NoticeMessage)ms).setNoticePre("系统提示");
                    }else if(how != 1 && selfUin == from.optInt("uin")){
                        ((NoticeMessage)ms).setNotice("禁言已解除.");
                        ((NoticeMessage)ms).setNoticePre("系统提示");
                    }else{
                        ms = null;
                    }
                    // A notice about ourselves is flagged as a system message, so the
                    // UPDATE_CHATCONTENT case also passes it to view.updateSystemMessage.
                    if (ms != null && selfUin == from.optInt("uin")) {
                        ms.setSystemMsg(true);
                    }
                }else if (type.equals("gift")) {

                    ms = new GiftMessage();
                    final GiftMessage giftMessage = (GiftMessage) ms;

                    JSONObject from = multiJson.getJSONObject("from");
                    JSONObject to = multiJson.getJSONObject("to");
                    giftMessage.setFromUin(from.optInt("uin"));
                    giftMessage.setFromNick(from.optString("nick"));
                    giftMessage.setFromVip(from.optInt("vip"));
                    giftMessage.setFromManager(from.optInt("manager"));
                    giftMessage.setFromVmike(from.optInt("vmike"));
                    giftMessage.setToUin(to.optInt("uin"));
                    giftMessage.setToNick(to.optString("nick"));
                    giftMessage.setToVip(to.optInt("vip"));
                    giftMessage.setToManager(to.optInt("manager"));
                    giftMessage.setToVmike(to.optInt("vmike"));
                    int giftid = multiJson.optInt("giftid");
                    int accumulate = multiJson.optInt("accumulate");
                    int giftnum = multiJson.optInt("giftnum");
                    giftMessage.setGiftnum(giftnum);
                    giftMessage.setGiftid(giftid);

                    // The hit count falls back to giftnum when accumulate is 0 or 1. For example,
                    // accumulate 5 with giftnum 1 gives a hit count of 5, and accumulate 0 with
                    // giftnum 10 gives 10.
                    if (accumulate == 0 || accumulate == 1) {
                        giftMessage.setHitnum(giftnum);
                    } else {
                        giftMessage.setHitnum(accumulate);
                    }
                    giftMessage.setGotbean(multiJson.optInt("gotbean"));
                    giftMessage.setToNewTicket(multiJson.optInt("toNewTicket"));

                    giftMessage.setIsLucky(multiJson.optInt("isLucky"));
                    giftMessage.setSumBonus(multiJson.optInt("sumBonus"));

                    // 私密连麦
                    if (giftid == 901) {
                        // The per-sender counter is stored as a string and incremented by one. The
                        // stored value must be numeric, because a NumberFormatException is not
                        // caught by this method's JSONException handler.
                        int count = Integer.parseInt(SharedPreUtil.getPrivateMikeGiftCount("" + giftMessage.getFromUin(), "0")) + 1;
                        SharedPreUtil.savePrivateMikeGiftCount("" + giftMessage.getFromUin(), "" + count);
                        String contentJson = SharedPreUtil.getMikeGiftMessage("" + giftMessage.getFromUin(), "");
                        // Only the first gift from a sender is serialized and stored. While a
                        // stored message exists, later ones only raise the count. Setting ms to
                        // null keeps gift 901 out of both public chat and the alert popup.
                        if (contentJson == null || contentJson.equals("")) {
                            giftMessage.setType(type);
                            saveMessage(giftMessage);
                        }
                        ms = null;
                    } else {
                        // Other gifts go to the alert popup here. They also remain in ms, so they
                        // appear in public chat as well.
                        Message msg = Message.obtain();
                        msg.what = ALERTGIFT_SHOW;
                        msg.obj = giftMessage;
                        mHandler.sendMessage(msg);
                    }
                } else if (type.equals("luckygiftres")) {
                    ms = new LuckyGiftMessage();

                    JSONObject from = multiJson.getJSONObject("from");
                    ((LuckyGiftMessage)ms).setFromNick(from.optString("nick"));
                    ((LuckyGiftMessage)ms).setFromVip(from.optInt("vip"));
                    ((LuckyGiftMessage)ms).setFromManager(from.optInt("manager"));
                    ((LuckyGiftMessage)ms).setFromVmike(from.optInt("vmike"));

                    int giftid = multiJson.optInt("giftid");
                    int prizeminulti = multiJson.optInt("prizeMulti");
                    ((LuckyGiftMessage)ms).setGiftid(giftid);
                    ((LuckyGiftMessage)ms).setPrizeMulti(prizeminulti);

                }else if (type.equals("sendflower"))
                {

                    ms = new FlowerMessage();
                    
                    JSONObject from = multiJson.getJSONObject("from");
                    JSONObject to = multiJson.getJSONObject("to");
                    ((FlowerMessage)ms).setFromUin(from.optInt("uin"));
                    ((FlowerMessage)ms).setFromNick(from.optString("nick"));
                    ((FlowerMessage)ms).setFromVip(from.optInt("vip"));
                    ((FlowerMessage)ms).setFromManager(from.optInt("manager"));
                    ((FlowerMessage)ms).setFromVmike(from.optInt("vmike"));
                    
                    ((FlowerMessage)ms).setToUin(to.optInt("uin"));
                    ((FlowerMessage)ms).setToNick(to.optString("nick"));
                    ((FlowerMessage)ms).setToVip(to.optInt("vip"));
                    ((FlowerMessage)ms).setToManager(to.optInt("manager"));
                    ((FlowerMessage)ms).setToVmike(to.optInt("vmike"));

                    // A nonzero "res" returns before updatePublic, so the flower message is not
                    // shown and the recipient's flower total is not changed.
                    int code = multiJson.optInt("res");

                    if (code!=0)
                    {
                        return;
                    }

                    int total = multiJson.optInt("total");
                    // "total" replaces the recipient's current-month flower count on the user
                    // object from RoomListHelper. updateMikeInfoIcon reads this count.
                    RoomListHelper.getUserByUin(to.optInt("uin")).setCurMonthFlower(total);
                }
                else if (type.equals("roomOffLineLog")) {
                   String log =  multiJson.optString("log");
                    DoShowLog.fanOutLog("roomOffLineLog&&"+log);

                    // The log text is written to offLine.txt and then uploaded by an async task.
                    // ms stays null, so nothing appears in chat.
                    LoginLog.writeFile("videoroom",log,"offLine.txt");

                    new LogFileUploadTask("offLine.txt").execute();

                }

            } catch (JSONException e) {
                // Clearing ms makes sure a partly filled message is not shown. Handler messages
                // already posted before the failure are not withdrawn.
                ms = null;
                e.printStackTrace();
            }
        }
        if (ms!=null) {

            // Every shown message gets its type stamped here. updatePublic and the
            // UPDATE_CHATCONTENT case use it to recognise "enterroom".
            ms.setType(type);
            updatePublic(ms);
        }



    }


    /**
     * Queues a MessageBean for the chat list, with arg1 set to 1. Enter-room messages are
     * delivered one second later, so the carId lookup in the handler reads the user list at that
     * later time. All other types are posted at once.
     */
    public void updatePublic(MessageBean obj) {
        Message msg1 = Message.obtain();
        msg1.what = UPDATE_CHATCONTENT;
        msg1.arg1 = 1;
        msg1.obj = obj;
        if ("enterroom".equals(obj.getType())) {
            // 进入房间消息延迟操作
            mHandler.sendMessageDelayed(msg1, 1000L);
        } else {
            mHandler.sendMessage(msg1);
        }
    }

    public void saveMessage(GiftMessage giftMessage) {
        // Uses Java serialization, so GiftMessage must be Serializable. Otherwise
        // NotSerializableException, which is an IOException, is caught and nothing is stored.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectOutputStream os = null;
        try {
            os = new ObjectOutputStream(out);
            os.writeObject(giftMessage);
            // The serialized bytes are Base64-encoded so they fit in a string preference keyed by
            // the sender's uin.
            String str = new String(Base64.encodeBase64(out.toByteArray()));
            //保存这条消息到SharedPreference
            SharedPreUtil.saveMikeGiftMessage("" + giftMessage.getFromUin(), str);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this helper, and
     * every case below runs on that thread. As an anonymous inner class, it holds a reference to
     * the helper until destroy() clears its queue.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case UPDATE_CHATCONTENT:
                    // A message with a null obj is ignored.
                    if (msg.obj != null) {

                        MessageBean obj = (MessageBean) msg.obj;

                        if ("enterroom".equals(obj.getType())) {
                            EnterMessage enterMsg = (EnterMessage) msg.obj;
                            // An enter-room message is shown only when the entering user's carId
                            // is not -1. Other types are always shown.
                            int carId = RoomListHelper.getUserByUin(enterMsg.getUin()).getCarId();

                            DoShowLog.liuOutLog("enterroom::carId::"+carId);

                            if(carId!=-1)
                            {
                                view.updateChatContent((MessageBean) msg.obj);
                            }

                        }else
                        {
                            view.updateChatContent((MessageBean) msg.obj);
                        }

                        // Messages flagged as system messages, such as our own banspeech notices,
                        // are also sent to the system-message area.
                        if (obj.isSystemMsg())
                        {
                            view.updateSystemMessage(obj);
                        }

                    }
                    break;


                case UPDATE_PASE_OVERAGE:

                    // Overwrites the static balance, so later grab results add their amount to
                    // this value.
                    balance = msg.arg1;
                    view.paseChange(balance);

                    break;
                case REC_BROADCAST_SEND_RESULT:
                    // 0-表示广播消息已成功通过服务器发出
                    if (msg.arg1 == 0) {
                        // On success, posts a type-2 hall message built from the resource template
                        // and the current prop-9 count, then gives the view the remaining count
                        // from arg2.
                        HallChatMessageBean bean = new HallChatMessageBean();
                        bean.setMessage_type(2);
                        bean.setMessage(context.getResources().getString(R.string.system_send_bugle_msg, nFuncProps_9));
                        DoShowConnectImpl.getInstance().getRoom().sentMessage(bean, true);
                        view.receiverBuglyResult(msg.arg2);
                    } else {
                        // 广播发送失败，依旧显示拥有的数量
                        if (nFuncProps_9 != 0) {
                            CustomToast.showToast(context, "喇叭发送失败");
                        } else {
                            view.receiverBuglyResult(-1);
                        }

                    }
                    break;
                case REC_FUNCPROPS_BUY_RESULT:
                    // 0-表示购买成功
                    if (msg.arg1 == 0) {
                        // After a successful purchase, getBean's callback refreshes the static
                        // balance and UserInfo, but it does not call the view.
                        HallChatMessageBean bean = new HallChatMessageBean();
                        bean.setMessage_type(2);
                        bean.setMessage(context.getResources().getString(R.string.system_buy_bugle_msg));
                        DoShowConnectImpl.getInstance().getRoom().sentMessage(bean, true);
                        // 购买成功后刷新喇叭数量
                        view.receiverBuglyResult(-2);
                        //  到用户信息接口，获取最新的余额信息
                        getBean();
                    } else {
                        if (msg.arg1 == 4) {
                            CommonToast.showToast(context, context.getResources().getString(R.string.system_buy_bugle_grade));
                        } else {
                            CommonToast.showToast(context, context.getResources().getString(R.string.system_buy_bugle_fail));
                        }
                    }
                    break;
                case REC_MARQUEE_RESULT:
                    String text = (String) msg.obj;
                    view.receiverMarqueeResult(text);
                    break;
                case REDPACKET_BROADCAST:
                    RedPacket redPacket = (RedPacket) msg.obj;

                    try {
                        // The sender is found by a linear scan, and the last match wins. The
                        // sender is null when the user is not in the hall list. The dialog gets
                        // the current dialogs.size() and this handler.
                        List<HallUser> users = DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser();
                        HallUser sender = null;
                        for (int i = 0; i < users.size(); i++) {
                            if (users.get(i).getUser_id() == redPacket.getSenderUin()) {
                                sender = users.get(i);
                            }
                        }
                        if (context!=null) {
                            RedPacketBroadDialog redPacketResultDialog = new RedPacketBroadDialog(context, R.style.transparent_dialog, redPacket, sender,dialogs.size(),mHandler);
                            // The dialog is shown only while the activity is alive, but it is
                            // still sized and stored under its bonus id, replacing any earlier
                            // dialog with that id. Any exception in this block is caught, so no
                            // dialog is stored.
                            if (!((Activity)context).isFinishing()) {
                                redPacketResultDialog.show();
                                // 中断其他弹窗
                                view.interruptOpenWinDialog();
                            }
                            setDialogParams(redPacketResultDialog);
                            dialogs.put(redPacket.getBonus_id(), redPacketResultDialog);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SEND_REDPACKET_RESULT:
                    int nStatusCode = msg.arg1;
                    // arg2 is shown as the balance for every status, including failures. Code 1
                    // also opens PayAC with type 4. Codes other than 0, 1, 2 and 6 only update the
                    // balance shown.
                    int left = msg.arg2;
                    view.paseChange(left);
                    PromptManager.closeProgressDialog();
                    switch (nStatusCode) {

                        case 0:
                            view.sendBonusSuccess();
                            break;
                        case 1:
                            // 余额不够
                            Toast.makeText(context, "余额不足", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(context, PayAC.class);
                            intent.putExtra("type", 4);
                            context.startActivity(intent);
                            break;
                        case 2:
                            // 系统错误
                            Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT).show();
                            break;
                        case 6:
                            // "违禁词"
                            Toast.makeText(context, "密码或提示包含敏感词", Toast.LENGTH_SHORT).show();
                            break;
                    }
                    break;
                case GRAB_REDPACKET_RESULT:

                    PromptManager.closeProgressDialog();
                    try {
                        List<HallUser> users = DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser();
                        if (msg.obj != null) {
                            RedPacket redPacket_result = (RedPacket) msg.obj;
                            // The dialog from the matching broadcast is reused when one exists.
                            // Otherwise a temporary dialog is shown without checking whether the
                            // activity is finishing, and it is tracked in tmpDialogs until
                            // dismissed.
                            RedPacketBroadDialog redPacketResultDialog = dialogs.get(redPacket_result.getBonus_id());
                            HallUser sender = null;
                            for (int i = 0; i < users.size(); i++) {
                                if (users.get(i).getUser_id() == redPacket_result.getSenderUin()) {
                                    sender = users.get(i);
                                }
                            }
                            // 没有对应的红包弹窗时新建一个临时弹窗
                            if (redPacketResultDialog == null) {
                                redPacketResultDialog = new RedPacketBroadDialog(context, R.style.transparent_dialog, redPacket_result, sender,dialogs.size(),mHandler);

                                redPacketResultDialog.show();

                                setDialogParams(redPacketResultDialog);

                                final RedPacketBroadDialog finalRedPacketBroadDialog = redPacketResultDialog;

                                tmpDialogs.add(redPacketResultDialog);

                                redPacketResultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        tmpDialogs.remove(finalRedPacketBroadDialog);
                                    }
                                });

                            }
                            //设置抢红包结果
                            redPacketResultDialog.redPacket.setResult(redPacket_result.getResult());
                            //设置获得金额
                            redPacketResultDialog.redPacket.setGetBeanNum(redPacket_result.getGetBeanNum());
                            redPacketResultDialog.redPacket.setSenderUin(redPacket_result.getSenderUin());
                            redPacketResultDialog.grabResult();

                            //获得结果，更新界面的余额
                            view.paseChange(balance + redPacket_result.getGetBeanNum());

                            view.interruptOpenWinDialog();

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case ROOM_OFFLINE:
                    // Runs here rather than in notifyRoomOffline because it creates dialogs and
                    // toasts.
                    showOfflineDialog(msg.arg1);
                    break;
                case ALERTGIFT_SHOW:
                    GiftMessage obj = (GiftMessage) msg.obj;
                    view.showAlertGift(obj);
                    break;
                case PRIVATE_CHATCONTENT:
                    ChatMessage chatMessage1 = (ChatMessage) msg.obj;
                    view.updatePrivateMessage(chatMessage1);
                    break;
                case RECEIVER_FLOWER_SEND_RESULT:

                   int status=msg.arg1;



                    switch (status)
                    {
                        // Only status 0 refreshes the flower display. Statuses 1 to 4 pick a
                        // toast, and any other value shows nothing.
                        case 0:
                            view.updateFlower();
                            break;

                        case 1:

                            CommonToast.showToast(context,context.getString(R.string._toast_videoroomAC_flower_noexist));

                            break;

                        case 2:

                            CommonToast.showToast(context,context.getString(R.string._toast_videoroomAC_flower_notinmike));

                            break;

                        case 3:

                            CommonToast.showToast(context,context.getString(R.string._toast_videoroomAC_flower_systemerror));

                            break;

                        case 4:

                            CommonToast.showToast(context,context.getString(R.string._toast_videoroomAC_flower_selferror));

                            break;

                    }

                    break;

                case SEND_GIFT_RESULT:

                    int nResult = msg.arg1;
                    switch (nResult)
                    {

                        // Success needs no action. Result 2, and any other value not listed, falls
                        // to the generic error toast.
                        case 0:


                            break;
                        case 1:

                            CommonToast.showToast(context,context.getString(R.string._toast_videoroomAC_not_sufficient_funds));
                            Intent intent1 = new Intent(context,PayAC.class);
                            intent1.putExtra("type",4);
                            context.startActivity(intent1);
                            // 关闭私密连麦麦下用户列表
                            EventBus.getDefault().post(new PrivateMikeFinish());
                            break;

                        case 3:
                            CommonToast.showToast(context,context.getString(R.string._toast_videoroomAC_not_rank));
                            break;

                        default:
                            CommonToast.showToast(context,context.getString(R.string._toast_videoroomAC_sendgift_error));
                            break;

                    }


                    break;

                case UPDATE_SYSMESSAGE:


                     // Shows at most one queued message per tick and removes it from the queue. An
                     // empty or null queue skips straight to rescheduling.
                     if (sysMessages!=null&&sysMessages.size()>0)
                     {

                         SystemMessage bean = new SystemMessage();
                         bean.setType("sysmessage");
                         String message = sysMessages.get(0);
                         // Parses text of the form "text{LINK:name|url:LINK...". For example,
                         // "Hi{LINK:Go|u:LINK}" gives name "Go", url "u" and message "Hi". A
                         // message whose markers are missing or out of order is shown as is.
                         if (message!=null&&message.contains("LINK")
                                 &&message.indexOf("{LINK:")>=0
                                 &&message.indexOf("|")>=message.indexOf("{LINK:")+6
                                 &&message.indexOf(":LINK")>message.indexOf("|"))
                         {
                             // indexOf finds the first "|" anywhere. A pipe before the marker
                             // fails the condition above, so that message is shown unchanged.
                             int from=message.indexOf("|");
                             int seat=message.indexOf(":LINK");


                             String url = message.substring(from+1,seat);

                             String name = message.substring(message.indexOf("{LINK:")+6,from);

                             bean.setUrl(url);

                             bean.setName(name);

                             // Only the text before "{LINK" is kept. For example,
                             // "Hi{LINK:Go|u:LINK}!" shows "Hi", and the trailing "!" is dropped.
                             message = message.substring(0,message.indexOf("{LINK"));
                         }

                         bean.setMessage(message);

                         view.updateSystemMessage(bean);

                         sysMessages.remove(0);
                     }

                     // Reschedules even when nothing was shown, so ticks continue every 120
                     // seconds until destroy() removes them.
                     sendEmptyMessageDelayed(UPDATE_SYSMESSAGE,120*1000);


                    break;

                default:
                    break;
            }

        }
    };


    /**
     * Exposes the prop-9 count that the listener callbacks above last recorded.
     */
    public int getnFuncProps_9() {
        return nFuncProps_9;
    }


    /**
     * Fills one mike slot's views from a HallUser. A null user or a user id of 0 means an empty
     * slot: the nick and uin are cleared, the face tag is set to null and every icon is hidden.
     * Otherwise the face tag holds the user object and the icons are refreshed through
     * updateMikeInfoIcon.
     */
    public void updateMikeInfo(HallUser user, TextView tv_mike_nick, TextView tv_mike_uin, SimpleDraweeView iv_mike_face, ImageView iv_mike_sex, ImageView iv_mike_agent, ImageView iv_mike_vip, ImageView iv_mike_admin, ImageView iv_mike_level, ImageView iv_mikeAnchor_flowerIcon, TextView tv_mikeAnchor_level, TextView tv_mikeAnchor_flowerNum)
    {
        // The face is loaded as a 52dp square, converted to pixels for this screen's density.
        int faceWidth = DensityUtil.dip2px(context, 52f);

        if (user == null || user.getUser_id() == 0)
        {
            tv_mike_nick.setText("");
            tv_mike_uin.setText("");
            iv_mike_face.setTag(null);
            iv_mike_agent.setVisibility(View.GONE);
            iv_mike_vip.setVisibility(View.GONE);
            iv_mike_admin.setVisibility(View.GONE);
            iv_mike_level.setVisibility(View.GONE);
            iv_mikeAnchor_flowerIcon.setVisibility(View.GONE);
            tv_mikeAnchor_level.setVisibility(View.GONE);
            tv_mikeAnchor_flowerNum.setVisibility(View.GONE);
            iv_mike_face.setVisibility(View.GONE);
            iv_mike_sex.setVisibility(View.GONE);
            return;
        }
        iv_mike_face.setTag(user);
        iv_mike_sex.setVisibility(View.VISIBLE);
        tv_mike_nick.setText(user.getName());
        tv_mike_uin.setText("(" + user.getUser_id() + ")");
        updateMikeInfoIcon(iv_mike_agent, iv_mike_vip, iv_mike_admin, iv_mike_level, iv_mikeAnchor_flowerIcon, tv_mikeAnchor_level, tv_mikeAnchor_flowerNum, user);
        iv_mike_face.setVisibility(View.VISIBLE);
        // A custom face needs the flag, faceFlag 1, and a non-blank URL. The URL is appended to a
        // fixed host prefix. In any other case, a built-in face resource chosen by the user's icon
        // code is used.
        if (user.getIsCustomFace() && user.getFaceFlag() == 1 && user.getFaceUrl() != null && !"".equals(user.getFaceUrl().trim())) {
            String faceUrl = "http://fds.example/" + user.getFaceUrl();
            FrescoImageLoad.getInstance().loadNetImageAsCircle(context, faceUrl, iv_mike_face, 180f, faceWidth, faceWidth);
        } else {
            FrescoImageLoad.getInstance().loadImageResAsCircle(context, UserAdapter.getFaceImageID(user.getIcon()), iv_mike_face, 180f, faceWidth, faceWidth);
        }

        // Sex 1 and 2 choose an icon, and any other value hides it, even though it was made
        // visible above.
        if (user.getSex() == 1) {
            iv_mike_sex.setImageResource(R.drawable.private_mike_boy);
        } else if (user.getSex() == 2) {
            iv_mike_sex.setImageResource(R.drawable.private_mike_girl);
        } else {
            iv_mike_sex.setVisibility(View.GONE);
        }
    }

    /**
     * 更新私密连麦主播Icon，包括代理/vip/管理/等级/鲜花
     */
    public void updateMikeInfoIcon(ImageView iv_mike_agent, ImageView iv_mike_vip, ImageView iv_mike_admin,
                                   ImageView iv_mike_level, ImageView iv_mikeAnchor_flowerIcon,
                                   TextView tv_mikeAnchor_level, TextView tv_mikeAnchor_flowerNum, HallUser user) {
        // A resource id of 0 from UserAdapter means no icon. The view is then hidden and its
        // bitmap cleared, so an icon from a previous user does not stay on screen.
        int agentID = UserAdapter.getAgentImageID(user.getVip(),
                user.getAdmin());
        if (agentID != 0) {
            iv_mike_agent.setImageResource(agentID);
            iv_mike_agent.setVisibility(View.VISIBLE);
        } else {
            iv_mike_agent.setImageBitmap(null);
            iv_mike_agent.setVisibility(View.GONE);
        }

        int vipID = UserAdapter.getVipImageID(user.getVip());
        if (vipID != 0) {
            iv_mike_vip.setImageResource(vipID);
            iv_mike_vip.setVisibility(View.VISIBLE);
        } else {
            iv_mike_vip.setImageBitmap(null);
            iv_mike_vip.setVisibility(View.GONE);
        }
        int adminLevel = UserAdapter.getAdminLevelImageID(user.getAdminLevel());
        // Precedence is chief room manager (gl01) first, then the admin-level icon, then any
        // nonzero member flag (gl05). Only the first match is shown.
        if (user.getChiefRoomManager() == 1) {
            iv_mike_admin.setImageResource(R.drawable.gl01);
            iv_mike_admin.setVisibility(View.VISIBLE);
        } else if (adminLevel != 0) {
            iv_mike_admin.setImageResource(adminLevel);
            iv_mike_admin.setVisibility(View.VISIBLE);
        } else if (user.getMenberflag() != 0) {
            iv_mike_admin.setImageResource(R.drawable.gl05);
            iv_mike_admin.setVisibility(View.VISIBLE);
        } else {
            iv_mike_admin.setImageBitmap(null);
            iv_mike_admin.setVisibility(View.GONE);
        }

        // Cleared first so that an anchor-level number from a previous user does not remain.
        tv_mikeAnchor_level.setText("");
        // vMikeFlag 1 or 2 shows a fixed image and hides the number. Otherwise, a nonzero anchor
        // level shows both the level icon and the number, and a level of 0 hides both.
        if (user.getvMikeFlag() == 1) {
            iv_mike_level.setVisibility(View.VISIBLE);
            iv_mike_level.setImageResource(R.drawable.vmike);
            tv_mikeAnchor_level.setVisibility(View.GONE);
        } else if (user.getvMikeFlag() == 2) {
            iv_mike_level.setVisibility(View.VISIBLE);
            iv_mike_level.setImageResource(R.drawable.gold_vmike);
            tv_mikeAnchor_level.setVisibility(View.GONE);
        } else if (user.getAnchorLevel() != 0) {
            iv_mike_level.setVisibility(View.VISIBLE);
            tv_mikeAnchor_level.setVisibility(View.VISIBLE);
            iv_mike_level.setImageResource(CodeToIcon.getMikeLevel(user.getAnchorLevel()));
            tv_mikeAnchor_level.setText((user.getAnchorLevel()) + "");
        } else {
            iv_mike_level.setVisibility(View.GONE);
            tv_mikeAnchor_level.setVisibility(View.GONE);
        }

        // A current-month flower count of 0 hides both the flower icon and the number.
        if (user.getCurMonthFlower() == 0) {
            iv_mikeAnchor_flowerIcon.setVisibility(View.GONE);
            tv_mikeAnchor_flowerNum.setVisibility(View.GONE);
        } else {
            iv_mikeAnchor_flowerIcon.setVisibility(View.VISIBLE);
            tv_mikeAnchor_flowerNum.setVisibility(View.VISIBLE);
            tv_mikeAnchor_flowerNum.setText(user.getCurMonthFlower() + "");
        }
    }

    /**
     * 获取喇叭消息通知余额
     */
    private void getBean()
    {
        // Posts the uin and skey as a simple form body to the user-money endpoint. The response is
        // handled asynchronously by the shared getBeanCallBack.
        HashMap<String,String> map = new HashMap<>();
        map.put("uin",UserInfo.getInstance().getUin());
        map.put("skey",UserInfo.getInstance().getKey());

        RequestBody body = OkHttpApiHelper.buildSimpleRequestBody(map);

        OkHttpApiHelper.postAsync(DoshowConfig.GET_USER_MONEY,body,getBeanCallBack);

    }


    /**
     * Returns true as soon as any stored broadcast dialog not under key -1, or any temporary grab
     * dialog, is showing. Both collections empty gives false.
     */
    public boolean isRedPacketDialogShowing()
    {
        for (int i=0;i<dialogs.size();i++)
        {
            if (dialogs.keyAt(i)!=-1)
            {
                if (dialogs.get(dialogs.keyAt(i)).isShowing())
                {
                    return true;
                }
            }
        }

        for (int i=0;i<tmpDialogs.size();i++)
        {
            if (tmpDialogs.get(i)!=null&&tmpDialogs.get(i).isShowing())
            {
                return true;
            }
        }

        return false;
    }

}
