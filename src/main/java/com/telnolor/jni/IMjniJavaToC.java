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

public class IMjniJavaToC {
	
	
    /**
     * Log tag used by this class.
     */
    private static final String TAG = "IMjniJavaToC";	

	private static IMjniJavaToC instance = null;
	
	/**
	 * Shared across the whole process because it is static.
	 */
	private static int videoNum = 0 ;

	long count;
	
	/**
	 * Static so that the static comparator can read it without an instance.
	 */
	private static int roomType;
	
	//房间类型
	public static int getRoomType() {
		return roomType;
	}

	/**
	 * This writes the static field, so it changes the sorting for every caller.
	 */
	public void setType(int roomType) {
		IMjniJavaToC.roomType = roomType;
	}
	
	public int ownUin ;//自己的uin
	
	/**
	 * The uin is also handed to the login log as a decimal string.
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
	
	
	
    public HashMap<Integer,Integer> userMap = null;  //好友列表 
    
    public Context context;
    
	//--------------------------- loadJNI-lib ----------------------------//
	static {	
		// Runs when the class is first loaded, so the native library is present before any native
		// call.
		System.loadLibrary("hello_test");
	}
	
	/**
	 * Private; GetInstance is the only way to obtain the object.
	 */
	private IMjniJavaToC() {
		Logger.e(TAG, "创建实例了：" + this.toString());
	}

    
	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized IMjniJavaToC GetInstance() {
		if (instance == null)
			instance = new IMjniJavaToC();
		return instance;
	}
	
	/**
	 * Keeps the context and prepares the chat's shared preferences with it.
	 */
	public void init(Context context) {		
		this.context = context;
		
		DoShowConnectImpl.getInstance().getDoshowChat().initSP(context);
	}	
	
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
	
    public static short USER_FLAG_ROOT = 16;
    public static short USER_FLAG_OFFICE_UIN = 64;
    public static short USER_FLAG_AGENT_UIN =32;
    public static short USER_FLAG_MANAGER = 1;
    public static short USER_FLAG_MEMBER = 8;
    	  
	/**
	 * Orders hall users for display; a negative result puts a first. Null users are replaced by
	 * blank HallUser objects, so nulls sort as users with every field at its default.
	 */
	public static Comparator<HallUser> mComparator = new Comparator<HallUser>() {

		public int compare(HallUser a, HallUser b) {

			if (a == null) {
				a = new HallUser();
			}
			if (b == null) {
				b = new HallUser();
			}

			// Only in room type 1 does the user whose id equals ownUin sort ahead of everyone.
			// This check runs before every other rule, so that user stays first whatever their
			// flags.
			if (IMjniJavaToC.roomType == 1) {
				// 自己排在最前
				if (b.getUser_id() == IMjniJavaToC.instance.ownUin) {
					return 1;
				}

				else if (a.getUser_id() == IMjniJavaToC.instance.ownUin) {
					return -1;
				}
			}
			
			// Each rule below decides only when the previous ones tie. Moving a rule changes who
			// appears above whom.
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
			
			
			// Anchor levels are checked between noble ranks, so noble 1 to 3 rank above anchors
			// over 50, which rank above noble 4, and so on down. Note that levelCompare takes (b,
			// a) here.
			if(b.getAnchorLevel()>50)
			{
		        r = levelCompare(b,a);
			    if(r!=0) return r;
			}
			
			
			r = intCompare(a.getVip()&VF_MASKVIP,b.getVip()&VF_MASKVIP,VIP_NOBLE_4);
			if(r!=0) return r;
			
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
			
			
 	        // Agent bits 256 and 512 lie inside VIP_MASKAGENT (3840), so they are independent of
 	        // the low noble bits tested above.
 	        r = intCompare(a.getVip()&VIP_AGENT_1,b.getVip()&VIP_AGENT_1);
			if(r!=0) return r;
      		
			r = intCompare(a.getVip()&VIP_AGENT_2,b.getVip()&VIP_AGENT_2);
			if(r!=0) return r;
     				
			// VIP_NOBLEBASE keeps only the low three bits. For example, vip 11 gives 11 & 7 = 3,
			// the same value as VF_PURPLEVIP.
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
			
			// User id is the last tiebreak, so compare returns 0 only for equal ids.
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
    	StreamOperater streamOperator = new StreamOperater();
    	LoginRepBean LoginRepInfo = new LoginRepBean();
    	
    	// Each Get call reads the next field from data. The read order must match the layout the
    	// native side writes, or every later field shifts.
    	int uin = streamOperator.GetInt(data);
    	short error = streamOperator.GetShort(data);
    	Logger.e("IMjniJavaToC","onLoginReply" + error);
    	LoginRepInfo.setError(error);
    	LoginRepInfo.setUin(uin);
		// An error of 0 means success, and only then does the rest of the profile follow uin and
		// error. On failure, only those two fields are read.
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
			String strAuthCode = streamOperator.GetString(data);
			
			// Fields from here on follow the auth code; keep them in this order.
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
			// The self-info update is requested only for uins below 1000000000.
			if(uin<1000000000)
		    	updateUser((short)0);	
		}
		else{ // failed
			LoginLog.writeFile("IMjniJavaToC","IMlogin failed,uin="+uin+ ",error="+error,"appLogin.txt");
			DoShowConnectImpl.getInstance().getLoginRep().setLoginFailedResult();
		}

		// The event is posted on both success and failure, carrying the error so that listeners
		// can branch on it. The favourite room list is then requested either way.
		EventBus.getDefault().post(new LoginReplyEvent(error,LoginRepInfo));
		GetFavoriteRoomList();  ///获取我的收藏列表
    }
    
    public void onUpdateUserReply(byte[] data) {
        StreamOperater streamOperator = new StreamOperater();
		
  		// The read order must match the wire layout of the user info reply.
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
		
		// The parsed info replaces the self info held by the chat connection.
		DoShowConnectImpl.getInstance().getDoshowChat().setUserSelfInfoBean(userSelfInfo);
    }

 
    public void onChangePasswdRelay(short error) {
    	
        Logger.i(TAG, "onChangePasswdRelay 。。。。。");
    	
    }
    
    public void onSearchReply(byte[] data) {
    	    	        	    	
    	 Logger.i(TAG, "onSearchReply 。。。。。");
    }

    public void onAddFriendReply(byte[] data) {
    	Logger.i(TAG, "onAddFriendReply 。。。。。");
    	
    	StreamOperater streamOperator = new StreamOperater();
    	// The reply carries the target uin, then the error code.
    	int uin = streamOperator.GetInt(data);
    	short error = streamOperator.GetShort(data);
    	
    	((DoshowChat)DoShowConnectImpl.getInstance().getDoshowChat()).ReceiverAddFriendResult(uin, error);
    }

 
    public void onBindAccReply(byte[] data) {
    	Logger.i(TAG, "onBindAccReply 。。。。。");
    	
    }

  
    public void onGetEphidByAcc(byte[] data) {
    	Logger.i(TAG, "onGetEphidByAcc 。。。。。");
    	
    }
    
  
    public void onGetGroupListReply(byte[] data) {
    	Logger.i(TAG, "onGetGroupListReply 。。。。。");
    	
    	((DoshowChat)DoShowConnectImpl.getInstance().getDoshowChat()).deleteAllGroup();//删除缓存数据
    	
    	StreamOperater streamOperator = new StreamOperater();
		// The first short is only logged. The second short is the number of group entries that
		// follow.
		int l = streamOperator.GetShort(data);
		Logger.i(TAG, "onGetGroupListReply 。。。。。" + l);
		
		l = streamOperator.GetShort(data);
		// Each entry is a short group id followed by its name.
		for(int i=0;i<l;i++){			
			short groupId = streamOperator.GetShort(data);
			String grouping = streamOperator.GetString(data);     			
			ContentValues values = new ContentValues();
			values.put("group_id", groupId);
			values.put("name", grouping);
			((DoshowChat)DoShowConnectImpl.getInstance().getDoshowChat()).insertGroup(values);
		}

    	// The friend list is requested only after the groups are stored, so friends can be matched
    	// to existing groups.
    	getFriendList((short) 0);
    }

    @SuppressLint("UseSparseArrays")
    public void onGetFriendListReply(byte[] data) {
    	Logger.i(TAG, "onGetFriendListReply 。。。。。" );
    	// The map is rebuilt on every reply, so friends missing from this reply are dropped. It
    	// maps friend uin to group id.
    	userMap = new HashMap<Integer,Integer>();//保存好友id和分组id
    	
    	StreamOperater streamOperator = new StreamOperater();
		int l = streamOperator.GetShort(data);
		
		Logger.i(TAG, "onGetFriendListReply 。。。。。" + l);
		
		// The entry count is a short. Each entry is an int uin followed by a short group id.
		l = streamOperator.GetShort(data);				
		for(int i=0;i<l;i++){
			int uin = streamOperator.GetInt(data);
			short groupId = streamOperator.GetShort(data);

			// The group id is widened from short to int for the map.
			userMap.put(uin,(int)groupId);
			// Contact details are requested once per friend.
			updateContact(uin,0);
		}
		// Online status is queried only after all friends are in userMap.
		getMultiOnline();    
    }
 
    public void onUpdateContactReply(byte[] data) {
    	Logger.i(TAG, "onUpdateContactReply 。。。。。");	
    }
  

    public void onChangeFrdGrpReply(byte[] data) {
    	Logger.i(TAG, "onUpdateContactReply 。。。。。");    	
    }
    

    public void onModifyGroupReply(byte[] data) {
    	Logger.i(TAG, "onModifyGroupReply 。。。。。");
    }
    
  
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
	 
}
