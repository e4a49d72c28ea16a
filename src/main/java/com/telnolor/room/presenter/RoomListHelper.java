/*
 * Keeps the room's online user list, manager list, mic order list and private mic list in step
 * with the Room's callbacks, and reports each change to a RoomListListener. Each Room callback
 * packs its arguments into a Message for one of three Handlers (users, private mics, bans), so
 * list edits and UI work run in arrival order on the looper thread that built this helper. The
 * user Handler keeps userList ranked by userSort, inserting new or changed users at their sorted
 * position and removing leavers. allUsers collects every user seen, for lookups by getUserByUin.
 * The owner must call destroy to unregister from EventBus, detach the user, manager and private
 * mic listeners, and drop pending messages.
 */
package com.telnolor.room.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.telnolor.EventBusBean.PrivateMikeFinish;
import com.telnolor.audio.bbs.activity.PrivateMikeVideoActivity;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.log.DoShowLog;
import com.telnolor.bean.roombean.GiftMessage;
import com.telnolor.bean.roombean.NoticeMessage;
import com.telnolor.conn.EventBusBean.KickUserEvent;
import com.telnolor.conn.bean.PrivateMike;
import com.telnolor.conn.room.HallUser;
import com.telnolor.conn.room.Room;
import com.telnolor.conn.room.RoomListener;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.room.model.CurRoomInfo;
import com.telnolor.room.presenter.viewinterface.RoomListListener;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

public class RoomListHelper implements RoomListener.OnLineUserChangeListener,RoomListener.ChangePrivateMikeListListener,
		RoomListener.StopPrivateMikeListener,RoomListener.RoomAdminManagerListListener,
		RoomListener.RoomUserManagerListListener,RoomListener.UserBanListener
{
	/**
	 * These names are the what codes for userHandler only; privateMikeHandler and banUserHandler
	 * switch on their own literal numbers, so the same value means different things in each
	 * handler.
	 */
	private final static int ZERO=0;
	private final static int FIRST=1;
	private final static int SECOND=2;
	private final static int THIRD=3;
	private final static int FOURTH=4;
	private final static int FIFTH=5;
	private final static int SIXTH=6;
	private final static int SEVENTH=7;
	private final static int EIGHT=8;
	private final static int NINTH=9;
	private final static int TENTH=10;
	private final static int ELEVENTH=11;
	private final static int PROHIBIT_SPEECH_RESULT=12;
	private final static int PROHIBIT_SPEECH_NOTIFY=13;
	/**
	 * Receives every list snapshot and change notice produced here; handlers call it without a
	 * null check, except in banUserHandler.
	 */
	private RoomListListener roomEventListener;
	Room room;
	Context context;

	/**
	 * Replaced wholesale on a full reload (privateMikeHandler case 0) and edited in place by cases
	 * 1 to 3.
	 */
	ArrayList<PrivateMike> privateMikeList;

	int activty;

	List<HallUser> adminList;

	List<HallUser> orderList;

	/**
	 * Static, so it is shared by every instance; userRank inserts into it assuming it is already
	 * ordered by userSort.
	 */
	public static List<HallUser> userList;
	/**
	 * Every user seen since the last initUserList, with one entry per user id; the constructor
	 * replaces it with an empty list each time.
	 */
	public static List<HallUser> allUsers;

	/**
	 * The three Handlers are field initializers, so they exist before initEvent registers this
	 * object and a callback arriving at once finds a non-null handler. The no-argument Handler
	 * binds to the constructing thread's Looper, so this must be built on a looper thread.
	 */
	public RoomListHelper(RoomListListener roomEventListener, Context context) {
			this.roomEventListener=roomEventListener;
			this.context=context;
			initEvent();
			allUsers=new ArrayList<HallUser>(); 
			EventBus.getDefault().register(this);
	}

	private void initEvent() {
		room = DoShowConnectImpl.getInstance().getRoom();
		room.setOnlineUserChangeListener(this);
		room.setRoomAdminManagerListListener(this);
		room.setRoomUserManagerListListener(this);
		room.setChangePrivateMikeListListener(this);
		room.setStopPrivateMikeListener(this);
		room.setBanListener(this);
	}
	
	/**
	 * Replaces by user id and then appends, so the user moves to the end. Example: ids [5,7,9] and
	 * obj id 7 remove index 1, giving [5,9,7]. When no id matches, the loop ends at size, i
	 * becomes -1, and obj is only appended.
	 */
	private void changeAllUser(HallUser obj)
	{
		if(RoomListHelper.allUsers!=null)
		{
			int size=RoomListHelper.allUsers.size();

			int i;
			for(i=0;i<size;i++)
			{
				if(RoomListHelper.allUsers.get(i)!=null&&obj.getUser_id()==RoomListHelper.allUsers.get(i).getUser_id())
					break;
			}
			if(i>=size)
			{
				i=-1;
			}
			if(i>-1)
			{
				RoomListHelper.allUsers.remove(i);
			}

			RoomListHelper.allUsers.add(obj);
		}
	}

	/**
	 * Drops queued messages so no handler reaches the listener after destroy.
	 */
	private void removeHandler(){
		if(userHandler!=null)
			userHandler.removeCallbacksAndMessages(null);
		if(privateMikeHandler!=null)
			privateMikeHandler.removeCallbacksAndMessages(null);
		if(banUserHandler!=null)
			banUserHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Unregisters first so no further events queue, then clears what is already queued.
	 */
	public void destroy() {
		EventBus.getDefault().unregister(this);
		room.setOnlineUserChangeListener(null);
		room.setRoomAdminManagerListListener(null);
		room.setRoomUserManagerListListener(null);
		room.setChangePrivateMikeListListener(null);
		room.setStopPrivateMikeListener(null);
		removeHandler();
	}

	/**
	 * Returns a placeholder HallUser(0,"") instead of null, so callers need no null check.
	 * allUsers is searched before userList; when allUsers is null the placeholder comes back
	 * without userList being searched.
	 */
	public static HallUser getUserByUin(int uin)
	{
		if(allUsers==null)
		{
			return new HallUser(0,"");
		}
		int size=allUsers.size();
		for(int i=0;i<size;i++)
		{
			HallUser u=allUsers.get(i);
			if(u!=null&&u.getUser_id()==uin)
				return u;
		}
		if(userList!=null)
		{
			int userSize=userList.size();
			for(int i=0;i<userSize;i++)
			{
				HallUser u=userList.get(i);
				if(u!=null&&u.getUser_id()==uin)
					return u;
			}
		}
		return new HallUser(0,"");
	}
	
	/**
	 * Returns 0 when the id is absent, so a missing user looks the same as the first row; userList
	 * must be non-null.
	 */
	private Integer getIndex(int uid)
	{
		int size=userList.size();
		for(int i=0;i<size;i++)
		{
			HallUser u=userList.get(i);
			if(u!=null&&u.getUser_id()==uid)
				return i;
		}
		
		return 0;
	}

	public int returnUserSize()
	{
		if(userList==null)
			return 0;
		return userList.size();
	}

	public int returnAdminSize()
	{
		if(adminList==null)
			return 0;
		return adminList.size();
	}

	public int returnOrderSize()
	{
		if(orderList==null)
			return 0;
		return orderList.size();
	}

	/**
	 * In case FIRST, index -1 means refresh only, state 1 means the user joined and state 2 means
	 * the user left.
	 */
	@Override
	public void userChange(int index, HallUser user, int state) {
		
		Message msg=Message.obtain();
		msg.what=FIRST;
		msg.arg1=index;
		msg.arg2=state;
	    msg.obj=user;
		userHandler.sendMessage(msg);
	}

	/**
	 * The three init callbacks map to TENTH (user list), SIXTH (order list) and SEVENTH (manager
	 * list).
	 */
	@Override
	public void initAllUserComplete() {
		userHandler.sendEmptyMessage(TENTH);
	}

	@Override
	public void initOrderListComplete() {
		userHandler.sendEmptyMessage(SIXTH);
	}

	@Override
	public void initManagerListComplete() {
		userHandler.sendEmptyMessage(SEVENTH);
	}
	
	/**
	 * userList takes the room's list, and allUsers is refilled from a second call to the same
	 * getter. If the room returns null, userList stays null, and cases FIRST, EIGHT and ELEVENTH
	 * return early until the next reload.
	 */
	public void initUserList() {

		if (allUsers.size() > 0) {
			DoShowLog.fanOutLog("allusers clear");
			allUsers.clear();
		}

		userList = room.getHallALlOnlineUser();
		if (userList != null) {
			allUsers.addAll(room.getHallALlOnlineUser());
			roomEventListener.rcvUserList(userList);
		}
	}

	private void initAdminList()
	{
		// No null check, so the listener may receive null.
		adminList= room.getAdminOnlineUser();
		roomEventListener.rcvManagerList(adminList);
	}

	/**
	 * The listener gets the order list before the self check. Each entry whose id equals the local
	 * uin saves the up-mike flag as 1 and calls paiMaiSuccess. A null list or a non-numeric local
	 * uin throws after that, and the catch absorbs it.
	 */
	private void initOrderList()
	{
		try {
			orderList= room.getOrderOnlineUser();
			roomEventListener.rcvMikeOrderList(orderList);
			int size=orderList.size();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					if (orderList.get(i) != null) {

						if (Integer.parseInt(UserInfo.getInstance().getUin()) == orderList
								.get(i).getUser_id()) {
							com.telnolor.util.SharedPreUtil.saveIsUpMike(context, 1);
							roomEventListener.paiMaiSuccess();
						}
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * hasMike fires only for a non-empty list. The profile copy runs before rcvPrivateMiekList, so
	 * the listener sees names and levels already filled in.
	 */
	private void initPrivateMikeList()
	{
		privateMikeList = room.returnPrivateMikeList();
		if (privateMikeList != null
				&& privateMikeList.size() > 0) {
			roomEventListener.hasMike();
		}
		getMessageFromUserList();
		roomEventListener.rcvPrivateMiekList(privateMikeList);
	}
	
	/**
	 * Inserts obj before the first entry for which userSort(entry, obj) is positive, or at the
	 * end, and returns that index. Example: for [A,B,C] where only B and C compare positive
	 * against obj, the loop stops at 1 and obj lands between A and B. Null entries are skipped.
	 * The result is -1 only when userList or obj is null.
	 */
	private int userRank(HallUser obj)
	{
		if (userList != null&&obj!=null) {
			int i=-1;
			int size=userList.size();
			for (i = 0; i < size; i++) {
				HallUser user = userList.get(i);
				if (user != null) {
					if (userSort(user, obj) > 0)
						break;
				}
			}

			if (i > -1)
			{
				userList.add(i,obj);

			}
			
			return i;
		}
		
		return -1;
	}
	
	/**
	 * The loop leaves i between 0 and adminList.size(), so add is never out of range. This method
	 * calls changeManager itself.
	 */
	private void userAdminRank(HallUser obj)
	{
		if (adminList == null) {
			return;
		}
		int i=-1;
		int size=adminList.size();
		int usize=userList.size();
		for (i = 0; i < size; i++) {
			HallUser user = null;
			if(usize>i)
		    {
		    	user = userList.get(i);
		    }
			if (user != null) {
				if (userSort(user, obj) > 0){
					break;
				}
			}
		}

		if (i > -1)
		{
			adminList.add(i,obj);

			roomEventListener.changeManager();
		}
	
	}

	    /**
	     * The first nonzero comparison decides, in this order: chief manager, root, office and
	     * agent flags, six noble VIP levels, two agent VIP bits, three VIP colours, manager flag,
	     * admin level, member flag, auth, and finally user id.
	     */
	    private int userSort(HallUser u1,HallUser u2)
		{
			int r=0;
			r= IMjniJavaToC.intCompare(u1.getChiefRoomManager(), u2.getChiefRoomManager());
			if(r!=0)
				return r;
			r= IMjniJavaToC.intCompare(u1.getAdmin()&IMjniJavaToC.USER_FLAG_ROOT, u2.getAdmin()&IMjniJavaToC.USER_FLAG_ROOT);
			if(r!=0)
				return r;
			r= IMjniJavaToC.intCompare(u1.getAdmin()&IMjniJavaToC.USER_FLAG_OFFICE_UIN, u2.getAdmin()&IMjniJavaToC.USER_FLAG_OFFICE_UIN);
			if(r!=0)
				return r;
			r= IMjniJavaToC.intCompare(u1.getAdmin()&IMjniJavaToC.USER_FLAG_AGENT_UIN, u2.getAdmin()&IMjniJavaToC.USER_FLAG_AGENT_UIN);
			if(r!=0)
				return r;
			r= IMjniJavaToC.intCompare(u1.getVip()&IMjniJavaToC.VF_MASKVIP, u2.getVip()&IMjniJavaToC.VF_MASKVIP,IMjniJavaToC.VIP_NOBLE_1);
			if(r!=0)
				return r;
			r= IMjniJavaToC.intCompare(u1.getVip()&IMjniJavaToC.VF_MASKVIP, u2.getVip()&IMjniJavaToC.VF_MASKVIP,IMjniJavaToC.VIP_NOBLE_2);
			if(r!=0)
				return r;
			r= IMjniJavaToC.intCompare(u1.getVip()&IMjniJavaToC.VF_MASKVIP, u2.getVip()&IMjniJavaToC.VF_MASKVIP,IMjniJavaToC.VIP_NOBLE_3);
			if(r!=0)
				return r;
			r= IMjniJavaToC.intCompare(u1.getVip()&IMjniJavaToC.VF_MASKVIP, u2.getVip()&IMjniJavaToC.VF_MASKVIP,IMjniJavaToC.VIP_NOBLE_4);
			if(r!=0)
				return r;
			r= IMjniJavaToC.intCompare(u1.getVip()&IMjniJavaToC.VF_MASKVIP, u2.getVip()&IMjniJavaToC.VF_MASKVIP,IMjniJavaToC.VIP_NOBLE_5);
			if(r!=0)
				return r;
			r= IMjniJavaToC.intCompare(u1.getVip()&IMjniJavaToC.VF_MASKVIP, u2.getVip()&IMjniJavaToC.VF_MASKVIP,IMjniJavaToC.VIP_NOBLE_6);
			if(r!=0)
				return r;
			r= IMjniJavaToC.intCompare(u1.getVip()&IMjniJavaToC.VIP_AGENT_1, u2.getVip()&IMjniJavaToC.VIP_AGENT_1);
			if(r!=0)
				return r;
			r= IMjniJavaToC.intCompare(u1.getVip()&IMjniJavaToC.VIP_AGENT_2, u2.getVip()&IMjniJavaToC.VIP_AGENT_2);
			if(r!=0)
				return r;
			r= IMjniJavaToC.intCompare(u1.getVip()&IMjniJavaToC.VIP_NOBLEBASE, u2.getVip()&IMjniJavaToC.VIP_NOBLEBASE,IMjniJavaToC.VF_PURPLEVIP);
			if(r!=0)
				return r;
			r= IMjniJavaToC.intCompare(u1.getVip()&IMjniJavaToC.VIP_NOBLEBASE, u2.getVip()&IMjniJavaToC.VIP_NOBLEBASE,IMjniJavaToC.VF_BLUEVIP);
			if(r!=0)
				return r;
			r= IMjniJavaToC.intCompare(u1.getVip()&IMjniJavaToC.VIP_NOBLEBASE, u2.getVip()&IMjniJavaToC.VIP_NOBLEBASE,IMjniJavaToC.VF_BLUE);
			if(r!=0)
				return r;
			r= IMjniJavaToC.intCompare(u1.getAdmin()&IMjniJavaToC.USER_FLAG_MANAGER, u2.getAdmin()&IMjniJavaToC.USER_FLAG_MANAGER);
			if(r!=0)
				return r;
			r= IMjniJavaToC.intCompare(u1.getAdminLevel(), u2.getAdminLevel());
			if(r!=0)
				return r;
			r= IMjniJavaToC.intCompare(u1.getAdmin()&IMjniJavaToC.USER_FLAG_MEMBER, u2.getAdmin()&IMjniJavaToC.USER_FLAG_MEMBER);
			if(r!=0)
				return r;
			r= IMjniJavaToC.intCompare(u1.getAuth(), u2.getAuth());
			if(r!=0)
				return r;
			// The user id tie-break means two distinct users never compare as 0, so userRank
			// always finds a definite slot.
			if(u1.getUser_id()<u2.getUser_id())
				return -1;
			if(u1.getUser_id()>u2.getUser_id())
				return 1;
			return 0;
		}

	/**
	 * Runs every user and manager list edit on one thread, so the lists are never changed while a
	 * handler case is scanning them.
	 */
	Handler userHandler=new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case FIRST:
				HallUser obj;
				int arg2;
				try{
				if(userList==null)
					return;
				// A return here leaves handleMessage entirely, not just the switch.
				if(msg.arg1==-1)
				{
					roomEventListener.changeUser(3, 0);
					return;
				}
				HallUser user = (HallUser) msg.obj;
				obj=user;
				arg2=msg.arg2;
				// A joining user is recorded in allUsers, then ranked into userList, and is also
				// ranked into adminList if it has an admin level.
				if(arg2 == 1)
				{
					changeAllUser(obj);
					int index=userRank(obj);
					if(index>-1)
					roomEventListener.changeUser(1,index);
					if(obj!=null&&obj.getAdminLevel()!=0&&adminList!=null)
					{
						userAdminRank(obj);
						roomEventListener.changeManager();
					}
				}
				else if (arg2 == 2) {
					// The index reported is where the matching id was found, and it is read before
					// the removal.
					int size=userList.size();
					for(int i=0;i<size;i++)
					{
						HallUser alluser=userList.get(i);
						if(obj!=null&&alluser!=null&&obj.getUser_id() == alluser.getUser_id())
						{
							userList.remove(obj);
							roomEventListener.changeUser(2, i);
							break;
						}
					}
					
					if(obj!=null&&obj.getAdminLevel()!=0&&adminList!=null)
					{
						adminList.remove(obj);
						roomEventListener.changeManager();
					}
				}
				}catch(NumberFormatException e)
				{
					e.printStackTrace();
				}
				break;
			case SIXTH:
				initOrderList();
				break;
			case SEVENTH:
				initAdminList();
				roomEventListener.firstMikeInfo();
				break;
			// msg.obj carries the boxed flag from addRoomAdminManager: 1 grants the level in arg2,
			// and anything else resets it to 0.
			case EIGHT:
				if(userList==null)
				{
					return;
				}
				int size=userList.size();
				int flag=(Integer) msg.obj;
				int oldindex=-1;
				obj=null;
				
				for(int i=0;i<size;i++)
				{
					HallUser u=userList.get(i);
					if(u!=null&&u.getUser_id() == msg.arg1)
					{
						if(flag==1){
							u.setAdminLevel(msg.arg2);
						}else{
							u.setAdminLevel(0);
						}
						obj=u;
						oldindex=i;
						break;
					}
				}
				
				// Admin level takes part in userSort, so the user is taken out and reinserted at
				// the new rank.
				if(oldindex>-1&&obj!=null)
				{
					userList.remove(oldindex);
					
					userRank(obj);
					if(flag==1)
						userAdminRank(obj);
					else if(adminList!=null)
						adminList.remove(obj);
					
				}
				// getIndex falls back to 0 when the user was not in the list.
				roomEventListener.changeUser(3, getIndex(msg.arg1));
				roomEventListener.changeManager();
				break;
			case NINTH:
				// The text is "adminLevel&oldLevel". Example: levels 5 and 2 arrive as "5&2",
				// giving result[0]="5" and result[1]="2".
				String str=(String) msg.obj;//1:自己的adminLevel 2：自己的oldLevel
				String [] result=str.split("&");
				// Only reasons 3 and 4 change anything; other reasons are ignored.
				if(msg.arg1==3||msg.arg1==4)
				{
					if(userList!=null)
					{
						obj=null;
						size=userList.size();
						for(int i=0;i<size;i++)
						{
							HallUser ho=userList.get(i);
							if(ho != null&&ho.getUser_id() == msg.arg2)
							{
								ho.setAdminLevel(Integer.parseInt(result[0]));
								ho.setOldLevel(Integer.parseInt(result[1]));
								obj=ho;
								userList.remove(i);
								break;
							}
						}
						if(obj != null){
							roomEventListener.changeUser(3, userRank(obj));
						}
					}
					if(adminList!=null)
					{
						obj=null;
						size=adminList.size();
						for(int i=0;i<size;i++)
						{
							HallUser ho=adminList.get(i);
							if(ho!=null&&ho.getUser_id() == msg.arg2)
							{
								ho.setAdminLevel(Integer.parseInt(result[0]));
								ho.setOldLevel(Integer.parseInt(result[1]));
								obj=ho;
								adminList.remove(i);
								break;
							}
						}
						if(obj!=null)
							userAdminRank(obj);
						// changeManager fires even when the user was not found in adminList.
						roomEventListener.changeManager();
					}	
				}
				break;
			case TENTH:
				initUserList();
				
				break;
			// arg2 of 1 sets the member flag and any other value clears it. The user is then taken
			// out and reinserted so userRank recomputes its slot.
			case ELEVENTH:
				if(userList==null)
				{
					return;
				}
				obj=null;
				size=userList.size();
				for(int i=0;i<size;i++)
				{
					HallUser u=userList.get(i);
					if(u!=null&&msg.arg1==u.getUser_id())
					{
						if(msg.arg2==1)
						{
							u.setMenberflag(1);
						}
						else
						{
							u.setMenberflag(0);
						}
						obj=u;
						userList.remove(i);
						break;
					}
				}
				
				if(obj!=null)
				{
					roomEventListener.changeUser(3,userRank(obj));
					
				}
				// Called even when the uin is not in userList.
				roomEventListener.changeMikeOrder();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * With this EventBus, the onEventMainThread name makes delivery happen on the main thread.
	 * Every kick adds a public notice; knickUser runs only when the local user sent the kick.
	 */
	public void onEventMainThread(KickUserEvent event) {
		if (event == null) {
			return;
		}

		NoticeMessage message = new NoticeMessage();
		message.setUin(event.receiverUin);
		message.setNick(event.nick);
		message.setNotice("被请出房间.");
		message.setNoticePre("系统提示");
		message.setType("kickuser");
		roomEventListener.addPublicMessage(message);

		if (event.sendUin == Integer.parseInt(UserInfo.getInstance().getUin())) {
			roomEventListener.knickUser();
		}

	}

	/**
	 * The Room's message code becomes the handler code: 0 reloads, 1 adds, 2 removes, and 3
	 * changes the viewer count using reason in arg1.
	 */
	@Override
	public void privateMikeChange(int message, PrivateMike mike,int reason) {
		Message msg=Message.obtain();
		msg.what=message;
		msg.obj=mike;
		msg.arg1=reason;
		privateMikeHandler.sendMessage(msg);
	}

	@Override
	public void privateMikeResponse(int result, PrivateMike mike) {
		// Only responses to the local user's own request are handled.
		if(mike.getMyUin()==Integer.parseInt(UserInfo.getInstance().getUin()))
		{
			Message msg=Message.obtain();
			msg.what=4;
			msg.arg1=result;
			msg.arg2=mike.getUin();
			privateMikeHandler.sendMessage(msg);
		}
	}

	/**停止偏麦回调
	 */
	@Override
	public void stopMike(int reason, PrivateMike mike) {
		// With no private mic being watched, stop notices are ignored.
		if (CurRoomInfo.getPrivateMike() == null) {
			return;
		}

		if(mike.getUin() == CurRoomInfo.getPrivateMike().getUin() && 
			mike.getMyUin()==Integer.parseInt(UserInfo.getInstance().getUin()))
		{

			Message msg=Message.obtain();
			msg.what=5;
			msg.arg1=reason;
			msg.arg2=mike.getMyUin();
			privateMikeHandler.sendMessage(msg);
		}
	}

	Handler privateMikeHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) 
		{
			PrivateMike mike;
			switch(msg.what)
			{
			case 0:
				initPrivateMikeList();
				break;
			case 1:
				mike=(PrivateMike) msg.obj;
				if(privateMikeList==null)
					privateMikeList=new ArrayList<PrivateMike>();
				// contains relies on PrivateMike equality, so a mic already in the list is neither
				// re-added nor re-announced.
				if(!privateMikeList.contains(mike))
				{
					privateMikeList.add(mike);
					getMessageFromUserList(mike);
					roomEventListener.changePrivateMike();
					roomEventListener.hasMike();
				}
				break;
			case 2:
				mike=(PrivateMike) msg.obj;
				privateMikeList.remove(mike);	
				roomEventListener.changePrivateMike();
				break;
			// Matches by uin. Example: people 4 with arg1 1 becomes 5; any other arg1 gives 3; a
			// count of 0 stays 0.
			case 3:
				int size=privateMikeList.size();
				mike=(PrivateMike) msg.obj;
				for(int i=0;i<size;i++)
				{
					PrivateMike pMike=privateMikeList.get(i);
					if(pMike.getUin() == mike.getUin())
					{
						if(msg.arg1==1)
						{
							pMike.setPeople(pMike.getPeople()+1);
						}
						else
						{
							if(pMike.getPeople()>0)
								pMike.setPeople(pMike.getPeople()-1);
						}
						roomEventListener.changePrivateMike();
						break;
					}
				}
				break;
			case 4:
				// For any other result, the video index is reset, the matching mic becomes
				// CurRoomInfo's current mic, and the viewer screen opens.
				if(msg.arg1==1)//偏麦被加入了黑名单
				{
					Toast.makeText(context, "您被加入了黑名单，无法观看该用户私麦", Toast.LENGTH_LONG).show();

				}
				else
				{
						IMjniJavaToC.GetInstance().activeVideoIndex(-1);
						if(privateMikeList!=null){
							size=privateMikeList.size();
							for(int i=0;i<size;i++)
							{
								PrivateMike m=privateMikeList.get(i);
								if(m.getUin()==msg.arg2)
								{
									CurRoomInfo.setPrivateMike(m);
									break;
								}
							}
						}
							// context must be an Activity for this cast; the request code is 1.
							Intent intent=new Intent(context,PrivateMikeVideoActivity.class);
							((Activity) context).startActivityForResult(intent, 1);

				}
				break;
			case 5:
				if(msg.arg1 == 1){
					Toast.makeText(context, "主播已停止播放私麦", Toast.LENGTH_LONG).show();

				}

				// For a type 0 mic, gifts counted during the session are summed into one public
				// gift message.
				if( CurRoomInfo.getPrivateMike().getType()==0){
					// The count and message are stored under the local uin. Example: a stored "3"
					// posts a gift message with count 3, then both values are reset so the summary
					// is never posted twice.
					int totalNum = Integer.parseInt(SharedPreUtil.getPrivateMikeGiftCount(msg.arg2 + "", "0"));
					if(totalNum != 0){
						GiftMessage giftMessage = getMessage(msg.arg2);
						if(giftMessage != null){
							giftMessage.setGiftnum(totalNum);
							giftMessage.setType("gift");
							roomEventListener.addPublicMessage(giftMessage);
							SharedPreUtil.savePrivateMikeGiftCount(msg.arg2 + "", "0");
							SharedPreUtil.saveMikeGiftMessage(msg.arg2 + "", "");
						}
					}
				}
				// Posted whether or not a gift summary was sent.
				EventBus.getDefault().post(new PrivateMikeFinish());
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Decodes a Base64 string saved under the uin and Java-deserializes it into a GiftMessage. Any
	 * IOException or ClassNotFoundException is printed and gives null.
	 */
	public GiftMessage getMessage(int myuin){
		String rawData = SharedPreUtil.getMikeGiftMessage(myuin + "", "");
		byte[] base64Data = Base64.decodeBase64(rawData.getBytes());
		ByteArrayInputStream bais=new ByteArrayInputStream(base64Data);
		try {
			ObjectInputStream ois = new ObjectInputStream(bais);
			try {
				GiftMessage message=(GiftMessage)ois.readObject();
				if(message != null){
					return message;
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * For each private mic, copies profile fields from the userList entry with the same id. Mics
	 * with no matching user keep their old fields, and both mikeLevel and vMike come from
	 * getvMikeFlag.
	 */
	private void getMessageFromUserList()
	{
		if(userList==null||privateMikeList==null)
			return;
		int size=privateMikeList.size();
		int ulSize=userList.size();
		for(int i=0;i<size;i++)
		{
			PrivateMike mike=privateMikeList.get(i);
			for(int j=0;j<ulSize;j++)
			{
				HallUser user=userList.get(j);
				if(user!=null&&mike.getUin()==user.getUser_id())
				{
					mike.setNick(user.getName());
					mike.setSex(user.getSex());
					mike.setAvatarIcon(user.getIcon());
					mike.setAdminLevel(user.getAdminLevel());
					mike.setAdmin(user.getAdmin());
					mike.setChiefRoomManager(user.getChiefRoomManager());
					mike.setVipLevel(user.getVip());
					mike.setMikeLevel(user.getvMikeFlag());
					mike.setFlower(user.getCurMonthFlower());
					mike.setvMike(user.getvMikeFlag());
					break;
				}
			}
		}
	}
	
	/**
	 * Single-mic form used when one mic is added, so only the new entry is filled in.
	 */
	private void getMessageFromUserList(PrivateMike mike)
	{
		if(userList==null)
			return;
		int ulSize=userList.size();
		for(int j=0;j<ulSize;j++)
		{
			HallUser user=userList.get(j);
			if(user!=null&&mike.getUin()==user.getUser_id())
			{
				mike.setNick(user.getName());
				mike.setSex(user.getSex());
				mike.setAvatarIcon(user.getIcon());
				mike.setAdminLevel(user.getAdminLevel());
				mike.setAdmin(user.getAdmin());
				mike.setChiefRoomManager(user.getChiefRoomManager());
				mike.setVipLevel(user.getVip());
				mike.setMikeLevel(user.getvMikeFlag());
				mike.setFlower(user.getCurMonthFlower());
				mike.setvMike(user.getvMikeFlag());
				break;
			}
		}
	}

	/**
	 * Two levels cannot fit with uin and reason in arg1 and arg2, so they travel as one text in
	 * obj, which case NINTH splits on "&".
	 */
	@Override
	public void notifyRoomAdminManager(int adminLevel, int oldLevel, int uin,
			int reason) {
		Message msg=Message.obtain();
		msg.what=NINTH;
		msg.arg1=reason;
		msg.arg2=uin;
		msg.obj=adminLevel+"&"+oldLevel;
		userHandler.sendMessage(msg);
	}

	/**
	 * The flag is boxed into obj because arg1 and arg2 already hold uin and level.
	 */
	@Override
	public void addRoomAdminManager(int flag, int uin, int adminlevel) {
		Message msg=Message.obtain();
		msg.what=EIGHT;
		msg.arg1=uin;
		msg.arg2=adminlevel;
		msg.obj=flag;
		userHandler.sendMessage(msg);
	}

	@Override
	public void roomUserManage(int uin, int flag) {
		Message msg=Message.obtain();
		msg.what=ELEVENTH;
		msg.arg1=uin;
		msg.arg2=flag;
		userHandler.sendMessage(msg);
	}

	/**
	 * Ban replies are kept on their own handler with codes 1 to 3, independent of the user handler
	 * constants.
	 */
	@Override
	public void banUserReply(int flag) {
		Message msg=Message.obtain();
		msg.what=1;
		msg.arg1=flag;
		banUserHandler.sendMessage(msg);
	}

	/**
	 * Case 1 forwards the ban result; cases 2 and 3 show the server's text as a short toast.
	 */
	Handler banUserHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
			case 1:
				if(roomEventListener!=null)
					roomEventListener.banUserResult(msg.arg1);
				break;
			case 2:
				Toast.makeText(context, (String)msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(context, (String)msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
		}
		
	};
	/**
	 * Speech-ban result text goes to case 2, and the notify callback below uses case 3; both only
	 * show a toast.
	 */
	@Override
	public void ProhibitSpeechResult(String obj) {
		Message msg=Message.obtain();
		msg.what=2;
		msg.obj=obj;
		banUserHandler.sendMessage(msg);
	}

	@Override
	public void ProhibitSpeechNotify(String obj) {
		Message msg=Message.obtain();
		msg.what=3;
		msg.obj=obj;
		banUserHandler.sendMessage(msg);
	}
}
