package com.telnolor.jni;
import com.telnolor.conn.EventBusBean.RcvRoomInfo;
import com.telnolor.conn.bean.PrivateMike;
import com.telnolor.conn.log.Logger;
import com.telnolor.conn.room.HallUser;
import com.telnolor.conn.room.RoomAdminUser;
import com.telnolor.conn.room.RoomInfoBean;
import com.telnolor.connect.DoShowConnectImpl;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Receives callbacks whose byte arrays are read field by field through a new StreamOperater per
 * call, so each handler's read order is the payload layout and reordering or dropping a read
 * shifts every later field.
 */
public class IMjniJavaToC {
    /**
     * Used by the sorts in OnRcvRoomInfo and OnRcvManagerLevel; nothing in this class assigns it,
     * so it keeps whatever value is set elsewhere.
     */
    public static Comparator<HallUser> mComparator;

    //下线的处理
    public void onUserForceOffline(byte[] data) {
        Logger.i("IMjniJavaToC", "onUserForceOffline 。。。。。");
    }

    public void onFriendModifyNotify(byte[] data) {
        Logger.i("IMjniJavaToC", "onFriendModifyNotify 。。。。。");
    }

    public void OnRecvP2PGifted(byte[] data) {
        Logger.i("IMjniJavaToC", "OnRecvP2PGifted 。。。。。");
    }

    //更新状态
    public void onStatusChanged(byte[] data) {
        Logger.i("IMjniJavaToC", "onStatusChanged 。。。。。");
    }

    public void onRoomMessage() {
        Logger.i("IMjniJavaToC", "onRoomMessage 。。。。。");
    }

    public void OnRcvPublicTextMode(byte[] data) {
        // The single short read here is passed on as the first argument of roomSettingSuccess.
        short audio = new StreamOperater().GetShort(data);

        DoShowConnectImpl.getInstance().getRoom().roomSettingSuccess(audio,1);
    }

    //通知房间信息修改
    public void OnRcvUpdateRoomInfo(byte[] data) {
        // Passes -1 where OnRcvPublicTextMode passes the value read from the payload;
        // OnRcvRoomInfo makes the same call after storing the new info.
        DoShowConnectImpl.getInstance().getRoom().roomSettingSuccess(-1,1);
	}

    //房间管理权限回调
    public void OnRcvSetLevel(byte[] data) {
        StreamOperater so = new StreamOperater();
        int uin = so.GetInt(data);
        int level = so.GetInt(data);
        int iCommand = so.GetInt(data);
        int ipreLevel = so.GetInt(data);
        Logger.e("IMjniJavaToC", "OnRcvSetLevel" + iCommand + "level" + level + "oldLevel" + ipreLevel);
        if (ipreLevel == 0 && level != 0) {
            DoShowConnectImpl.getInstance().getRoom().roomAdminManager(level, ipreLevel, uin, 2);
        } else if (ipreLevel != 0 && level == 0) {
            DoShowConnectImpl.getInstance().getRoom().roomAdminManager(level, ipreLevel, uin, 1);
        } else if (ipreLevel > level) {
            DoShowConnectImpl.getInstance().getRoom().roomAdminManager(level, ipreLevel, uin, 4);
        } else if (ipreLevel < level) {
            DoShowConnectImpl.getInstance().getRoom().roomAdminManager(level, ipreLevel, uin, 3);
        }
    }

    /**
     * Payload is int uin, short level, int level; the width of the middle field differs from the
     * other handlers and must match the sender.
     */
    public void OnRcvAddRoomManager(byte[] data) {
        StreamOperater so = new StreamOperater();

        int uin = so.GetInt(data);

        short level = so.GetShort(data);

        int oLevel = so.GetInt(data);
        List<RoomAdminUser> adminUsers = DoShowConnectImpl.getInstance().getRoom().getHallAllAdaminManager();
        boolean buser = false;
        // Every entry with a matching uid is updated, not just the first, and each keeps its
        // previous level as the old level.
        for (int i = 0; i < adminUsers.size(); i++) {
            RoomAdminUser adminUser = adminUsers.get(i);
            if (adminUser.getUid() == uin) {
                int miJoldlevel = adminUser.getLevel();
                adminUser.setLevel(level);
                adminUser.setOldLevel(miJoldlevel);
                buser = true;
            }
        }
        // A uid not yet listed is appended with old level 0 and is paused when the new level is 0.
        if (!buser) {
            RoomAdminUser user = new RoomAdminUser();
            user.setUid(uin);
            if (level == 0) {
                user.setPause(true);
            } else {
                user.setPause(false);
            }
            user.setLevel(level);
            user.setOldLevel(0);
            adminUsers.add(user);
        }
        Logger.e("IMjniJavaToC", "OnRcvAddRoomManager" + oLevel + "level" + level);
        DoShowConnectImpl.getInstance().getRoom().addRoomAdminManager(1, uin, level);
    }

    //管理员权限更改或删除返回
    public void OnRcvDelRoomManager(byte[] data) {
        StreamOperater so = new StreamOperater();
        int uin = so.GetInt(data);
        int iCommand = so.GetInt(data);
        //更改权限后
        short level = so.GetShort(data);
        //更改权限前
        short oldLevel = so.GetShort(data);
        List<RoomAdminUser> adminUsers = DoShowConnectImpl.getInstance().getRoom().getHallAllAdaminManager();
        RoomAdminUser delAdmin = null;
        // With duplicate uids only the last match is kept, so a single call removes just one
        // entry.
        for (int i = 0; i < adminUsers.size(); i++) {
            RoomAdminUser adminUser = adminUsers.get(i);
            if (adminUser.getUid() == uin) {
                delAdmin = adminUser;
            }
        }
        // If no uid matched, delAdmin is null; List.remove(null) then removes nothing unless the
        // list holds a null element, and the change is still reported.
        adminUsers.remove(delAdmin);
        Logger.e("IMjniJavaToC", "OnRcvDelRoomManager" + iCommand + "oldLevel" + oldLevel + "level" + level);
        DoShowConnectImpl.getInstance().getRoom().addRoomAdminManager(2, uin, level);
    }

    //房间内成员状态变更通知（进入或者退出）
    public void OnRcvRoomMemberChanged(byte[] data) {
        StreamOperater so = new StreamOperater();
        int roomId = so.GetInt(data);
        int uin = so.GetInt(data);
        short status = so.GetShort(data);
        Logger.e("IMjniJavaToC", "OnRcvRoomMemberChanged" + roomId);

        DoShowConnectImpl.getInstance().getRoom().roomUserManager(uin, status);
    }

    /**
     * Each record is int uin, int, string; the middle two fields must still be read to keep the
     * cursor aligned with the next record.
     */
    public void OnRcvRoomMemberList(byte[] data) {
        Logger.e("IMjniJavaToC", "OnRcvRoomMemberList...start");
        StreamOperater so = new StreamOperater();
        // A count of zero or less reads no records and passes an empty list to initMemberList.
        int count;
        ArrayList<RoomAdminUser> memberList = new ArrayList<>();
        List<HallUser> users = DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser();
        count = so.GetInt(data);
        for (int i = 0; i < count; i++) {
            int uin2 = so.GetInt(data);
            // 跳过不使用的字段
            so.GetInt(data);
            so.GetString(data);

            RoomAdminUser user1 = new RoomAdminUser();
            user1.setUid(uin2);
            memberList.add(user1);

            // Marks only the first online user with a matching id; users not in the online list
            // appear only in memberList.
            for (int j = 0; j < users.size(); j++) {
                if (uin2 == users.get(j).getUser_id()) {
                    users.get(j).setMenberflag(1);
                    break;
                }
            }
        }
        DoShowConnectImpl.getInstance().getRoom().initMemberList(memberList);


    }

    /**
     * Payload is short type followed by int mike uin.
     */
    public void OnRcvPriMikeUp(byte[] data) {
        Logger.i("IMjniJavaToC", "OnRcvPriMikeUp 。。。。。");
        StreamOperater so = new StreamOperater();
        short type = so.GetShort(data);
        int mikeId = so.GetInt(data);
        PrivateMike privateMike = new PrivateMike();
        privateMike.setType(type);
        privateMike.setUin(mikeId);
        DoShowConnectImpl.getInstance().getRoom().addPrivateMike(privateMike);
    }

    public void OnRcvPriMikeDown(byte[] data) {
        Logger.e("IMjniJavaToC", "OnRcvPriMikeDown 。。。。。");
        StreamOperater so = new StreamOperater();
        short type = so.GetShort(data);
        int mikeId = so.GetInt(data);

        PrivateMike privateMike = new PrivateMike();
        privateMike.setType(type);
        privateMike.setUin(mikeId);
        // Removes the entry before stopPrivateMike is called with action 1.
        DoShowConnectImpl.getInstance().getRoom().removePrivateMike(privateMike);
        DoShowConnectImpl.getInstance().getRoom().stopPrivateMike(1,privateMike);
    }

    public void OnRcvStartWatchPriMike(byte[] data) {
        Logger.i("IMjniJavaToC", "OnRcvStartWatchPriMike 。。。。。");

        StreamOperater so = new StreamOperater();
        short type = so.GetShort(data);//类型
        int mikeId = so.GetInt(data);//麦Uin
        int userId = so.GetInt(data);//看客Uin
        // A value of 1 gives only the blacklist call with 1; any other value updates with action 1
        // and then calls the blacklist path with 0.
        short back = so.GetShort(data);
        PrivateMike privateMike = new PrivateMike();
        privateMike.setType(type);
        privateMike.setUin(mikeId);
        privateMike.setMyUin(userId);

        if(back == 1){
            DoShowConnectImpl.getInstance().getRoom().blackListPrivateMike(1, privateMike);
        }else{
            DoShowConnectImpl.getInstance().getRoom().updatePrivateMike(1,privateMike);
            DoShowConnectImpl.getInstance().getRoom().blackListPrivateMike(0, privateMike);
        }

    }

    public void OnRcvStopWatchPriMike(byte[] data) {
        Logger.i("IMjniJavaToC", "OnRcvStopWatchPriMike 。。。。。");

        StreamOperater so = new StreamOperater();
        short type = so.GetShort(data);//类型
        int mikeId = so.GetInt(data);//麦Uin
        // Payload carries two int uins after the mike uin; only the second is stored as myUin, and
        // the first is just logged.
        int userId = so.GetInt(data);
        int myUin = so.GetInt(data);
        Logger.i("IMjniJavaToC", "OnRcvStopWatchPriMike 。。。。。"+userId);
        PrivateMike privateMike = new PrivateMike();
        privateMike.setType(type);
        privateMike.setUin(mikeId);
        privateMike.setMyUin(myUin);
        DoShowConnectImpl.getInstance().getRoom().updatePrivateMike(2,privateMike);
        DoShowConnectImpl.getInstance().getRoom().stopPrivateMike(2,privateMike);
    }

    /**
     * Each record is short status, int mike uin, short people; the count is a short. Existing
     * mikes come first, and later records whose uin is already listed are dropped, so existing
     * entries are not refreshed from the payload.
     */
    public void OnRcvPriMikeList(byte[] data) {
        Logger.i("IMjniJavaToC", "OnRcvPriMikeList 。。。。。");

        int count = 0;
        try {
            StreamOperater so = new StreamOperater();
            ArrayList<PrivateMike> privateMikes = DoShowConnectImpl.getInstance().getRoom().returnPrivateMikeList();
            // A copy is built, so the list returned by returnPrivateMikeList is not modified; the
            // merged copy replaces it through setPrivateMikeList.
            ArrayList<PrivateMike> uinManager = new ArrayList<>();
            uinManager.addAll(privateMikes);
            count = so.GetShort(data);
            for (int i = 0; i < count; i++) {
                PrivateMike privateMike = new PrivateMike();
                short status = so.GetShort(data);
                int mikeId = so.GetInt(data);
                privateMike.setPeople(so.GetShort(data));
                privateMike.setUin(mikeId);
                privateMike.setType(status);
                // The empty check only skips the scan; adding directly gives the same result when
                // nothing is present yet.
                if(uinManager.size() != 0){
                    boolean boolurl = false;
                    for(int n = 0;n < uinManager.size();n++){
                        if(uinManager.get(n).getUin() == mikeId){
                            boolurl = true;
                        }
                    }
                    if(boolurl != true){
                        uinManager.add(privateMike);
                    }
                }else{
                    uinManager.add(privateMike);
                }
            }
            DoShowConnectImpl.getInstance().getRoom().setPrivateMikeList(uinManager);
            DoShowConnectImpl.getInstance().getRoom().initPrivateMikeList(uinManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void OnRcvPriMikeRemoveRefuse(byte[] data) {
        Logger.i("IMjniJavaToC", "OnRcvPriMikeRemoveRefuse 。。。。。");
    }

    public void onRcvChatVideoSignal(int uin, int mediaid) {
        // The video and room targets are null-checked separately, so either one can receive the
        // signal without the other.
        if (DoShowConnectImpl.getInstance().getVideo() != null ) {
            DoShowConnectImpl.getInstance().getVideo().addVideoStream(uin);
        }
        if(DoShowConnectImpl.getInstance().getRoom() != null){
            DoShowConnectImpl.getInstance().getRoom().onRcvVideo(uin,mediaid);
        }
    }

    public void onRcvChatAudioSignal(int uin) {
        // Unlike onRcvChatVideoSignal, getAudio is not null-checked here.
        DoShowConnectImpl.getInstance().getAudio().MikeLineChange(uin);
	}

    public void onRcvChatAudio(byte[] data){
        // A null array would throw here before the length check applies.
        if (data.length < 10) { // 小于10字节的语音认为是空语音,过滤掉
           return;
        }

        DoShowConnectImpl.getInstance().getAudio().addAudioStream(0,data);
        DoShowConnectImpl.getInstance().getRoom().onRcAudio(0,data);
    }
    /**
     * Turns emoticon image tags into text labels. numList[i] matches strList[i], so both lists
     * must stay the same length and in the same order; there are 55 entries in each.
     */
    private String replace4point9allEmotion(String str) {
        Logger.i("IMjniJavaToC", "replace4point9allEmotion 。。。。。");

        ArrayList<Integer> numList = new ArrayList<Integer>();
        numList.add(2);
        numList.add(4);
        numList.add(6);
        numList.add(8);
        numList.add(9);
        numList.add(13);
        numList.add(14);
        numList.add(19);
        numList.add(21);
        numList.add(23);
        numList.add(24);
        numList.add(25);
        numList.add(27);
        numList.add(28);
        numList.add(29);
        numList.add(30);
        numList.add(31);
        numList.add(55);

        numList.add(61);
        numList.add(62);
        numList.add(63);
        numList.add(64);
        numList.add(65);
        numList.add(66);
        numList.add(68);
        numList.add(69);
        numList.add(70);
        numList.add(71);
        numList.add(72);
        numList.add(73);
        numList.add(74);
        numList.add(75);
        numList.add(76);
        numList.add(77);
        numList.add(78);
        numList.add(80);
        numList.add(81);
        numList.add(82);
        numList.add(83);
        numList.add(84);
        numList.add(85);
        numList.add(86);
        numList.add(87);
        numList.add(88);
        numList.add(89);
        numList.add(90);
        numList.add(91);
        numList.add(92);
        numList.add(93);
        numList.add(94);
        numList.add(95);
        numList.add(96);
        numList.add(97);
        numList.add(98);
        numList.add(99);

        // 与 numList 按下标一一对应
        ArrayList<String> strList = new ArrayList<String>();
        strList.add("扫视");
        strList.add("讽刺");
        strList.add("吐");
        strList.add("晕");
        strList.add("睡觉");
        strList.add("鬼脸");
        strList.add("大笑");
        strList.add("住口");
        strList.add("馋嘴");
        strList.add("无语");
        strList.add("思考");
        strList.add("哈欠");
        strList.add("调皮");
        strList.add("凶狠");
        strList.add("感动");
        strList.add("巴掌");
        strList.add("鬼脸");
        strList.add("飘飘");
        strList.add("欠揍");
        strList.add("呆瓜");
        strList.add("音乐");
        strList.add("呼呼");
        strList.add("扮鬼脸");
        strList.add("忙碌");
        strList.add("\u548b\u534a");
        strList.add("嘿嘿");
        strList.add("电话中");
        strList.add("牛仔");
        strList.add("\u5a9a\u773c");
        strList.add("整蛊");
        strList.add("好主意");
        strList.add("别吵");
        strList.add("\u998b\u4eba");
        strList.add("便便");
        strList.add("欢迎");
        strList.add("抱抱");
        strList.add("踢");
        strList.add("狗");
        strList.add("\u8783\u87f9");
        strList.add("亲密");
        strList.add("花开");
        strList.add("花谢");
        strList.add("爱心");
        strList.add("心碎了");
        strList.add("咖啡");
        strList.add("汉堡包");
        strList.add("酒");
        strList.add("干杯");
        strList.add("苹果");
        strList.add("\u4eb2\u4e00\u4e2a");
        strList.add("超人");
        strList.add("时钟");
        strList.add("书本");
        strList.add("钻石");
        strList.add("赞同");

        // replaceAll treats the tag as a regex, and the labels are used as replacement text, so a
        // label containing $ or \ would be read as a replacement token.
        for (int i = 0; i < numList.size(); i++) {
            str = str.replaceAll("<IMG src='emotions/" + numList.get(i) + "'></IMG>", strList.get(i));
        }
        return str;
    }

    /**
     * Fields are read in this exact order; imId, title and flag are read only to advance the
     * cursor and for logging.
     */
    public void OnRcvRoomInfo(byte[] data) {
        Logger.e("IMjniJavaToC", "OnRcvRoomInfo.......start ");
        StreamOperater so = new StreamOperater();
        int uin = so.GetInt(data);
        int imId = so.GetInt(data);
        String name = so.GetString(data);
        String title = so.GetString(data);
        String pwd = so.GetString(data);
        int flag = so.GetInt(data);
        int rootRoomId = so.GetInt(data);
        int FrontRoomId = so.GetInt(data);
        short EnterRoom_allow = so.GetShort(data);
        short EnterRoomWay = so.GetShort(data);
        short PrivateMike_isOpen = so.GetShort(data);
        short PublicChat_allow = so.GetShort(data);
        String RoomNotice = so.GetString(data);

        Logger.e("IMjniJavaToC", "OnRcvRoomInfo.......start "+imId+title+flag);
        RoomInfoBean roomInfo = new RoomInfoBean();
        roomInfo.setRoomOwnerUin(uin);
        roomInfo.setnRoomIndex(FrontRoomId);
        roomInfo.setnRootRoomId(rootRoomId);
        roomInfo.setRoomName(name);

        roomInfo.setRoom_enter_allow(EnterRoom_allow);
        roomInfo.setRoom_enter_way(EnterRoomWay);
        roomInfo.setRoom_public_chat_allow(PublicChat_allow);
        roomInfo.setRoom_private_mike_isOpen(PrivateMike_isOpen);
        roomInfo.setRoom_password(pwd);
        roomInfo.setRoom_notice(RoomNotice);
        DoShowConnectImpl.getInstance().getRoom().receiverRoomInfo(roomInfo);
        DoShowConnectImpl.getInstance().getRoom().roomSettingSuccess(-1,1);

        DoShowConnectImpl.getInstance().getRoom().saveChiefRoomInfo(uin);

        List<HallUser> onlineUsers =  DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser();
        // A null list skips marking the owner, but the sort below fetches the list again without a
        // null check.
        if(onlineUsers == null){
        }else{
            // Only the first online user whose id equals the owner uin is flagged as the chief
            // room manager.
            for(int i =0;i<onlineUsers.size();i++) {
                if (onlineUsers.get(i).getUser_id() == uin) {
                    onlineUsers.get(i).setChiefRoomManager(1);
                    HallUser roomManager = onlineUsers.get(i);
                    break;
                }
            }
        }
        // Sorting happens after the owner flag is set so the comparator sees the new flag, and the
        // list-change notice comes after the sort.
        Collections.sort(DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser(),mComparator);
        DoShowConnectImpl.getInstance().getRoom().notifyUserlistChange();

        EventBus.getDefault().post(new RcvRoomInfo());

    }

    //返回房间管理权限
    public void OnRcvManagerLevel(byte[] data) {
        Logger.e("IMjniJavaToC", "OnRcvManagerLevel.......start ");
        StreamOperater so = new StreamOperater();
        List<HallUser> onlineUsers =  DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser();
        List<RoomAdminUser> memberList = DoShowConnectImpl.getInstance().getRoom().getHallAllAdaminManager();
        List<HallUser> adminUsers = DoShowConnectImpl.getInstance().getRoom().getAdminOnlineUser();
        int count = so.GetInt(data);

        for(int i = 0;i<count;i++) {
            RoomAdminUser user1 = new RoomAdminUser();
            int uin2 = so.GetInt(data);
            int level = so.GetInt(data);
            int oldLevel = so.GetInt(data);
            user1.setUid(uin2);
            // Level 0 marks the entry paused, which is the same rule OnRcvAddRoomManager uses for
            // new entries.
            if(level == 0){
                user1.setPause(true);
            }else {
                user1.setPause(false);
            }
            user1.setLevel(level);
            user1.setOldLevel(oldLevel);
            memberList.add(user1);

            // Only online users are copied into adminUsers, and only the first matching id is
            // used.
            int num = onlineUsers.size();
            for(int j = 0;j<num;j++){
                HallUser onlineUser = onlineUsers.get(j);
                if(onlineUser.getUser_id() == uin2){
                    onlineUser.setAdminLevel(level);
                    onlineUser.setOldLevel(oldLevel);
                    adminUsers.add(onlineUser);
                    break;
                }
            }
        }


        //对AdminUser进行排序，之后再进行onlienuser的排序
        Collections.sort(adminUsers,mComparator);
        Collections.sort(onlineUsers,mComparator);
        DoShowConnectImpl.getInstance().getRoom().notifyUserlistChange();
        DoShowConnectImpl.getInstance().getRoom().initManagerUserList();
    }
}
