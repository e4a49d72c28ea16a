package com.telnolor.jni;
import android.text.TextUtils;
import android.util.Log;

import com.telnolor.conn.EventBusBean.BeanChangeEvent;
import com.telnolor.conn.EventBusBean.RoomRcvEvent;
import com.telnolor.conn.EventBusBean.UserEnterReplyEvent;
import com.telnolor.conn.EventBusBean.UserLeaveEvent;
import com.telnolor.conn.log.Logger;
import com.telnolor.conn.room.HallChatMessageBean;
import com.telnolor.conn.room.HallUser;
import com.telnolor.conn.room.RoomAdminUser;
import com.telnolor.conn.room.RoomBean;
import com.telnolor.conn.room.RoomImpl;
import com.telnolor.connect.DoShowConnectImpl;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IMjniJavaToC {
	
	private static int roomType;
	/** 排序类 **/
	public static Comparator<HallUser> mComparator;
	
	/**
	 * 【解析】接收房间禁言通知
	 * 
	 *           +整型：+16位   禁言状态，0解禁；1禁言；2禁言10分钟已到
	 *           +整型：+32位   被禁言的人
	 *           +整型：+32位   管理员
	 * */
	public void OnRcvProhibitSpeechNotify(byte[] buffer){
		
		Logger.e("IMjniJavaToC", "OnRcvProhibitSpeechNotify.......start ");
		
		StreamOperater stream = new StreamOperater();
		
		// Wire layout: a 16-bit state, then the 32-bit uid of the muted user, then the 32-bit uid
		// of the admin. The reads must stay in this order.
		short can_speak           = stream.GetShort(buffer);//禁言状态，0解禁/1禁言/2禁言10分钟已到
		int   uid_be_operated     = stream.GetInt(buffer);//被禁言的人
		int   uid_operater        = stream.GetInt(buffer);//管理员
		
		// A null hall list drops the notice entirely, including the mute or unmute notice for the
		// current user.
		List<HallUser> hall_user = DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser();
		if(hall_user == null){
			return;
		}
		
		String uid_be_operated_uname = null;
		String uid_operater_uname    = null;
		int sent_user_vip = 0, to_user_vip = 0;
		
		// The loop stops once both names are found. If one user appears twice, the last match
		// before that point wins.
		for(int i = 0; i < hall_user.size(); i++){
			if(uid_operater_uname != null && uid_be_operated_uname != null){
				break;
			}
			if(hall_user.get(i).getUser_id() == uid_operater){
				uid_operater_uname = hall_user.get(i).getName();
				sent_user_vip      = hall_user.get(i).getVip();
			}
			if(hall_user.get(i).getUser_id() == uid_be_operated){
				uid_be_operated_uname = hall_user.get(i).getName();
				to_user_vip           = hall_user.get(i).getVip();
			}
			
		}
		
		String message = "";
		
		// A user not in the hall list falls back to the numeric uid as a string, so the message
		// text always has a name.
		if(uid_operater_uname == null){
			uid_operater_uname = "" + uid_operater;
		}
		
		if(uid_be_operated_uname == null){
			uid_be_operated_uname = "" + uid_be_operated;
		}
		
		boolean isNeedToShow = true;
		String msgNotice = "";
		HallChatMessageBean msg = new HallChatMessageBean();
		msg.setSentVip(sent_user_vip);
		msg.setReceiverVip(to_user_vip);
		msg.setFrom_user_id(uid_operater);
		msg.setFrom_user_name(uid_operater_uname);
		msg.setTo_user_id(uid_be_operated);
		msg.setTo_user_name(uid_be_operated_uname);
		msg.setMessage_type(2);
		
		// States 0 and 1 concern only the muted user, so the method returns early for everyone
		// else. State 2 is shown to every receiver and also calls banReply(2).
		if(can_speak == 0){//解禁
			//判断消息是否发给自己
			if(uid_be_operated != HallChatMessageBean.getSELF_ID()){
				return;
			}
			
			// The admin name goes into HTML, so it is escaped here. The plain msgNotice below
			// keeps the raw name.
			message = "<font color=\"#333333\">您被管理员[" + TextUtils.htmlEncode(uid_operater_uname)+"(" + uid_operater + ")]解除了禁止发言。</font>";
			msgNotice = "您被管理员[" + uid_operater_uname+"(" + uid_operater + ")]解除了禁止发言。";
			msg.setMessage_type(4);
		}
		else if(can_speak == 1){//禁言
			//判断消息是否发给自己
			if(uid_be_operated != HallChatMessageBean.getSELF_ID()){
				return;
			}
			
			message = "<font color=\"#333333\">您被管理员[" + TextUtils.htmlEncode(uid_operater_uname) +"(" + uid_operater+ ")]禁止发言。</font>";
			msgNotice = "您被管理员[" + uid_operater_uname +"(" + uid_operater+ ")]禁止发言。";
			msg.setMessage_type(4);
		}else if(can_speak == 2){//禁言10分钟已到
			msg.setMessage_type(4);
			DoShowConnectImpl.getInstance().getRoom().banReply(2);
			message ="<font color=\"#333333\">禁止发言已到10分钟，您可以再次发言</font>";
			msgNotice = "禁止发言已到10分钟，您可以再次发言";
		}else{
			// Any unknown state still goes to receiverMessage, but with an empty text and
			// isNeedToShow false.
			isNeedToShow = false;
		}
		msg.setMessage(message);
		msg.setIsSelectSecret(0);//这条消息肯定不是悄悄话
		DoShowConnectImpl.getInstance().getRoom().receiverMessage(msg,isNeedToShow);
		// msgNotice is only filled in for states 0–2. For any other state, the muted user gets an
		// empty notice string.
		if(uid_be_operated == HallChatMessageBean.getSELF_ID()){
			DoShowConnectImpl.getInstance().getRoom().ProhibitSpeechNotify(msgNotice);
		}
		Logger.e("OnRcvProhibitSpeechNotify", "OnRcvProhibitSpeechNotify" + can_speak + ":" + uid_be_operated + ":" + uid_operater);
	}

	/**
	 * 上麦请求
	 * */
	public void onRcvMikeRequest(final byte[] buffer){
		Logger.e("IMjniJavaToC", "onRcvMikeRequest.......start ");
			
			
		}
	
		public void onRcvMikeGiveUp(final byte[] buffer){
			Logger.e("IMjniJavaToC", "onRcvMikeGiveUp.......start ");
			
		}
			
		public void onRcvMikeTakeBack(final byte[] buffer){
			Logger.e("IMjniJavaToC", "onRcvMikeTakeBack.......start ");
				
		}
		
		
		public void onRcvMikeSendTo(final byte[] buffer){
			Logger.e("IMjniJavaToC", "onRcvMikeSendTo.......start ");
		
		}
		
		/**
		 * 通知前端有用户被踢出房间
		 * */
		public void onRcvDelRoomKickedUIN(byte[] buffer){
			Logger.e("IMjniJavaToC", "onRcvDelRoomKickedUIN.......start ");
		}
		
		/**
		 * 取消麦序列通知
		 * */
		public void onRcvCancelMicSeq(byte[] buffer){
			Logger.e("IMjniJavaToC", "onRcvCancelMicSeq.......start ");
		}
		
		public void onRcvQueryBeansProps(byte[] buffer){
			Logger.e("IMjniJavaToC", "onRcvQueryBeansProps.......start ");
		}
		
		/**
		 * 画板画
		 * */
		public void onRcvChatStampDo(byte[] buffer){
			Logger.e("IMjniJavaToC", "onRcvChatStampDo.......start ");
		}
		
		/**
		 * 画板画擦
		 * */
		public void onRcvChatStampErase(byte[] buffer){
			Logger.e("IMjniJavaToC", "onRcvChatStampErase.......start ");
		}
		
		public void OnRcvBuyFuncPropsResult(byte[] buffer){
			Logger.e("IMjniJavaToC", "OnRcvBuyFuncPropsResult.......start ");
			StreamOperater stream = new StreamOperater();
			
			short result = stream.GetShort(buffer);
			Logger.v("OnRcvBuyFuncPropsResult", "result:" + result);
			
			DoShowConnectImpl.getInstance().getRoom().receiverBuyFuncPropsResult(result);
		}
		
		public void OnRcvGiftingFuncPropsResult(byte[] buffer){
			Logger.e("IMjniJavaToC", "OnRcvGiftingFuncPropsResult.......start ");
		}
		
		public void OnRcvUsingFuncPropsResult(byte[] buffer){
			Logger.e("IMjniJavaToC", "OnRcvUsingFuncPropsResult.......start ");
		}
		
		public void OnRcvCancelFuncPropsResult(byte[] buffer){
			Logger.e("IMjniJavaToC", "OnRcvCancelFuncPropsResult.......start ");
		}
		
		
		public void OnRcvQueryFuncPropsResult(byte[] buffer){
			Logger.e("IMjniJavaToC", "OnRcvQueryFuncPropsResult.......start ");
			
			StreamOperater stream = new StreamOperater();
			// type_cnt is a signed short. A zero or negative count runs no iterations, so no props
			// are reported.
			short type_cnt = stream.GetShort(buffer);
			// Each entry is a pair of shorts, id then count, and every pair is forwarded to the
			// room on its own.
			for(int i = 0; i < type_cnt; i++){
				short id  = stream.GetShort(buffer);
				short cnt = stream.GetShort(buffer);
				
				Logger.v("OnRcvQueryFuncPropsResult", "typecnt:" + type_cnt + ",id:" + id + ",cnt" + cnt);
				DoShowConnectImpl.getInstance().getRoom().receiverFuncProps(id, cnt);
			}
		}
		
		public void OnRcvBroadcastResult(byte[] buffer){
			Logger.e("IMjniJavaToC", "OnRcvBroadcastResult.......start ");

			StreamOperater stream = new StreamOperater();
			
			short SendFlag   = stream.GetShort(buffer);//发送类型
			short ErrorType  = stream.GetShort(buffer);//错误类型
			short Broadcast  = stream.GetShort(buffer);//广播类型
			
			Logger.v("OnRcvBroadcastResult", "OnRcvBroadcastResult" + SendFlag + ErrorType + Broadcast);
			//收到广播结果，移交给room
			DoShowConnectImpl.getInstance().getRoom().receiverSendBroadcastResult(SendFlag,ErrorType,Broadcast);
		}

	
	/** 【解析】接收房间参数 **/
	public void onRcvRoomParam(final byte[] buffer){
		Logger.e("IMjniJavaToC", "onRcvRoomParam.......start ");
		
		RoomBean roombean = new RoomBean();
		// The room info has to be in place before event 4 is posted, so listeners see the new
		// parameters.
		roombean.fromRoomBean(buffer);
		((RoomImpl)DoShowConnectImpl.getInstance().getRoom()).initRoomInfo(roombean);
		EventBus.getDefault().post(new RoomRcvEvent(4));
	}
	
	/** 通知用户下线 **/
	public void OnRcvUserOffline(byte[] buffer){
		Logger.e("IMjniJavaToC", "OnRcvUserOffline.......start ");
	}
	
	
	/**
	 * 【解析】接收房间在线用户信息提示
	 * */
	public void OnRcvUserEnterRoom(final byte[] buffer){
		
		StreamOperater stream = new StreamOperater();
		HallUser hu = new HallUser();
		
		String username        = stream.GetString(buffer);//用户名
		int userID             = stream.GetInt(buffer);//用户ID
		short UinIcon          = stream.GetShort(buffer);//classId
		short PTVipFlag        = stream.GetShort(buffer);//管理员标志
		int VipLevel           = stream.GetInt(buffer);//吹牛等级信息
		short Auth             = stream.GetShort(buffer);
		int mobile_sign        = stream.GetInt(buffer);
		short is_custom_face   = stream.GetShort(buffer);
		short anchor_level     = stream.GetShort(buffer);//主播等级
		short nSex             = stream.GetShort(buffer);
		short vMikeFlag        = stream.GetShort(buffer);
		short luckyLvl         = stream.GetShort(buffer);//幸运礼物
		
		hu.setUser_id(userID);
		// Bit 0x800 of PTVipFlag marks a hidden user. Hidden users are flagged on the bean and,
		// when roomType is not 0, are left out of the online list.
		hu.setHide((PTVipFlag & 0x800) != 0);
		hu.setName(username);
		hu.setIcon(UinIcon);
		hu.setAdmin(PTVipFlag);
		hu.setVip(VipLevel);
		hu.setAuth(Auth);
		hu.setMobile_sign(mobile_sign);
		hu.setIsCustomFace(is_custom_face);
		hu.setSex(nSex);
		hu.setAnchorLevel(anchor_level);
		hu.setvMikeFlag(vMikeFlag);
		hu.setLuckyLvl(luckyLvl);
		List<RoomAdminUser> adminUserList = DoShowConnectImpl.getInstance().getRoom().getHallAllAdaminManager();
		if(adminUserList != null){
			for (RoomAdminUser roomAdminUser : adminUserList) {
				if(roomAdminUser.getUid() == userID){
					hu.setAdminLevel(roomAdminUser.getLevel());
					break;
				}
			}
		}
		
		if(DoShowConnectImpl.getInstance().getRoom().getChiefRoomInfo() == userID){
			hu.setChiefRoomManager(1);
		}
		
		Log.e("IMjniJavaToC", "OnRcvUserEnterRoom:" + hu);
		
		// When roomType is 0, users are added through addOnlineUser, and pictures are fetched only
		// for users with a custom face. For any other roomType, the list is edited directly, with
		// a contains check to skip duplicates, and the picture is always requested.
		if(roomType == 0){
			if(is_custom_face == 1){
				this.SendUserPicInfo(userID);
			}
			DoShowConnectImpl.getInstance().getRoom().addOnlineUser(hu);
		}else{
			if(userID == 50125702){
				Log.e("IMjniJavaToC", "(flag&0x800)::" + (PTVipFlag & 0x800));
			}
			
			if(DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser().contains(hu)){
				
			}else{
				
				if((PTVipFlag & 0x800) != 0){//1 如果是隐身
					
				}else{
					DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser().add(hu);
					DoShowConnectImpl.getInstance().getRoom().addOnLineUserMobile(hu);
				}
			}
			
			int[] ids = {hu.getUser_id()};
			GetInstance().MultiUserPic(ids);
		}
		
		// The list is re-sorted after every entry. A null mComparator makes Collections.sort use
		// the natural ordering of HallUser.
		Collections.sort(DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser(), mComparator);
		
		EventBus.getDefault().post(new UserEnterReplyEvent(hu));
	}
	
	
	/**
	 * 【解析】接收用户离开房间消息
	 * */
	public void OnRcvUserLeaveRoom(byte[] buffer){
		StreamOperater stream = new StreamOperater();
		HallUser hu = new HallUser();

		// Only the uid is filled in. removeOnlineUser gets a bean that carries nothing but that
		// id.
		int nUin = stream.GetInt(buffer);
		hu.setUser_id(nUin);
		
		// Listeners are told of the leave before the user is removed from the room's list.
		EventBus.getDefault().post(new UserLeaveEvent(nUin));
		
		DoShowConnectImpl.getInstance().getRoom().removeOnlineUser(hu);
		if(nUin == 50125702){
			Log.e("IMjniJavaToC", "uid::" + nUin);
		}
	}
	
	/**
	 * 【解析】接收用户上麦信息
	 * */
	public void OnRcvMikeStatus(final byte[] buffer) {
		Logger.e("IMjniJavaToC", "OnRcvMikeStatus.......start ");
		StreamOperater stream = new StreamOperater();
		List<HallUser> hallall = DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser();

		short currentnum = stream.GetShort(buffer);
		// Every per-user section below has currentnum entries, read in this order: all uids, then
		// the mike statuses, then the user types, then the codec ids. Skipping or reordering one
		// block shifts every later read.
		int[] uid = new int[currentnum];
		for (int i = 0; i < currentnum; i++) {
			uid[i] = stream.GetInt(buffer);
			// Only users whose state is not already 1 are matched. The break stops at the first
			// such user, so a duplicate entry for the same uid marks only one list item.
			for (int j = 0; j < hallall.size(); j++) {
				HallUser hu = hallall.get(j);
				if (uid[i] == hu.getUser_id() && hu.getUserState() != 1) {
					hu.setUserState(1);
					Log.e("IMjniJavaToC", "OnRcvMikeStatus....after" + hu.getUser_id() + "&" + hu.getUserState());
					Log.e("IMjniJavaToC", "OnRcvMikeStatus...." + hu);
					break;
				}
			}
		}
		
		// The mike statuses have to be read even though nothing uses them. Without these reads,
		// the user types and codec ids would come from the wrong offsets.
		int[] nCopyUINSMikeStatus = new int[currentnum]; 
		for (int i = 0; i < currentnum; i++) {
			nCopyUINSMikeStatus[i] = stream.GetInt(buffer);
		}
		int[] nCopyUINSUserTypes = new int[currentnum];
		for (int i = 0; i < currentnum; i++) {
			nCopyUINSUserTypes[i] = stream.GetInt(buffer);
		}
		int[] nCopyCodecId = new int[currentnum];
		try {
			for (int i = 0; i < currentnum; i++) {
				nCopyCodecId[i] = stream.GetInt(buffer);
				Log.i("IMjniJavaToC", "codec id" + nCopyCodecId[i]);
			}
			((RoomImpl)DoShowConnectImpl.getInstance().getRoom()).updateMike(uid, nCopyUINSUserTypes, nCopyCodecId);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		EventBus.getDefault().post(new RoomRcvEvent(3));
	}
	
	
	/**
	 * 【解析】接收房间管理员列表
	 * */
	public void OnRcvRoomManagerList(byte[] buffer) {
		Logger.e("IMjniJavaToC", "OnRcvRoomManagerList.......start ");
	}
	
	/**
	 * 【解析】接收房主接收麦列表
	 * */
	public void OnRcvReqMicUserList(byte[] buffer) {
		Logger.e("IMjniJavaToC", "OnRcvReqMicUserList.......start ");
		
		try {
			List<HallUser> hallUserlist = DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser();
			List<HallUser> orderOnlineUser = DoShowConnectImpl.getInstance().getRoom().getOrderOnlineUser();
			// The mic order list is rebuilt from scratch on each notice. Every user's mic flag is
			// reset first, so only the uins in this packet end up marked.
			orderOnlineUser.clear();
			
			for (int i = 0; i < hallUserlist.size(); i++) {
				HallUser mUIN_Mike = hallUserlist.get(i);
				mUIN_Mike.setIsMic(0);
			}
			StreamOperater stream = new StreamOperater();
			short nMicNum = stream.GetShort(buffer);// 麦的数量
			
			ArrayList<Integer> cpmcFace = new ArrayList<Integer>();
			// The array has room for five ids. With more than five mic users lacking a face URL,
			// the copy below throws, and the outer catch skips updateUserList and
			// initOrderUserList. With fewer than five, the unused slots stay 0 and are still
			// passed to MultiUserPic.
			int[] cpmcFaceIds = new int[5]; 
			for (int i = 0; i < nMicNum; i++) {
				int uin = stream.GetInt(buffer);
				for (int j = 0; j < hallUserlist.size(); j++) {
					HallUser userOnserver = hallUserlist.get(j);
					// The order in orderOnlineUser follows the order of uins in the packet, not
					// the order of the hall list.
					if (uin == userOnserver.getUser_id()) {
						userOnserver.setIsMic(1);
						orderOnlineUser.add(userOnserver);
						if (roomType == 1) {
							if(userOnserver.getFaceUrl()==null 
									|| "".equals(userOnserver.getFaceUrl().trim()))
							{
								cpmcFace.add(userOnserver.getUser_id());
							}
						}
						break;
					}
				}
			}
			if(roomType == 1){
				if(cpmcFace.size() != 0){
					for (int i = 0; i < cpmcFace.size(); i++) {
						cpmcFaceIds[i] = cpmcFace.get(i);
					}
					MultiUserPic(cpmcFaceIds);
				}
			}
			
			DoShowConnectImpl.getInstance().getRoom().updateUserList();
			DoShowConnectImpl.getInstance().getRoom().initOrderUserList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void OnRcvRoomErrorInfo(byte[] buffer){
		Logger.e("IMjniJavaToC", "OnRcvRoomErrorInfo.......start ");
	}
	
	
	public void OnRcvChatForceLogoutRoom(byte[] buffer){
		Logger.e("IMjniJavaToC", "OnRcvChatForceLogoutRoom.......start ");
	}


	public void OnRcvChatStampInfo(byte[] buffer){
		Logger.e("IMjniJavaToC", "OnRcvChatStampInfo.......start ");
	}


	public void OnRcvChatStampEraseInfo(byte[] buffer){
		Logger.e("IMjniJavaToC", "OnRcvChatStampEraseInfo.......start ");
	}


	public void OnRcvChatStampBedo(byte[] buffer){
		Logger.e("IMjniJavaToC", "OnRcvChatStampBedo.......start ");
	}
	
	/**
	 * 观众送礼
	 * */
	public void OnRcvGiftedNofify(byte[] buffer){
		Logger.e("IMjniJavaToC", "OnRcvGiftedNofify.......start ");
		
		StreamOperater stream = new StreamOperater();
		
		int fromId     = stream.GetInt(buffer);
		short PayType    = stream.GetShort(buffer);
		short nQuantity  = stream.GetShort(buffer);
		int giftId     = stream.GetInt(buffer);
		// userbeans is the receiver's remaining bean balance. It updates the room state and is
		// then broadcast so it can be saved.
		int userbeans  = stream.GetInt(buffer);
		
		Logger.e("IMjniJavaToC", "OnRcvGiftedNofify.......start " + fromId+ PayType + nQuantity + giftId);
		//更新我的余星豆
		((RoomImpl)DoShowConnectImpl.getInstance().getRoom()).beansChange(userbeans);
		//发送一个保存我的余星豆的通知
		EventBus.getDefault().post(new BeanChangeEvent(userbeans));
	}
	
	
	
	
	public void OnRcvBroadcastGift(byte[] buffer){
		Log.e("IMjniJavaToC", "OnRcvBroadcastGift.......start ");
	}


	public void OnRcvLuckyGiftingResult(byte[] buffer){
		Logger.e("IMjniJavaToC", "OnRcvLuckyGiftingResult.......start ");
		
		StreamOperater stream = new StreamOperater();
		
		int nUin     = stream.GetInt(buffer);
		String name  = stream.GetString(buffer);
		// This int is read only to advance the stream to the total field that follows.
		stream.GetInt(buffer);
		int total    = stream.GetInt(buffer);
		int winguiId = stream.GetInt(buffer);
		
		// Results with a total below 50 are dropped without notice.
		if(total >= 50){
			DoShowConnectImpl.getInstance().getRoom().rcvLuckyGiftingResult(nUin, name, "", total, winguiId);
		}
		
	}
	
	/**
	 * 【解析】接收用户赠送功能道具通知消息
	 * */
	public void OnRcvGiftedFuncProps(byte[] buffer){
		Logger.e("IMjniJavaToC", "OnRcvGiftedFuncProps.......start ");
		StreamOperater stream = new StreamOperater();
		
		int fromId     = stream.GetInt(buffer);
		short PayType  = stream.GetShort(buffer);
		short nQuantity = stream.GetShort(buffer);
		// The gift id here is a short, while OnRcvGiftedNofify reads it as an int. The two packets
		// have different layouts.
		short giftId    = stream.GetShort(buffer);
		
		// Only PayType 9 (the big loudspeaker) is handled. All other types are read and then
		// ignored.
		if(PayType == 9){//大喇叭
			List<HallUser> hall_user = DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser();
			
			if(hall_user == null){
				return;
			}
			
			String uname = null;
			// There is no break, so the last matching entry's name is used.
			for(int i = 0; i < hall_user.size(); i++){
				if(hall_user.get(i).getUser_id() == fromId){
					uname = hall_user.get(i).getName();
				}
			}
			
			if(uname == null || "".equals(uname)){
				uname = "" + fromId;
			}
			HallChatMessageBean msg = new HallChatMessageBean();
			msg.setFrom_user_id(fromId);
			msg.setFrom_user_name(uname);
			msg.setMessage("<a style=\"font-family:宋体; font-size:13.0pt;color:#333333\"><font color=\"#0579d7\">" + TextUtils.htmlEncode(uname) +"(" + fromId + ")</font>赠送给您 "
					       +  nQuantity+ "个<font color=\"#ff3c00\">大喇叭</font></a>"   );
			
			
			msg.setMessage_type(2);
			DoShowConnectImpl.getInstance().getRoom().receiverMessage(msg,true);
			// The value read as giftId is passed as the prop count for id 9.
			DoShowConnectImpl.getInstance().getRoom().receiverFuncProps(9, giftId);
		}
	}

	
	public void OnRcvUsingFuncPropsNotify(byte[] buffer){
		Logger.e("IMjniJavaToC", "OnRcvUsingFuncPropsNotify.......start ");
	}
	
}
