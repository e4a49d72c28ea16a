/*
 * Connects the native networking library to the Java side of the app. A single instance is created
 * through GetInstance once the static block has loaded the library. It receives IM, room, gift,
 * package and PK callbacks, and it sends requests through its native methods. Each handler decodes
 * one packet and then updates state held by DoShowConnectImpl (chat store, online user list, admin
 * and member lists, private mike lists, packages), posts an event on the default EventBus, or does
 * both. Some replies start further requests: group list, then friend list, then contacts and
 * online state. The static roomType, the ownUin field and userMap are shared between handlers, and
 * mComparator restores the rank order of the online user list after each change.
 */
package com.telnolor.jni;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import com.telnolor.conn.EventBusBean.LoginReplyEvent;
import com.telnolor.conn.im.DoshowChat;
import com.telnolor.conn.im.LoginRepBean;
import com.telnolor.conn.im.UserSelfInfoBean;
import com.telnolor.conn.log.Logger;
import com.telnolor.conn.room.HallChatMessageBean;
import com.telnolor.conn.room.HallUser;
import com.telnolor.conn.util.LoginLog;
import com.telnolor.connect.DoShowConnectImpl;

import de.greenrobot.event.EventBus;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import android.database.Cursor;
import com.telnolor.conn.EventBusBean.KnockDoor;
import com.telnolor.conn.util.ExceptionEscape;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.telnolor.conn.EventBusBean.RcvRoomInfo;
import com.telnolor.conn.bean.PrivateMike;
import com.telnolor.conn.room.RoomAdminUser;
import com.telnolor.conn.room.RoomInfoBean;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import android.text.TextUtils;
import android.util.Log;
import com.telnolor.conn.EventBusBean.KickUserEvent;
import com.telnolor.conn.EventBusBean.RcvUserFlowerInfo;
import com.telnolor.conn.EventBusBean.ReceiveFlower;
import com.telnolor.conn.EventBusBean.RoomRcvEvent;
import com.telnolor.conn.EventBusBean.SendFlwoerResEvent;
import com.telnolor.conn.EventBusBean.UserListReplyEvent;
import com.telnolor.conn.EventBusBean.BeanChangeEvent;
import com.telnolor.conn.EventBusBean.UserEnterReplyEvent;
import com.telnolor.conn.EventBusBean.UserLeaveEvent;
import com.telnolor.conn.room.RoomBean;
import com.telnolor.conn.room.RoomImpl;
import com.telnolor.conn.EventBusBean.CarBroadCastEvent;
import com.telnolor.conn.EventBusBean.LuckyStarLevelEvent;
import com.telnolor.conn.EventBusBean.LuckyStarLevelGrowUpEvent;
import com.telnolor.conn.EventBusBean.RoomSysMessageEvent;
import com.telnolor.conn.EventBusBean.UpdateBonusScoreEvent;
import com.telnolor.conn.bean.BroadcastMessage;
import com.telnolor.conn.bean.OwnRoomInfo;
import com.telnolor.conn.im.OnlineState;
import com.telnolor.conn.im.UserInfoImpl;
import com.telnolor.conn.util.EmojiCharacterUtil;
import com.google.gson.Gson;
import android.util.Pair;
import com.telnolor.conn.EventBusBean.CountTimeMessage;
import com.telnolor.conn.EventBusBean.EnterRoomReplyEvent;
import com.telnolor.conn.EventBusBean.ExBonusInfoEvent;
import com.telnolor.conn.EventBusBean.FreezeRoomEvent;
import com.telnolor.conn.EventBusBean.OpenFuCardEvent;
import com.telnolor.conn.EventBusBean.PackageCouponRcvEvent;
import com.telnolor.conn.EventBusBean.PackageGiftRcvEvent;
import com.telnolor.conn.EventBusBean.PackageStampRcvEvent;
import com.telnolor.conn.EventBusBean.PackageUseCouponCarEvent;
import com.telnolor.conn.EventBusBean.PackageUseCouponFuncEvent;
import com.telnolor.conn.EventBusBean.PackageUseCouponGiftEvent;
import com.telnolor.conn.EventBusBean.PackageUseStampEvent;
import com.telnolor.conn.EventBusBean.RcvAppSigEvent;
import com.telnolor.conn.EventBusBean.TenMinPrizeBean;
import com.telnolor.conn.EventBusBean.UpGradeEvent;
import com.telnolor.conn.EventBusBean.UserTicketEvent;
import com.telnolor.conn.room.BackRedPacketResult;
import com.telnolor.conn.room.GrabRedOutResult;
import com.telnolor.conn.room.GrabRedResult;
import com.telnolor.conn.room.PropInPackageBean;
import com.telnolor.conn.room.RedPacket;
import org.json.JSONObject;
import android.content.res.AssetManager;
import com.telnolor.conn.EventBusBean.FuCardReceiveEvent;
import com.telnolor.conn.EventBusBean.OnRcvQueryDailyTaskStateEvent;
import com.telnolor.conn.EventBusBean.OnRcvTakePeriodTaskPrizeEvent;
import com.telnolor.conn.EventBusBean.PKMikeNotifyEvent;
import com.telnolor.conn.room.PKRankInfo;
import java.nio.ByteBuffer;

/**
 * JNI在java中调用相关native 方法.
 * java调用native C文件
 *
 * Receives packets and events from the native layer. Each handler reads its packet field by field
 * through a fresh StreamOperater, so the order of Get calls must match the sender's layout
 * exactly.
 * Receives callbacks whose byte arrays are read field by field through a new StreamOperater per
 * call, so each handler's read order is the payload layout and reordering or dropping a read
 * shifts every later field.
 */
public class IMjniJavaToC {
	
	
    private static final String TAG = "IMjniJavaToC";	

	/**
	 * Created lazily by GetInstance. mComparator reads ownUin through this field whenever roomType
	 * is 1, so GetInstance must have run before such a sort.
	 */
	private static IMjniJavaToC instance = null;
	
	private static int videoNum = 0 ;

	long count;
	
	/**
	 * Shared by all instances; setType writes it. OnUserPicInfo only pushes per-user updates when it is 1.
	 */
	private static int roomType; // 0房间,1手机房间
	
	//房间类型
	public static int getRoomType() {
		return roomType;
	}

	/**
	 * Writes the static field, so one value holds for every caller. onRcvUserList,
	 * OnRcvUserEnterRoom, OnRcvReqMicUserList, OnUserPicInfo and RoomManagerAddOrDel branch on it,
	 * and mComparator puts the own user first only when it is 1.
	 */
	public void setType(int roomType) {
		IMjniJavaToC.roomType = roomType;
	}
	
	/**
	 * Used by mComparator and by onRcvExBonusInfo's winner and anchor checks. Most room handlers
	 * instead compare against HallChatMessageBean.getSELF_ID, which onLoginReply sets, so the two
	 * values are kept separately.
	 */
	public int ownUin ;//自己的uin
	
	/**
	 * Also hands the uin, as text, to LoginLog. Setting it through this method keeps the log and
	 * this field in step.
	 */
	public void setOwnUin(int uin)
	{
		this.ownUin = uin;
		LoginLog.setUin(ownUin+"");
	}
	
	public int getOwnUin()
	{
		return ownUin;
	}
	
	
	
    /**
     * Maps friend uin to group id. It is rebuilt from scratch on every friend list reply and is
     * null until the first one arrives, which onUpdateContactReply checks before filing a contact
     * as a friend.
     */
    public HashMap<Integer,Integer> userMap = null;  //好友列表 
    
    public Context context;
    
	//--------------------------- loadJNI-lib ----------------------------//
	static {	
		// Runs once when the class is loaded, before any native method below can be called. If the
		// library cannot be found, class initialisation fails and no instance can be made.
		System.loadLibrary("hello_test");
	}
	
	/**
	 * Private, so GetInstance is the only way to get the object.
	 */
	private IMjniJavaToC() {
		Logger.e(TAG, "创建实例了：" + this.toString());
	}

    
	/**
	 * Synchronized, so concurrent first calls still create just one instance. Later calls return
	 * the same object.
	 */
	public static synchronized IMjniJavaToC GetInstance() {
		if (instance == null)
			instance = new IMjniJavaToC();
		return instance;
	}
	
	/**
	 * Keeps the context on the public field and passes it to the chat object's initSP.
	 */
	public void init(Context context) {		
		this.context = context;
		
		DoShowConnectImpl.getInstance().getDoshowChat().initSP(context);
	}	
	
	/**
	 * Masks and values for the vip word. VF_MASKVIP keeps the low four bits, where the noble ranks
	 * are 8 to 13. VIP_NOBLEBASE keeps the low three bits, where VF_BLUE, VF_BLUEVIP and
	 * VF_PURPLEVIP are 1 to 3. VIP_AGENT_1 and VIP_AGENT_2 are bits 8 and 9, inside VIP_MASKAGENT.
	 */
	public static int VIP_NOBLEBASE = 7;
	public static int VF_MASKVIP    = 15;    // 0x0000000F
	public static int VIP_MASKAGENT = 3840;  // 0x00000F00
	public static int VIP_NOBLE_1 = 8;
	public static int VIP_NOBLE_2 = 9;
	public static int VIP_NOBLE_3 = 10;
	public static int VIP_NOBLE_4 = 11;
	public static int VIP_NOBLE_5 = 12;
	public static int VIP_NOBLE_6 = 13;
	public static int VIP_AGENT_1 = 256;
	public static int VIP_AGENT_2 = 512;
	public static int VF_BLUE = 1;
	public static int VF_BLUEVIP = 2;
	public static int VF_PURPLEVIP = 3;
	
    /**
     * Single-bit masks for the 16-bit admin field (values 1, 8, 16, 32 and 64). The handlers also
     * test 0x0800 on the same field to hide users.
     */
    public static short USER_FLAG_ROOT = 16;
    public static short USER_FLAG_OFFICE_UIN = 64;
    public static short USER_FLAG_AGENT_UIN =32;
    public static short USER_FLAG_MANAGER = 1;
    public static short USER_FLAG_MEMBER = 8;
    	  
	/** 排序类 **/
	public static Comparator<HallUser> mComparator = new Comparator<HallUser>() {

		// Returns a negative value when a should come first. A null argument is replaced by an
		// empty HallUser so that every getter has a target. Keys are tried in turn, and the first
		// one that differs decides: chief room manager, root bit, office bit, agent bit, noble
		// ranks 1 to 3, then noble ranks 4 to 6 interleaved with anchor-level thresholds, the
		// agent vip bits, tiers 3 down to 1, manager bit, admin level, member bit, auth, anchor
		// level and finally uin.
		public int compare(HallUser a, HallUser b) {

			if (a == null) {
				a = new HallUser();
			}
			if (b == null) {
				b = new HallUser();
			}

			// The own-user shortcut runs before every other key, so in roomType 1 the own user
			// stays ahead even of a chief room manager. In roomType 0 the own user is ranked like
			// anyone else.
			if (IMjniJavaToC.roomType == 1) {
				// 自己排在最前
				if (b.getUser_id() == IMjniJavaToC.instance.ownUin) {
					return 1;
				}

				else if (a.getUser_id() == IMjniJavaToC.instance.ownUin) {
					return -1;
				}
			}
			
			int r;
			
			//房管
			r = intCompare(a.getChiefRoomManager(),b.getChiefRoomManager());
			if(r!=0) return r;
			
	        r = intCompare(a.getAdmin()&USER_FLAG_ROOT,b.getAdmin()&USER_FLAG_ROOT);
			if(r!=0) return r;
			
			//客服
			r = intCompare(a.getAdmin()&USER_FLAG_OFFICE_UIN,b.getAdmin()&USER_FLAG_OFFICE_UIN);
			if(r!=0) return r;
			
			r = intCompare(a.getAdmin()&USER_FLAG_AGENT_UIN,b.getAdmin()&USER_FLAG_AGENT_UIN);
			if(r!=0) return r;
			
			// 贵族等级与主播等级交替比较
			r = intCompare(a.getVip()&VF_MASKVIP,b.getVip()&VF_MASKVIP,VIP_NOBLE_1);
			if(r!=0) return r;
			r = intCompare(a.getVip()&VF_MASKVIP,b.getVip()&VF_MASKVIP,VIP_NOBLE_2);
			if(r!=0) return r;
			r = intCompare(a.getVip()&VF_MASKVIP,b.getVip()&VF_MASKVIP,VIP_NOBLE_3);
			if(r!=0) return r;
			
			
			// Anchor level is consulted here only when b is above 50, and the arguments are
			// swapped so that the higher level sorts first. For example, a at 45 and b at 60 gives
			// levelCompare(b,a)=1, which places b ahead before noble rank 4 is looked at.
			if(b.getAnchorLevel()>50)
			{
		        r = levelCompare(b,a);
			    if(r!=0) return r;
			}
			
			
			r = intCompare(a.getVip()&VF_MASKVIP,b.getVip()&VF_MASKVIP,VIP_NOBLE_4);
			if(r!=0) return r;
			
			// The same check with a threshold of 40, placed between noble ranks 4 and 5. The
			// thresholds 30 and 10 below continue the pattern, so a strong anchor outranks the
			// lower noble ranks.
			if(b.getAnchorLevel()>40)
			{
		        r = levelCompare(b,a);
			    if(r!=0) return r;
			}
			
			
			r = intCompare(a.getVip()&VF_MASKVIP,b.getVip()&VF_MASKVIP,VIP_NOBLE_5);
			if(r!=0) return r;

			if(b.getAnchorLevel()>30)
			{
		        r = levelCompare(b,a);
			    if(r!=0) return r;
			}
			
			
 	        r = intCompare(a.getVip()&VF_MASKVIP,b.getVip()&VF_MASKVIP,VIP_NOBLE_6);
			if(r!=0) return r;
       		
			if(b.getAnchorLevel()>10)
			{
		        r = levelCompare(b,a);
			    if(r!=0) return r;
			}
			
			
 	        // Agent bits are compared as raw masked values, so a set bit (256 or 512) against 0
 	        // puts its holder first.
 	        r = intCompare(a.getVip()&VIP_AGENT_1,b.getVip()&VIP_AGENT_1);
			if(r!=0) return r;
      		
			r = intCompare(a.getVip()&VIP_AGENT_2,b.getVip()&VIP_AGENT_2);
			if(r!=0) return r;
     				
			// Tiers are tried from 3 down to 1. A user with tier 3 beats anyone without it, but a
			// tier-2 against tier-1 pair is only settled at the VF_BLUEVIP step.
			r = intCompare(a.getVip()&VIP_NOBLEBASE,b.getVip()&VIP_NOBLEBASE,VF_PURPLEVIP);
			if(r!=0) return r;
			
			r = intCompare(a.getVip()&VIP_NOBLEBASE,b.getVip()&VIP_NOBLEBASE,VF_BLUEVIP);
			if(r!=0) return r;
			
			r = intCompare(a.getVip()&VIP_NOBLEBASE,b.getVip()&VIP_NOBLEBASE,VF_BLUE);
			if(r!=0) return r;
				
			//管理员
			r = intCompare(a.getAdmin()&USER_FLAG_MANAGER,b.getAdmin()&USER_FLAG_MANAGER);
			if(r!=0) return r;
			
			//管理员级别
			r = intCompare(a.getAdminLevel(),b.getAdminLevel());
			if(r!=0) return r;
			
			
			r = intCompare(a.getAdmin()&USER_FLAG_MEMBER,b.getAdmin()&USER_FLAG_MEMBER);
			if(r!=0) return r;
			
			r = intCompare(a.getAuth(),b.getAuth());
			if(r!=0) return r;
			
			//主播等级高的在前
			if(b.getAnchorLevel()>a.getAnchorLevel())
			{
				return 1;
			}
			else if (b.getAnchorLevel()<a.getAnchorLevel())
			{
				return -1;
			}
			
			// Ties are broken by ascending uin, so 100 comes before 200, and only identical uins
			// compare equal.
			if (a.getUser_id() < b.getUser_id())
				return -1;
			else if (a.getUser_id() > b.getUser_id())
				return 1;
			else
				return 0;
		}
	};
	//--------------------------- CPP(C++)->JAVA ----------------------------//

    public void onLoginReply(byte[] data) {
    	// Layout: uin (int) and error (short) come first in every reply. The profile fields follow
    	// only when error is 0, in exactly the order read below.
    	StreamOperater streamOperator = new StreamOperater();
    	LoginRepBean LoginRepInfo = new LoginRepBean();
    	
    	int uin = streamOperator.GetInt(data);
    	short error = streamOperator.GetShort(data);
    	Logger.e("IMjniJavaToC","onLoginReply" + error);
    	LoginRepInfo.setError(error);
    	LoginRepInfo.setUin(uin);
		// On failure the rest of the packet is not read, and LoginRepInfo carries only the uin and
		// the error.
		if(error == 0){ // success                              		
			Logger.e("IMjniJavaToC","IMlogin success");
			LoginLog.writeFile("IMjniJavaToC","IMlogin success" + uin,"appLogin.txt");
			
			String nick = streamOperator.GetString(data);
			int ip = streamOperator.GetInt(data);
			short port = streamOperator.GetShort(data);	
			short level = streamOperator.GetShort(data);	
			int right = streamOperator.GetInt(data);	
			int uformId = streamOperator.GetInt(data);	
			String mobile = streamOperator.GetString(data);	
			String email = streamOperator.GetString(data);	
			short mailType = streamOperator.GetShort(data);	
			// Five version shorts in a row: info, friend, group, favourite, then user level.
			// Swapping any two reads would shift every field after them.
			short infoVer = streamOperator.GetShort(data);				
			short friendVer = streamOperator.GetShort(data);
			short groupVer = streamOperator.GetShort(data);	
			short favorVer = streamOperator.GetShort(data);	
			short userLevel = streamOperator.GetShort(data);
			int showMoney = streamOperator.GetInt(data);
			int userScore = streamOperator.GetInt(data);
			int showPoint = streamOperator.GetInt(data);
			short memberFlag = streamOperator.GetShort(data);
			int uinFlag = streamOperator.GetInt(data);
			int onlineTime = streamOperator.GetInt(data);
			// Auth code and account name strings come between the online time and vipLevel.
			// Signature, then face and avatar flag/url pairs, close the packet.
			String strAuthCode = streamOperator.GetString(data);
			
			String strAccName = streamOperator.GetString(data);
			short vipLevel = streamOperator.GetShort(data);
			
			String signature = streamOperator.GetString(data);
			short faceFlag = streamOperator.GetShort(data);
			String face_url = streamOperator.GetString(data);
			short avatarFlag = streamOperator.GetShort(data);
			String avatar_url = streamOperator.GetString(data);
				
		    LoginRepInfo.setNick(nick);	
		    LoginRepInfo.setIp(ip);
		    LoginRepInfo.setPort(port);
		    LoginRepInfo.setLevel(level);
		    LoginRepInfo.setRight(right);
		    LoginRepInfo.setUformID(uformId);
		    LoginRepInfo.setMobile(mobile);
		    LoginRepInfo.setEmail(email);
		    LoginRepInfo.setMailtype(mailType);
		    LoginRepInfo.setInfoVer(infoVer);
		    LoginRepInfo.setFriendVer(friendVer);
		    LoginRepInfo.setGroupVer(groupVer);
		    LoginRepInfo.setFavoriteVer(favorVer);
		    LoginRepInfo.setUserLevel(userLevel);	
		    LoginRepInfo.setShowMoney(showMoney);
		    LoginRepInfo.setUserScore(userScore);
		    LoginRepInfo.setShowPoint(showPoint);
		    LoginRepInfo.setMemberFlag(memberFlag);
		    LoginRepInfo.setUinFlag(uinFlag);
		    LoginRepInfo.setnOnLineTime(onlineTime);
		    LoginRepInfo.setStrAuthCode(strAuthCode);
		    LoginRepInfo.setStrAccName(strAccName);
		    LoginRepInfo.setVipLevel(vipLevel);
		    LoginRepInfo.setSignature(signature);
		    LoginRepInfo.setAvatar_url(avatar_url);
		    LoginRepInfo.setAvatarFlag(avatarFlag);
		    LoginRepInfo.setFace_url(face_url);
		    LoginRepInfo.setFaceFlag(faceFlag);
		    //设置自己的id,昵称
			HallChatMessageBean.setSELF_ID(uin);
			HallChatMessageBean.setSELF_NAME(nick);
			// The user record is requested only for uins below 1000000000. Its reply is decoded by
			// onUpdateUserReply.
			if(uin<1000000000)
		    	updateUser((short)0);	
		}
		else{ // failed
			LoginLog.writeFile("IMjniJavaToC","IMlogin failed,uin="+uin+ ",error="+error,"appLogin.txt");
			// Marks the login as failed before the bean is stored and the event is posted below.
			DoShowConnectImpl.getInstance().getLoginRep().setLoginFailedResult();
		}

		// Runs on success and on failure alike, so LoginReplyEvent listeners must check the error
		// code. The favourite room list is also requested on both paths.
		DoShowConnectImpl.getInstance().getLoginRep().setLoginRepBean(LoginRepInfo);
		EventBus.getDefault().post(new LoginReplyEvent(error,LoginRepInfo));
		GetFavoriteRoomList();  ///获取我的收藏列表
    }
    
    public void onUpdateUserReply(byte[] data) {
        // Reads the full self profile in wire order: version and face shorts, then nick, age and
        // gender, location and contact strings, blood, education strings, homepage and intro, and
        // finally auth.
        StreamOperater streamOperator = new StreamOperater();
		
  		short ver = streamOperator.GetShort(data);
  		short face = streamOperator.GetShort(data);
  		String nick = streamOperator.GetString(data);
  		short age = streamOperator.GetShort(data);
  		short gender = streamOperator.GetShort(data);
  		String country = streamOperator.GetString(data);
  		String province = streamOperator.GetString(data);
  		String city = streamOperator.GetString(data);
  		String email = streamOperator.GetString(data);
  		String address = streamOperator.GetString(data);
  		String zipcode = streamOperator.GetString(data);
  		String tel = streamOperator.GetString(data);
  		String name = streamOperator.GetString(data);
  		short blood = streamOperator.GetShort(data);
  		String college = streamOperator.GetString(data);
  		String profession =  streamOperator.GetString(data);
  		String homepage = streamOperator.GetString(data);
  		String intro = streamOperator.GetString(data);
  		short auth = streamOperator.GetShort(data);		
		
		UserSelfInfoBean userSelfInfo = new UserSelfInfoBean();
		userSelfInfo.setVer(ver);
		userSelfInfo.setFace(face);
		userSelfInfo.setNick(nick);
		userSelfInfo.setAge(age);
		userSelfInfo.setGender(gender);
		userSelfInfo.setCountry(country);
		userSelfInfo.setProvince(province);
		userSelfInfo.setCity(city);
		userSelfInfo.setEmail(email);
		userSelfInfo.setAddress(address);
		userSelfInfo.setZipcode(zipcode);
		userSelfInfo.setTel(tel);
		userSelfInfo.setName(name);
		userSelfInfo.setBlood(blood);
		userSelfInfo.setCollege(college);
		userSelfInfo.setProfession(profession);
		userSelfInfo.setHomepage(homepage);
		userSelfInfo.setIntro(intro);
		userSelfInfo.setAuth(auth);		
		
		// The parsed info replaces the self info held by the chat connection, and reaches the
		// screen that waits for it (the older settings) through the user info holder.
		DoShowConnectImpl.getInstance().getDoshowChat().setUserSelfInfoBean(userSelfInfo);
		DoShowConnectImpl.getInstance().getUserInfo().setUserSelfInfoBean(userSelfInfo);
    }

 
    /**
     * Logs only. The error value is not passed on.
     */
    public void onChangePasswdRelay(short error) {
    	
        Logger.i(TAG, "onChangePasswdRelay 。。。。。");
    	
    }
    
    /**
     * Logs only; the packet is not read.
     */
    public void onSearchReply(byte[] data) {
    	    	        	    	
    	 Logger.i(TAG, "onSearchReply 。。。。。");
    }

    public void onAddFriendReply(byte[] data) {
    	Logger.i(TAG, "onAddFriendReply 。。。。。");
    	
    	// Packet: target uin (int), then a short error code, both passed unchanged to the chat
    	// object.
    	StreamOperater streamOperator = new StreamOperater();
    	int uin = streamOperator.GetInt(data);
    	short error = streamOperator.GetShort(data);
    	
    	((DoshowChat)DoShowConnectImpl.getInstance().getDoshowChat()).ReceiverAddFriendResult(uin, error);
    }

 
    /**
     * The bind and ephid callbacks below log only.
     */
    public void onBindAccReply(byte[] data) {
    	Logger.i(TAG, "onBindAccReply 。。。。。");
    	
    }

  
    public void onGetEphidByAcc(byte[] data) {
    	Logger.i(TAG, "onGetEphidByAcc 。。。。。");
    	
    }
    
  
    /**
     * Cached groups are deleted first, so the stored set matches this reply exactly, including
     * when it lists no groups.
     */
    public void onGetGroupListReply(byte[] data) {
    	Logger.i(TAG, "onGetGroupListReply 。。。。。");
    	
    	((DoshowChat)DoShowConnectImpl.getInstance().getDoshowChat()).deleteAllGroup();//删除缓存数据
    	
    	// Two shorts lead the packet. The first is only logged, and the second is the group count.
    	// Each group is a short id followed by its name.
    	StreamOperater streamOperator = new StreamOperater();
		int l = streamOperator.GetShort(data);
		Logger.i(TAG, "onGetGroupListReply 。。。。。" + l);
		
		l = streamOperator.GetShort(data);
		for(int i=0;i<l;i++){			
			short groupId = streamOperator.GetShort(data);
			String grouping = streamOperator.GetString(data);     			
			ContentValues values = new ContentValues();
			values.put("group_id", groupId);
			values.put("name", grouping);
			((DoshowChat)DoShowConnectImpl.getInstance().getDoshowChat()).insertGroup(values);
		}

    	// The friend list is requested only after the groups are stored, so groups exist before
    	// its reply files friends into them.
    	getFriendList((short) 0);
    }

    @SuppressLint("UseSparseArrays")
    public void onGetFriendListReply(byte[] data) {
    	Logger.i(TAG, "onGetFriendListReply 。。。。。" );
    	userMap = new HashMap<Integer,Integer>();//保存好友id和分组id
    	
    	StreamOperater streamOperator = new StreamOperater();
		// Same two-short header as the group list. Each entry is an int uin and a short group id.
		int l = streamOperator.GetShort(data);
		
		Logger.i(TAG, "onGetFriendListReply 。。。。。" + l);
		
		l = streamOperator.GetShort(data);				
		for(int i=0;i<l;i++){
			int uin = streamOperator.GetInt(data);
			short groupId = streamOperator.GetShort(data);

			// The map entry is written before updateContact is requested for this uin.
			// onUpdateContactReply looks the uin up here to file the friend into its group.
			userMap.put(uin,(int)groupId);
			updateContact(uin,0);
		}
		// Requested once, after every friend has been queued.
		getMultiOnline();    
    }
 
    public void onUpdateContactReply(byte[] data) {
    	Logger.i(TAG, "onUpdateContactReply 。。。。。");	
    	// The contact card of one user: uin, face, nick, age, gender, country, province, city,
    	// signature. A friend of the friend list (userMap) is stored in its group; the card also goes
    	// to whoever asked for this user's info (setIMUserInfoListener).
    	StreamOperater streamOperator = new StreamOperater();
    	int uin = streamOperator.GetInt(data);
    	ContentValues values = new ContentValues();
    	values.put("user_id", uin);
    	values.put("face_id", streamOperator.GetShort(data));
    	values.put("user_name", streamOperator.GetString(data));
    	values.put("age", streamOperator.GetShort(data));
    	values.put("gender", streamOperator.GetShort(data));
    	values.put("country", streamOperator.GetString(data));
    	values.put("province", streamOperator.GetString(data));
    	values.put("city", streamOperator.GetString(data));
    	values.put("signature", streamOperator.GetString(data));
    	DoshowChat chat = (DoshowChat) DoShowConnectImpl.getInstance().getDoshowChat();
    	// Only uins present in userMap are inserted as friends. insertFriend gets a copy, so
    	// anything it changes does not reach the values passed to updateHallUserInfo. Non-friends
    	// still update the hall user info.
    	if (userMap != null && userMap.containsKey(uin)) {
    		values.put("group_id", userMap.get(uin));
    		chat.insertFriend(new ContentValues(values));
    	}
    	chat.updateHallUserInfo(values);
    }
  

    /**
     * Logs only, under the contact-reply label; the packet is not read.
     */
    public void onChangeFrdGrpReply(byte[] data) {
    	Logger.i(TAG, "onUpdateContactReply 。。。。。");    	
    }
    

    public void onModifyGroupReply(byte[] data) {
    	Logger.i(TAG, "onModifyGroupReply 。。。。。");
    }
    
  
    /**
     * The gift, online and offline callbacks below log only, and none of them reads its packet.
     */
    public void OnRecvQueryMyGiftInfo(byte[] data) {
    	Logger.i(TAG, "OnRecvQueryMyGiftInfo 。。。。。");
    }
    

    public void OnRecvP2PGiftResult(byte[] data) {
    	Logger.i(TAG, "OnRecvP2PGiftResult 。。。。。");
    	
    }

    public void onUserOnline(byte[] data) {
    	Logger.i(TAG, "onUserOnline 。。。。。");
    	
    }
    

    public void onUserOffline(byte[] data) {
    	Logger.i(TAG, "onUserOffline 。。。。。");
    	
    }
  
    public void onMultiOnline(byte[] data) {
    	Logger.i(TAG, "onMultiOnline 。。。。。");
     	
    }

	@SuppressLint("UseSparseArrays")
	private Map<Integer, ContentValues> userInfo = new HashMap<Integer, ContentValues>();
	 


	/**
	 * 接收到消息.
	 */
	public void onRecvMessage(byte[] data) {
		// Header: type, sender uin and send time as ints, then the text. The time widens from int
		// to long for storage. The type picks the table and the stored sender, and the
		// notification and unread update at the end run for every path that does not return early.
		Logger.e("IMjniJavaToC", "onRecvMessage 。。。。。");
		byte[] tmpData = data;
		StreamOperater mOperater = new StreamOperater();
		int messageType = mOperater.GetInt(tmpData);
		int messageFromUIN = mOperater.GetInt(tmpData);
		long sendData = mOperater.GetInt(tmpData);
		String messageText = mOperater.GetString(tmpData);
		Logger.v("IMjniJavaToC", "onRecvMessage" + messageType + ":"
				+ messageText);

		// This exact text is dropped: nothing is stored, notified or counted.
		if ("@#虚拟物".equals(messageText)) {
			return;

		}
		// A shake text is replaced with readable wording and sets the flag that selects
		// notification 100 at the end.
		Boolean isShake = false;
		if ("@#闪屏振动".equals(messageText)) {
			messageText = "给您发送了一个窗口抖动";
			isShake = true;
		}
		ContentValues values = new ContentValues();
		switch (messageType) {
		// Invitation: the room name comes from the first RoomName tag (null if there is none), and
		// room_id is stored as -2 instead of a real id.
		case -2:// 邀请好友消息
		{
			String roomName = null;

			Pattern p = Pattern.compile("<RoomName>(.*?)</RoomName>");
			Matcher m = p.matcher(messageText);
			if (m.find()) {
				roomName = m.group(1);
			}

			// Nick and hasread come from the friend row when one exists. For a stranger, the uin
			// as text becomes the nick and hasread is 1. The cursor is closed on both paths.
			Cursor cursor = ((DoshowChat) DoShowConnectImpl.getInstance()
					.getDoshowChat()).getOneFriendCursor(messageFromUIN);
			String nick;
			int hasread;
			if (cursor.getCount() != 0) {
				cursor.moveToFirst();
				nick = cursor.getString(cursor.getColumnIndex("user_name")); // 好友昵称
				hasread = cursor.getInt(cursor
						.getColumnIndex("face_id"));
			} else {
				nick = "" + messageFromUIN;
				hasread = 1;
			}
			cursor.close();

			values.put("friend_id", messageFromUIN); // 好友ID
			values.put("nick", nick); // 好友昵称
			values.put("add_date", sendData);
			values.put("hasread", hasread);
			values.put("room_id", -2);
			values.put("room_name", roomName);

			((DoshowChat) DoShowConnectImpl.getInstance().getDoshowChat())
					.insertInviteFrientRequest(values);
			break;
		}
		case 0: {// 普通消息
			values.put("user_id", messageFromUIN);
			values.put("sent_date", sendData);
			// The text passes through ExceptionEscape.changeToIMAGE before storage, unlike the raw
			// text kept for type 20.
			values.put("message", ExceptionEscape.changeToIMAGE(messageText));
			values.put("type", messageType);
			((DoshowChat) DoShowConnectImpl.getInstance().getDoshowChat())
					.insertMessage(values);
		}
			break;
		// Tagged text. With an Action tag, the action code picks an invitation or a room-admin
		// notice. Without one, an INVITE tag marks an invitation and anything else is treated as a
		// knock. Each tag is matched non-greedily on its first occurrence, and a numeric tag that
		// does not parse throws NumberFormatException out of the handler.
		case 15: {
			Pattern p;
			Matcher m;
			p = Pattern.compile("<Action>(.*?)</Action>");
			m = p.matcher(messageText);
			if (m.find()) {
				int nAction = Integer.parseInt(m.group(1));
				int RoomID = 0;
				int nRootRoomId = 0;
				int nRoomIndex = 0;
				p = Pattern.compile("<RoomID>(.*?)</RoomID>");
				m = p.matcher(messageText);
				if (m.find()) {
					String strId = m.group(1);
					// RoomID may be "root-index" or just "root". For example, "1234-2" gives root
					// 1234 and index 2, while "1234" leaves index 0. Only the root becomes RoomID.
					String[] roomids = strId.split("-");
					if (roomids.length == 2) {
						nRootRoomId = Integer.parseInt(roomids[0]);
						nRoomIndex = Integer.parseInt(roomids[1]);
					} else if (roomids.length == 1) {
						nRootRoomId = Integer.parseInt(roomids[0]);
					}
					RoomID = nRootRoomId;
				}
				// 房间名
				String RoomName = null;

				p = Pattern.compile("<RoomName>(.*?)</RoomName>");
				m = p.matcher(messageText);
				if (m.find()) {
					RoomName = m.group(1);
				}
				switch (nAction) {
				// Action 1 is stored as an invitation, with the EnterRoomID value (0 when absent)
				// in knock_psw, like the INVITE branch further down.
				case 1: {
					int nEnterRoomID = 0;
					p = Pattern.compile("<EnterRoomID>(.*?)</EnterRoomID>");
					m = p.matcher(messageText);
					if (m.find()) {
						nEnterRoomID = Integer.parseInt(m.group(1));
					}
					Logger.e("TAG", "onRecvMessage:" + nEnterRoomID);
					Cursor cursor = ((DoshowChat) DoShowConnectImpl.getInstance()
							.getDoshowChat())
							.getOneFriendCursor(messageFromUIN);
					String nick;
					int hasread;
					if (cursor.getCount() != 0) {
						cursor.moveToFirst();
						nick = cursor.getString(cursor
								.getColumnIndex("user_name")); // 好友昵称
						hasread = cursor.getInt(cursor
								.getColumnIndex("face_id"));
					} else {
						nick = "" + messageFromUIN;
						hasread = 1;
					}
					cursor.close();
					values.put("friend_id", messageFromUIN); // 好友ID
					values.put("nick", nick); // 好友昵称
					values.put("add_date", sendData);
					values.put("hasread", hasread);
					values.put("room_id", RoomID);
					values.put("room_name", RoomName);
					values.put("knock_psw", nEnterRoomID);

					((DoshowChat) DoShowConnectImpl.getInstance()
							.getDoshowChat()).insertInviteFrientRequest(values);

					break;
				}

				// Action 2 grants admin. If the user is currently in the named room (same id, and
				// a non-null name equal to the tag), a notice is also pushed into the room chat.
				// The record is stored either way, stamped with the local clock rather than the
				// packet time.
				case 2: {
					int nMasterID = 0; // 房管ID
					p = Pattern.compile("<MasterID>(.*?)</MasterID>");
					m = p.matcher(messageText);
					if (m.find()) {
						nMasterID = Integer.parseInt(m.group(1));
					}
					// 房间管理员名字
					String MasterName = null;
					p = Pattern.compile("<MasterName>(.*?)</MasterName>");
					m = p.matcher(messageText);
					if (m.find()) {
						MasterName = m.group(1);
					}

					// Both the room name and the entered name must be non-null and equal, so a
					// room whose name is missing from the tag never gets the in-room notice.
					if (DoShowConnectImpl.getInstance().getRoom() != null
							&& DoShowConnectImpl.getInstance().getRoom()
									.getEnterID() == RoomID
							&& DoShowConnectImpl.getInstance().getRoom()
									.getEnterName() != null
							&& RoomName != null
							&& DoShowConnectImpl.getInstance().getRoom()
									.getEnterName().equals(RoomName)) {

						HallChatMessageBean bean = new HallChatMessageBean();
						bean.setFrom_user_id(10000);
						bean.setFrom_user_name("10000");
						bean.setTo_user_id(0);
						bean.setTo_user_name("所有人");
						bean.setMessage("您被添加管理员");
						bean.setMessage_type(2);
						DoShowConnectImpl.getInstance()
								.getRoom().receiverMessage(bean, false);
					}

					values.put("user_id", 10000);
					values.put("sent_date",
							System.currentTimeMillis());
					values.put("message", "您被" + nMasterID
							+ "[" + MasterName + "]添加为房间" + RoomID + "["
							+ RoomName + "]的管理员");
					values.put("type", 19);

					((DoshowChat) DoShowConnectImpl.getInstance()
							.getDoshowChat()).insertMessage(values);
					break;
				}

				// Action 6 revokes admin. It has the same shape as action 2, with the removal
				// wording.
				case 6: {
					int nMasterID = 0; // 房管ID
					p = Pattern.compile("<MasterID>(.*?)</MasterID>");
					m = p.matcher(messageText);
					if (m.find()) {
						nMasterID = Integer.parseInt(m.group(1));
					}
					// 房间管理员名字
					String MasterName = null;
					p = Pattern.compile("<MasterName>(.*?)</MasterName>");
					m = p.matcher(messageText);
					if (m.find()) {
						MasterName = m.group(1);
					}

					if (DoShowConnectImpl.getInstance().getRoom() != null
							&& DoShowConnectImpl.getInstance().getRoom()
									.getEnterID() == RoomID
							&& DoShowConnectImpl.getInstance().getRoom()
									.getEnterName() != null
							&& RoomName != null
							&& DoShowConnectImpl.getInstance().getRoom()
									.getEnterName().equals(RoomName)) {
						HallChatMessageBean bean = new HallChatMessageBean();
						bean.setFrom_user_id(10000);
						bean.setFrom_user_name("10000");
						bean.setTo_user_id(0);
						bean.setTo_user_name("所有人");
						bean.setMessage("您被取消管理员资格");
						bean.setMessage_type(2);
						DoShowConnectImpl.getInstance()
								.getRoom().receiverMessage(bean, false);
					}

					values.put("user_id", 10000);
					values.put("sent_date",
							System.currentTimeMillis());
					values.put("message", "您被管理员" + nMasterID
							+ "[" + MasterName + "]取消房间" + RoomID + "["
							+ RoomName + "]的管理员资格");
					values.put("type", 19);

					((DoshowChat) DoShowConnectImpl.getInstance()
							.getDoshowChat()).insertMessage(values);
					break;
				}
				// Actions 20 to 29 share the tag parsing, and the inner switch only picks the
				// text. Any other action value stores nothing, yet still notifies and updates the
				// unread count.
				case 20:
				case 21:
				case 22:
				case 23:
				case 24:
				case 25:
				case 26:
				case 27:
				case 28:
				case 29:
				{
					String strShowMsg;
					// 存入消息记录的文本，除25外与房间内提示相同
					String strLogMsg = null;
					int nMasterID = 0;
					p = Pattern.compile("<MasterID>(.*?)</MasterID>");
					m = p.matcher(messageText);
					if (m.find()) {
						nMasterID = Integer.parseInt(m.group(1));
					}
					// 房间管理员名字
					String MasterName = null;
					p = Pattern.compile("<MasterName>(.*?)</MasterName>");
					m = p.matcher(messageText);
					if (m.find()) {
						MasterName = m.group(1);
					}
					switch (nAction) {
					case 20: {
						strShowMsg = "您被管理员【" + MasterName + "（" + nMasterID
								+ "）】升级为房间【" + RoomName + "(" + nRootRoomId
								+ "-" + nRoomIndex + ")】的【高级管理员】！ ";
						break;
					}
					case 21: {
						strShowMsg = "您被管理员【" + MasterName + "（" + nMasterID
								+ "）】降级为房间【" + RoomName + "(" + nRootRoomId
								+ "-" + nRoomIndex + ")】的【普通管理员】！ ";
						break;
					}
					case 22: {
						strShowMsg = "您被管理员【" + MasterName + "（" + nMasterID
								+ "）】撤消了房间【" + RoomName + "(" + nRootRoomId
								+ "-" + nRoomIndex + ")】的【高级管理员】权限！ ";
						break;
					}
					case 23: {
						strShowMsg = "您被管理员【" + MasterName + "（" + nMasterID
								+ "）】撤消了房间【" + RoomName + "(" + nRootRoomId
								+ "-" + nRoomIndex + ")】的【普通管理员】权限！ ";
						break;
					}
					case 24:
						strShowMsg = "您被管理员[" + MasterName + "(" + nMasterID
								+ ")]添加为房间【" + RoomName + "(" + nRootRoomId
								+ "-" + nRoomIndex + ")】的\"高级管理员\"! ";

						break;
					case 25: {
						strShowMsg = "您被管理员[" + MasterName + "(" + nMasterID
								+ ")]添加为房间【" + RoomName + "(" + nRootRoomId
								+ "-" + nRoomIndex + ")】的\"普通管理员\"! ";
						// Only action 25 gets a separate log text, which differs from the shown
						// text by the trailing space.
						strLogMsg = "您被管理员[" + MasterName + "(" + nMasterID
								+ ")]添加为房间【" + RoomName + "(" + nRootRoomId
								+ "-" + nRoomIndex + ")】的\"普通管理员\"!";

						break;
					}
					case 26: {
						strShowMsg = "您被管理员【" + MasterName + "（" + nMasterID
								+ "）】暂停了房间【" + RoomName + "(" + nRootRoomId
								+ "-" + nRoomIndex + ")】的【高级管理员】权限！ ";
						break;
					}
					case 27: {
						strShowMsg = "您被管理员【" + MasterName + "（" + nMasterID
								+ "）】暂停了房间【" + RoomName + "(" + nRootRoomId
								+ "-" + nRoomIndex + ")】的【普通管理员】权限！ ";
						break;
					}
					case 28: {
						strShowMsg = "您被管理员【" + MasterName + "（" + nMasterID
								+ "）】恢复了房间【" + RoomName + "(" + nRootRoomId
								+ "-" + nRoomIndex + ")】的【高级管理员】权限！ ";
						break;
					}
					case 29: {
						strShowMsg = "您被管理员【" + MasterName + "（" + nMasterID
								+ "）】恢复了房间【" + RoomName + "(" + nRootRoomId
								+ "-" + nRoomIndex + ")】的【普通管理员】！ ";
						break;
					}
					default: {
						strShowMsg = "";
					}
					}
					// Every other action logs exactly the text it shows.
					if (strLogMsg == null) {
						strLogMsg = strShowMsg;
					}
					// Unlike actions 2 and 6, this room check compares the root id and index
					// parsed from RoomID against the current RoomInfoBean, not against the entered
					// id and name.
					if (DoShowConnectImpl.getInstance().getRoom() != null
							&& DoShowConnectImpl.getInstance().getRoom()
									.getRoomInfoBean() != null
							&& DoShowConnectImpl.getInstance().getRoom()
									.getRoomInfoBean().getnRootRoomId() == nRootRoomId
							&& DoShowConnectImpl.getInstance().getRoom()
									.getRoomInfoBean().getnRoomIndex() == nRoomIndex) {
						HallChatMessageBean bean = new HallChatMessageBean();
						bean.setFrom_user_id(10000);
						bean.setFrom_user_name("10000");
						bean.setTo_user_id(0);
						bean.setTo_user_name("所有人");
						bean.setMessage(strShowMsg);
						bean.setMessage_type(2);
						DoShowConnectImpl.getInstance().getRoom().receiverMessage(bean, false);
					}

					values.put("user_id", 10000);
					values.put("sent_date",
							System.currentTimeMillis());
					values.put("message", strLogMsg);
					values.put("type", 19);

					((DoshowChat) DoShowConnectImpl.getInstance()
							.getDoshowChat()).insertMessage(values);
					break;
				}
				}
			} else {
				// No Action tag, so the presence of an INVITE tag alone decides between an
				// invitation and a knock.
				p = Pattern.compile("<INVITE>(.*?)</INVITE>");
				m = p.matcher(messageText);
				if (m.find()) { // 如果此字段存在，说明是邀请进房间的消息

					int nRoomID = 0;
					p = Pattern.compile("<RoomID>(.*?)</RoomID>");
					m = p.matcher(messageText);
					if (m.find()) {
						// Here RoomID is parsed as a whole number, so a "root-index" value would
						// throw, unlike the Action branch.
						nRoomID = Integer.parseInt(m.group(1));
					}

					String RoomName = null;
					p = Pattern.compile("<RoomName>(.*?)</RoomName>");
					m = p.matcher(messageText);
					if (m.find()) {
						RoomName = m.group(1);
					}

					int nEnterRoomID = 0;
					p = Pattern.compile("<EnterRoomID>(.*?)</EnterRoomID>");
					m = p.matcher(messageText);
					if (m.find()) {
						nEnterRoomID = Integer.parseInt(m.group(1));
					}
					Logger.e("IMjniJavaToC", "onRecvMessage:" + nEnterRoomID);
					Cursor cursor = ((DoshowChat) DoShowConnectImpl.getInstance().getDoshowChat())
							.getOneFriendCursor(messageFromUIN);
					String nick;
					int hasread;
					if (cursor.getCount() != 0) {
						cursor.moveToFirst();
						nick = cursor.getString(cursor
								.getColumnIndex("user_name")); // 好友昵称
						hasread = cursor.getInt(cursor
								.getColumnIndex("face_id"));
					} else {
						nick = "" + messageFromUIN;
						hasread = 1;
					}
					cursor.close();

					values.put("friend_id", messageFromUIN); // 好友ID

					values.put("nick", nick); // 好友昵称

					values.put("add_date", sendData);
					values.put("hasread", hasread);
					values.put("room_id", nRoomID);
					values.put("room_name", RoomName);
					values.put("knock_psw", nEnterRoomID);

					((DoshowChat) DoShowConnectImpl.getInstance().getDoshowChat())
							.insertInviteFrientRequest(values);
				} else {
					// 敲门消息，房间号和房间名缺一不可
					p = Pattern.compile("<RoomID>(.*?)</RoomID>");
					m = p.matcher(messageText);
					// A missing RoomID or RoomName returns at once, skipping storage, notification
					// and the unread update.
					if (!m.find()) {
						return;
					}
					int nRoomID = Integer.parseInt(m.group(1));

					p = Pattern.compile("<RoomName>(.*?)</RoomName>");
					m = p.matcher(messageText);
					if (!m.find()) {
						return;
					}
					String RoomName = m.group(1);

					int nEnterRoomID = 0;
					p = Pattern.compile("<EnterRoomID>(.*?)</EnterRoomID>");
					m = p.matcher(messageText);
					if (m.find()) {
						nEnterRoomID = Integer.parseInt(m.group(1));
					}
					// KnockDoor is posted before the friend lookup. It carries the EnterRoomID
					// value, or 0 when the tag is absent.
					EventBus.getDefault().post(new KnockDoor(nEnterRoomID));
					Cursor cursor = ((DoshowChat) DoShowConnectImpl.getInstance().getDoshowChat())
							.getOneFriendCursor(messageFromUIN);
					String nick;
					int hasread;
					if (cursor.getCount() != 0) {
						cursor.moveToFirst();
						nick = cursor.getString(cursor
								.getColumnIndex("user_name")); // 好友昵称
						hasread = cursor.getInt(cursor
								.getColumnIndex("face_id"));
					} else {
						nick = "" + messageFromUIN;
						hasread = 1;
					}
					cursor.close();

					values.put("friend_id", messageFromUIN); // 好友ID
					values.put("nick", nick); // 好友昵称
					values.put("add_date", sendData);
					values.put("hasread", hasread);
					values.put("room_id", nRoomID);
					values.put("room_name", RoomName);
					values.put("knock_psw", nEnterRoomID);

					((DoshowChat) DoShowConnectImpl.getInstance().getDoshowChat())
							.insertInviteFrientRequest(values);
				}
			}
		}
			break;
		case 3:// 添加好友请求
		{
			// Split on the separator character. Fewer than three parts returns without storing or
			// notifying. Parts 0, 1 and 2 become face, nick and text, and any extra parts are
			// ignored.
			String[] showText = messageText.split("\uf8f5");
			if (showText.length < 3) {
				return;
			}

			values.put("face", showText[0]); // 好友头像
			values.put("friend_id", messageFromUIN); // 好友ID
			values.put("nick", showText[1]); // 好友昵称
			values.put("add_date", sendData);
			values.put("text", showText[2]);

			((DoshowChat) DoShowConnectImpl.getInstance().getDoshowChat())
					.insertAddFrientRequest(values);

			break;
		}
		case 2:// 验证成功
		{
			// Types 2, 4, 5 and 17 store a line built from the sender uin under user id 10000,
			// stamped with the local time rather than the packet time.
			values.put("user_id", 10000);
			values.put("sent_date", System.currentTimeMillis());
			values.put("message",
					messageFromUIN + "接受了你的添加请求");
			values.put("type", messageType);
			((DoshowChat) DoShowConnectImpl.getInstance().getDoshowChat())
					.insertMessage(values);
			break;
		}
		case 4: {
			values.put("user_id", 10000);
			values.put("sent_date", System.currentTimeMillis());
			values.put("message", messageFromUIN + "拒绝了你的添加请求");
			values.put("type", messageType);
			((DoshowChat) DoShowConnectImpl.getInstance().getDoshowChat())
					.insertMessage(values);
			break;
		}
		case 5: {
			values.put("user_id", 10000);
			values.put("sent_date", System.currentTimeMillis());
			values.put("message", messageFromUIN + "将你列入好友名单");
			values.put("type", messageType);
			((DoshowChat) DoShowConnectImpl.getInstance().getDoshowChat())
					.insertMessage(values);
			break;
		}
		case 17:// 添加好友成功消息
		{
			values.put("user_id", 10000);
			values.put("sent_date", System.currentTimeMillis());
			values.put("message", "添加好友(" + messageFromUIN
					+ ")成功...");
			values.put("type", messageType);
			((DoshowChat) DoShowConnectImpl.getInstance().getDoshowChat())
					.insertMessage(values);
			// Asks for the friend list again, which restarts the friend and contact request chain
			// and rebuilds userMap.
			getFriendList((short) 0);
			break;
		}
		case 20: {
			// Stored under the real sender with the packet time and the raw text, without the
			// image conversion used for type 0.
			values.put("user_id", messageFromUIN);
			values.put("sent_date", sendData);
			values.put("message", messageText);
			values.put("type", messageType);
			((DoshowChat) DoShowConnectImpl.getInstance().getDoshowChat())
					.insertMessage(values);
		}
			break;
		case 84: {
			// Type 84 keeps the raw text but files it under id 10000 with the local time.
			values.put("user_id", 10000);
			values.put("sent_date", System.currentTimeMillis());
			values.put("message", messageText);
			values.put("type", messageType);
			((DoshowChat) DoShowConnectImpl.getInstance().getDoshowChat())
					.insertMessage(values);
			break;
		}
		default: {
			// 其它消息处理
			values.put("user_id", 10000);
			values.put("sent_date", sendData);
			values.put("message", messageText);
			values.put("type", messageType);
			((DoshowChat) DoShowConnectImpl.getInstance().getDoshowChat())
					.insertMessage(values);
			break;
		}
		}
		// Notification kind: 100 for a shake, 1 when the packet's sender uin is 10000, and 10
		// otherwise. This tests the sender from the packet, not the user_id stored above.
		if (isShake) {
			DoShowConnectImpl.getInstance().showNotification(100);
		} else if (messageFromUIN == 10000) {
			DoShowConnectImpl.getInstance().showNotification(1);
		} else {
			DoShowConnectImpl.getInstance().showNotification(10);
		}
		// 提示未读消息数
		DoShowConnectImpl.getInstance().notifyUnreadCount();
	}

    //下线的处理
    public void onUserForceOffline(byte[] data) {
        // Several connection and status callbacks below only log.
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
        // A single short, passed as roomSettingSuccess's first argument. OnRcvUpdateRoomInfo and
        // OnRcvRoomInfo pass -1 in that place.
        short audio = new StreamOperater().GetShort(data);

        DoShowConnectImpl.getInstance().getRoom().roomSettingSuccess(audio,1);
    }

    //通知房间信息修改
    public void OnRcvUpdateRoomInfo(byte[] data) {
        DoShowConnectImpl.getInstance().getRoom().roomSettingSuccess(-1,1);
	}

    //房间管理权限回调
    public void OnRcvSetLevel(byte[] data) {
        // Four ints: uin, new level, command, previous level. The mode sent to roomAdminManager is
        // 2 for 0 to nonzero, 1 for nonzero to 0, 4 for a lower level and 3 for a higher one; for
        // example, 8 to 5 gives 4. Equal levels call nothing.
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

    public void OnRcvAddRoomManager(byte[] data) {
        // Packet: uin (int), level (short), then an int that is only logged.
        StreamOperater so = new StreamOperater();

        int uin = so.GetInt(data);

        short level = so.GetShort(data);

        int oLevel = so.GetInt(data);
        List<RoomAdminUser> adminUsers = DoShowConnectImpl.getInstance().getRoom().getHallAllAdaminManager();
        boolean buser = false;
        // The loop does not stop at the first match, so every entry with this uin takes the new
        // level and keeps its previous level as oldLevel. A uin seen for the first time is
        // appended with oldLevel 0, and is paused when its level is 0.
        for (int i = 0; i < adminUsers.size(); i++) {
            RoomAdminUser adminUser = adminUsers.get(i);
            if (adminUser.getUid() == uin) {
                int miJoldlevel = adminUser.getLevel();
                adminUser.setLevel(level);
                adminUser.setOldLevel(miJoldlevel);
                buser = true;
            }
        }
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
        // Mode 1 tells the room an admin was added or changed. OnRcvDelRoomManager uses 2.
        DoShowConnectImpl.getInstance().getRoom().addRoomAdminManager(1, uin, level);
    }

    //管理员权限更改或删除返回
    public void OnRcvDelRoomManager(byte[] data) {
        // Packet: uin and command ints, then the new and old level shorts, in that order.
        StreamOperater so = new StreamOperater();
        int uin = so.GetInt(data);
        int iCommand = so.GetInt(data);
        //更改权限后
        short level = so.GetShort(data);
        //更改权限前
        short oldLevel = so.GetShort(data);
        List<RoomAdminUser> adminUsers = DoShowConnectImpl.getInstance().getRoom().getHallAllAdaminManager();
        RoomAdminUser delAdmin = null;
        // The last entry with this uin is the one removed. When nothing matches, remove(null)
        // leaves the list unchanged.
        for (int i = 0; i < adminUsers.size(); i++) {
            RoomAdminUser adminUser = adminUsers.get(i);
            if (adminUser.getUid() == uin) {
                delAdmin = adminUser;
            }
        }
        adminUsers.remove(delAdmin);
        Logger.e("IMjniJavaToC", "OnRcvDelRoomManager" + iCommand + "oldLevel" + oldLevel + "level" + level);
        DoShowConnectImpl.getInstance().getRoom().addRoomAdminManager(2, uin, level);
    }

    //房间内成员状态变更通知（进入或者退出）
    public void OnRcvRoomMemberChanged(byte[] data) {
        StreamOperater so = new StreamOperater();
        // roomId is only logged; uin and status go to roomUserManager unchanged.
        int roomId = so.GetInt(data);
        int uin = so.GetInt(data);
        short status = so.GetShort(data);
        Logger.e("IMjniJavaToC", "OnRcvRoomMemberChanged" + roomId);

        DoShowConnectImpl.getInstance().getRoom().roomUserManager(uin, status);
    }

    public void OnRcvRoomMemberList(byte[] data) {
        Logger.e("IMjniJavaToC", "OnRcvRoomMemberList...start");
        StreamOperater so = new StreamOperater();
        int count;
        ArrayList<RoomAdminUser> memberList = new ArrayList<>();
        List<HallUser> users = DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser();
        // Int count. Each member is a uin, an int and a string, and only the uin is kept.
        count = so.GetInt(data);
        for (int i = 0; i < count; i++) {
            int uin2 = so.GetInt(data);
            // 跳过不使用的字段
            so.GetInt(data);
            so.GetString(data);

            RoomAdminUser user1 = new RoomAdminUser();
            user1.setUid(uin2);
            memberList.add(user1);

            // Members already in the online list get their member flag set. Members who are not
            // online appear only in memberList.
            for (int j = 0; j < users.size(); j++) {
                if (uin2 == users.get(j).getUser_id()) {
                    users.get(j).setMenberflag(1);
                    break;
                }
            }
        }
        // Hands the room the uins read here as its member list.
        DoShowConnectImpl.getInstance().getRoom().initMemberList(memberList);


    }

    public void OnRcvPriMikeUp(byte[] data) {
        Logger.i("IMjniJavaToC", "OnRcvPriMikeUp 。。。。。");
        StreamOperater so = new StreamOperater();
        // Packet: type short, then mike uin int. Up and down use the same two fields.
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
        // The entry is removed first, and the room is then told to stop with mode 1. The
        // stop-watch handler uses mode 2.
        DoShowConnectImpl.getInstance().getRoom().removePrivateMike(privateMike);
        DoShowConnectImpl.getInstance().getRoom().stopPrivateMike(1,privateMike);
    }

    public void OnRcvStartWatchPriMike(byte[] data) {
        Logger.i("IMjniJavaToC", "OnRcvStartWatchPriMike 。。。。。");

        StreamOperater so = new StreamOperater();
        // Packet: type short, mike uin, watcher uin, then a short flag.
        short type = so.GetShort(data);//类型
        int mikeId = so.GetInt(data);//麦Uin
        int userId = so.GetInt(data);//看客Uin
        short back = so.GetShort(data);
        PrivateMike privateMike = new PrivateMike();
        privateMike.setType(type);
        privateMike.setUin(mikeId);
        privateMike.setMyUin(userId);

        // A flag of 1 calls blackListPrivateMike with 1 and nothing else. Any other value updates
        // the mike with mode 1 and then calls blackListPrivateMike with 0.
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
        // The third int is only logged, and the fourth becomes myUin. Mode 2 is used for both the
        // update and the stop.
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

    public void OnRcvPriMikeList(byte[] data) {
        Logger.i("IMjniJavaToC", "OnRcvPriMikeList 。。。。。");

        int count = 0;
        try {
            StreamOperater so = new StreamOperater();
            // The server list is merged into a copy of the current list. Uins already present keep
            // their existing object, and new uins are appended in packet order. Any read failure
            // is caught and printed, and the room's list is then left as it was.
            ArrayList<PrivateMike> privateMikes = DoShowConnectImpl.getInstance().getRoom().returnPrivateMikeList();
            ArrayList<PrivateMike> uinManager = new ArrayList<>();
            uinManager.addAll(privateMikes);
            // Short count. Each entry is a status short, a mike uin int and a people short, in
            // that order.
            count = so.GetShort(data);
            for (int i = 0; i < count; i++) {
                PrivateMike privateMike = new PrivateMike();
                short status = so.GetShort(data);
                int mikeId = so.GetInt(data);
                privateMike.setPeople(so.GetShort(data));
                privateMike.setUin(mikeId);
                privateMike.setType(status);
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
            // Both setters receive the same merged list object.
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
        // Video and room are each optional here, and each one present is told about the stream.
        if (DoShowConnectImpl.getInstance().getVideo() != null ) {
            DoShowConnectImpl.getInstance().getVideo().addVideoStream(uin);
        }
        if(DoShowConnectImpl.getInstance().getRoom() != null){
            DoShowConnectImpl.getInstance().getRoom().onRcvVideo(uin,mediaid);
        }
    }

    public void onRcvChatAudioSignal(int uin) {
        DoShowConnectImpl.getInstance().getAudio().MikeLineChange(uin);
	}

    public void onRcvChatAudio(byte[] data){
        if (data.length < 10) { // 小于10字节的语音认为是空语音,过滤掉
           return;
        }

        // The same buffer goes to the audio player and to the room, both with index 0.
        DoShowConnectImpl.getInstance().getAudio().addAudioStream(0,data);
        DoShowConnectImpl.getInstance().getRoom().onRcAudio(0,data);
    }
    private String replace4point9allEmotion(String str) {
        Logger.i("IMjniJavaToC", "replace4point9allEmotion 。。。。。");

        // Each pattern ends with the closing quote, so emotion 2 never matches inside the tag of
        // 21 or 29. replaceAll treats the tag as a regex, which works because the tag has no
        // special characters; for example, "<IMG src='emotions/2'></IMG>" becomes the first word
        // of strList.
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

        // Replacements run in list order over the whole text. Every occurrence of a tag is
        // replaced, and text without tags comes back unchanged.
        for (int i = 0; i < numList.size(); i++) {
            str = str.replaceAll("<IMG src='emotions/" + numList.get(i) + "'></IMG>", strList.get(i));
        }
        return str;
    }

    public void OnRcvRoomInfo(byte[] data) {
        Logger.e("IMjniJavaToC", "OnRcvRoomInfo.......start ");
        StreamOperater so = new StreamOperater();
        // Wire order: owner uin, an id, name, title, password, flag, root id, index, four shorts
        // (entry allowed, entry way, private mike, public chat), then the notice. The id, title
        // and flag are only logged.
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
        // The second room id read is stored as the room index, next to the root id.
        // onRecvMessage's admin notices for actions 20 to 29 match against these two.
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

        // Stores the owner uin. onRcvUserList and OnRcvUserEnterRoom read it back through
        // getChiefRoomInfo to flag the owner.
        DoShowConnectImpl.getInstance().getRoom().saveChiefRoomInfo(uin);

        List<HallUser> onlineUsers =  DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser();
        // If the owner is online, they are flagged as chief manager, and the re-sort below moves
        // them to the front section of the list.
        if(onlineUsers == null){
        }else{
            for(int i =0;i<onlineUsers.size();i++) {
                if (onlineUsers.get(i).getUser_id() == uin) {
                    onlineUsers.get(i).setChiefRoomManager(1);
                    HallUser roomManager = onlineUsers.get(i);
                    break;
                }
            }
        }
        Collections.sort(DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser(),mComparator);
        DoShowConnectImpl.getInstance().getRoom().notifyUserlistChange();

        // RcvRoomInfo carries no data; it only signals that the room info arrived.
        EventBus.getDefault().post(new RcvRoomInfo());

    }

    //返回房间管理权限
    public void OnRcvManagerLevel(byte[] data) {
        Logger.e("IMjniJavaToC", "OnRcvManagerLevel.......start ");
        StreamOperater so = new StreamOperater();
        List<HallUser> onlineUsers =  DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser();
        List<RoomAdminUser> memberList = DoShowConnectImpl.getInstance().getRoom().getHallAllAdaminManager();
        List<HallUser> adminUsers = DoShowConnectImpl.getInstance().getRoom().getAdminOnlineUser();
        // Int count. Each entry is uin, level and old level ints. Entries are appended to the
        // admin list without removing earlier ones for the same uin.
        int count = so.GetInt(data);

        for(int i = 0;i<count;i++) {
            RoomAdminUser user1 = new RoomAdminUser();
            int uin2 = so.GetInt(data);
            int level = so.GetInt(data);
            int oldLevel = so.GetInt(data);
            user1.setUid(uin2);
            if(level == 0){
                user1.setPause(true);
            }else {
                user1.setPause(false);
            }
            user1.setLevel(level);
            user1.setOldLevel(oldLevel);
            memberList.add(user1);

            int num = onlineUsers.size();
            // An online admin has its levels copied onto its HallUser and is added to the
            // admin-online list. Admins who are not online appear only in memberList.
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
        // Listeners are notified after both sorts, so they see the new order.
        DoShowConnectImpl.getInstance().getRoom().notifyUserlistChange();
        DoShowConnectImpl.getInstance().getRoom().initManagerUserList();
    }

	public void onRcvUserList(byte[] rcvBuffer) {

		Logger.e("IMjniJavaToC", "onRcvUserList.......start ");
		StreamOperater streamoperater = new StreamOperater();
		// Int count, then fourteen fields per user in the order below. Two virtual shorts close
		// the packet.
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
			
			// Bit 8 of admin marks a member.
			if ((USER_FLAG_MEMBER & admin) == USER_FLAG_MEMBER) {
				user.setMenberflag(1);
			}

			// The own entry is handed to the room even when it is hidden.
			if (userId == HallChatMessageBean.getSELF_ID()) {

				DoShowConnectImpl.getInstance().getRoom().initOwnerFlowerState(user);
			}
			
			// 避免重复加入，隐身用户不加入
			if (!DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser().contains(user) && (admin & 0x0800) == 0)
				DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser().add(user);
			
			// Pictures are requested only when roomType is 0 and the user has a custom face.
			if(roomType==0){
			   if(isCustomFace==1){
				// 获取用户头像
				SendUserPicInfo(userId);
			  }
			}
			// Every decoded user, hidden ones included, goes into the event list. Only visible
			// users not already online join the room's list.
			list.add(user);
			Log.e("IMjniJavaToC", "user:" + user);
		}
		short virtualStart = streamoperater.GetShort(rcvBuffer);
		short virtualEnd = streamoperater.GetShort(rcvBuffer);
		Log.e("IMjniJavaToC", "virtual" + virtualStart + "end" + virtualEnd);
		List<HallUser> userlist = DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser();
		// Uses the owner uin saved from the room info. Only the first matching entry is flagged.
		int owberId = DoShowConnectImpl.getInstance().getRoom().getChiefRoomInfo();

		for (int i = 0; i < userlist.size(); i++) {
			if (userlist.get(i).getUser_id() == owberId) {
				userlist.get(i).setChiefRoomManager(1);
				break;
			}
		}
		
		Collections.sort(DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser(),mComparator);
		
		UserListReplyEvent userListEvent = new UserListReplyEvent(list);
		EventBus.getDefault().post(userListEvent);
		
		// Only when virtualEnd is 0 are the mike user list requested and RoomRcvEvent 1 posted.
		// Other values post just the user list event.
		if (virtualEnd == 0) {
			SendReqMicUserList();// 请求麦上用户列表
			RoomRcvEvent roomRcv=new RoomRcvEvent(1);
			EventBus.getDefault().post(roomRcv);
		}

		// Runs on every packet, after the sort and the events.
		DoShowConnectImpl.getInstance().getRoom().initAllUserList();
	}
	
	 
	 /**
	  * A plain ascending comparison on anchor level. mComparator calls it as levelCompare(b, a) to
	  * get descending order.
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
	 * Escapes the HTML special characters in a value's string form before it is put inside the
	 * font-tagged notices. For example, a nick containing < becomes &lt;, and a null argument
	 * becomes the text null.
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
		// Packet: kicked uin, kicker uin, type short, show short, reason string.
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
		// With no online list, nothing is removed, posted or shown.
		if (userlist == null) {
			return;
		}
		// The scan stops once both names are found. A name still missing afterwards falls back to
		// its uin as text.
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

		if (kickUserName == null) {

			kickUserName = "" + uin;
		}

		if (kickToUserName == null) {
			kickToUserName = "" + userid;
		}

		HallUser offLine = new HallUser();
		offLine.setUser_id(userid);

		// Removal uses a bare HallUser that carries only the id.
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
		// Three cases. If the own user was kicked, message type 4 is used and the room is marked
		// offline with -1. If the own user did the kicking, type 4 is used. Third parties get type
		// 5. isKickedOut is true only in the first two cases and becomes receiverMessage's second
		// argument.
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


		// Posted for every kick, with the kicked user's vip, chief flag and auth from the scan, or
		// 0 when they were not found.
		KickUserEvent kickEvent = new KickUserEvent(uin, userid,kickToUserName,offLineVip,offlineChiefRoomManager,offLineAuth);
		EventBus.getDefault().post(kickEvent);

	}
	
	
	public void OnRcvChatFlower(byte[] rcvBuffer) {

		Logger.e("IMjniJavaToC", "OnRcvChatFlower.......start ");
		StreamOperater streamoperater = new StreamOperater();
		// An int followed by three shorts. Only the destination and count are used, and the
		// destination is read as a short.
		int srcuin = streamoperater.GetInt(rcvBuffer);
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
		// Packet: result short, source and destination ints, flower id and count shorts.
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
		// Only flower id 1 touches the user list, events and chat. For other ids the only effect
		// is reporting a nonzero result below.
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

			// The own sender always gets the send result, and a chat line only on success. The own
			// receiver gets a line only on success. Third parties get no line, but the event is
			// still posted.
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

		// A failure is reported here for any flower id. For the own sender with id 1,
		// receiverFlowerSendResult has already been called above.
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
            // Room uin int and short count. Each entry is a short id, then total and this-month
            // ints.
            int u_roomuin = streamoperater.GetInt(rcvBuffer);
            short flowerIdCount = streamoperater.GetShort(rcvBuffer);
            Logger.e("OnRcvUserFlowerInfo", "floweridcount:" + flowerIdCount);
            Logger.e("OnRcvUserFlowerInfo", "uin:" + u_roomuin);
            int flowerid;
            int flowercount;
            int curMonthFlower;
            RoomRcvEvent roomRcv=new RoomRcvEvent(5);
            ArrayList<RcvUserFlowerInfo> receiveUserFlowerList=new ArrayList<RcvUserFlowerInfo>();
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
                    // Every entry targets the same uin, so when there are several entries the last
                    // one's numbers remain.
                    DoShowConnectImpl.getInstance().getRoom().changeMikerFlowers(u_roomuin,flowercount);   					
                    DoShowConnectImpl.getInstance().getRoom().changeMikeFlowerNum(u_roomuin,flowercount);   
                    receiveUserFlowerList.add(new RcvUserFlowerInfo(u_roomuin, flowercount, curMonthFlower));
                }
            } 
            // RoomRcvEvent 5 is posted even when the count is 0, with an empty list. A read
            // failure is caught and skips the event.
            roomRcv.rcvUserFlowerInfos=receiveUserFlowerList;
            EventBus.getDefault().post(roomRcv);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
	
	
	public void OnRcvProhibitSpeechResult(byte[] rcvBuffer) {

		Logger.e("IMjniJavaToC", "OnRcvProhibitSpeechResult.......start ");
		StreamOperater streamoperater = new StreamOperater();
		// Packet: source and subtype shorts, then the target uin. The subtype is only logged.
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

		// nSource picks both the escaped chat text and the plain notice. Only code 0 also calls
		// banReply(1). An unknown code leaves both texts empty, but the chat entry and the notice
		// are still posted.
		switch (nSource) {
		case 0:
			systemMsg="<font color=\"#333333\">" + "[" + htmlText(userName) + "(" + userId + ")" + "]被您禁止发言。</font>";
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
		
		short can_speak           = stream.GetShort(buffer);//禁言状态，0解禁/1禁言/2禁言10分钟已到
		int   uid_be_operated     = stream.GetInt(buffer);//被禁言的人
		int   uid_operater        = stream.GetInt(buffer);//管理员
		
		List<HallUser> hall_user = DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser();
		if(hall_user == null){
			return;
		}
		
		String uid_be_operated_uname = null;
		String uid_operater_uname    = null;
		int sent_user_vip = 0, to_user_vip = 0;
		
		// Scans until both names are found. A missing name falls back to the uin as text, and a
		// missing vip stays 0.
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
		
		// States 0 and 1 matter only to the target and return for anyone else. State 2 is shown to
		// everyone and calls banReply(2). Any other state still posts an empty entry, with
		// isNeedToShow false.
		if(can_speak == 0){//解禁
			//判断消息是否发给自己
			if(uid_be_operated != HallChatMessageBean.getSELF_ID()){
				return;
			}
			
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
			isNeedToShow = false;
		}
		msg.setMessage(message);
		msg.setIsSelectSecret(0);//这条消息肯定不是悄悄话
		DoShowConnectImpl.getInstance().getRoom().receiverMessage(msg,isNeedToShow);
		// The notice goes only to the target user, so in state 2 other users see the chat line
		// without it.
		if(uid_be_operated == HallChatMessageBean.getSELF_ID()){
			DoShowConnectImpl.getInstance().getRoom().ProhibitSpeechNotify(msgNotice);
		}
		Logger.e("OnRcvProhibitSpeechNotify", "OnRcvProhibitSpeechNotify" + can_speak + ":" + uid_be_operated + ":" + uid_operater);
	}

	/**
	 * 上麦请求
	 * */
	public void onRcvMikeRequest(final byte[] buffer){
		// The mike request and the other mike, kick, sequence, bean and stamp callbacks below log
		// only.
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
			
			// A single short result, passed straight to the room.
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
			// Short count, then an id and a count short per type, each reported to the room
			// separately.
			short type_cnt = stream.GetShort(buffer);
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
			
			// The three shorts are concatenated without separators, so the log line is only
			// readable for single-digit values.
			Logger.v("OnRcvBroadcastResult", "OnRcvBroadcastResult" + SendFlag + ErrorType + Broadcast);
			//收到广播结果，移交给room
			DoShowConnectImpl.getInstance().getRoom().receiverSendBroadcastResult(SendFlag,ErrorType,Broadcast);
		}

	
	/** 【解析】接收房间参数 **/
	public void onRcvRoomParam(final byte[] buffer){
		Logger.e("IMjniJavaToC", "onRcvRoomParam.......start ");
		
		RoomBean roombean = new RoomBean();
		// RoomBean.fromRoomBean does the parsing. The room is initialised before RoomRcvEvent 4 is
		// posted.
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
		
		// Twelve fields. vMikeFlag comes after sex here, while in onRcvUserList it comes right
		// after admin.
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
		// Takes the admin level from the admin list, when one is loaded, before the user is added.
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
		
		// In roomType 0, the user goes to addOnlineUser, with a picture requested first for a
		// custom face. In other room types, visible new users are added straight to the list and
		// to the mobile view, and a picture is always requested through MultiUserPic.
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
		
		// Sorted on both paths before the event is posted.
		Collections.sort(DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser(), mComparator);
		
		EventBus.getDefault().post(new UserEnterReplyEvent(hu));
	}
	
	
	/**
	 * 【解析】接收用户离开房间消息
	 * */
	public void OnRcvUserLeaveRoom(byte[] buffer){
		StreamOperater stream = new StreamOperater();
		HallUser hu = new HallUser();

		// A single uin. The event is posted before the user is removed from the room's list.
		int nUin = stream.GetInt(buffer);
		hu.setUser_id(nUin);
		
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

		// Short count n, then four int arrays of length n in sequence: uins, mike status, user
		// types and codec ids. The status array must be read in full to reach the later ones, even
		// though it is not passed on.
		short currentnum = stream.GetShort(buffer);
		int[] uid = new int[currentnum];
		for (int i = 0; i < currentnum; i++) {
			uid[i] = stream.GetInt(buffer);
			for (int j = 0; j < hallall.size(); j++) {
				HallUser hu = hallall.get(j);
				// A match that is already in state 1 is skipped and the scan continues. Otherwise
				// the first match is set and the scan stops.
				if (uid[i] == hu.getUser_id() && hu.getUserState() != 1) {
					hu.setUserState(1);
					Log.e("IMjniJavaToC", "OnRcvMikeStatus....after" + hu.getUser_id() + "&" + hu.getUserState());
					Log.e("IMjniJavaToC", "OnRcvMikeStatus...." + hu);
					break;
				}
			}
		}
		
		int[] nCopyUINSMikeStatus = new int[currentnum]; 
		for (int i = 0; i < currentnum; i++) {
			nCopyUINSMikeStatus[i] = stream.GetInt(buffer);
		}
		int[] nCopyUINSUserTypes = new int[currentnum];
		for (int i = 0; i < currentnum; i++) {
			nCopyUINSUserTypes[i] = stream.GetInt(buffer);
		}
		int[] nCopyCodecId = new int[currentnum];
		// A short codec array or a failed update is caught and printed. RoomRcvEvent 3 is posted
		// anyway.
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
			// The order list is cleared and every user's mike flag reset before the packet is
			// read, so users absent from it end up off the mike.
			orderOnlineUser.clear();
			
			for (int i = 0; i < hallUserlist.size(); i++) {
				HallUser mUIN_Mike = hallUserlist.get(i);
				mUIN_Mike.setIsMic(0);
			}
			StreamOperater stream = new StreamOperater();
			short nMicNum = stream.GetShort(buffer);// 麦的数量
			
			ArrayList<Integer> cpmcFace = new ArrayList<Integer>();
			int[] cpmcFaceIds = new int[5]; 
			for (int i = 0; i < nMicNum; i++) {
				int uin = stream.GetInt(buffer);
				for (int j = 0; j < hallUserlist.size(); j++) {
					HallUser userOnserver = hallUserlist.get(j);
					if (uin == userOnserver.getUser_id()) {
						userOnserver.setIsMic(1);
						orderOnlineUser.add(userOnserver);
						// In roomType 1, mike users without a face url are collected for a picture
						// request.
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
						// The ids fill a fixed five-slot array, and unused slots stay 0.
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
		
		// Sender, pay type, quantity, gift id, then the receiver's bean balance. Only the balance
		// is used.
		int fromId     = stream.GetInt(buffer);
		short PayType    = stream.GetShort(buffer);
		short nQuantity  = stream.GetShort(buffer);
		int giftId     = stream.GetInt(buffer);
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
		
		// uin, name, a skipped int, total and win id. Only totals of 50 or more reach the room, so
		// 49 is dropped.
		int nUin     = stream.GetInt(buffer);
		String name  = stream.GetString(buffer);
		stream.GetInt(buffer);
		int total    = stream.GetInt(buffer);
		int winguiId = stream.GetInt(buffer);
		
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
		short giftId    = stream.GetShort(buffer);
		
		// Only pay type 9 produces a chat line and the receiverFuncProps call. The name scan keeps
		// the last match, and an empty or missing name falls back to the uin.
		if(PayType == 9){//大喇叭
			List<HallUser> hall_user = DoShowConnectImpl.getInstance().getRoom().getHallALlOnlineUser();
			
			if(hall_user == null){
				return;
			}
			
			String uname = null;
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
			DoShowConnectImpl.getInstance().getRoom().receiverFuncProps(9, giftId);
		}
	}

	
	public void OnRcvUsingFuncPropsNotify(byte[] buffer){
		Logger.e("IMjniJavaToC", "OnRcvUsingFuncPropsNotify.......start ");
	}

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
		// Fixed order: sender, face, nick, content, vip, carrier, privilege, timeout, seq, flag.
		// Carrier is read before privilege.
		nFrom = streamOperater.GetInt(tPacket);
		sFaceId = streamOperater.GetShort(tPacket);
		strNick = streamOperater.GetString(tPacket);
		strContent = streamOperater.GetString(tPacket);
		sVip = streamOperater.GetShort(tPacket);
		nCarrier = streamOperater.GetShort(tPacket);
		sPrivilege = streamOperater.GetShort(tPacket);
		nTimeout = streamOperater.GetInt(tPacket);
		nSeqno = streamOperater.GetInt(tPacket);
		sMyFlag = streamOperater.GetShort(tPacket);


		Logger.v("Broadcast", "喇叭类型:" + nCarrier);
		Logger.e("IMjniJavaToC", "OnRcvCommonBroadcast" + sFaceId +sVip +
				sPrivilege+ nTimeout+ nSeqno+ sMyFlag);
		Log.e("IMjniJavaToC", "strContent::" + strContent+",strNick::"+strNick);
		// Carrier 0 is a text broadcast: it is shown in chat and turned into a BroadcastMessage.
		// Other carriers send the raw content to the marquee.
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
			// Text starts after the nine-character FMT_END#> marker. Without the marker, indexOf
			// gives -1, so the start is 8, capped at the content length.
			int textStart = Math.min(strContent.indexOf("FMT_END#>") + 9,
					strContent.length());
			int linkStart = strContent.indexOf("@&l;");
			// markEnd is searched from just after the five-character link opening, and is -1 when
			// there is no opening.
			int markStart = strContent.indexOf("@&l;[");
			int markEnd = markStart != -1 ? strContent.indexOf(")]&r;@",
					markStart + 5) : -1;
			boolean hasRoomLink = false;
			int roomId = 0;
			String roomName = null;
			// The link counts only when both markers exist and it starts after the text start.
			// Inside it, the name ends at '(' and the id runs from there to the next '-'; for
			// example, "Hall(1234-1" gives name Hall and id 1234. An id that is not a number drops
			// the link.
			if (markEnd != -1 && linkStart != -1 && textStart <= linkStart) {
				String str = strContent.substring(markStart + 5, markEnd);
				int nameEnd = str.indexOf("(");
				int idEnd = nameEnd != -1 ? str.indexOf("-", nameEnd + 1) : -1;
				if (idEnd != -1) {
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
			// With a link, the text is cut at the link start, so the link markup is left out of
			// the shown text.
			if (hasRoomLink) {
				
				broadcast.setText(EmojiCharacterUtil.reverse(strContent
						.substring(textStart, linkStart)));
				
				broadcast.setRoomId(roomId);
				broadcast.setRoomName(roomName);
			} else {
				broadcast.setText(EmojiCharacterUtil.reverse(strContent
						.substring(textStart)));
			}
			// The bean reaches the room as JSON.
			Gson gson = new Gson();
			Log.e("IMjniJavaToC", "strNick::" + strNick);
			DoShowConnectImpl.getInstance().getRoom()
					.receiverMobileMessage(gson.toJson(broadcast));
		} else {
			DoShowConnectImpl.getInstance().getRoom()
					.receiverMarqueeMsg(strContent);
		}

	}
    public void OnRcvSysBroadcast(byte[] tPacket) {
		Logger.e("IMjniJavaToC", "OnRcvSysBroadcast.......start ");
		StreamOperater streamOperater = new StreamOperater();
		// Int line count, then that many strings, posted together in one event.
		int lineNum = streamOperater.GetInt(tPacket);
		List<String> textList = new ArrayList<String>();
		for (int i = 0; i < lineNum; i++) {
			String text = streamOperater.GetString(tPacket);
			textList.add(text);
		}
		EventBus.getDefault().post(new RoomSysMessageEvent(textList));
	}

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
		// Eight ints. gold is read only to move past it, and the lower score comes before the
		// upper one in the packet, which is the reverse of the event's argument order.
		dstUid = streamOperater.GetInt(tPacket);
		balance = streamOperater.GetInt(tPacket);
		gold = streamOperater.GetInt(tPacket);//不使用该值
		bonusScore = streamOperater.GetInt(tPacket);
		level = streamOperater.GetInt(tPacket); //幸运星级别
		currentScore = streamOperater.GetInt(tPacket); //当前幸运星积分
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
		// The receiver uin and count are shorts sitting between gold and the gift id. Most fields
		// are read only to keep the position for the score fields at the end.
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
		// Carries true only when the upgrade flag is exactly 1.
		EventBus.getDefault().post(new LuckyStarLevelGrowUpEvent(upSuc == 1));
	}

    public void downLoadFavoriteRoomInfo(int lastId){
		Logger.e("IMjniJavaToC", "downLoadFavoriteRoomInfo.......start ");
		downLoadFavoriteHallRoomInfo(lastId);
	}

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
		// Each entry starts with a type int. Type 2 entries carry nothing more at this point, and
		// others carry id, capacity, current users and name.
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
		// A trailing block follows the entries: one root id and index pair per stored room, in the
		// same order. Type 2 entries have no pair.
		for (int i = 0; i < list.size(); i++) {
			sindex = streamOperater.GetInt(tPacket);
			mindex = streamOperater.GetInt(tPacket);
			OwnRoomInfo itemInfo = list.get(i);
			ContentValues values = new ContentValues();
			values.put("room_id", itemInfo.getRoomid());
			// Owned rooms are filed in group 2, and OnRecvFavoriteRoomList files favourites in
			// group 1.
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

    /** The result (0 = done) goes to the favourite listener; a done change fetches the list again. */
    public void OnAddFavoriteRep(byte[] tPacket) {
		Logger.e("IMjniJavaToC", "OnAddFavoriteRep.......start ");
		// A single int result.
		int ret = new StreamOperater().GetInt(tPacket);
		((RoomImpl) (DoShowConnectImpl.getInstance().getRoom())).favoriteReply(true, ret);
		if (ret == 0) {
			GetFavoriteRoomList();
		}
	}

    public void OnDelFavoriteRep(byte[] tPacket) {
		Logger.e("IMjniJavaToC", "OnDelFavoriteRep.......start ");
		// Same as the add reply, with false as the first argument.
		int ret = new StreamOperater().GetInt(tPacket);
		((RoomImpl) (DoShowConnectImpl.getInstance().getRoom())).favoriteReply(false, ret);
		if (ret == 0) {
			GetFavoriteRoomList();
		}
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
			// Posted only when the car id or special is nonzero; 0 and 0 is dropped. Read errors
			// are caught and printed.
			if (carid != 0 || special != 0) {
				EventBus.getDefault().post(
						new CarBroadCastEvent(uid, carid, special));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
    
    public void OnRecvQueryLeftBean(byte[] tPacket){
    	StreamOperater streamOperater = new StreamOperater();
		int balance;
    	// The first int is consumed by this log call, so the balance stored below is the second
    	// int.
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
		// Passes the room id. OnRcvKickUser passes -1 to the same method when the own user is
		// kicked.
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
		// Room id, live type, icon url and jump code, passed on unchanged.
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
		// Only the face and ext fields are applied. sErr and comment are read just to keep the
		// position.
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
		// Only the first online user with this uin is updated. In roomType 1 the mobile view is
		// refreshed, unless the uin is 0.
		for (HallUser userInfo : list) {
			if (userInfo.getUser_id() == uin) {
				userInfo.setFaceFlag(face_type);
				userInfo.setFaceUrl(face_url);
				userInfo.setAvatarFlag(ext_type);
				userInfo.setAvatarUrl(ext_url);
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

	public void OnRecvCustomORSysHead(byte[] tPacket) {
		Logger.e("IMjniJavaToC", "OnRecvCustomORSysHead.......start ");
		StreamOperater streamOperater = new StreamOperater();
		int sIndex;
		// Reads the index and does nothing else with it.
		sIndex = streamOperater.GetShort(tPacket);

	}
	
	public void RoomManagerAddOrDel(byte[] tPacket){
		Logger.e("IMjniJavaToC", "RoomManagerAddOrDel.......start ");
		StreamOperater streamOperater = new StreamOperater();
		int level;
		int type;
		int operaterState;
		int dstUid; 
		// The leading type int decides the rest. Types 1 and 2 carry a state and a uin, types 3
		// and 4 a uin and a level, and type 5 a uin, a level and two admin-level ints.
		type = streamOperater.GetInt(tPacket);

		String msg = "";
		Logger.e("RoomManagerAddOrDel", "type:" + type);

		// 广播
		HallChatMessageBean hallChatMessageBean = new HallChatMessageBean();
		hallChatMessageBean.setFrom_user_id(10000);
		hallChatMessageBean.setFrom_user_name("10000");
		hallChatMessageBean.setTo_user_id(0);
		hallChatMessageBean.setTo_user_name("所有人");
		hallChatMessageBean.setMessage("您被添加管理员");
		hallChatMessageBean.setMessage_type(2);
		RoomImpl room = (RoomImpl) DoShowConnectImpl.getInstance().getRoom();
		if (room != null) {
			// Type 1 with state 1 sets admin to 1 on the online user. A message is built only for
			// the own user, and for anyone else the handler returns after the list update.
			if (type == 1) {
				operaterState = streamOperater.GetInt(tPacket);
				dstUid = streamOperater.GetInt(tPacket);
				for (int i = 0; i < room.getHallALlOnlineUser().size(); i++) {
					if (room.getHallALlOnlineUser().get(i).getUser_id() == dstUid) {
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
				// Type 2 mirrors type 1, setting admin back to 0 for state 1.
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
						// roomType 0 refreshes the whole list, while other room types refresh just
						// that user's mobile entry.
						if(roomType == 0){
							DoShowConnectImpl.getInstance().getRoom().notifyUserlistChange();
						}else{
							DoShowConnectImpl.getInstance().getRoom().updateOnLineUserMobile(room.getHallALlOnlineUser().get(i));
						}
						break;
					}
				}
				if (dstUid == HallChatMessageBean.getSELF_ID()) {
					// A level above 5 gets the 高级管理员 wording: 6 gets it, 5 gets the ordinary
					// wording.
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
						// Type 4 resets the level to 0, and the packet's level only picks the
						// wording below.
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
				// The third int is logged as srcUin but takes no part in the decision.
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
					// Same classification as OnRcvSetLevel: 0 to nonzero restores, nonzero to 0
					// pauses (the rank comes from the old level), lower is a downgrade and higher
					// an upgrade. Equal levels leave msg empty.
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
			hallChatMessageBean.setMessage(msg);
			DoShowConnectImpl.getInstance().getRoom()
					.receiverMessage(hallChatMessageBean, false);
		}
	}

	// 发红包返回
	public void OnReciveSendBonusRes(byte[] base) {
		Log.e("IMjniJavaToC", "OnReciveSendBonusRes 222222222222222222222222");
		StreamOperater s = new StreamOperater();
		// Result short and order id int, passed to the room.
		short shResultCode = s.GetShort(base);
		int orderId = s.GetInt(base);
		DoShowConnectImpl.getInstance().getRoom()
				.receiveSendRedPacketResult(shResultCode, orderId);
	}

	// 接收到有红包了
	public void OnReciveBonusArrival(byte[] base) {
		Log.e("IMjniJavaToC", "OnReciveBonusArrival  33333333333333333333333333");
		// RedPacket does its own parsing.
		RedPacket redPacket = new RedPacket();
		redPacket.parseStream(base);
		DoShowConnectImpl.getInstance().getRoom()
				.receiveRedPacketBroadcast(redPacket);
	}

	// 抢红包回应，当前用户是否成功
	public void OnReciveGetBonusRes(byte[] base) {
		StreamOperater s = new StreamOperater();
		// The index and content are only logged. The bean value is posted as the new balance
		// whatever the result.
		short shGetBonusResult = s.GetShort(base);
		short shIdx = s.GetShort(base);
		int bid = s.GetInt(base);
		int bean = s.GetInt(base);
		int nBonusNum = s.GetInt(base);
		String content = s.GetString(base);
		int nBonusID = s.GetInt(base);
		Logger.e("IMjniJavaToC", "OnReciveGetBonusRes" + shIdx + bean + nBonusNum + content);
		DoShowConnectImpl.getInstance().getRoom()
				.grabRedPacketResult(shGetBonusResult, bid, nBonusID, nBonusNum);
		EventBus.getDefault().post(new BeanChangeEvent(bean));
	}

	// 抢到红包后广播系统有人抢到
	public void OnReciveBonusToSomeOne(byte[] base) {
		GrabRedResult grabRed = new GrabRedResult();
		grabRed.parseStream(base);
		DoShowConnectImpl.getInstance().getRoom().someoneGrabRedPacket(grabRed);
	}

	public void OnReciveBonusOut(byte[] base) {
		GrabRedOutResult grabRedOut = new GrabRedOutResult();
		grabRedOut.parseStream(base);
		DoShowConnectImpl.getInstance().getRoom().grabRedOut(grabRedOut);
	}

	// 退红包返回
	public void OnReciveBonusRollBack(byte[] base) {
		BackRedPacketResult result = new BackRedPacketResult();
		result.parseStream(base);
	}

	// 进入房间结果
	public void OnRcvEnterRoomReply(byte[] base) {
		StreamOperater streamOpt = new StreamOperater();
		// The result goes to the log file, then to the room, then into the event, in that order.
		int loginResult = streamOpt.GetInt(base);
		Log.e("IMjniJavaToC", "loginResult..." + loginResult);
		LoginLog.writeFile("IMjniJavaToC", "enter doshow room result=="
				+ loginResult, "enterRoom.txt");
		DoShowConnectImpl.getInstance().getRoom()
				.OnRcvEnterRoomReply(loginResult);
		EventBus.getDefault().post(new EnterRoomReplyEvent(loginResult));
	}

	/**
	 * 收到手机的文本信息
	 */
	public void OnRcvJson(String json) {
		try {
			Log.e("IMjniJavaToC", json);
			JSONObject jsonObject = new JSONObject(json);
			// optString gives an empty string when type is missing, and that case reaches the room
			// as a mobile message. Known types become events, and GuardianInfo passes the raw
			// JSON.
			String type = jsonObject.optString("type");
			if (type.equals("freezeRoom")) {
				FreezeRoomEvent event = new FreezeRoomEvent(
						jsonObject.optString("reason"));
				EventBus.getDefault().post(event);
			} else if (type.equals("TenMinPrize")) {
				TenMinPrizeBean bean = new TenMinPrizeBean(
						jsonObject.optInt("bean"),
						jsonObject.optInt("remainbean"));
				EventBus.getDefault().post(bean);
			} else if (type.equals("UserLvlUp")) {
				UpGradeEvent bean = new UpGradeEvent(
						jsonObject.optInt("userType"),
						jsonObject.optInt("level"),
						jsonObject.optInt("uin"),
						true);
				EventBus.getDefault().post(bean);
			} else if (type.equals("UserTickets")) {
				Log.e("IMjniJavaToC", json);
				UserTicketEvent event = new UserTicketEvent(
						jsonObject.optInt("uin"),
						jsonObject.optInt("tickets"),
						jsonObject.optInt("ticketsranking"),
						jsonObject.optInt("cruin1"), jsonObject.optInt("cruin2"), jsonObject.optInt("cruin3"),
						jsonObject.optLong("score1"),
						jsonObject.optLong("score2"),
						jsonObject.optLong("score3"));
				EventBus.getDefault().post(event);
			} else if (type.equals("UserTicketsRanking")) {
				Log.e("IMjniJavaToC", json);
				// The ranking variant passes 0 for tickets. Missing numbers default to 0 through
				// optInt and optLong.
				UserTicketEvent event = new UserTicketEvent(
						jsonObject.optInt("uin"), 0,
						jsonObject.optInt("ticketsranking"),
						jsonObject.optInt("cruin1"), jsonObject.optInt("cruin2"), jsonObject.optInt("cruin3"),
						jsonObject.optLong("score1"),
						jsonObject.optLong("score2"),
						jsonObject.optLong("score3"));
				EventBus.getDefault().post(event);
			} else if (type.equals("GuardianInfo")) {
				EventBus.getDefault().post(new CountTimeMessage(json));
			} else{
				DoShowConnectImpl.getInstance().getRoom()
						.receiverMobileMessage(json);
			}

		} catch (Exception e) {
			// Malformed JSON is caught and printed, and nothing is posted.
			e.printStackTrace();
		}
	}

	public void OwnerStat(String json) {
		Log.e("IMjniJavaToC", "OwnerStat:" + json);
	}
	
	public void onRcvAppSig(byte[] base) {
		StreamOperater streamOperater = new StreamOperater();
		// The result is only logged; the sig is posted whatever the result.
		int result = streamOperater.GetInt(base);
		String sig = streamOperater.GetString(base);
		Log.e("IMjniJavaToC", "result::" + result);
		Log.e("IMjniJavaToC", "sig::" + sig);
		EventBus.getDefault().post(new RcvAppSigEvent(sig));
	}
	
	/**
	 * 收到礼物包裹
	 */
	public void OnRcvGiftInPackage(byte[] buffer){
		Logger.e("IMjniJavaToC", "OnRcvGiftInPackage.......start ");
		StreamOperater streamOperater = new StreamOperater();
		try {
			int count = streamOperater.GetInt(buffer);
			Logger.e("OnRcvGiftInPackage", "count:" + count);
			List<PropInPackageBean> pros = new ArrayList<PropInPackageBean>();
			List<PropInPackageBean> removePros = new ArrayList<PropInPackageBean>();
			if(count > 0){
				for(int i = 0; i < count; i++){
					PropInPackageBean propInPackageBean = new PropInPackageBean();
					// Each entry: index, prop id and count ints, start and end strings, left-time
					// int.
					propInPackageBean.setPackageIndex(streamOperater.GetInt(buffer));
					propInPackageBean.setPropId(streamOperater.GetInt(buffer));
					propInPackageBean.setPropNum(streamOperater.GetInt(buffer));
					propInPackageBean.setStartTime(streamOperater.GetString(buffer));
					propInPackageBean.setEndTime(streamOperater.GetString(buffer));
					propInPackageBean.setLeftTime(streamOperater.GetInt(buffer));
					// An entry whose index was already seen replaces the earlier one, so the last
					// duplicate wins; two entries with index 3 leave only the second.
					for(int j = 0; j < pros.size(); j++){
						if(propInPackageBean.getPackageIndex() == pros.get(j).getPackageIndex()){
							removePros.add(pros.get(j));
						}
					}
					pros.removeAll(removePros);
					pros.add(propInPackageBean);
				}
			}
			// The whole list replaces the package gifts. A read failure is caught, and then
			// nothing is set or posted.
			DoShowConnectImpl.getInstance().getRoom().setPackageGifts(pros);
			EventBus.getDefault().post(new PackageGiftRcvEvent(pros));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 收到功能道具包裹
	 */
	public void OnRcvFuncPropInPackage(byte[] buffer){
		Logger.e("IMjniJavaToC", "OnRcvFuncPropInPackage.......start ");
		StreamOperater streamOperater = new StreamOperater();
		try {
			int count = streamOperater.GetInt(buffer);
			Logger.e("OnRcvFuncPropInPackage", "count:" + count);
			List<PropInPackageBean> pros = new ArrayList<PropInPackageBean>();
			List<PropInPackageBean> removePros = new ArrayList<PropInPackageBean>();
			if(count > 0){
				for(int i = 0; i < count; i++){
					PropInPackageBean propInPackageBean = new PropInPackageBean();
					// Same entry layout and de-duplication as OnRcvGiftInPackage, and the result
					// is stored and posted through the same setter and event.
					propInPackageBean.setPackageIndex(streamOperater.GetInt(buffer));
					propInPackageBean.setPropId(streamOperater.GetInt(buffer));
					propInPackageBean.setPropNum(streamOperater.GetInt(buffer));
					propInPackageBean.setStartTime(streamOperater.GetString(buffer));
					propInPackageBean.setEndTime(streamOperater.GetString(buffer));
					propInPackageBean.setLeftTime(streamOperater.GetInt(buffer));
					for(int j = 0; j < pros.size(); j++){
						if(propInPackageBean.getPackageIndex() == pros.get(j).getPackageIndex()){
							removePros.add(pros.get(j));
						}
					}
					pros.removeAll(removePros);
					pros.add(propInPackageBean);
				}
			}
			
			DoShowConnectImpl.getInstance().getRoom().setPackageGifts(pros);
			EventBus.getDefault().post(new PackageGiftRcvEvent(pros));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 收到印章包裹
	 */
	public void OnRcvStampInPackage(byte[] buffer){
		Logger.e("IMjniJavaToC", "OnRcvStampInPackage.......start ");
		StreamOperater streamOperater = new StreamOperater();
		try {
			int count = streamOperater.GetInt(buffer);
			Logger.e("OnRcvStampInPackage", "count:" + count);
			List<PropInPackageBean> pros = new ArrayList<PropInPackageBean>();
			if(count > 0){
				for(int i = 0; i < count; i++){
					PropInPackageBean propInPackageBean = new PropInPackageBean();
					// Same six fields, but without de-duplication, so every entry is kept.
					propInPackageBean.setPackageIndex(streamOperater.GetInt(buffer));
					propInPackageBean.setPropId(streamOperater.GetInt(buffer));
					propInPackageBean.setPropNum(streamOperater.GetInt(buffer));
					propInPackageBean.setStartTime(streamOperater.GetString(buffer));
					propInPackageBean.setEndTime(streamOperater.GetString(buffer));
					propInPackageBean.setLeftTime(streamOperater.GetInt(buffer));
					pros.add(propInPackageBean);
				}
			}
			DoShowConnectImpl.getInstance().getRoom().setPackageStamps(pros);
			EventBus.getDefault().post(new PackageStampRcvEvent(pros));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 收到优惠券包裹
	 */
	public void OnRcvCouponInPackage(byte[] buffer){
		Logger.e("IMjniJavaToC", "OnRcvCouponInPackage.......start ");
		StreamOperater streamOperater = new StreamOperater();
		try {
			int count = streamOperater.GetInt(buffer);
			Logger.e("OnRcvCouponInPackage", "count:" + count);
			List<Pair<PropInPackageBean,Integer>> prosCoupons=new ArrayList<Pair<PropInPackageBean,Integer>>();
			if(count > 0){
				for(int i = 0; i < count; i++){
					PropInPackageBean propInPackageBean = new PropInPackageBean();
					propInPackageBean.setPackageIndex(streamOperater.GetInt(buffer));
					propInPackageBean.setPropId(streamOperater.GetInt(buffer));
					propInPackageBean.setPropNum(streamOperater.GetInt(buffer));
					propInPackageBean.setStartTime(streamOperater.GetString(buffer));
					propInPackageBean.setEndTime(streamOperater.GetString(buffer));
					propInPackageBean.setLeftTime(streamOperater.GetInt(buffer));
					// Each coupon adds a prop type int after the six shared fields. The use
					// handlers below match type 2 in the car handler and type 1 in the function
					// handler.
					int propType = streamOperater.GetInt(buffer);
					prosCoupons.add(new Pair<PropInPackageBean,Integer>(propInPackageBean, propType));
				}
			}
			DoShowConnectImpl.getInstance().getRoom().setPackageCoupons(prosCoupons);
			EventBus.getDefault().post(new PackageCouponRcvEvent(prosCoupons));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 包裹使用印章反馈
	 */
	public void onRcvPackageUseStamp(byte[] buffer){
		PackageUseStampEvent event=new PackageUseStampEvent();
		StreamOperater streamOperater=new StreamOperater();
		event.res=streamOperater.GetInt(buffer);
		event.index=streamOperater.GetInt(buffer);
		event.num=streamOperater.GetInt(buffer);
		event.dstUin=streamOperater.GetInt(buffer);
		event.stampId=streamOperater.GetInt(buffer);
		// Results 0 and 1 both update the stamp at the package index, which is removed at count 0.
		// The loop breaks right after the removal, so the for-each iterator never advances past
		// the change. The event is posted for every result.
		if (event.res==0||event.res==1) {
			for (PropInPackageBean b:DoShowConnectImpl.getInstance().getRoom().getPackageStamps()) {
				if (b.getPackageIndex()==event.index) {
					b.setPropNum(event.num);
					if (b.getPropNum()==0) {
						DoShowConnectImpl.getInstance().getRoom().getPackageStamps().remove(b);
					}
					break;
				}
			}
		}
		EventBus.getDefault().post(event);
	}
	
	/**
	 * 包裹使用优惠券(坐骑)的反馈
	 */
	public void onRcvPackageUseCouponCar(byte[] buffer){
		PackageUseCouponCarEvent event=new PackageUseCouponCarEvent();
		StreamOperater streamOperater=new StreamOperater();
		event.res=streamOperater.GetInt(buffer);
		event.index=streamOperater.GetInt(buffer);
		event.leftCouponNum=streamOperater.GetInt(buffer);
		event.carId=streamOperater.GetInt(buffer);
		event.sUseDeadline=streamOperater.GetString(buffer);
		if (event.res==0||event.res==1) {
			for (Pair<PropInPackageBean,Integer> cp:DoShowConnectImpl.getInstance().getRoom().getPackageCoupons()) {
				// Only coupons of type 2 are matched.
				if (cp.second==2&&cp.first.getPackageIndex()==event.index) {
					cp.first.setPropNum(event.leftCouponNum);
					if (cp.first.getPropNum()==0) {
						DoShowConnectImpl.getInstance().getRoom().getPackageCoupons().remove(cp);
					}
					break;
				}
			}
		}
		EventBus.getDefault().post(event);
	}
	
	/**
	 * 包裹使用优惠券(功能道具)的反馈
	 */
	public void onRcvPackageUseCouponFunc(byte[] buffer){
		PackageUseCouponFuncEvent event=new PackageUseCouponFuncEvent();
		StreamOperater streamOperater=new StreamOperater();
		event.res=streamOperater.GetInt(buffer);
		event.index=streamOperater.GetInt(buffer);
		event.leftCouponNum=streamOperater.GetInt(buffer);
		event.funcId=streamOperater.GetInt(buffer);
		event.funcNewNum=streamOperater.GetInt(buffer);
		if (event.res==0||event.res==1) {
			for (Pair<PropInPackageBean,Integer> cp:DoShowConnectImpl.getInstance().getRoom().getPackageCoupons()) {
				// Only coupons of type 1 are matched.
				if (cp.second==1&&cp.first.getPackageIndex()==event.index) {
					cp.first.setPropNum(event.leftCouponNum);
					if (cp.first.getPropNum()==0) {
						DoShowConnectImpl.getInstance().getRoom().getPackageCoupons().remove(cp);
					}
					break;
				}
			}
		}
		EventBus.getDefault().post(event);
	}
	
	/**
	 * 包裹使用优惠券(礼物组)的反馈
	 */
	public void onRcvPackageUseCouponGift(byte[] buffer){
		PackageUseCouponGiftEvent event=new PackageUseCouponGiftEvent();
		StreamOperater streamOperater=new StreamOperater();
		event.res=streamOperater.GetInt(buffer);
		event.index=streamOperater.GetInt(buffer);
		event.leftNum = streamOperater.GetInt(buffer);
		event.leftBean = streamOperater.GetInt(buffer);
		// count int, then id, type and num per gift. On results 0 and 1, all four packages are
		// queried again after the event.
		event.count=streamOperater.GetInt(buffer);
		for(int i=0;i<event.count;i++){
			PackageUseCouponGiftEvent.Gift gift=new PackageUseCouponGiftEvent.Gift();
			gift.id = streamOperater.GetInt(buffer);
			gift.type = streamOperater.GetInt(buffer);
			gift.num = streamOperater.GetInt(buffer);
			event.gifts.add(gift);
		}
		EventBus.getDefault().post(event);
		//使用优惠券成功后，重新查询包裹
		if (event.res==0||event.res==1) {
			SendQueryFuncPropInPackage();
			SendQueryGiftInPackage();
			SendQueryStampInPackage();
			SendQueryCouponInPackage();
		}
	}
	
	/**
	 * 收到额外奖金信息
	 */
	public void onRcvExBonusInfo(byte[] buffer){
		ExBonusInfoEvent event = new ExBonusInfoEvent();
		StreamOperater streamOperater = new StreamOperater();
		// The layout depends on flags read first: per-user nick fields appear only if hasDetail,
		// winner fields only if hasAward, and the extra block only if exFlags equals the literal
		// "exFlags".
		event.hasDetail = streamOperater.GetInt(buffer) != 0;
		event.hasAward = streamOperater.GetInt(buffer) != 0;
		event.totalRatioCu = streamOperater.GetInt(buffer);
		event.userCnt = streamOperater.GetInt(buffer);
		event.users = new ArrayList<>();
		for (int i = 0; i < event.userCnt; i++){
			ExBonusInfoEvent.User user = new ExBonusInfoEvent.User();
			user.uin = streamOperater.GetInt(buffer);
			user.ratio = streamOperater.GetInt(buffer);
			if (event.hasDetail){
				user.faceindex = streamOperater.GetInt(buffer);
				user.nick = streamOperater.GetString(buffer);
				user.avatar = streamOperater.GetString(buffer);
			}
			event.users.add(user);
		}
		if(event.hasAward){
			event.winnerIndex = streamOperater.GetInt(buffer);
			event.bonusBean = streamOperater.GetInt(buffer);
			event.remainBean = streamOperater.GetInt(buffer);
		}
		event.beans = new ArrayList<>();
		// A second per-user array of bean ints follows, with the same count as the users.
		for (int i = 0; i < event.userCnt; i++){
			event.beans.add(Long.valueOf(streamOperater.GetInt(buffer)));
		}
		event.exFlags = streamOperater.GetString(buffer);
		if (TextUtils.equals(event.exFlags, "exFlags")){
			event.totalRatioAg = streamOperater.GetInt(buffer);
			if (event.hasAward){
				event.anchorUin = streamOperater.GetInt(buffer);
				event.subBonusBean = streamOperater.GetInt(buffer);
				event.subRemainBean = streamOperater.GetInt(buffer);
				event.anchorFace = streamOperater.GetInt(buffer);
				event.anchorNick = streamOperater.GetString(buffer);
				event.anchorAvatar = streamOperater.GetString(buffer);
			}
			event.totalRatioAu = streamOperater.GetInt(buffer);
			event.prizeLevel = streamOperater.GetInt(buffer);
			event.inGoldenTime = streamOperater.GetInt(buffer);
		}
		EventBus.getDefault().post(event);
		// A balance event is posted when the own user is the winner (after an index bounds check)
		// and again when the own user is the anchor.
		if (event.hasAward && event.winnerIndex >= 0 && event.winnerIndex < event.users.size()
				&& ownUin == event.users.get(event.winnerIndex).uin){
			// 存豆数
			EventBus.getDefault().post(new BeanChangeEvent(event.remainBean));
		}
		if (event.hasAward && TextUtils.equals(event.exFlags, "exFlags") && ownUin == event.anchorUin){
			EventBus.getDefault().post(new BeanChangeEvent(event.subRemainBean));
		}
	}

	//开福卡结果
	public void OnRcvSendComposeFuCard(byte[] buffer) {
		OpenFuCardEvent event = new OpenFuCardEvent();
		StreamOperater streamOperater = new StreamOperater();
		event.setResult(streamOperater.GetInt(buffer));
		event.setType(streamOperater.GetInt(buffer));
		event.setBean(streamOperater.GetInt(buffer));
		event.setRemainbean(streamOperater.GetInt(buffer));
		event.setLastFuCardType(streamOperater.GetInt(buffer));
		int cardNum = streamOperater.GetInt(buffer);
		// Each card type sets the count of the package gift with that prop id, removing it at 0,
		// or adds a new bean when nothing matches. The break after removal keeps the for-each
		// valid, and a new bean has only its id and count set.
		for (int i = 0 ; i < cardNum;i++) {
			OpenFuCardEvent.FuCardType cardType = new OpenFuCardEvent.FuCardType();
			cardType.setCardtype(streamOperater.GetInt(buffer));
			cardType.setNum(streamOperater.GetInt(buffer));
			event.getFuCards().add(cardType);
			boolean alreadyHas = false;
			//更新包裹
			for (PropInPackageBean bean:DoShowConnectImpl.getInstance().getRoom().getPackageGifts()) {
				if (bean.getPropId() == cardType.getCardtype()) {
					bean.setPropNum(cardType.getNum());
					if (bean.getPropNum() == 0) {
						DoShowConnectImpl.getInstance().getRoom().getPackageGifts().remove(bean);
					}
					alreadyHas = true;
					break;
				}
			}
			if (!alreadyHas) {
				PropInPackageBean newCard = new PropInPackageBean();
				newCard.setPropNum(cardType.getNum());
				newCard.setPropId(cardType.getCardtype());
				DoShowConnectImpl.getInstance().getRoom().getPackageGifts().add(newCard);
			}
		}
		// The balance is posted before the card event, and only when the result is 0.
		if (event.getResult() == 0 ) {
			//豆数改变
			EventBus.getDefault().post(new BeanChangeEvent(event.getRemainbean()));
		}

		EventBus.getDefault().post(event);
	}
	

	
	/*=================================Jni 方法===========================*/

	
	public void OnRcvQueryDailyTaskState(byte[] buf) {
		OnRcvQueryDailyTaskStateEvent myE=new OnRcvQueryDailyTaskStateEvent();
		StreamOperater operater=new StreamOperater();
		// Three shorts: result, finished and needed counts.
		myE.setResult(operater.GetShort(buf));
		myE.setFinishCount(operater.GetShort(buf));
		myE.setNeedCount(operater.GetShort(buf));
		
		EventBus.getDefault().post(myE);
	}
	
	public void OnRcvTakePeriodTaskPrize(byte[] buf) {
		OnRcvTakePeriodTaskPrizeEvent myE=new OnRcvTakePeriodTaskPrizeEvent();
		StreamOperater operater=new StreamOperater();
		// A short result, two ints, then two shorts. The balance is posted before the task event,
		// and only when the result is 0.
		myE.setResult(operater.GetShort(buf));
		myE.setBean(operater.GetInt(buf));
		myE.setRemainbean(operater.GetInt(buf));
		myE.setFinishCount(operater.GetShort(buf));
		myE.setNeedCount(operater.GetShort(buf));
		if(myE.getResult()==0){
			EventBus.getDefault().post(new BeanChangeEvent(myE.getRemainbean()));
		}
		EventBus.getDefault().post(myE);
	}
	
	public void OnRcvSendOpenChest(byte[] buf) {
       
    }
	
	public void OnRcvGiveLuckyGiftAwards(byte[] buf) {

    }
	
	public void OnRcvKnock(byte[] buf) {

    }
	
	
	public void OnRcvGiveFucard(byte[] buff) {
		FuCardReceiveEvent myE=new FuCardReceiveEvent();
		StreamOperater operater = new StreamOperater();
		myE.setResult(operater.GetInt(buff));
		myE.setType(operater.GetInt(buff));
		// On result 0, the card with this prop id gains one, or a new entry with count 1 is added.
		// The event is posted for every result.
		if(myE.getResult()==0){
			boolean equal=false;
			for(int i=0;i<DoShowConnectImpl.getInstance().getRoom().getPackageGifts().size();i++){
				PropInPackageBean prop=(PropInPackageBean) DoShowConnectImpl.getInstance().getRoom().getPackageGifts().get(i);
				if(prop.getPropId()==myE.getType()){
					equal=true;
					prop.setPropNum(prop.getPropNum()+1);
					if(prop.getPropNum()==0){				
						DoShowConnectImpl.getInstance().getRoom().getPackageGifts().remove(prop);
					}
					break;
				}
			}
			if(!equal){
				PropInPackageBean addProp=new PropInPackageBean();
				addProp.setPropNum(1);
				addProp.setPropId(myE.getType());
				DoShowConnectImpl.getInstance().getRoom().getPackageGifts().add(addProp);
			}
		}
		EventBus.getDefault().post(myE);
	}
	
	
	public void OnRcvPKInvited(byte[] buff) {
		// PK message types: 1 invited, 2 refused, 3 accepted, 4 state, 5 progress, 7 rank detail,
		// 8 result. Each builds one PKMikeNotifyEvent from its own field order.
		PKMikeNotifyEvent myE=new PKMikeNotifyEvent();
		StreamOperater operater = new StreamOperater();
		myE.setResult(operater.GetInt(buff));
		myE.setMsgType(1);
		myE.setFromUin(operater.GetInt(buff));
		EventBus.getDefault().post(myE);		
	}

	public void OnRcvPKRefused(byte[] buff) {
		PKMikeNotifyEvent myE=new PKMikeNotifyEvent();
		StreamOperater operater = new StreamOperater();
		myE.setResult(operater.GetInt(buff));
		myE.setMsgType(2);
		// The refused variant reads the second int as the target uin, while invited and accepted
		// read it as the sender.
		myE.setToUin(operater.GetInt(buff));
		EventBus.getDefault().post(myE);
	}

	public void OnRcvPKAccepted(byte[] buff) {
		PKMikeNotifyEvent myE=new PKMikeNotifyEvent();
		StreamOperater operater = new StreamOperater();
		myE.setResult(operater.GetInt(buff));
		myE.setMsgType(3);
		myE.setFromUin(operater.GetInt(buff));
		EventBus.getDefault().post(myE);
	}

	public void OnRcvPKState(byte[] buff) {
		PKMikeNotifyEvent myE=new PKMikeNotifyEvent();
		StreamOperater operater = new StreamOperater();
		// Uses the state and countdown instead of a result.
		myE.setPkState(operater.GetInt(buff));
		myE.setMsgType(4);
		myE.setTimeDown(operater.GetInt(buff));
		EventBus.getDefault().post(myE);
	}

	public void OnRcvPKProgress(byte[] buff) {
		PKMikeNotifyEvent myE=new PKMikeNotifyEvent();
		StreamOperater operater = new StreamOperater();
		myE.setMsgType(5);
		myE.setFromUin(operater.GetInt(buff));
		myE.setFromProgress(operater.GetInt(buff));
		myE.setFromFansCnt(operater.GetInt(buff));
		myE.setToUin(operater.GetInt(buff));
		myE.setToProgress(operater.GetInt(buff));
		myE.setToFansCnt(operater.GetInt(buff));
		EventBus.getDefault().post(myE);
	}
	public void OnRcvPKRankDetail(byte[] buff) {
		PKMikeNotifyEvent myE=new PKMikeNotifyEvent();
		StreamOperater operater = new StreamOperater();
		myE.setMsgType(7);
		myE.setFromUin(operater.GetInt(buff));
		myE.setFromFansCnt(operater.GetInt(buff));
		List<PKRankInfo> fromRankList=new ArrayList<PKRankInfo>();
		// The fans count doubles as the length of the list that follows, for each side, and each
		// member has six fields.
		for(int i=0;i<myE.getFromFansCnt();i++){
			PKRankInfo bean=new PKRankInfo();
			bean.setUser_id(operater.GetInt(buff));
			bean.setName(operater.GetString(buff));
			bean.setFaceflag(operater.GetInt(buff));
			bean.setFaceIndex(operater.GetInt(buff));
			bean.setVip(operater.GetInt(buff));
			bean.setConsumebean(operater.GetInt(buff));
			fromRankList.add(bean);
		}
		myE.setFromRankList(fromRankList);
		myE.setToUin(operater.GetInt(buff));
		myE.setToFansCnt(operater.GetInt(buff));
		List<PKRankInfo> toRankList=new ArrayList<PKRankInfo>();
		for(int i=0;i<myE.getToFansCnt();i++){
			PKRankInfo bean=new PKRankInfo();
			bean.setUser_id(operater.GetInt(buff));
			bean.setName(operater.GetString(buff));
			bean.setFaceflag(operater.GetInt(buff));
			bean.setFaceIndex(operater.GetInt(buff));
			bean.setVip(operater.GetInt(buff));
			bean.setConsumebean(operater.GetInt(buff));
			toRankList.add(bean);
		}
		myE.setToRankList(toRankList);
		EventBus.getDefault().post(myE);
	}
	public void OnRcvPKResult(byte[] buff) {
		PKMikeNotifyEvent myE=new PKMikeNotifyEvent();
		StreamOperater operater = new StreamOperater();
		myE.setMsgType(8);
		myE.setFromUin(operater.GetInt(buff));
		myE.setFromProgress(operater.GetInt(buff));
		myE.setToUin(operater.GetInt(buff));
		myE.setToProgress(operater.GetInt(buff));
		EventBus.getDefault().post(myE);
	}

	
	/**
	 * Native entry points implemented in the library loaded above. The handlers here ignore their
	 * return values.
	 */
	public native short getMultiOnline();//获取当前多少人在线
	public native short bindAccName(String szUndecodeAccName);//绑定帐号名称
	public native short updateContact(int operflag,int ephId);//更新联系人
	public native short modifyUser(short sysHead, short faceFlag, String szMidID, short gender, short age, String country, String province, String local, String sign, short netstatus);
	public native short modifyGroupName(byte groupid, String szgroupname);
	public native short searchRandom();
	public native short getFriendList(short update);
	public native short getGroupList(short update);
	public native int updateUser(short update);
	public native int modifySignature(String sign);
	
	public native short initRes(String szResPath);//初始化资源文件路径
	public native void SendPriMikeKeepAlive(int roomId);//角色保活协议
	public native int Yuv480pInVideoBufProc(byte[] pVideoBuf,boolean bScaleDownW,boolean bScaleDownH);//视频数据处理
	public native int YuvScale480to360InVideoBufProc(byte[] pVideoBuf,boolean bScaleDownW,boolean bScaleDownH);//视频数据处理
	public native int rotate90andMirrorCutInVideoBufProc(byte[] pVideoBuf, int width, int height, int cut, boolean bScaleDownW, boolean bScaleDownH);//视频数据处理
	public native int rotate180andMirrorCutInVideoBufProc(byte[] pVideoBuf, int width, int height, int cut, boolean bScaleDownW, boolean bScaleDownH);//视频数据处理
	public native int rotate270andMirrorCutInVideoBufProc(byte[] pVideoBuf, int width, int height, int cut, boolean bScaleDownW, boolean bScaleDownH);//视频数据处理
	public native int activeVideoIndex(int nIndex);//视频数据索引
	public native void setVideoBuffer(
			ByteBuffer pY,ByteBuffer pU,ByteBuffer pV,ByteBuffer pRenderY,ByteBuffer pRenderU,ByteBuffer pRenderV,ByteBuffer pfuncUpdate, int cut);
	public native void destroyVideoBuffer();
	public native int sendMikeRequest();//请求上麦
	public native int sendMikeGiveUp();//放弃上麦
	public native int sendMikeSendTo(int uin,int unLock);//请求密聊
	public native int sendMikeSendTakeBack(int uin);//取消上密聊麦
	public native int sendCancelMicSeq(int micSeq);//放弃上麦
	public native int SendReqMicUserList();//获取麦上用户列表
	public native int SendRequestMikeStatus();
	public native int SendStartWatchPriMike(byte seq, int uin);//查看密聊
	public native int SendStopWatchPriMike(byte seq, int uin, int roomSid,int replyBroadSid,byte replyStatus);//停止查看密聊
	public native int CloseAVMedia(int type, int index);	//告诉服务器关闭语音或视频
	public native int AddFavoriteRoom(int uRoomUin);//添加收藏房间
	public native int DelFavoriteRoom(int uRoomUin);//删除收藏房间
	public native int GetFavoriteRoomList();//获取收藏房间列表
	public native int GetOwnRoom();
	public native int sendApplyMenber(int uin);
	public native int SendSendFlowerGift(int uin, int nCount, int nBeans);//赠送玫瑰
	public native int SendOpenChest();//打开宝箱
	public native int SendComposeFuCard(int type);
	public native int SendGetAppSig();//获取apk标识
	public native int SendQueryFuncPropInPackage(); //查询背包中的道具
	public native int SendQueryGiftInPackage();
	public native int SendQueryStampInPackage();
	public native int SendQueryCouponInPackage();
	public native int SendUseCouponInPackage(int type, int roomId);//使用优惠券
	public native int SendUseStampInPackage(int type, int roomId); // 使用专属头像框
	public native int doStamp(int type, int targetId);
	public native int eraseStamp();
	
	public native int SendTakePeriodTaskPrize();//领取计时任务奖励
	public native int SendQueryDailyTaskState(); // 查询每日任务
	public native int SendActivityAction(int action, int param1, int param2);
		
	public native short initInfo(String appId, String szUDID, String szMAC);
	public native int SetAudioInputFmt(int channel, int bits, int buffer_length);//设置音频格式
	public native int EnterRoom(int roomId,String roomPwd,int devType,int customId,int userLevel,int usePubMike,
			String SystemDisplayName,String SystemDisplayVersion,boolean playSound);//进入房间
	public native String GetCurrentProxyIp();
	
	public native int GetBonus(int times,byte isRecord,String gameName);//领取红包
	public native int SendBonus(byte nType, byte nScope, short nCount, int nBeans,
			String pwdAnswer,byte isPeriod,String pwdQuestion);
	public native int getLoginStatus();  //获取当前登录状态
	public native int logOut();          //登出
	public native int sendLeaveRoom();  //发送离开房间请求
	public native int ReloginRoom();//重登录房间
	public native int sendEnterRoom(int roomsid,short j_status,String j_name, String j_pref,
			int j_htt, String j_hturl, short pubopen,int family_id,int activeVersion,short level);//进入房间
	public native int sendGetRoomInfo();//获取房间信息
	public native int sendQueryBeansProps();//获取道具
	public native int sendQueryLeftBean(int j_beans);//查询剩余红豆
	public native short logIn2Str(String szUndecodeAccName, String szUndecodePwd, int status, 
			byte type, byte remmbpwd); 		//以帐号登陆
	public native short logIn2Int(int ulid, String szUndecodePwd, int status, 
			byte type, byte remmbpwd, byte mode); 		//以ID登陆
	public native int sendGifingRequest(int j_beans, short j_beansCnt, short j_showflower,short j_beans_id);//送礼
	public native int AudioInput(byte[] pszBuf,int nAudioLen,int nAudioLevel);//上传音频数据
	public native int GiveInputAudioLvl();//获取音频波形强度
	
	public native int SendNotifyInfo(int nType, int nValue);
	public native int SendAudioTelphone(int targetId, int type);
	
	public native int SendProhibitSpeech(byte nScope, int targetId);//禁言
	public native int sendGiftingFuncProps(int targetId, short nCount, short propId);//赠送道具
	public native int SendAddFriendAuthRequst(int friendId, int remarkNameLen, String remarkName, String reason);//申请加好友
	public native int SendCustomORSysHead(int isCustomHead, int headIndex);//设置头像信息
	public native int SendPKInviting(int pkUid);
	public native int SendPKRefusing();
	public native int SendPKAccepting();
	public native short sendMessage(byte msgType, int targetId, String msg);
	
	public native short sendAppGWMessage(short roomId, byte JionChatRoom, int targetId, short msgId, String msgUid, String nicknameLen, short isOnline, short urlLen);
	
	public native int sendChatText(boolean pri, int fontColor, int targetId, String msg);//私聊

	public native int sendChatVideo(byte[] video, int len, boolean pri, int targetId);//多人或私聊视频文字
    
	public native int sendChatAudio(int len, String audio, int fontColor, boolean pri);//多人或私聊音频文字
	/**
	 * Callers in this class pass a user id.
	 */
	public native int SendUserPicInfo(int md5ListSize);
	
	public native short createGroup(String groupStr);
	public native short removeGroup(byte groupId);
	public native short delFriend(int friendIndex);
	public native short addFriend(int friendId);
	public native short chgFriendGroup(int friendId, byte groupId);
	public native short changeUserPasswd(int passwdSize, String passwd);
	public native short searchCustom(int targetId, String AccNoName, String name,int user_level);
	public native short searchCustomOnline(String acc, String name, byte sex, byte age,byte vipLevel, byte masterStatus, int user_level);
	public native int changeStatus(int status);
	public native short getEphidbyAcc(String AccNoName);
	
	public native int sendBuyFuncProps(int propSendtype, short propCount, short propId);  //购买道具
	public native int sendUsingFuncProps(short useCount, short fromCount, int propId);
	public native int sendCancelFuncProps(short fromCount, int propId);
	public native int sendP2PGifting(String curPage, int propIsForeverIdx, short propIdx, short propCount);//p2p赠送道具
	public native int SendAddRoomManager(int friendId,byte managerPri);//添加管理员
	public native int SendSetRoomNotice(String notice);//设置公告
	public native int SendDelRoomManager(int removeFriend);//移除管理员
	public native int SendGetRoomManager();//查询管理员
	public native int SendSetHowToEnterRoom(byte openMode, String roomPwd);//设置房间信息更改
	public native int SendKickUser(int longtime, short userId, String reason,int isGiveUp);//踢用户
	public native int SendModifyRoomManagerLevel(int friendId, byte level);//跟换管理员权限
	public native int SendAddRoomMember(int addFriend);//添加vip房间成员
	public native int SendDelRoomMember(int removeFriend);//删除成员
	public native int SendSetPublicTextMode(byte inputMode); // 设置房间文字输入模式
	public native int SendBroadcastContent(String szContent, short nColor, short nGradeLimit, String uReserved1);	
	/**
	 * OnRcvReqMicUserList passes a five-slot array whose unused slots are 0, while
	 * OnRcvUserEnterRoom passes a single id.
	 */
	public native int MultiUserPic(int[] atArray);
	public native int SendEnablePrimike(boolean isSet);
	public native int SendSetRoomOpenness(byte isOpen);
	public native int SendFloatText(String szContent, int nType);	
	public native int GiveUpMike();
	public native int TakeMike();	
	public void onRcvChatText(byte[] pData) {

	}
	public void onRcvChatVideo(int nLen, byte[] pData) {

	}
	
	public native int SendReqUserTickets(int baseNum);//查询房间用户月票总数
	public native int soundEffectInput(AssetManager assetManager,String filename);

	public native int sendAppCmd(int subCmdId, int roomSid, int type, String szCmdPara);

	
	private void downLoadFavoriteHallRoomInfo(int roomNum) { 
	
	}
	
	
	/**
	 * The user's favourite rooms, as many as the leading count, each as OnOwnRoom gives a room (id,
	 * capacity, users now, name); they replace the favourites of the room table (group 1).
	 */
	public void OnRecvFavoriteRoomList(byte[] roomList) {
		StreamOperater streamOperater = new StreamOperater();
		// Int count. Each room has id, capacity, users now and name, with no type prefix and no
		// trailing index block.
		int count = streamOperater.GetInt(roomList);
		List<ContentValues> rooms = new ArrayList<ContentValues>();
		for (int i = 0; i < count; i++) {
			ContentValues values = new ContentValues();
			values.put("room_id", streamOperater.GetInt(roomList));
			values.put("room_group_id", 1);
			values.put("room_capacity", streamOperater.GetInt(roomList));
			values.put("room_popularity", streamOperater.GetInt(roomList));
			values.put("room_name", streamOperater.GetString(roomList));
			rooms.add(values);
		}
		((RoomImpl) (DoShowConnectImpl.getInstance().getRoom())).replaceFavoriteRooms(rooms);
	}

		
	/**
	 * Returns 1 for the listed gift ids and 0 for all others: 103 gives 1, 108 gives 0. The first
	 * switch returns only for its own ids and otherwise falls through to the second.
	 */
	public static int getCar(int giftId) {
		switch (giftId) {
		case 1:
		case 2:
		case 4:
		case 501:
		case 601:
		case 615:
		case 618:
		case 401:
		case 402:
			return 1;

		default:
			break;
		}
		switch (giftId) {
		case 101:
		case 102:
		case 103:
		case 104:
		case 105:
		case 106:
		case 107:
			return 1;
			
		case 201:
		case 202:
		case 203:
		case 204:
		case 205:
			return 1;
		case 301:
		case 302:
		case 303:
			return 1;
		case 10001:
		case 10002:
		case 10003:
		case 10004:
			return 1;
		default:
			return 0;
		}
	}
	

	
	/**
	 * Larger values come first: (5, 3) gives -1, (3, 5) gives 1, and equal values give 0.
	 */
	public static int intCompare(int v1,int v2) {
		if(v1 != v2){
			if(v1>v2){
				return -1;
			}else{
				return 1;
			}
		}
		return 0;
	}
	
	/**
	 * Only the side equal to vt is preferred. With vt 8, (8, 3) gives -1 and (3, 8) gives 1, while
	 * (9, 3) gives 0, so the caller moves on to its next key.
	 */
	public static int intCompare(int v1,int v2,int vt) {
		if(v1 != v2){
			if(v1==vt){
				return -1;
			}else if(v2==vt){
				return 1;
			}
		}
		return 0;
	}
}
