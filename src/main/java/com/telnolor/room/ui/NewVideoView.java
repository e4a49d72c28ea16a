/*
 * Shows up to three users' video in one large and two small surfaces and keeps them matched to the
 * three mike slots the room reports. mikeChange compares the new slot array with the stored one to
 * post join and leave chat notices, then stores it in mike and refills any surface whose user is
 * gone. It then posts message 1 so that checkMike hides each surface whose uin is 0. onRcvVideo
 * sends each frame to the surface showing that uid and uses mike to find the buffer index, so mike
 * must be set before frames arrive. Tapping a small surface swaps its whole state with the big one
 * and reports the new big uin to mHandler.
 */
package com.telnolor.room.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.VideoBean;
import com.telnolor.conn.room.HallChatMessageBean;
import com.telnolor.conn.room.HallUser;
import com.telnolor.conn.room.Room;
import com.telnolor.conn.room.RoomListener;
import com.telnolor.connect.DoShowConnect;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.ui.DoshowVideoSurface;

import java.util.List;

public class NewVideoView extends RelativeLayout implements View.OnClickListener, RoomListener.RoomVideoListener, RoomListener.MikeChangeListener {
    /**
     * Big surface plus two small ones. Each shows the user whose uin it holds; a uin of 0 means
     * the surface is empty and hidden.
     */
    public DoshowVideoSurface bigVideo;
    public DoshowVideoSurface smallOneVideo;
    public DoshowVideoSurface smallTwoVideo;
    private Context context;
    private GestureDetector detector;
    private int service;
    /**
     * Optional outside handler. When set, it receives message 39 with the new big uin after each
     * swap.
     */
    private Handler mHandler;
    private Room room;
    private DoShowConnect doShowConnect;
    /**
     * Last slot array from mikeChange: three uids, with 0 for an empty slot. It is null until the
     * first call, so that first call posts no join or leave notices.
     */
    private int[] mike;
    /**
     * Created on the thread that builds the view. Message 1 reapplies visibility to all three
     * surfaces, so mikeChange can request it after changing uins.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1) {
                checkMike(bigVideo);
                checkMike(smallOneVideo);
                checkMike(smallTwoVideo);
            }
        }
    };

    public NewVideoView(Context context) {
        super(context);
        initView(context);
    }

    public NewVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.videoview_new_layout, null);
        this.addView(view);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bigVideo = (DoshowVideoSurface) findViewById(R.id.dvs_bigvideo);
        smallOneVideo = (DoshowVideoSurface) findViewById(R.id.dvs_smallOneVideo);
        smallTwoVideo = (DoshowVideoSurface) findViewById(R.id.dvs_smallTwoVideo);
        bigVideo.setOnClickListener(this);
        smallOneVideo.setOnClickListener(this);
        smallTwoVideo.setOnClickListener(this);

        // Returns at once while mike is still null. Once mike is set, this passes -1 unless a slot
        // holds uid -1.
        showSomeOneVideo(-1);
        // Hides each surface whose uin is 0 before any user is assigned.
        checkMike(bigVideo);
        checkMike(smallOneVideo);
        checkMike(smallTwoVideo);
        detector = new GestureDetector(context, onGestureListener);
    }

    public Room getRoom() {
        return room;
    }

    /**
     * Registers this view for mike changes. room must be non-null, and mikeChange also uses it to
     * post chat notices.
     */
    public void setRoom(Room room) {
        this.room = room;
        room.setMikeListener(this);
    }

    private GestureDetector.OnGestureListener onGestureListener
            = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Log.e("XIAOZHI", "onFling");
            float x = e1.getX();
            float y = e2.getX();

            float x1 = e1.getY();
            float y1 = e2.getY();

            if (x - y > 120.0F && Math.abs(velocityX) > 0.0F) {
                Toast.makeText(context, velocityX + "左滑", Toast.LENGTH_SHORT).show();
            } else if (y - x > 120.0F && Math.abs(velocityX) > 0.0F) {
                Toast.makeText(context, velocityX + "右滑", Toast.LENGTH_SHORT).show();
            } else if (x1 - y1 > 120.0F && Math.abs(velocityY) > 0.0F) {
                Toast.makeText(context, velocityX + "上滑", Toast.LENGTH_SHORT).show();
            } else if (y1 - x1 > 120.0F && Math.abs(velocityY) > 0.0F) {
                Toast.makeText(context, velocityX + "下滑", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
    };

    @Override
    public void onClick(View v) {
        // Tapping the big surface changes nothing. Tapping a small one swaps it into the big
        // position.
        switch (v.getId()) {
            case R.id.dvs_bigvideo:
                if (mHandler == null) {
                    return;
                }
                break;
            case R.id.dvs_smallOneVideo:
                switchDoubleVideo(bigVideo, smallOneVideo);
                if (mHandler == null) {
                    return;
                }
                break;
            case R.id.dvs_smallTwoVideo:
                switchDoubleVideo(bigVideo, smallTwoVideo);
                if (mHandler == null) {
                    return;
                }
                break;
            default:break;
        }
    }

    /**
     * Swaps icon type, uin, size mode and current frame bytes between the two surfaces, so the
     * small one takes over exactly what the big one was showing. The parameters shadow the fields,
     * so any pair can be passed.
     */
    public void switchDoubleVideo(DoshowVideoSurface bigVideo,DoshowVideoSurface smallVideo){
        if(bigVideo!=null&&smallVideo!=null){
            //更换图标
            int isMobileUser=bigVideo.getIsMobileUser();
            bigVideo.setIsMobileUser(smallVideo.getIsMobileUser());
            smallVideo.setIsMobileUser(isMobileUser);
            //更换用户id
            int uin=bigVideo.getUin();
            bigVideo.setUin(smallVideo.getUin());
            smallVideo.setUin(uin);
            //更换大小模式
            boolean isBig=bigVideo.getBig();
            bigVideo.setBig(smallVideo.getBig());
            smallVideo.setBig(isBig);
            //更换视频字节流
            byte[] bytes=bigVideo.getVideoByte();
            bigVideo.setVideoByte(smallVideo.getVideoByte());
            smallVideo.setVideoByte(bytes);
        }
        // Sent after the swap, so arg1 carries the uin that is now in the big surface.
        if (mHandler != null) {
            Message msg = Message.obtain();
            msg.what = 39;
            msg.arg1 = bigVideo.getUin();
            mHandler.sendMessage(msg);
        }
        // Either surface may now hold uin 0, so visibility is rechecked for both.
        checkMike(bigVideo);
        checkMike(smallVideo);
    }

    /**
     * For service 13 or 15 the big surface is put in big mode; other values are only stored. It
     * has no effect before onFinishInflate, while bigVideo is still null.
     */
    public void setService(int service){
        this.service=service;
        switch (service) {
            case 13:
            case 15:
                if (bigVideo != null) {
                    bigVideo.setBig(true);
                }
                break;
        }
    }


    /*
    麦上用户更新
     */
    @Override
    public void mikeChange(int[] mike0, int[] mike1, int[] mike2) {
        if (mike != null && mike[0] == 0 && mike[1] == 0) {
            int oldUid = mike[2];
        }
        // A null update is ignored and leaves the stored slots as they were.
        if(mike0==null){
            return;
        }
        // mike0 is read at indexes 0 to 2. A shorter array throws, and the catch swallows it
        // before mike is replaced.
        try {

            if (mike != null) {

                // A nonzero uid that was in the old slots but is in none of the new ones has left,
                // so a release notice (flag 2) is posted.
                for (int i = 0; i < mike.length; i++) {
                    if (mike[i] != 0) {
                        if (mike[i] != mike0[0] && mike[i] != mike0[1] && mike[i] != mike0[2]) {
                            //已下麦，添加交麦提示
                            upDownMike(mike[i], room, 2);
                        }

                    }
                }
                // A nonzero uid that is in the new slots but was in none of the old ones has
                // joined, so an up notice (flag 0) is posted. E.g. old [5,8,0] and new [5,0,9]: 8
                // gets a release notice and 9 gets an up notice.
                for (int i = 0; i < mike0.length; i++) {
                    if (mike0[i] != 0) {
                        if (mike0[i] != mike[0] && mike0[i] != mike[1] && mike0[i] != mike[2]) {
                            //新增上麦提示
                            upDownMike(mike0[i], room, 0);
                        }

                    }
                }
            }
            // Stored before the surfaces are refilled, so mikeOrder uses the new slots for the
            // frames that follow.
            mike = mike0;
            //第一次初始以及有用户上麦前可能会有一些空了，宿主编号默认是0，这时候默认显示在前面。
            if (bigVideo.getUin() == 0 && smallOneVideo.getUin() == 0 && smallTwoVideo.getUin() == 0) {
                bigVideo.setUin(mike0[0]);
                smallOneVideo.setUin(mike0[1]);
                smallTwoVideo.setUin(mike0[2]);
                bigVideo.initOnDraw();
                smallOneVideo.initOnDraw();
                smallTwoVideo.initOnDraw();
            } else {
                // Otherwise each surface in turn keeps its user if that user is still on a mike.
                // If not, the surface is cleared, redrawn and given the first nonzero new uid not
                // shown anywhere. E.g. surfaces A,B,C and new slots [D,B,C]: big is cleared and
                // takes D, and the small ones keep B and C.
                if (bigVideo.getUin() == 0 || isEmptyVideo(bigVideo.getUin(), mike0)) {
                    //第一个用户编号为0，或者第一个用户已经下麦，允许切换
                    bigVideo.setUin(0);
                    bigVideo.initOnDraw();
                    // For the big surface, slot 1 is taken only while smallOneVideo holds a user,
                    // and slot 2 only while smallTwoVideo does.
                    if (mike0[0] != 0 && isEmptyUin(mike0[0], bigVideo.getUin(), smallOneVideo.getUin(), smallTwoVideo.getUin())) {
                        //新用户
                        bigVideo.setUin(mike0[0]);
                    } else if (mike0[1] != 0 && isEmptyUin(mike0[1], bigVideo.getUin(), smallOneVideo.getUin(), smallTwoVideo.getUin())
                            && smallOneVideo.getUin() != 0) {
                        //新用户
                        bigVideo.setUin(mike0[1]);
                    } else if (mike0[2] != 0 && isEmptyUin(mike0[2], bigVideo.getUin(), smallOneVideo.getUin(), smallTwoVideo.getUin())) {
                        if (smallTwoVideo.getUin() != 0) {
                            bigVideo.setUin(mike0[2]);
                        }
                        //新用户
                    }
                }
                if (smallOneVideo.getUin() == 0 || isEmptyVideo(smallOneVideo.getUin(), mike0)) {
                    //第一个用户编号为0，或者第一个用户已经下麦，允许切换
                    smallOneVideo.setUin(0);
                    smallOneVideo.initOnDraw();
                    // Here slot 2 is taken only while smallTwoVideo holds a user. smallTwoVideo is
                    // filled last and has no such limit.
                    if (mike0[0] != 0 && isEmptyUin(mike0[0], bigVideo.getUin(), smallOneVideo.getUin(), smallTwoVideo.getUin())) {
                        //新用户
                        smallOneVideo.setUin(mike0[0]);
                    } else if (mike0[1] != 0 && isEmptyUin(mike0[1], bigVideo.getUin(), smallOneVideo.getUin(), smallTwoVideo.getUin())) {
                        //新用户
                        smallOneVideo.setUin(mike0[1]);
                    } else if (mike0[2] != 0 && isEmptyUin(mike0[2], bigVideo.getUin(), smallOneVideo.getUin(), smallTwoVideo.getUin())) {
                        //新用户

                        if (smallTwoVideo.getUin() != 0) {
                            smallOneVideo.setUin(mike0[2]);
                        }

                    }
                }
                if (smallTwoVideo.getUin() == 0 || isEmptyVideo(smallTwoVideo.getUin(), mike0)) {
                    //第一个用户编号为0，或者第一个用户已经下麦，允许切换
                    smallTwoVideo.setUin(0);
                    smallTwoVideo.initOnDraw();
                    if (mike0[0] != 0 && isEmptyUin(mike0[0], bigVideo.getUin(), smallOneVideo.getUin(), smallTwoVideo.getUin())) {
                        //新用户
                        smallTwoVideo.setUin(mike0[0]);
                    } else if (mike0[1] != 0 && isEmptyUin(mike0[1], bigVideo.getUin(), smallOneVideo.getUin(), smallTwoVideo.getUin())) {
                        //新用户
                        smallTwoVideo.setUin(mike0[1]);
                    } else if (mike0[2] != 0 && isEmptyUin(mike0[2], bigVideo.getUin(), smallOneVideo.getUin(), smallTwoVideo.getUin())) {
                        //新用户

                        smallTwoVideo.setUin(mike0[2]);

                    }
                }
            }
            // Visibility is applied through the handler after all three uins are final.
            handler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    检查视频界面是否显示
     */
    private void checkMike(DoshowVideoSurface bigVideo){
        // A surface with uin 0 is removed from layout (GONE); any other is shown.
        if(bigVideo!=null){
            if(bigVideo.getUin()==0){
                bigVideo.setVisibility(View.GONE);
            }else {
                bigVideo.setVisibility(View.VISIBLE);
            }
        }
    }

    /*
    视频uid不在任何一个麦上时返回true
     */
    private boolean isEmptyVideo(int bigVideoID, int[] mike) {
        // True when the id matches none of the three slots. An id of 0 counts as present whenever
        // a slot is empty.
        if (bigVideoID != mike[0] && bigVideoID != mike[1] && bigVideoID != mike[2]) {
            return true;
        } else {
            return false;
        }
    }

    private void upDownMike(int uid, Room room, int flag) {
        // When no online user matches, the lookup returns null and the concatenation yields
        // "null:", which is replaced by the numeric uid.
        String uname = getUserNameByID(uid, room) + ":";
        if (uname.equals("null:")) {
            uname = uid + ":";
        }

        HallChatMessageBean chatBean = new HallChatMessageBean();
        chatBean.setMessage_type(2);
        // Flag 0 uses the up text, 1 the down text and 2 the release text. The line is wrapped in
        // a font tag with a fixed color.
        if (flag == 0) {
            if (uname != null)
                chatBean.setMessage("<font color=\"#333333\">" + uname + getResources().getString(R.string.up_mike) + "</font>");
        } else if (flag == 1) {
            if (uname != null)
                chatBean.setMessage("<font color=\"#333333\">" + uname + getResources().getString(R.string.down_mike) + "</font>");
        } else if (flag == 2) {
            if (uname != null)
                chatBean.setMessage("<font color=\"#333333\">" + uname + getResources().getString(R.string.release_mike) + "</font>");
        }
        room.sentMessage(chatBean, false);
    }


    // 用户ID到用户名称的一个过渡
    private String getUserNameByID(int myID, Room room) {
        // Linear search of the room's online users by id. Returns null when the list is null or no
        // user matches.
        List<HallUser> hList = room.getHallALlOnlineUser();
        if (hList == null) {
            return null;
        }
        for (int i = 0; i < hList.size(); i++) {
            if (hList.get(i).getUser_id() == myID) {
                String name = hList.get(i).getName();
                return name;
            }
        }
        return null;
    }

    /**
     * True when i differs from all three uins, that is, when i is not yet shown on any surface.
     */
    private boolean isEmptyUin(int i, int index0, int index1, int index2) {
        if (i != index0 && i != index1 && i != index2) {
            return true;
        }
        return false;
    }

    public Handler getmHandler() {
        return mHandler;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public DoShowConnect getDoShowConnect() {
        return doShowConnect;
    }

    public void setDoShowConnect(DoShowConnect doShowConnect) {
        this.doShowConnect = doShowConnect;
    }

    /*--------------视频监听-------*/
    VideoBean videoBean = VideoBean.getInstance();

    @Override
    public void onRcvVideo(int uid, int dwTimeStamp) {
        // Only a uid shown on a surface is drawn. The frame comes from the buffer at that uid's
        // slot position counted from 1, and the array from that buffer is handed to the surface.
        if (uid == bigVideo.getUin()) {
            bigVideo.setVideoByte(videoBean.getBuffer(mikeOrder(uid)).array());
        } else if (uid == smallOneVideo.getUin()) {
            smallOneVideo.setVideoByte(videoBean.getBuffer(mikeOrder(uid)).array());
        } else if (uid == smallTwoVideo.getUin()) {
            smallTwoVideo.setVideoByte(videoBean.getBuffer(mikeOrder(uid)).array());
        }
    }

    //根据uid找到对应麦上顺序
    private int mikeOrder(int uid) {
        // Returns the uid's slot position counted from 1, or 0 when absent. E.g. mike [7,0,9] and
        // uid 9 give 3. mike must already be set by mikeChange.
        for (int i = 0; i < mike.length; i++) {
            if (uid == mike[i]) {
                return i + 1;
            }
        }
        return 0;
    }

    //指定某人视频显示
    private void showSomeOneVideo(int uin){
        try {
            // Needs exactly three slots. The matching slot index, 0 to 2, is passed to the native
            // side, or -1 when the uin is on no slot.
            if(mike==null||mike.length!=3){
                return;
            }
            if (uin == mike[0]) {
                IMjniJavaToC.GetInstance().activeVideoIndex(0);
            } else if (uin == mike[1]) {
                IMjniJavaToC.GetInstance().activeVideoIndex(1);
            } else if (uin == mike[2]) {
                IMjniJavaToC.GetInstance().activeVideoIndex(2);
            } else {
                IMjniJavaToC.GetInstance().activeVideoIndex(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /*--------------视频监听-------完结----*/
}
