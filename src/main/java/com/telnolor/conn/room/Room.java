/*
 * Declares the room API that RoomImpl implements, in three kinds of method. Request methods such
 * as EnterRoom, leaveRoom, sendGift and sentMessage go out to the server. Callback methods are
 * called when the server answers or pushes an event. Getters and set...Listener methods let
 * screens read state and hear of changes. In RoomImpl, initContentResolver must run before
 * favourite and own rooms can be written to the room table.
 */
package com.telnolor.conn.room;

import android.content.ContentResolver;
import android.content.Context;
import android.util.Pair;

import com.telnolor.conn.bean.PrivateMike;
import com.telnolor.conn.bean.StampBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The room the user is in on the chat server: entering and leaving, its users, managers, mics
 * and private mics, chat, gifts and the user's package. The native client (IMjniJavaToC) hands
 * what the server sends to the receiver... methods, which keep the state and tell the listeners.
 */
public interface Room {

	/**
	 * RoomImpl keeps this resolver for writing the room table; until it is set,
	 * replaceFavoriteRooms and insertHallRoom do nothing.
	 */
	void initContentResolver(ContentResolver resolver);

	// ---- entering and leaving ----
	void EnterRoom(int roomId, String roomName, int service, int port);

	/**
	 * In RoomImpl every overload ends in one private enter call that first clears the state of the
	 * last room. This form, like the four-argument one, asks with no password, knock code 0 and
	 * the entry sound on.
	 */
	void EnterRoom(int roomId, String roomName, int service, int port, int uin, String md5Pwd, String nick);

	void EnterRoom(int roomId, String roomName, int service, int port, int uin, String md5Pwd, String nick,
			boolean playSound);

	/** Enters with the code that a knock on the door gave. */
	void EnterRoom(int roomId, String roomName, int valicode, int service, int port, int uin, String md5Pwd,
			String nick, boolean playSound);

	/** Enters a room that has a password. */
	void EnterRoom(int roomId, String roomName, String roomPwd, int service, int port, int uin, String md5Pwd,
			String nick, boolean playSound);

	/**
	 * RoomImpl hands the result to both enter-room listeners, the NewHornEnterRoomListener first,
	 * and keeps nothing of it.
	 */
	void OnRcvEnterRoomReply(int result);

	/**
	 * RoomImpl sends the leave request, then clears users, managers, private mics, room info and
	 * the chief uin; the entered id and name stay until clearEnterRoomIdName runs.
	 */
	void leaveRoom();

	void clearEnterRoomIdName();

	/**
	 * Set when EnterRoom is called, before any reply arrives, so it names the room that was asked
	 * for even if entering fails; it is 0 after clearEnterRoomIdName.
	 */
	int getEnterID();

	String getEnterName();

	void receiverRoomInfo(RoomInfoBean roomInfoBean);

	RoomInfoBean getRoomInfoBean();

	void saveChiefRoomInfo(int uin);

	int getChiefRoomInfo();

	void roomSettingSuccess(int type, int code);

	void receiverRoomErrorInfo(int error);

	void receiverRoomOfflineFlag(int flag);

	/**
	 * RoomImpl only logs the jump; it neither enters the new room nor tells a listener.
	 */
	void rcvRoomJump(int roomId, int liveType, String iconUrl, int jumpCode);

	// ---- users ----
	List<HallUser> getHallALlOnlineUser();

	/**
	 * RoomImpl returns its live synchronized lists, not copies: changes show through, and a caller
	 * iterating one must hold that list's lock.
	 */
	List<HallUser> getAdminOnlineUser();

	List<HallUser> getOrderOnlineUser();

	List<RoomAdminUser> getHallAllAdaminManager();

	/**
	 * In RoomImpl, a user whose id is already listed, or who is hidden, is not added.
	 */
	void addOnlineUser(HallUser user);

	void removeOnlineUser(HallUser user);

	void addOnLineUserMobile(HallUser user);

	void updateOnLineUserMobile(HallUser user);

	void notifyUserlistChange();

	void updateUserList();

	void initAllUserList();

	void initOrderUserList();

	void initManagerUserList();

	void initMemberList(ArrayList<RoomAdminUser> members);

	void roomAdminManager(int level, int oldLevel, int uin, int reason);

	void addRoomAdminManager(int flag, int uin, int level);

	void roomUserManager(int uin, int status);

	void banReply(int flag);

	void ProhibitSpeechResult(String text);

	void ProhibitSpeechNotify(String text);

	// ---- private mics ----
	void addPrivateMike(PrivateMike mike);

	/**
	 * RoomImpl drops every stored private mic with the same uin, then tells the listener even if
	 * none matched.
	 */
	void removePrivateMike(PrivateMike mike);

	void updatePrivateMike(int action, PrivateMike mike);

	void stopPrivateMike(int reason, PrivateMike mike);

	void blackListPrivateMike(int result, PrivateMike mike);

	ArrayList<PrivateMike> returnPrivateMikeList();

	void setPrivateMikeList(ArrayList<PrivateMike> list);

	void initPrivateMikeList(ArrayList<PrivateMike> list);

	// ---- chat ----
	/** Sends a chat line; a system line (message_type 2) is only shown here. */
	void sentMessage(HallChatMessageBean bean, boolean isPrivate);

	void receiverMessage(HallChatMessageBean bean, boolean show);

	void receiverMobileMessage(String json);

	void receiverMarqueeMsg(String text);

	// ---- audio and video ----
	void onRcvVideo(int uin, int mediaId);

	void onRcAudio(int ssrc, byte[] data);

	// ---- gifts, flowers, props, package, red packets ----
	void initGift(Context context);

	void initBlackList(Context context);

	List<GiftBean> getGift(Context context);

	List<GiftBean> getChatGift(Context context);

	List<GiftBean> getMobilerGift(Context context);

	List<GiftTitle> getGiftTitle(Context context);

	List<StampBean> getStamp(Context context);

	/**
	 * RoomImpl passes these to the native call in the order uin, count, showFlower, giftId, so the
	 * native argument order differs from the order here.
	 */
	void sendGift(int uin, short giftId, short count, short showFlower);

	void initOwnerFlowerState(HallUser user);

	void changeMikerFlowers(int uin, int flowers);

	/**
	 * Updates userFlowers on the first online user with this uin without telling any listener;
	 * changeMikerFlowers is the one that tells the room-info listener.
	 */
	void changeMikeFlowerNum(int uin, int flowers);

	void receiverFlowerSendResult(int result);

	void receiverFuncProps(int propId, int count);

	void receiverBuyFuncPropsResult(int result);

	void receiverSendBroadcastResult(int sendFlag, int errorType, int broadcastType);

	void rcvLuckyGiftingResult(int uin, String name, String giftName, int total, int giftId);

	List<PropInPackageBean> getPackageGifts();

	void setPackageGifts(List<PropInPackageBean> gifts);

	List<PropInPackageBean> getPackageStamps();

	void setPackageStamps(List<PropInPackageBean> stamps);

	List<Pair<PropInPackageBean, Integer>> getPackageCoupons();

	void setPackageCoupons(List<Pair<PropInPackageBean, Integer>> coupons);

	void receiveRedPacketBroadcast(RedPacket redPacket);

	void receiveSendRedPacketResult(short result, int orderId);

	void grabRedPacketResult(short result, int beanCount, int bonusId, int senderUin);

	void someoneGrabRedPacket(GrabRedResult result);

	void grabRedOut(GrabRedOutResult result);

	// ---- hall ----
	void getRecommendRoom();

	void onGetFavoriteRoomList();

	// ---- listeners ----
	void setOnlineUserChangeListener(RoomListener.OnLineUserChangeListener listener);

	/**
	 * Each set call replaces the single listener of that kind in RoomImpl; passing null stops
	 * those events, which are then dropped.
	 */
	void setRoomErrorInfoListenter(RoomListener.RoomErrorInfoListenter listener);

	void setRecommendRoomListener(RoomListener.RecommendRoomListener listener);

	void setFavoriteListener(RoomListener.FavoriteListener listener);

	void setPeasChangeListener(RoomListener.PeasChangeListener listener);

	void setMikeListener(RoomListener.MikeChangeListener listener);

	void setFuncPropsListener(RoomListener.FuncPropsListener listener);

	void setBuyFuncPropsResultListener(RoomListener.BuyFuncPropsResultListener listener);

	void setChatChangeListener(RoomListener.HialChatListener listener);

	void setMobileChatChangeListener(RoomListener.MobileRoomChatListener listener);

	void setOnRoomOfflineListener(RoomListener.OnRoomOfflineListener listener);

	void setRoomInfoListener(RoomListener.RoomInfoListener listener);

	void setHornInfoListener(RoomListener.HornEnterRoomListener listener);

	void setNewHornInfoListener(RoomListener.NewHornEnterRoomListener listener);

	void setRoomSettingSuccessListListener(RoomListener.RoomSettingSuccessListListener listener);

	void setChangePrivateMikeListListener(RoomListener.ChangePrivateMikeListListener listener);

	void setStopPrivateMikeListener(RoomListener.StopPrivateMikeListener listener);

	void setRoomAdminManagerListListener(RoomListener.RoomAdminManagerListListener listener);

	void setRoomUserManagerListListener(RoomListener.RoomUserManagerListListener listener);

	void setBanListener(RoomListener.UserBanListener listener);
}
