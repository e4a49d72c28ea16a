package com.telnolor.jni;
import android.content.ContentValues;
import android.util.Log;

import com.telnolor.conn.EventBusBean.BeanChangeEvent;
import com.telnolor.conn.EventBusBean.CarBroadCastEvent;
import com.telnolor.conn.EventBusBean.LuckyStarLevelEvent;
import com.telnolor.conn.EventBusBean.LuckyStarLevelGrowUpEvent;
import com.telnolor.conn.EventBusBean.RoomSysMessageEvent;
import com.telnolor.conn.EventBusBean.UpdateBonusScoreEvent;
import com.telnolor.conn.bean.BroadcastMessage;
import com.telnolor.conn.bean.OwnRoomInfo;
import com.telnolor.conn.im.OnlineState;
import com.telnolor.conn.im.UserInfoImpl;
import com.telnolor.conn.log.Logger;
import com.telnolor.conn.room.HallChatMessageBean;
import com.telnolor.conn.room.HallUser;
import com.telnolor.conn.room.RoomImpl;
import com.telnolor.conn.util.EmojiCharacterUtil;
import com.telnolor.connect.DoShowConnectImpl;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives packets and events from the native layer. Each handler reads its packet field by field
 * through a fresh StreamOperater, so the order of Get calls must match the sender's layout
 * exactly.
 */
public class IMjniJavaToC {
	/**
	 * Shared by all instances; nothing shown here writes it, so it stays 0 unless changed
	 * elsewhere. OnUserPicInfo only pushes per-user updates when it is 1.
	 */
	private static int roomType = 0; // 0房间,1手机房间

    /**
     * nCarrier selects the path. 0 is a hall text broadcast, sent both as a chat line and as a
     * JSON BroadcastMessage. Any other value passes the raw content on as a marquee message.
     */
    public void OnRcvCommonBroadcast(byte[] tPacket) {
		int nFrom;
		short sFaceId;
		String strNick;
		String strContent;
		short sVip;
		short sPrivilege;
		short nCarrier;
		int nTimeout;
		int nSeqno;
		short sMyFlag;

		StreamOperater streamOperater = new StreamOperater();
		nFrom = streamOperater.GetInt(tPacket);
		sFaceId = streamOperater.GetShort(tPacket);
		strNick = streamOperater.GetString(tPacket);
		strContent = streamOperater.GetString(tPacket);
		sVip = streamOperater.GetShort(tPacket);
		// nCarrier is read before sPrivilege even though the declarations list them the other way;
		// the read order is what counts.
		nCarrier = streamOperater.GetShort(tPacket);
		sPrivilege = streamOperater.GetShort(tPacket);
		nTimeout = streamOperater.GetInt(tPacket);
		nSeqno = streamOperater.GetInt(tPacket);
		sMyFlag = streamOperater.GetShort(tPacket);


		Logger.v("Broadcast", "喇叭类型:" + nCarrier);
		Logger.e("IMjniJavaToC", "OnRcvCommonBroadcast" + sFaceId +sVip +
				sPrivilege+ nTimeout+ nSeqno+ sMyFlag);
		Log.e("IMjniJavaToC", "strContent::" + strContent+",strNick::"+strNick);
		if (nCarrier == 0) {
			HallChatMessageBean hallChatMessageBean = new HallChatMessageBean();
			hallChatMessageBean.setFrom_user_id(nFrom);
			hallChatMessageBean.setFrom_user_name(strNick);
			hallChatMessageBean.setMessage(
					EmojiCharacterUtil.reverse(strContent));
			hallChatMessageBean
					.setMessage_type(-10);
			DoShowConnectImpl.getInstance().getRoom()
					.receiverMessage(hallChatMessageBean, false);
			BroadcastMessage broadcast = new BroadcastMessage();
			broadcast.setFromUin(nFrom);
			broadcast.setFromNick(strNick);
			broadcast.setType("broadcasttext");
			// Text starts right after the "FMT_END#>" marker, which is 9 characters long. If the
			// marker is absent, indexOf returns -1, so textStart becomes 8, capped at the length.
			// For example, "abcFMT_END#>hi" gives textStart 12.
			int textStart = Math.min(strContent.indexOf("FMT_END#>") + 9,
					strContent.length());
			int linkStart = strContent.indexOf("@&l;");
			// The room mark is "@&l;[" name "(" id "-" ... ")]&r;@". The payload begins 5
			// characters after markStart. For "@&l;[Hall(123-x)]&r;@", str is "Hall(123-x" and the
			// result is roomId 123, roomName "Hall".
			int markStart = strContent.indexOf("@&l;[");
			int markEnd = markStart != -1 ? strContent.indexOf(")]&r;@",
					markStart + 5) : -1;
			boolean hasRoomLink = false;
			int roomId = 0;
			String roomName = null;
			// linkStart must not fall before textStart, or the substring below would throw.
			// linkStart is the first "@&l;", which can come before markStart.
			if (markEnd != -1 && linkStart != -1 && textStart <= linkStart) {
				String str = strContent.substring(markStart + 5, markEnd);
				int nameEnd = str.indexOf("(");
				int idEnd = nameEnd != -1 ? str.indexOf("-", nameEnd + 1) : -1;
				if (idEnd != -1) {
					// A non-numeric id is ignored, and the whole text is sent without a room link.
					try {
						roomId = Integer.parseInt(str.substring(nameEnd + 1,
								idEnd));
						roomName = str.substring(0, nameEnd);
						hasRoomLink = true;
					} catch (NumberFormatException e) {
						hasRoomLink = false;
					}
				}
			}
			if (hasRoomLink) {
				
				// With a link, only the text between the format marker and the first link marker
				// is kept.
				broadcast.setText(EmojiCharacterUtil.reverse(strContent
						.substring(textStart, linkStart)));
				
				broadcast.setRoomId(roomId);
				broadcast.setRoomName(roomName);
			} else {
				broadcast.setText(EmojiCharacterUtil.reverse(strContent
						.substring(textStart)));
			}
			Gson gson = new Gson();
			Log.e("IMjniJavaToC", "strNick::" + strNick);
			DoShowConnectImpl.getInstance().getRoom()
					.receiverMobileMessage(gson.toJson(broadcast));
		} else {
			DoShowConnectImpl.getInstance().getRoom()
					.receiverMarqueeMsg(strContent);
		}

	}
    /**
     * The packet carries a line count followed by that many strings. A count of zero or less posts
     * an empty list.
     */
    public void OnRcvSysBroadcast(byte[] tPacket) {
		Logger.e("IMjniJavaToC", "OnRcvSysBroadcast.......start ");
		StreamOperater streamOperater = new StreamOperater();
		int lineNum = streamOperater.GetInt(tPacket);
		List<String> textList = new ArrayList<String>();
		for (int i = 0; i < lineNum; i++) {
			String text = streamOperater.GetString(tPacket);
			textList.add(text);
		}
		EventBus.getDefault().post(new RoomSysMessageEvent(textList));
	}

	/**
	 * Every field is read even when unused, so later fields stay aligned. Balance goes to the room
	 * and to subscribers, followed by the bonus score and the lucky-star level.
	 */
	public void OnRcvQueryBeanProps(byte[] tPacket) {
		StreamOperater streamOperater = new StreamOperater();
		int dstUid;
		int balance;
		int gold;
		int bonusScore;
		int level;
		int currentScore;
		int upperScore;
		int lowerScore;
		dstUid = streamOperater.GetInt(tPacket);
		balance = streamOperater.GetInt(tPacket);
		gold = streamOperater.GetInt(tPacket);//不使用该值
		bonusScore = streamOperater.GetInt(tPacket);
		level = streamOperater.GetInt(tPacket); //幸运星级别
		currentScore = streamOperater.GetInt(tPacket); //当前幸运星积分
		// The packet carries the lower score before the upper score, but LuckyStarLevelEvent takes
		// them as upper, then lower.
		lowerScore = streamOperater.GetInt(tPacket); //当前级别积分
		upperScore = streamOperater.GetInt(tPacket); //下一级别积分
		Logger.e("IMjniJavaToC",
				"OnRcvQueryBeanProps.......start " + dstUid);
		((RoomImpl) (DoShowConnectImpl.getInstance().getRoom()))
				.beansChange(balance);
		EventBus.getDefault().post(
				new BeanChangeEvent(balance));//发消息，改变余额


		EventBus.getDefault().post(
				new UpdateBonusScoreEvent(bonusScore));//发消息，改变幸运值


		EventBus.getDefault().post(new LuckyStarLevelEvent(level, currentScore, upperScore, lowerScore));
	}

	/**
	 * The read order here is fixed by the packet layout. Balance is applied to the room before the
	 * send result is reported, and events are posted only after both.
	 */
	public void OnRcvGiftingResult(byte[] tPacket) {
		Logger.e("IMjniJavaToC", "OnRcvGiftingResult.......start ");
		StreamOperater streamOperater = new StreamOperater();
		short retCode;
		int balance;
		int gold;
		int bonusScore;
		int upSuc;
		int levelIndex;
		int currentScore;
		int upperScore;
		int lowerScore;
		short sToUin;
		short sCount;
		int sGiftPrice;
		String toNick;
		int nGiftId;
		int nSndDate;
		int nExpired;
		retCode = streamOperater.GetShort(tPacket);
		balance = streamOperater.GetInt(tPacket);
		gold = streamOperater.GetInt(tPacket);
		sToUin = streamOperater.GetShort(tPacket);
		sCount = streamOperater.GetShort(tPacket);
		nGiftId = streamOperater.GetInt(tPacket);
		toNick = streamOperater.GetString(tPacket);
		sGiftPrice = streamOperater.GetInt(tPacket);
		nSndDate = streamOperater.GetInt(tPacket);
		nExpired = streamOperater.GetInt(tPacket);
		bonusScore = streamOperater.GetInt(tPacket);
		upSuc = streamOperater.GetInt(tPacket); //升级标识
		levelIndex = streamOperater.GetInt(tPacket);
		currentScore = streamOperater.GetInt(tPacket); //当前幸运积分
		lowerScore = streamOperater.GetInt(tPacket); //当前级别积分
		upperScore = streamOperater.GetInt(tPacket); //下一级别积分
		((RoomImpl) (DoShowConnectImpl.getInstance().getRoom()))
				.beansChange(balance);
		((RoomImpl) (DoShowConnectImpl.getInstance().getRoom()))
				.onSendGiftResult(retCode);

		// 发消息，改变余额
		EventBus.getDefault().post(new BeanChangeEvent(balance));

		EventBus.getDefault().post(
				new UpdateBonusScoreEvent(bonusScore));
		EventBus.getDefault().post(new LuckyStarLevelEvent(levelIndex, currentScore, upperScore, lowerScore));
		// Only an upgrade flag of exactly 1 counts as a level-up; any other value posts false.
		EventBus.getDefault().post(new LuckyStarLevelGrowUpEvent(upSuc == 1));
	}

    public void downLoadFavoriteRoomInfo(int lastId){
		Logger.e("IMjniJavaToC", "downLoadFavoriteRoomInfo.......start ");
		downLoadFavoriteHallRoomInfo(lastId);
	}

    /**
     * The packet is read in two passes. First come `times` room records, each with a leading type;
     * a type-2 record carries no further fields. Then comes one (sindex, mindex) pair for each
     * room kept, in the same order.
     */
    public void OnOwnRoom(byte[] tPacket) {

		Logger.e("IMjniJavaToC", "OnOwnRoom.......start ");
		StreamOperater streamOperater = new StreamOperater();
		int times;
		int type;
		int currentId;
		int sindex;
		int mindex;
		int maxuser;
		int curuser;
		String name;
		times = streamOperater.GetInt(tPacket);
		OwnRoomInfo temp = null;
		ArrayList<OwnRoomInfo> list = new ArrayList<OwnRoomInfo>();
		// A count of zero or less stores nothing.
		for (int i = 0; i < times; i++) {
			// 房间类型放在此结构体外
			type = streamOperater.GetInt(tPacket);
			if (type == 2) {

			} else {
				currentId = streamOperater.GetInt(tPacket);
				maxuser = streamOperater.GetInt(tPacket);
				curuser = streamOperater.GetInt(tPacket);
				name = streamOperater.GetString(tPacket);

				temp = new OwnRoomInfo();
				temp.setRoomid(currentId);
				temp.setMaxuser(maxuser);
				temp.setCuruser(curuser);
				temp.setName(name);
				list.add(temp);
			}
		}
		for (int i = 0; i < list.size(); i++) {
			sindex = streamOperater.GetInt(tPacket);
			mindex = streamOperater.GetInt(tPacket);
			OwnRoomInfo itemInfo = list.get(i);
			ContentValues values = new ContentValues();
			values.put("room_id", itemInfo.getRoomid());
			// Every room from this packet is stored under group id 2.
			values.put("room_group_id", 2);
			values.put("room_name", itemInfo.getName());
			values.put("room_capacity", itemInfo.getMaxuser());
			values.put("room_popularity", itemInfo.getCuruser());
			values.put("rootRoom_id", sindex);
			values.put("rootRoom_index", mindex);
			((RoomImpl) (DoShowConnectImpl.getInstance().getRoom()))
					.insertHallRoom(values);
		}
	}

    public void OnAddFavoriteRep(byte[] tPacket) {
		Logger.e("IMjniJavaToC", "OnAddFavoriteRep.......start ");
	}

    public void OnDelFavoriteRep(byte[] tPacket) {
		Logger.e("IMjniJavaToC", "OnDelFavoriteRep.......start ");
	}

    public void OnRcvCarBroadcastMsg(byte[] tPacket) {
		Logger.e("IMjniJavaToC", "OnRcvCarBroadcastMsg.......start ");
		try {
			StreamOperater streamOperater = new StreamOperater();
			int uid;
			int carid;
			int special;
			uid = streamOperater.GetInt(tPacket);
			carid = streamOperater.GetInt(tPacket);
			special = streamOperater.GetInt(tPacket);
			Log.e("IMjniJavaToC", "special==" + special + "carid==" + carid);
			if (carid != 0 || special != 0) {
				EventBus.getDefault().post(
						new CarBroadCastEvent(uid, carid, special));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
    
    /**
     * The first int is consumed by the log call, so the balance is the second int. Removing the
     * log would shift the read.
     */
    public void OnRecvQueryLeftBean(byte[] tPacket){
    	StreamOperater streamOperater = new StreamOperater();
		int balance;
    	Logger.e("IMjniJavaToC", "OnRecvQueryLeftBean.......start "+streamOperater.GetInt(tPacket));
    	balance = streamOperater.GetInt(tPacket);
    	UserInfoImpl.getInstance().setBeanNum(balance);
    }
	
    public void OnIMOffline(int reason) {
		Logger.e("IMjniJavaToC", "OnIMOffline.......start ");
		OnlineState.getInstance().notifyChange(reason);

	}

	public void OnRoomOffline(int roomId) {
		Logger.e("IMjniJavaToC", "OnRoomOffline.......start ");
		Logger.e("IMjniJavaToC", "Room 已经离线" + roomId);
		DoShowConnectImpl.getInstance().getRoom()
				.receiverRoomOfflineFlag(roomId);
	}

	public void onGuestUin(int uin) {
		Logger.e("IMjniJavaToC", "onGuestUin.......start ");
		DoShowConnectImpl.getInstance().getLoginRep().setGuestUin(uin);
	}

	public void OnRcvSvrMessage(int reason) {
		Logger.e("IMjniJavaToC", "OnRcvSvrMessage.......start" + reason);
		DoShowConnectImpl.getInstance().getRoom()
				.receiverRoomErrorInfo(reason);
	}

	public void RcvRoomJump(byte[] tPacket) {
		Logger.e("IMjniJavaToC", "RcvRoomJump.......start ");

		StreamOperater streamOperater = new StreamOperater();
		int roomid;
		int livetype;
		String iconUrl;
		int jumpcode;
		roomid = streamOperater.GetInt(tPacket);
		livetype = streamOperater.GetInt(tPacket);
		iconUrl = streamOperater.GetString(tPacket);
		jumpcode = streamOperater.GetInt(tPacket);
		DoShowConnectImpl.getInstance().getRoom()
				.rcvRoomJump(roomid, livetype, iconUrl, jumpcode);
	}

	public void OnUserPicInfo(byte[] tPacket) {
		StreamOperater streamOperater = new StreamOperater();
		int uin;
		short sErr;
		String comment;
		short face_type;
		String face_url;
		String ext_url;
		short ext_type;
		uin = streamOperater.GetInt(tPacket);
		sErr = streamOperater.GetShort(tPacket);
		comment = streamOperater.GetString(tPacket);
		face_type = streamOperater.GetShort(tPacket);
		face_url = streamOperater.GetString(tPacket);
		ext_url = streamOperater.GetString(tPacket);
		ext_type = streamOperater.GetShort(tPacket);
		List<HallUser> list = DoShowConnectImpl.getInstance().getRoom()
				.getHallALlOnlineUser();
		HallUser hallPersonInfo = new HallUser();
		// Only the first user with a matching id is updated; the new HallUser above is never used.
		for (HallUser userInfo : list) {
			if (userInfo.getUser_id() == uin) {
				userInfo.setFaceFlag(face_type);
				userInfo.setFaceUrl(face_url);
				userInfo.setAvatarFlag(ext_type);
				userInfo.setAvatarUrl(ext_url);
				// Mobile-room updates are pushed only when roomType is 1, and never for user id 0.
				if (roomType == 1) {
					if (userInfo.getUser_id() != 0) {
						DoShowConnectImpl.getInstance().getRoom()
								.updateOnLineUserMobile(userInfo);
					}
				}
				break;
			}
		}

		Logger.e("IMjniJavaToC", "OnUserPicInfo.......update" + uin + "....."
				+ face_url);

	}

	/**
	 * Reads the index but does nothing further with it.
	 */
	public void OnRecvCustomORSysHead(byte[] tPacket) {
		Logger.e("IMjniJavaToC", "OnRecvCustomORSysHead.......start ");
		StreamOperater streamOperater = new StreamOperater();
		int sIndex;
		sIndex = streamOperater.GetShort(tPacket);

	}
	
	/**
	 * The type selects the payload. Types 1 and 2 carry (state, uid), types 3 and 4 carry (uid,
	 * level), and type 5 carries (uid, level, adminLevel, oldAdminLevel). A notice is shown only
	 * when the target is the current user. For any other user, the list is updated and the method
	 * returns early.
	 */
	public void RoomManagerAddOrDel(byte[] tPacket){
		Logger.e("IMjniJavaToC", "RoomManagerAddOrDel.......start ");
		StreamOperater streamOperater = new StreamOperater();
		int level;
		int type;
		int operaterState;
		int dstUid; 
		type = streamOperater.GetInt(tPacket);

		String msg = "";
		Logger.e("RoomManagerAddOrDel", "type:" + type);

		// 广播
		HallChatMessageBean hallChatMessageBean = new HallChatMessageBean();
		hallChatMessageBean.setFrom_user_id(10000);
		hallChatMessageBean.setFrom_user_name("10000");
		hallChatMessageBean.setTo_user_id(0);
		hallChatMessageBean.setTo_user_name("所有人");
		// This placeholder text is always replaced by msg before the message is sent.
		hallChatMessageBean.setMessage("您被添加管理员");
		hallChatMessageBean.setMessage_type(2);
		// If there is no room, the packet is left unread beyond its type and nothing happens.
		RoomImpl room = (RoomImpl) DoShowConnectImpl.getInstance().getRoom();
		if (room != null) {
			if (type == 1) {
				operaterState = streamOperater.GetInt(tPacket);
				dstUid = streamOperater.GetInt(tPacket);
				for (int i = 0; i < room.getHallALlOnlineUser().size(); i++) {
					if (room.getHallALlOnlineUser().get(i).getUser_id() == dstUid) {
						// Only state 1 changes the admin flag; state 2 only changes the notice
						// text.
						if (operaterState == 1) {
							room.getHallALlOnlineUser().get(i)
									.setAdmin((short) 1);
							DoShowConnectImpl.getInstance().getRoom().notifyUserlistChange();
						}
						break;
					}
				}
				if (dstUid == HallChatMessageBean.getSELF_ID()) {
					if (operaterState == 1) {
						msg = "<font color=\"#333333\">"
								+ "您被管理员添加为房间的【成员】！" + "</font> ";
					} else if (operaterState == 2) {
						msg = "<font color=\"#333333\">"
								+ "您被管理员添加为房间的【黑名单】！" + "</font> ";
					}
				} else {
					return;
				}

			} else if (type == 2) {
				operaterState = streamOperater.GetInt(tPacket);
				dstUid = streamOperater.GetInt(tPacket);
				for (int i = 0; i < room.getHallALlOnlineUser().size(); i++) {
					if (room.getHallALlOnlineUser().get(i).getUser_id() == dstUid) {
						if (operaterState == 1) {
							room.getHallALlOnlineUser().get(i)
									.setAdmin((short) 0);
							DoShowConnectImpl.getInstance().getRoom().notifyUserlistChange();
						}
						break;
					}
				}
				if (dstUid == HallChatMessageBean.getSELF_ID()) {
					if (operaterState == 1) {
						msg = "<font color=\"#333333\">"
								+ "您被管理员撤销了房间的【成员】！" + "</font> ";
					} else if (operaterState == 2) {
						msg = "<font color=\"#333333\">"
								+ "您被管理员撤销了房间的【黑名单】！" + "</font> ";
					}
				} else {
					return;
				}
			} else if (type == 3) {
				dstUid = streamOperater.GetInt(tPacket);
				level = streamOperater.GetInt(tPacket);
				for (int i = 0; i < room.getHallALlOnlineUser().size(); i++) {
					if (room.getHallALlOnlineUser().get(i).getUser_id() == dstUid) {
						room.getHallALlOnlineUser().get(i)
								.setAdminLevel((short) level);
						if(roomType == 0){
							DoShowConnectImpl.getInstance().getRoom().notifyUserlistChange();
						}else{
							DoShowConnectImpl.getInstance().getRoom().updateOnLineUserMobile(room.getHallALlOnlineUser().get(i));
						}
						break;
					}
				}
				if (dstUid == HallChatMessageBean.getSELF_ID()) {
					// Levels above 5 are shown as senior admin, and 5 or below as ordinary admin.
					if (level > 5) {
						msg = "<font color=\"#333333\">"
								+ "您被管理员添加为房间的【高级管理员】！" + "</font> ";
					} else {
						msg = "<font color=\"#333333\">"
								+ "您被管理员添加为房间的【普通管理员】！" + "</font> ";
					}
				} else {
					return;
				}
				
			} else if (type == 4) {
				dstUid = streamOperater.GetInt(tPacket);
				level = streamOperater.GetInt(tPacket);
				for (int i = 0; i < room.getHallALlOnlineUser().size(); i++) {
					if (room.getHallALlOnlineUser().get(i).getUser_id() == dstUid) {
						room.getHallALlOnlineUser().get(i).setAdminLevel(0);
						if(roomType == 0){
							DoShowConnectImpl.getInstance().getRoom().notifyUserlistChange();
						}else{
							DoShowConnectImpl.getInstance().getRoom().updateOnLineUserMobile(room.getHallALlOnlineUser().get(i));
						}
						break;
					}
				}
				if (dstUid == HallChatMessageBean.getSELF_ID()) {
					if (level > 5) {
						msg = "<font color=\"#333333\">"
								+ "您被管理员撤销了房间的【高级管理员】权限！" + "</font> ";
					} else {
						msg = "<font color=\"#333333\">"
								+ "您被管理员撤销了房间的【普通管理员】权限！" + "</font> ";
					}
				} else {
					return;
				}
				
			} else if (type == 5) {
				dstUid = streamOperater.GetInt(tPacket);
				level = streamOperater.GetInt(tPacket);
				int adminLevel = streamOperater.GetInt(tPacket);
				int oldAdminLevel = streamOperater.GetInt(tPacket);
				Logger.e("IMjniJavaToC", "RoomManagerAddOrDel uin:" + dstUid
						+ "level:" + level + ",srcUin:" + adminLevel
						+ ",oldLevel:" + oldAdminLevel);
				for (int i = 0; i < room.getHallALlOnlineUser().size(); i++) {
					if (room.getHallALlOnlineUser().get(i).getUser_id() == dstUid) {
						room.getHallALlOnlineUser().get(i)
								.setAdminLevel((short) level);
						DoShowConnectImpl.getInstance().getRoom().notifyUserlistChange();
						break;
					}
				}
				if (dstUid == HallChatMessageBean.getSELF_ID()) {
					// The order of checks matters. First comes restore (0 to nonzero), then
					// suspend (nonzero to 0), then down- or upgrade. Equal levels leave msg empty.
					if (oldAdminLevel == 0 && level != 0) {
						if (level > 5) {
							msg = "<font color=\"#333333\">"
									+ "您被管理员恢复了房间的【高级管理员】权限！"
									+ "</font> ";
						} else {
							msg = "<font color=\"#333333\">"
									+ "您被管理员恢复了房间的【普通管理员】权限！"
									+ "</font> ";
						}
					} else if (oldAdminLevel != 0 && level == 0) {
						if (oldAdminLevel > 5) {
							msg = "<font color=\"#333333\">"
									+ "您被管理员暂停了房间的【高级管理员】权限！"
									+ "</font> ";
						} else {
							msg = "<font color=\"#333333\">"
									+ "您被管理员暂停了房间的【普通管理员】权限！"
									+ "</font> ";
						}
					} else if (oldAdminLevel > level) {
						msg = "<font color=\"#333333\">"
								+ "您被管理员降级为房间的【普通管理员】！" + "</font> ";
					} else if (level > oldAdminLevel) {
						msg = "<font color=\"#333333\">"
								+ "您被管理员升级为房间的【高级管理员】！" + "</font> ";
					}
				} else {
					return;
				}
				
			}
			// For an unknown type or an unmatched state, msg stays "", and an empty message is
			// still sent.
			hallChatMessageBean.setMessage(msg);
			DoShowConnectImpl.getInstance().getRoom()
					.receiverMessage(hallChatMessageBean, false);
		}
	}
	
	 
}
