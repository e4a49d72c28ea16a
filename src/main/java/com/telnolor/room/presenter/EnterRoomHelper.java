/*
 * Drives entering a chat room. startEnterRoom sends the request through the Room from
 * DoShowConnectImpl, using the target stored in CurRoomInfo, and arms an 8-second OVER_TIME
 * timeout. The reply arrives in newHornEnterRoomReply, which cancels that timeout and turns the
 * result code into a Handler message; handleMessage then shows dialogs or toasts and calls
 * EnterRoomListener. Room info replies are cached in SharedPreUtil and CurRoomInfo, while
 * knock-door and enter-reply events come through EventBus. The constructor registers every
 * listener, and destroy() detaches them and drops pending messages.
 */
package com.telnolor.room.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.activity.MyRoomFragment;
import com.telnolor.audio.bbs.activity.NewOtherHomeActivity;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.bean.VideoBean;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.ui.EnterRoomDialog;
import com.telnolor.conn.EventBusBean.EnterRoomReplyEvent;
import com.telnolor.conn.EventBusBean.KnockDoor;
import com.telnolor.conn.room.HallUser;
import com.telnolor.conn.room.Room;
import com.telnolor.conn.room.RoomBean;
import com.telnolor.conn.room.RoomInfoBean;
import com.telnolor.conn.room.RoomListener;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.room.model.CurRoomInfo;
import com.telnolor.room.presenter.viewinterface.EnterRoomListener;
import com.telnolor.util.PromptManager;

import de.greenrobot.event.EventBus;

public class EnterRoomHelper implements RoomListener.NewHornEnterRoomListener, RoomListener.RoomInfoListener {
    /**
     * Message "what" codes for mHandler; each of these nine constants has its own case in
     * handleMessage.
     */
    public static final int ENTER_ROOM = 1;
    public static final int PWD_ENTER = 2;
    public static final int KNOCK_ENTER = 3;
    public static final int TO_OTHER = 4;
    public static final int ENTER_FAILE = 5;
    public static final int ENTER_FAILE_T = 6;
    public static final int OWNER_INFO = 7;
    public static final int OVER_TIME = 8;
    public static final int PERMISSIONS = 9;//没有权限

    private EnterRoomListener enterRoomListener;
    private Context context;
    Room room;

    public EnterRoomDialog enterRoomDialog;
    /**
     * Registers with the Room and with EventBus right away, so replies can arrive as soon as
     * construction ends; they keep reaching this instance until destroy() is called.
     */
    public EnterRoomHelper(EnterRoomListener enterRoomListener,Context context){
        this.enterRoomListener = enterRoomListener;
        this.context = context;
        initEvent();
        EventBus.getDefault().register(this);


    }
    /**
     * Fetches the Room once; destroy() later clears these same two listeners on it.
     */
    private void initEvent(){
        room = DoShowConnectImpl.getInstance().getRoom();
        room.setNewHornInfoListener(this);
        room.setRoomInfoListener(this);
    }

    @Override
    public void initOwnerFlowerState(HallUser hall) {
        // Only records the current time as the flower timestamp; the HallUser argument is not
        // read.
        com.telnolor.util.SharedPreUtil.saveFlawerTime(context, System.currentTimeMillis());
    }

    @Override
    public void changeMikerFlowers(int micseat, int flowerCount) {
    }

    @Override
    public void newHornEnterRoomReply(int result) {
        // A reply has arrived, so the pending timeout is cancelled before any outcome is posted.
        mHandler.removeMessages(OVER_TIME);
        // Routes result codes to messages: 1 to ENTER_ROOM, 1027 to ENTER_FAILE_T, 4 to PWD_ENTER,
        // 7 to PERMISSIONS and 14 to KNOCK_ENTER.
        if(result==1){
            mHandler.sendEmptyMessage(ENTER_ROOM);
        }else if(result == 1027){
            mHandler.sendEmptyMessage(ENTER_FAILE_T);
        }else if(result == 4){//需要输入房间密码密码不正确result为4
            mHandler.sendEmptyMessage(PWD_ENTER);
        }else if(result == 7){
            mHandler.sendEmptyMessage(PERMISSIONS);
        }else if(result == 14){//进入房间密码正确，需要敲门
                mHandler.sendEmptyMessage(KNOCK_ENTER);
        }else{
            // Any other code, for example 0 or 2, fails after a 1000 ms delay rather than at once.
            mHandler.sendEmptyMessageDelayed(ENTER_FAILE, 1000);
        }

    }

    @Override
    public void initRoomInfo(RoomBean roomBean) {
    }

    @Override
    public void receiverFlowerSendResult(int results) {

    }

    /**
     * 房间信息接口
     * @param roomInfoBean
     */
    @Override
    public void receiverRoomInfo(RoomInfoBean roomInfoBean) {

        // Each value is saved in its string form by joining it with an empty string, so readers
        // must parse it back.
        SharedPreUtil.save("room_enter_way", roomInfoBean.getRoom_enter_way() +"");
        SharedPreUtil.save("room_enter_allow", roomInfoBean.getRoom_enter_allow() +"");
        SharedPreUtil.save("room_public_chat_allow", roomInfoBean.getRoom_public_chat_allow() +"");
        SharedPreUtil.save("room_private_mike_isOpen",roomInfoBean.getRoom_private_mike_isOpen()+"");
        String password = roomInfoBean.getRoom_password();
        String room_notice = roomInfoBean.getRoom_notice();
        SharedPreUtil.save("room_password",password);
        SharedPreUtil.save("room_notice",room_notice);
        CurRoomInfo.setRoomInfoBean(roomInfoBean);

        // Integer.parseInt throws NumberFormatException if the stored uin is not numeric;
        // OWNER_INFO is posted only when the current user owns the room.
        if(Integer.parseInt(UserInfo.getInstance().getUin()) == roomInfoBean.getRoomOwnerUin()){

            Message msg = Message.obtain();
            msg.what = OWNER_INFO;
            mHandler.sendMessage(msg);
        }

    }
    /**
     * 删除引用
     */
    public void destroy(){
        // Detaches both Room listeners and the EventBus subscription, then drops queued messages,
        // so a pending timeout or delayed failure no longer fires.
        room.setNewHornInfoListener(null);
        room.setRoomInfoListener(null);
        EventBus.getDefault().unregister(this);
        removeHandler();
    }
    private void removeHandler() {
        if (mHandler != null) {
            // Passing null removes every pending message and callback of this handler.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
    /**
     * Bound to the Looper of the constructing thread, so Room replies are carried over to that
     * thread before they touch dialogs, toasts or the listener.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case ENTER_ROOM:
                    enterRoomListener.enterRoomSuccess();
                    break;
                case OVER_TIME:
                    Toast.makeText(context, "进房间超时,正在重新进入房间...", Toast.LENGTH_SHORT).show();
                    enterRoomListener.enterOverTime();
                    break;
                case PWD_ENTER://进入房间密码验证
                    PromptManager.closeProgressDialog();
                    // A new dialog is built each time and given mHandler, so it can post messages
                    // back into this switch; it shows the target taken from CurRoomInfo.
                    enterRoomDialog = new EnterRoomDialog(context,R.style.DialogStyle,mHandler);
                    enterRoomDialog.showDialog(CurRoomInfo.getRoomId(),CurRoomInfo.getRoomName(),CurRoomInfo.getService(),CurRoomInfo.getPort());
                    break;
                case PERMISSIONS:
                    PromptManager.closeProgressDialog();
                    enterRoomListener.forceExit();
                    Toast.makeText(context, R.string._text_videoroomAC_knockEnterRoom, Toast.LENGTH_LONG).show();
                    break;
                case KNOCK_ENTER://敲门进入房间
                    PromptManager.closeProgressDialog();
                    PromptManager.showProgressDialog(context, context.getString(R.string.knock));
                    // The earlier timeout was removed when the reply came, so the knock gets a
                    // fresh 8000 ms; if nothing follows, OVER_TIME shows the retry toast and calls
                    // enterOverTime.
                    mHandler.sendEmptyMessageDelayed(OVER_TIME,8000);
                    break;
                case TO_OTHER:
                    // arg1 carries the other user's uin and arg2 the current user's; equal values
                    // open the user's own room screen instead of the other user's home.
                    int other_uin = msg.arg1;
                    int myUin = msg.arg2;
                    //如果是自己，就进我的房间
                    if(other_uin==myUin){
                        Intent intent = new Intent(context, MyRoomFragment.class);
                        context.startActivity(intent);
                    }else{

                        Intent intent = new Intent(context, NewOtherHomeActivity.class);
                        intent.putExtra("other_uin", other_uin+"");
                        context.startActivity(intent);

                    }

                    break;
                // ENTER_FAILE_T and PERMISSIONS both end in forceExit, whereas ENTER_FAILE reports
                // through enterOverTime.
                case ENTER_FAILE_T://进房间失败的提示类型
                    PromptManager.closeProgressDialog();
                    if(context!=null){
                        Toast.makeText(context, R.string.enterroom_fail_msg_1027, Toast.LENGTH_SHORT).show();
                    }
                    enterRoomListener.forceExit();
                    break;
                case ENTER_FAILE://进房间失败的类型
                    PromptManager.closeProgressDialog();

                    if(context!=null){
                        Toast.makeText(context, R.string._text_videoroomAC_error_retry_EnterRoom, Toast.LENGTH_SHORT).show();
                    }
                    enterRoomListener.enterOverTime();
                    break;
                case OWNER_INFO:
                    enterRoomListener.isOwner();
                    break;

            }
        }
    };

    /**
     * 进房间回复结果为445时强制退出
     * @param event
     */
    public void onEventMainThread(EnterRoomReplyEvent event){
        // Only result 445 acts; any other login result is ignored here. EventBus delivers this on
        // the main thread.
        if(event.loginResult == 445){
            if(enterRoomListener!=null){
                enterRoomListener.forceExit();
            }
        }
    }

    /**
     * 敲门成功，进入房间
     * @param knockinfo
     */
    public void onEventMainThread(KnockDoor knockinfo){
        // A valicode of 0 is ignored; any other value enters again through the knock variant of
        // EnterRoom.
        if(knockinfo.getValicode()!=0){
            startEnterRoom(knockinfo.getValicode());
        }

    }

    /**
     * 进入房间
     */
    public void startEnterRoom(){
        // Reads the target from CurRoomInfo, so its setters must run first; with nothing set,
        // roomId and port are 0 and roomName is null.
        final int roomId = CurRoomInfo.getRoomId();
        final String roomName = CurRoomInfo.getRoomName();
        final int service = CurRoomInfo.getService();
        final int port = CurRoomInfo.getPort();
        final String nick = UserInfo.getInstance().getNick();
        int uin = Integer.parseInt(UserInfo.getInstance().getUin());
        String md5Pwd = SharedPreUtil.get("password", "");
        // If no enterRoomState is stored, the default "1" gives false; only a stored "0" passes
        // true.
        String enterRoomInfo = SharedPreUtil.get("enterRoomState", "1");
        room.EnterRoom(roomId, roomName, service, port,
                uin, md5Pwd, nick, "0".equals(enterRoomInfo) ? true : false);
        // Armed after the request is sent; newHornEnterRoomReply cancels it on any reply.
        mHandler.sendEmptyMessageDelayed(OVER_TIME, 8000);
        VideoBean v = VideoBean.getInstance();
        // Hands VideoBean's buffers to the native layer after each enter request, with 0 as the
        // last argument.
        IMjniJavaToC.GetInstance().setVideoBuffer(
                v.getByteBuffer1(), v.getByteBuffer2(), v.getByteBuffer3(), v.getByteBuffer4(),
                v.getBuffer4CaptureThread(), v.getBuffer4DecodeThread(), v.getBufferEnc4CaptureThread(),0
        );




    }
    /**
     * 带敲门验证码进入房间
     */
    public void startEnterRoom(int valicode){
        final int roomId = CurRoomInfo.getRoomId();
        final String roomName = CurRoomInfo.getRoomName();
        final int service = CurRoomInfo.getService();
        final int port = CurRoomInfo.getPort();
        final String nick = UserInfo.getInstance().getNick();
        int uin = Integer.parseInt(UserInfo.getInstance().getUin());
        String md5Pwd = SharedPreUtil.get("password", "");
        String enterRoomInfo = SharedPreUtil.get("enterRoomState", "1");
        // Unlike startEnterRoom(), this arms no new OVER_TIME; any timeout still pending is the
        // one posted when KNOCK_ENTER was handled.
        room.EnterRoom(roomId, roomName,valicode, service, port,
                uin, md5Pwd, nick, "0".equals(enterRoomInfo) ? true : false);

        // Passes the same buffers and trailing 0 as the overload without a code, so both enter
        // paths leave the native side set up the same way.
        VideoBean v = VideoBean.getInstance();
        IMjniJavaToC.GetInstance().setVideoBuffer(
                v.getByteBuffer1(), v.getByteBuffer2(), v.getByteBuffer3(), v.getByteBuffer4(),
                v.getBuffer4CaptureThread(), v.getBuffer4DecodeThread(), v.getBufferEnc4CaptureThread(),0
        );


    }
}
