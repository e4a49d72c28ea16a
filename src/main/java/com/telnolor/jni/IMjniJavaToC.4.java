package com.telnolor.jni;
import android.text.TextUtils;
import android.util.Log;
import com.telnolor.conn.EventBusBean.KickUserEvent;
import com.telnolor.conn.EventBusBean.RcvUserFlowerInfo;
import com.telnolor.conn.EventBusBean.ReceiveFlower;
import com.telnolor.conn.EventBusBean.RoomRcvEvent;
import com.telnolor.conn.EventBusBean.SendFlwoerResEvent;
import com.telnolor.conn.EventBusBean.UserListReplyEvent;
import com.telnolor.conn.log.Logger;
import com.telnolor.conn.room.HallChatMessageBean;
import com.telnolor.conn.room.HallUser;
import com.telnolor.connect.DoShowConnectImpl;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IMjniJavaToC {
	private static int roomType;

    static public short USER_FLAG_MEMBER;

	public void onRcvUserList(byte[] rcvBuffer) {

		Logger.e("IMjniJavaToC", "onRcvUserList.......start ");
		StreamOperater streamoperater = new StreamOperater();
		// Every field is read from the same StreamOperater in a fixed order, so the order of these
		// Get calls is the wire layout of one user record; moving, adding or dropping a read
		// shifts every later field and every later user in the buffer.
		int number = streamoperater.GetInt(rcvBuffer);
		List<HallUser> list = new ArrayList<HallUser>();
		for (int i = 0; i < number; i++) {
			HallUser user = new HallUser();
			String name = streamoperater.GetString(rcvBuffer);
			int userId = streamoperater.GetInt(rcvBuffer);
			short icon = streamoperater.GetShort(rcvBuffer);
			short admin = streamoperater.GetShort(rcvBuffer);
			short vMikeFlag = streamoperater.GetShort(rcvBuffer);
			int vip = streamoperater.GetInt(rcvBuffer);
			short auth = streamoperater.GetShort(rcvBuffer);
			int mobileSign = streamoperater.GetInt(rcvBuffer);
			short isCustomFace = streamoperater.GetShort(rcvBuffer);
			
			short anchorLevel = streamoperater.GetShort(rcvBuffer); // 主播等级
			int userFlowers = streamoperater.GetInt(rcvBuffer);// 鲜花数量
			short sex = streamoperater.GetShort(rcvBuffer);
			int curMonthFlower = streamoperater.GetInt(rcvBuffer);
			short luckyLvl = streamoperater.GetShort(rcvBuffer);
			user.setAnchorLevel(anchorLevel);
			user.setUserFlowers(userFlowers);
			
			// 0x0800 标记隐身用户
			if ((admin & 0x0800) != 0) {
				user.setHide(true);
			} else {
				user.setHide(false);
			}
			user.setSex(sex);
			user.setUser_id(userId);
			user.setName(name);
			user.setIcon(icon);
			user.setAdmin(admin);
			user.setAuth(auth);
			user.setvMikeFlag(vMikeFlag);
			user.setVip(vip);
			user.setMobile_sign(mobileSign);
			user.setIsCustomFace(isCustomFace);				
			user.setCurMonthFlower(curMonthFlower);
			user.setLuckyLvl(luckyLvl);
			
			// USER_FLAG_MEMBER is never assigned in this class, so its value comes from elsewhere;
			// if it is 0 this test is true for every user.
			if ((USER_FLAG_MEMBER & admin) == USER_FLAG_MEMBER) {
				user.setMenberflag(1);
			}

			// For the own user, flower state is initialised from the freshly parsed record before
			// it is added to the shared list.
			if (userId == HallChatMessageBean.getSELF_ID()) {

				DoShowConnectImpl.getInstance().getRoom().initOwnerFlowerState(user);
			}
			
			// 避免重复加入，隐身用户不加入
			if (!DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser().contains(user) && (admin & 0x0800) == 0)
				DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser().add(user);
			
			// Pictures are requested only when roomType is 0 and the user has a custom face;
			// roomType is never written in this class, so it stays 0 unless set elsewhere.
			if(roomType==0){
			   if(isCustomFace==1){
				// 获取用户头像
				SendUserPicInfo(userId);
			  }
			}
			list.add(user);
			Log.e("IMjniJavaToC", "user:" + user);
		}
		// These two shorts follow the last user record, so they can only be read after exactly
		// number records have been consumed.
		short virtualStart = streamoperater.GetShort(rcvBuffer);
		short virtualEnd = streamoperater.GetShort(rcvBuffer);
		Log.e("IMjniJavaToC", "virtual" + virtualStart + "end" + virtualEnd);
		List<HallUser> userlist = DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser();
		int owberId = DoShowConnectImpl.getInstance().getRoom().getChiefRoomInfo();

		// Only the first online user whose id matches the chief room id is marked, then the loop
		// stops.
		for (int i = 0; i < userlist.size(); i++) {
			if (userlist.get(i).getUser_id() == owberId) {
				userlist.get(i).setChiefRoomManager(1);
				break;
			}
		}
		
		// Sorts the shared online list in place by anchor level, lowest first; users with equal
		// levels keep their relative order because Collections.sort is stable.
		Collections.sort(DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser(),mComparator);
		
		UserListReplyEvent userListEvent = new UserListReplyEvent(list);
		EventBus.getDefault().post(userListEvent);
		
		// A virtualEnd of 0 is taken as the end of the list: only then is the mic user list
		// requested and RoomRcvEvent(1) posted.
		if (virtualEnd == 0) {
			SendReqMicUserList();// 请求麦上用户列表
			RoomRcvEvent roomRcv=new RoomRcvEvent(1);
			EventBus.getDefault().post(roomRcv);
		}

		// Runs after every batch, including batches that are not the last one.
		DoShowConnectImpl.getInstance().getRoom().initAllUserList();
	}
   
	
	 public static Comparator<HallUser> mComparator = new Comparator<HallUser>(){
	       
	        @Override
	        public int compare(HallUser user1, HallUser user2) {
	           
	            return levelCompare(user1, user2);
	        }
	 };
	
	 
	 /**
	  * Orders users by anchor level ascending: returns 1, -1 or 0 rather than a difference, so
	  * large short values cannot overflow.
	  */
	 public static int levelCompare(HallUser user1, HallUser user2) {

	        if (user1.getAnchorLevel()>user2.getAnchorLevel()) {
	            return 1;
	        } else if (user1.getAnchorLevel()<user2.getAnchorLevel()) {
	            return -1;
	        } else {
	            return 0;
	        }
	    }

	/**
	 * Converts any value, including null, to text and HTML-escapes it, because the chat messages
	 * below are built as HTML font markup.
	 */
	private static String htmlText(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}
		
	/**
	 * 被踢出房间
	 */
	public void OnRcvKickUser(byte[] rcvBuffer) {

		Logger.e("IMjniJavaToC", "OnRcvKickUser.......start ");
		StreamOperater streamoperater = new StreamOperater();
		int userid = streamoperater.GetInt(rcvBuffer);
		int uin = streamoperater.GetInt(rcvBuffer);
		short type = streamoperater.GetShort(rcvBuffer);
		short bShow = streamoperater.GetShort(rcvBuffer);
		String strReason = streamoperater.GetString(rcvBuffer);
		List<HallUser> userlist = DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser();
		String kickUserName = null;
		String kickToUserName = null;
		int kickUserVip = 0;
		int offLineVip = 0;
		int offlineChiefRoomManager = 0;
		short offLineAuth = 0;
		if (userlist == null) {
			return;
		}
		// Looks up both the kicker (uin) and the kicked user (userid) in one pass and stops once
		// both names are found; if they are the same user, both are filled from that one entry.
		for (int i = 0; i < userlist.size(); i++) {

			if ((kickUserName != null) && (kickToUserName != null)) {
				break;
			}

			if (userlist.get(i).getUser_id() == uin) {
				kickUserName = userlist.get(i).getName();
				kickUserVip = userlist.get(i).getVip();
			}

			if (userlist.get(i).getUser_id() == userid) {
				kickToUserName = userlist.get(i).getName();
				offLineVip = userlist.get(i).getVip();
				offlineChiefRoomManager = userlist.get(i).getChiefRoomManager();
				offLineAuth = userlist.get(i).getAuth();
			}
		}

		// Falls back to the numeric id when a user is not in the online list, so the message never
		// shows a null name.
		if (kickUserName == null) {

			kickUserName = "" + uin;
		}

		if (kickToUserName == null) {
			kickToUserName = "" + userid;
		}

		HallUser offLine = new HallUser();
		offLine.setUser_id(userid);

		// Only the id is set on this probe object, so removal has to match by user id.
		DoShowConnectImpl.getInstance().getRoom().removeOnlineUser(offLine);

		// 先保存踢出信息到房间，再弹出提示...
		HallChatMessageBean chatBean = new HallChatMessageBean();
		chatBean.setSentVip(kickUserVip);
		chatBean.setReceiverVip(offLineVip);
		chatBean.setFrom_user_id(uin);
		chatBean.setFrom_user_name(kickUserName);
		chatBean.setTo_user_id(userid);
		chatBean.setTo_user_name(kickToUserName);
		chatBean.setMessage_type(2);

		// 收到被踢通知
		String contentStr = null;
		boolean isKickedOut = false;
		// The own-user case is checked first; if you kicked yourself, the message says you were
		// removed, and the offline flag -1 is raised.
		if (userid == HallChatMessageBean.getSELF_ID()) {  // 当被请出房间的人是自己
			contentStr = "<font color=\"#333333\">您被[" + htmlText(kickUserName) + "(" + uin + ")" + "]请出房间["
					+ htmlText(DoShowConnectImpl.getInstance().getRoom().getEnterName()) + "(" + DoShowConnectImpl.getInstance().getRoom().getEnterID() + ")],理由：" + htmlText(strReason) + "</font>";
			chatBean.setMessage_type(4);
			isKickedOut = true;
			DoShowConnectImpl.getInstance().getRoom().receiverRoomOfflineFlag(-1);
		}
		else if (uin == HallChatMessageBean.getSELF_ID()) {   // 自己将他请出房间
			contentStr = "<font color=\"#333333\">[" + htmlText(kickToUserName) + "(" + userid + ")" + "]被您请出房间["
					+ htmlText(DoShowConnectImpl.getInstance().getRoom().getEnterName()) + "(" + DoShowConnectImpl.getInstance().getRoom().getEnterID() + ")],理由：" + htmlText(strReason) + "</font>";
			chatBean.setMessage_type(4);
			isKickedOut = true;
		} else {
			contentStr = "<font color=\"#333333\">[" + htmlText(kickToUserName) + "(" + userid + ")" + "]被[" + htmlText(kickUserName) + "(" + uin
					+ ")" + "]请出房间["
					+ htmlText(DoShowConnectImpl.getInstance().getRoom().getEnterName()) + "(" + DoShowConnectImpl.getInstance().getRoom().getEnterID() + ")],理由：" + htmlText(strReason) + "</font>";
			// Type 5 marks a kick between two other users; types 4 are used for kicks that involve
			// the own user, and isKickedOut stays false here.
			chatBean.setMessage_type(5);
			
		}

		chatBean.setMessage(contentStr);
		chatBean.setIsSelectSecret(0);
		DoShowConnectImpl.getInstance().getRoom().receiverMessage(chatBean, isKickedOut);
		
		Logger.e("onRcvKickUser", "uid:" + userid);
		Logger.e("onRcvKickUser", "sourceUin:" + uin);
		Logger.e("onRcvKickUser", "type:" + type);
		Logger.e("onRcvKickUser", "bShow:" + bShow);
		Logger.e("onRcvKickUser", "reason:" + strReason);


		KickUserEvent kickEvent = new KickUserEvent(uin, userid,kickToUserName,offLineVip,offlineChiefRoomManager,offLineAuth);
		EventBus.getDefault().post(kickEvent);

	}
	
	
	public void OnRcvChatFlower(byte[] rcvBuffer) {

		Logger.e("IMjniJavaToC", "OnRcvChatFlower.......start ");
		StreamOperater streamoperater = new StreamOperater();
		int srcuin = streamoperater.GetInt(rcvBuffer);
		// dstuin is read as a short here, unlike the int ids in the other handlers; the buffer
		// layout of this message depends on that width.
		short dstuin = streamoperater.GetShort(rcvBuffer);
		short touisstealth = streamoperater.GetShort(rcvBuffer);
		short flowernum = streamoperater.GetShort(rcvBuffer);
		
		Logger.e("OnRcvChatFlower", "srcUin:" + srcuin);
		Logger.e("OnRcvChatFlower", "destUin:" + dstuin);
		Logger.e("OnRcvChatFlower", "uIsStealth:" + touisstealth);
		Logger.e("OnRcvChatFlower", "uFlowerNum:" + flowernum);
		
		DoShowConnectImpl.getInstance().getRoom().changeMikeFlowerNum(dstuin,flowernum);
		
	}

	/**
	 * 赠送礼物
	 */
	public void OnRcvSendFlowerGift(byte[] rcvBuffer) {
		Logger.e("IMjniJavaToC", "OnRcvSendFlowerGift.......start ");
		StreamOperater streamoperater = new StreamOperater();
		short nresult = streamoperater.GetShort(rcvBuffer);
		int srcuin = streamoperater.GetInt(rcvBuffer);
		int dstuin = streamoperater.GetInt(rcvBuffer);
		short flowerid = streamoperater.GetShort(rcvBuffer);
		short sendcount = streamoperater.GetShort(rcvBuffer);
		String srcUserName = null;
		String dstUserName=null;
		Logger.e("IMjniJavaToC", "nResult:" + nresult);
		Logger.e("IMjniJavaToC", "srcuin:" + srcuin);
		Logger.e("IMjniJavaToC", "dstuin:" + dstuin);
		Logger.e("IMjniJavaToC", "flowerid:" + flowerid);
		Logger.e("IMjniJavaToC", "sendcount:" + sendcount);
		// Only flower id 1 updates names, monthly counts, chat and events; for other ids, only a
		// non-zero result is reported below.
		if (flowerid == 1) {
			List<HallUser> userlist = DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser();
			if (userlist == null) {
				return;
			}
			for (int i = 0; i < userlist.size(); i++) {

				if ((srcUserName != null) && (dstUserName != null)) {
					break;
				}
				if (userlist.get(i).getUser_id() == srcuin) {
					srcUserName = userlist.get(i).getName();
				}
				if (userlist.get(i).getUser_id() == dstuin) {
					dstUserName = userlist.get(i).getName();
					// 累加本月鲜花数
					userlist.get(i).setCurMonthFlower(userlist.get(i).getCurMonthFlower()+sendcount);
				}
			}
			HallChatMessageBean chatBean = new HallChatMessageBean();
			chatBean.setTo_user_name(dstUserName);
			chatBean.setTo_user_id(dstuin);
			chatBean.setFrom_user_id(srcuin);
			chatBean.setFrom_user_name(srcUserName);
			chatBean.setMessage_type(2);
			chatBean.setIsSelectSecret(0);
			SendFlwoerResEvent sendFlwoerRes=new SendFlwoerResEvent(nresult,srcuin,dstuin);
			EventBus.getDefault().post(sendFlwoerRes);

			// A sender who is also the receiver is handled only by this branch.
			if (srcuin == HallChatMessageBean.getSELF_ID()) {
				DoShowConnectImpl.getInstance().getRoom().receiverFlowerSendResult(nresult);// 返回消息
				if (nresult == 0) {
					String s = "<font color=\"#333333\">您赠送给" + "[" + htmlText(dstUserName) + "(" + dstuin + ")" + "]鲜花"
							+ sendcount + "朵</font>";
					chatBean.setMessage(s);
					DoShowConnectImpl.getInstance().getRoom().receiverMessage(chatBean, true);
				}
			} else if (dstuin == HallChatMessageBean.getSELF_ID()) {
				if (nresult == 0) {
					String s = "<font color=\"#333333\">[" + htmlText(srcUserName) + "(" + srcuin + ")" + "]赠送给您鲜花"
							+ sendcount + "朵</font>";
					chatBean.setMessage(s);
					DoShowConnectImpl.getInstance().getRoom().receiverMessage(chatBean, true);
				}
			}
			//更新麦上鲜花数量
			DoShowConnectImpl.getInstance().getRoom().changeMikerFlowers(dstuin, 1);
			ReceiveFlower receiveFw = new ReceiveFlower(dstuin);
			EventBus.getDefault().post(receiveFw);
		}

		// When flowerid is 1 and the sender is the own user, a failure is reported twice: once
		// above and once here.
		if (nresult != 0) {
			DoShowConnectImpl.getInstance().getRoom().receiverFlowerSendResult(nresult);// 返回消息
		}
	}
	
	
	/**
     * 返回鲜花赠送信息
     * 
     * @param rcvBuffer
     */
    public void OnRcvUserFlowerInfo(byte[] rcvBuffer) {
        Logger.e("IMjniJavaToC","OnRcvUserFlowerInfo.......start ");
        StreamOperater streamoperater = new StreamOperater();
        try {
            int u_roomuin = streamoperater.GetInt(rcvBuffer);
            short flowerIdCount = streamoperater.GetShort(rcvBuffer);
            Logger.e("OnRcvUserFlowerInfo", "floweridcount:" + flowerIdCount);
            Logger.e("OnRcvUserFlowerInfo", "uin:" + u_roomuin);
            int flowerid;
            int flowercount;
            int curMonthFlower;
            RoomRcvEvent roomRcv=new RoomRcvEvent(5);
            ArrayList<RcvUserFlowerInfo> receiveUserFlowerList=new ArrayList<RcvUserFlowerInfo>();
            // Each entry is short id, int count and int monthly count, 10 bytes in total; a count
            // of 0 or less reads no entries but still posts an empty list.
            if (flowerIdCount > 0) {

                for (int i = 0; i < flowerIdCount; i++) {

                    flowerid = streamoperater.GetShort(rcvBuffer);
                    flowercount = streamoperater.GetInt(rcvBuffer);
                    curMonthFlower=streamoperater.GetInt(rcvBuffer);
                    Logger.e("OnRcvUserFlowerInfo", "flowerid:" + flowerid);
                    Logger.e("OnRcvUserFlowerInfo", "flowercount:" + flowercount);
                    Logger.e("OnRcvUserFlowerInfo", "CurMonthFlower:" + curMonthFlower);
                    
                    // 更新用户本月鲜花数
					for (HallUser user : DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser()) {
						if (user.getUser_id() == u_roomuin) {
							user.setCurMonthFlower(curMonthFlower);
							break;
						}
					}
                    DoShowConnectImpl.getInstance().getRoom().changeMikerFlowers(u_roomuin,flowercount);   					
                    DoShowConnectImpl.getInstance().getRoom().changeMikeFlowerNum(u_roomuin,flowercount);   
                    receiveUserFlowerList.add(new RcvUserFlowerInfo(u_roomuin, flowercount, curMonthFlower));
                }
            } 
            roomRcv.rcvUserFlowerInfos=receiveUserFlowerList;
            EventBus.getDefault().post(roomRcv);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
	
	
	public void OnRcvProhibitSpeechResult(byte[] rcvBuffer) {

		Logger.e("IMjniJavaToC", "OnRcvProhibitSpeechResult.......start ");
		StreamOperater streamoperater = new StreamOperater();
		short nSource = streamoperater.GetShort(rcvBuffer);
		short nSubType = streamoperater.GetShort(rcvBuffer);
		int userId = streamoperater.GetInt(rcvBuffer);
		List<HallUser> userlist = DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser();
		String userName = null;
		String contentNotice="";
		String systemMsg="";

		if (userlist == null) {
			return;
		}

		// Stops at the first user whose id matches.
		for (int i = 0; i < userlist.size(); i++) {
			if (userName != null) {
				break;
			}
			if (userlist.get(i).getUser_id() == userId) {
				userName = userlist.get(i).getName();
			}
		}
		if (userName == null) {
			userName = "" + userId;
		}

		// Only source 0, a successful ban, calls banReply; an unknown source leaves both texts
		// empty, yet the empty message is still delivered.
		switch (nSource) {
		case 0:
			systemMsg="<font color=\"#333333\">" + "[" + htmlText(userName) + "(" + userId + ")" + "]被您禁止发言。</font>";
			// contentNotice is plain text and not HTML-escaped, unlike systemMsg.
			contentNotice="[" + userName + "(" + userId + ")" + "]被您禁止发言。";
			DoShowConnectImpl.getInstance().getRoom().banReply(1);
			break;
		case 1:
			systemMsg="<font color=\"#333333\">" + "该用户["+ htmlText(userName) + "(" + userId + ")" +"]不在房间内，无法完成禁止临时发言操作。</font>";
			contentNotice="该用户["+ userName + "(" + userId + ")" +"]不在房间内，无法完成禁止临时发言操作。";
			break;
		case 2:
			systemMsg="<font color=\"#333333\">" + "该用户["+ htmlText(userName) + "(" + userId + ")" +"]当前已被禁止发言。</font>";
			contentNotice="该用户["+ userName + "(" + userId + ")" +"]当前已被禁止发言。";
			break;
		case 3:
			systemMsg="<font color=\"#333333\">" + "该用户["+ htmlText(userName) + "(" + userId + ")" +"]当前未被禁止发言。</font>";
			contentNotice="该用户["+ userName + "(" + userId + ")" +"]当前未被禁止发言。";
			break;
		case 4:
			systemMsg="<font color=\"#333333\">" + "您无权对用户["+ htmlText(userName) + "(" + userId + ")" +"]执行禁止临时发言操作。</font>";
			contentNotice="您无权对用户["+ userName + "(" + userId + ")" +"]执行禁止临时发言操作。";
			break;
		case 5:
			systemMsg="<font color=\"#333333\">" + "您无权对贵族用户[" + htmlText(userName) +"(" + userId +")]执行禁止临时发言操作。</font>";
			contentNotice="您无权对贵族用户[" + userName +"(" + userId +")]执行禁止临时发言操作。";	
			break;
		case 255:
			systemMsg="<font color=\"#333333\">" + "对用户[" + htmlText(userName) + "(" + userId + ")" + "]执行禁止临时发言操作失败。</font>";
			contentNotice="对用户[" + userName + "(" + userId + ")" + "]执行禁止临时发言操作失败。";	
			break;
		default:
			break;
		}
		
		HallChatMessageBean chatBean = new HallChatMessageBean();
		chatBean.setTo_user_name(userName);
		chatBean.setTo_user_id(userId);
		chatBean.setMessage_type(2);
		chatBean.setMessage(systemMsg);
		chatBean.setIsSelectSecret(0);
		DoShowConnectImpl.getInstance().getRoom().receiverMessage(chatBean, true);
		
		DoShowConnectImpl.getInstance().getRoom().ProhibitSpeechResult(contentNotice);
		
		
		Logger.e("OnRcvProhibitSpeechResult", "OnRcvProhibitSpeechNotify" + nSource + ":" + nSubType + ":" + userId);

	}
	
}
