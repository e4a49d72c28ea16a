package com.telnolor.conn.room;

import com.telnolor.conn.bean.NockRoomBean;
import com.telnolor.conn.bean.PrivateMike;

import java.util.List;

/**
 * The listeners that the room (RoomImpl) tells of what the chat server sends; each is set on the
 * room through its own setter, one listener of a kind at a time.
 */
public interface RoomListener {

	/** Preparing the phone for the chat server is done (initEnvermentSync). */
	interface InitInfoFinishListener {
		/**
		 * Called on the main thread after initEnvermentSync prepares, whether or not the native
		 * client started, unless cancelInit removed the call first.
		 */
		void initFinish();
	}

	/** A user entered (opt 1) or left (opt 2) the room; index -1 = only refresh. */
	interface OnLineUserChangeListener {
		void userChange(int index, HallUser hallUser, int opt);
	}

	interface RoomErrorInfoListenter {
		void disposeRoomErrorInfo(int value);
	}

	interface RecommendRoomListener {
		void receiverRecommendRoomList(List<RecommendRoomBean> recRoomList);
	}

	interface FavoriteListener {
		void retAddFavorite(int ret);

		void retDelFavorite(int ret);
	}

	/** The user's bean balance changed, and the result of sending a gift. */
	interface PeasChangeListener {
		void paseChange(int balance);

		void onSendGiftResult(short result);
	}

	interface RoomVideoListener {
		void onRcvVideo(int uin, int mediaId);
	}

	interface RoomAudioListener {
		/**
		 * ssrc identifies the audio stream these bytes belong to.
		 */
		void onRcvAudio(int ssrc, byte[] buf);
	}

	interface MikeChangeListener {
		/**
		 * Each array lists uins by mike state: on the mike, banned from it and off it; any of them
		 * can be empty.
		 */
		void mikeChange(int[] onMikeUins, int[] banMikeUins, int[] offMikeUins);
	}

	interface FuncPropsListener {
		void receiverFuncProps(int nFuncID, int nPropLeft);

		void receiverBroadcastResult(int nResult, int nPropID, int nPropLeft);
	}

	interface BuyFuncPropsResultListener {
		void receiverBuyFuncPropsResult(int nResult);
	}

	interface RedPacketListener {
		void receiveRedPacketBroadcast(RedPacket redPacket);

		void getBeanOfRedPakcet(short result, int beanCount, int nBonus_id, int senderUin);

		void receiveSendRedPacketResult(short result, int left);

		void someoneGrabRedPacket(GrabRedResult redResult);

		void grabRedOut(GrabRedOutResult result);

		void backRedPacket(BackRedPacketResult backRedPacketResult);
	}

	/** Room messages from the server as JSON text (chat text, enter notices, gifts, ...). */
	interface MobileRoomChatListener {
		/**
		 * Each call carries one message; which JSON fields it has depends on the kind of message.
		 */
		void receiverMessageListener(String text);
	}

	interface OnRoomOfflineListener {
		void notifyRoomOffline(int reason);
	}

	interface SendFlowerListener {
		void receiverFlowerSendResult(int nStatusCode);
	}

	/** Room chat lines (HallChatMessageBean), marquee texts and lucky-gift results. */
	interface HialChatListener {
		void receiverPublicChatListener(HallChatMessageBean hallChatMessageBean);

		void receiverPrivateChatListener(HallChatMessageBean hallChatMessageBean);

		void receiverOnlineUserChangeListener();

		void receiverNockRoom(NockRoomBean nockRoomBean);

		void receiverAlertGiftshow(HallChatMessageBean hallChatMessageBean);

		void receiverMarqueeResult(String text);

		void showLuckyGift(int result, String toUser, String giftName, int multi, int award);

		void rcvLuckyGiftingResult(int result, String toUser, String giftName, int multi, int award);
	}

	/** The room's info and parameters, and the flower state of the own user. */
	interface RoomInfoListener {
		void initRoomInfo(RoomBean roomBean);

		/**
		 * Carries the owner, root room id and index, name, entry rules, password and notice.
		 */
		void receiverRoomInfo(RoomInfoBean roomInfoBean);

		void initOwnerFlowerState(HallUser hallUser);

		void changeMikerFlowers(int micseat, int flowerCount);

		void receiverFlowerSendResult(int result);
	}

	/** The answer to entering a room (1 = entered). */
	interface HornEnterRoomListener {
		void hornEnterRoomReply(int result);
	}

	/**
	 * A separate kind from HornEnterRoomListener with its own setter, so the two can be set at the
	 * same time.
	 */
	interface NewHornEnterRoomListener {
		void newHornEnterRoomReply(int result);
	}

	interface RoomSettingSuccessListListener {
		void settingSuccess(int type, int code);
	}

	interface ChangePrivateMikeListListener {
		void privateMikeChange(int message, PrivateMike mike, int reason);

		void privateMikeResponse(int result, PrivateMike mike);
	}

	interface StopPrivateMikeListener {
		void stopMike(int reason, PrivateMike mike);
	}

	interface RoomAdminManagerListListener {
		void notifyRoomAdminManager(int adminLevel, int oldLevel, int uin, int flag);

		void addRoomAdminManager(int flag, int uin, int adminlevel);

		void initManagerListComplete();
	}

	interface RoomUserManagerListListener {
		void roomUserManage(int uin, int flag);

		void initAllUserComplete();

		void initOrderListComplete();
	}

	interface UserBanListener {
		void banUserReply(int flag);

		void ProhibitSpeechResult(String text);

		void ProhibitSpeechNotify(String text);
	}
}
