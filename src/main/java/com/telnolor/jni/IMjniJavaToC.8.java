package com.telnolor.jni;
import android.content.res.AssetManager;

import com.telnolor.conn.EventBusBean.BeanChangeEvent;
import com.telnolor.conn.EventBusBean.FuCardReceiveEvent;
import com.telnolor.conn.EventBusBean.OnRcvQueryDailyTaskStateEvent;
import com.telnolor.conn.EventBusBean.OnRcvTakePeriodTaskPrizeEvent;
import com.telnolor.conn.EventBusBean.PKMikeNotifyEvent;
import com.telnolor.conn.room.PKRankInfo;
import com.telnolor.conn.room.PropInPackageBean;
import com.telnolor.connect.DoShowConnectImpl;

import de.greenrobot.event.EventBus;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * java调用native C文件
 *
 */
public class IMjniJavaToC{
	

	
	/*=================================Jni 方法===========================*/

	
	public void OnRcvQueryDailyTaskState(byte[] buf) {
		// Each StreamOperater read moves forward through buf, so the order of these calls must
		// match the field order of the reply: result, finished count, needed count, all shorts.
		OnRcvQueryDailyTaskStateEvent myE=new OnRcvQueryDailyTaskStateEvent();
		StreamOperater operater=new StreamOperater();
		myE.setResult(operater.GetShort(buf));
		myE.setFinishCount(operater.GetShort(buf));
		myE.setNeedCount(operater.GetShort(buf));
		
		EventBus.getDefault().post(myE);
	}
	
	public void OnRcvTakePeriodTaskPrize(byte[] buf) {
		OnRcvTakePeriodTaskPrizeEvent myE=new OnRcvTakePeriodTaskPrizeEvent();
		// The fields are read in this order: result (short), bean (int), remaining bean (int),
		// finished count (short) and needed count (short).
		StreamOperater operater=new StreamOperater();
		myE.setResult(operater.GetShort(buf));
		myE.setBean(operater.GetInt(buf));
		myE.setRemainbean(operater.GetInt(buf));
		myE.setFinishCount(operater.GetShort(buf));
		myE.setNeedCount(operater.GetShort(buf));
		// The balance change is posted only when the result is 0, and it goes out before the task
		// event itself.
		if(myE.getResult()==0){
			EventBus.getDefault().post(new BeanChangeEvent(myE.getRemainbean()));
		}
		EventBus.getDefault().post(myE);
	}
	
	/**
	 * This callback takes the buffer but reads nothing from it and posts no event.
	 */
	public void OnRcvSendOpenChest(byte[] buf) {
       
    }
	
	public void OnRcvGiveLuckyGiftAwards(byte[] buf) {

    }
	
	public void OnRcvKnock(byte[] buf) {

    }
	
	
	/**
	 * The reply holds two ints, a result and then a prop type. The package list is changed only
	 * when the result is 0, and the event is posted in every case, after the list is updated.
	 */
	public void OnRcvGiveFucard(byte[] buff) {
		FuCardReceiveEvent myE=new FuCardReceiveEvent();
		StreamOperater operater = new StreamOperater();
		myE.setResult(operater.GetInt(buff));
		myE.setType(operater.GetInt(buff));
		if(myE.getResult()==0){
			boolean equal=false;
			// This looks up the room's package list on every pass, so it always sees the list's
			// current size. It breaks right after any removal, so the index is never used on a
			// shortened list.
			for(int i=0;i<DoShowConnectImpl.getInstance().getRoom().getPackageGifts().size();i++){
				PropInPackageBean prop=(PropInPackageBean) DoShowConnectImpl.getInstance().getRoom().getPackageGifts().get(i);
				if(prop.getPropId()==myE.getType()){
					equal=true;
					prop.setPropNum(prop.getPropNum()+1);
					// An entry whose count ends at zero is dropped from the package list.
					if(prop.getPropNum()==0){				
						DoShowConnectImpl.getInstance().getRoom().getPackageGifts().remove(prop);
					}
					break;
				}
			}
			// No entry with this prop id exists yet, so a new one with count 1 is appended.
			if(!equal){
				PropInPackageBean addProp=new PropInPackageBean();
				addProp.setPropNum(1);
				addProp.setPropId(myE.getType());
				DoShowConnectImpl.getInstance().getRoom().getPackageGifts().add(addProp);
			}
		}
		EventBus.getDefault().post(myE);
	}
	
	
	/**
	 * The PK replies all post a PKMikeNotifyEvent, and msgType tells them apart: 1 invited, 2
	 * refused, 3 accepted, 4 state, 5 progress, 7 rank detail, 8 result. Type 6 is never set in
	 * this class.
	 */
	public void OnRcvPKInvited(byte[] buff) {
		PKMikeNotifyEvent myE=new PKMikeNotifyEvent();
		StreamOperater operater = new StreamOperater();
		myE.setResult(operater.GetInt(buff));
		// msgType is set locally and is not read from buff, so it does not change the read order.
		// The reply is result and then the inviter's uin.
		myE.setMsgType(1);
		myE.setFromUin(operater.GetInt(buff));
		EventBus.getDefault().post(myE);		
	}

	public void OnRcvPKRefused(byte[] buff) {
		PKMikeNotifyEvent myE=new PKMikeNotifyEvent();
		StreamOperater operater = new StreamOperater();
		myE.setResult(operater.GetInt(buff));
		myE.setMsgType(2);
		// A refusal fills toUin, while an invite or an accept fills fromUin.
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
		// This reply has no result field. It is the PK state followed by a countdown value, both
		// ints.
		myE.setPkState(operater.GetInt(buff));
		myE.setMsgType(4);
		myE.setTimeDown(operater.GetInt(buff));
		EventBus.getDefault().post(myE);
	}

	public void OnRcvPKProgress(byte[] buff) {
		PKMikeNotifyEvent myE=new PKMikeNotifyEvent();
		StreamOperater operater = new StreamOperater();
		// Six ints are read in order: three for the from side (uin, progress, fans count), then
		// the same three for the to side.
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
		// The layout is the from side's uin and count, then that many entries, then the to side's
		// uin and count and its entries. The to fields can only be read after every from entry has
		// been read.
		myE.setMsgType(7);
		myE.setFromUin(operater.GetInt(buff));
		myE.setFromFansCnt(operater.GetInt(buff));
		List<PKRankInfo> fromRankList=new ArrayList<PKRankInfo>();
		// The count from the reply sets how many entries are read. A count of zero or less gives
		// an empty list. Each entry is user id, name, face flag, face index, vip and consume bean,
		// read in that order.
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
		// Same entry layout as the from list, bounded by the to side's count.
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
		// Four ints are read in order: from uin, from progress, to uin, to progress. Fans counts
		// are not part of this reply.
		myE.setFromUin(operater.GetInt(buff));
		myE.setFromProgress(operater.GetInt(buff));
		myE.setToUin(operater.GetInt(buff));
		myE.setToProgress(operater.GetInt(buff));
		EventBus.getDefault().post(myE);
	}

	
	/**
	 * The native calls below send requests or process data in native code. Replies come back
	 * through the OnRcv callbacks above.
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
	/**
	 * These video methods work on pVideoBuf in native code, and the scale-down flags choose
	 * whether width or height is reduced.
	 */
	public native int Yuv480pInVideoBufProc(byte[] pVideoBuf,boolean bScaleDownW,boolean bScaleDownH);//视频数据处理
	public native int YuvScale480to360InVideoBufProc(byte[] pVideoBuf,boolean bScaleDownW,boolean bScaleDownH);//视频数据处理
	public native int rotate90andMirrorCutInVideoBufProc(byte[] pVideoBuf, int width, int height, int cut, boolean bScaleDownW, boolean bScaleDownH);//视频数据处理
	public native int rotate180andMirrorCutInVideoBufProc(byte[] pVideoBuf, int width, int height, int cut, boolean bScaleDownW, boolean bScaleDownH);//视频数据处理
	public native int rotate270andMirrorCutInVideoBufProc(byte[] pVideoBuf, int width, int height, int cut, boolean bScaleDownW, boolean bScaleDownH);//视频数据处理
	public native int activeVideoIndex(int nIndex);//视频数据索引
	/**
	 * The buffers passed here are kept by native code until destroyVideoBuffer is called.
	 */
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
	public native int MultiUserPic(int[] atArray);
	public native int SendEnablePrimike(boolean isSet);
	public native int SendSetRoomOpenness(byte isOpen);
	public native int SendFloatText(String szContent, int nType);	
	public native int GiveUpMike();
	public native int TakeMike();	
	/**
	 * No event is posted for incoming chat text here.
	 */
	public void onRcvChatText(byte[] pData) {

	}
	public void onRcvChatVideo(int nLen, byte[] pData) {

	}
	
	public native int SendReqUserTickets(int baseNum);//查询房间用户月票总数
	public native int soundEffectInput(AssetManager assetManager,String filename);

	public native int sendAppCmd(int subCmdId, int roomSid, int type, String szCmdPara);

	
	/**
	 * The body is empty, so calling this has no effect.
	 */
	private void downLoadFavoriteHallRoomInfo(int roomNum) { 
	
	}
	
	
	/**
	 * The room list buffer is ignored and no event is posted.
	 */
	public void OnRecvFavoriteRoomList(byte[] roomList) {
		
	}

		
	/**
	 * Returns 1 for every giftId listed in either switch and 0 for any other value, including
	 * negatives. The first switch falls through to the second only when it has no match, so a new
	 * id that should return 1 can go in either one.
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
	 * Orders two ints from larger to smaller: returns -1 when v1 is larger, 1 when v2 is larger,
	 * and 0 when they are equal. For example, intCompare(5, 3) is -1, so 5 sorts before 3.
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
	 * Sorts the value equal to vt ahead of the other. For example, intCompare(7, 2, 7) is -1 and
	 * intCompare(2, 7, 7) is 1. If the two are equal, or neither equals vt, the result is 0 and
	 * their order is left unchanged.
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
