/*
 * Keeps the state of the one room the process is in and connects the screens with the native
 * client. Outgoing requests (enter, leave, chat, gifts, favourites) call IMjniJavaToC. Incoming
 * events arrive in the callback methods, which update stored lists or counters where needed and
 * pass the event to the single listener of that kind, dropping it when none is set. Entering a
 * room first clears the users, managers and private mics of the last one. Gift data comes from XML
 * kept in shared preferences and is parsed with regular expressions on every call, while
 * recommended rooms are fetched over HTTP on a thread of their own.
 */
package com.telnolor.conn.room;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.util.Pair;

import com.telnolor.audio.bbs.db.IMPrivate;
import com.telnolor.conn.bean.PrivateMike;
import com.telnolor.conn.bean.StampBean;
import com.telnolor.conn.dao.DoShowPrivate;
import com.telnolor.conn.dao.SimpleData;
import com.telnolor.conn.log.Logger;
import com.telnolor.conn.util.HttpGetData;
import com.telnolor.conn.util.HttpPool;
import com.telnolor.conn.util.StrParse;
import com.telnolor.jni.IMjniJavaToC;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The one room of the process. Requests go to the native client; what the server sends comes
 * back through IMjniJavaToC into the receiver... methods here, which keep the room's state and
 * tell the listeners, on the thread the client calls from.
 */
public class RoomImpl implements Room {

	private static final String TAG = "RoomImpl";
	/** Device type sent on entering a room: an Android phone. */
	private static final int DEV_TYPE_ANDROID = 2;
	/** The loudspeaker (大喇叭) function prop that room broadcasts use. */
	private static final int PROP_BUGLE = 9;

	/**
	 * Created lazily by getInstance and never reassigned afterwards, so every caller shares one
	 * room state.
	 */
	private static RoomImpl instance;

	/**
	 * Set only through initContentResolver; while it is null, replaceFavoriteRooms and
	 * insertHallRoom skip their writes.
	 */
	private ContentResolver contentResolver;

	/**
	 * The room last asked for: set in enter before the server replies, and cleared only by
	 * clearEnterRoomIdName, not by clearRoomState.
	 */
	private int enterID;
	private String enterName;
	/**
	 * Set to null by each enter and leave, and filled again when receiverRoomInfo stores the
	 * server's info.
	 */
	private RoomInfoBean roomInfoBean;
	private int chiefRoomUin;

	/**
	 * These are synchronized wrappers, so each single call is thread-safe, but iterating one needs
	 * synchronized on the list, as changeMikeFlowerNum does. They are final and cleared in place,
	 * so a list handed out by a getter stays the current room's list.
	 */
	private final List<HallUser> onlineUsers = Collections.synchronizedList(new ArrayList<HallUser>());
	private final List<HallUser> adminOnlineUsers = Collections.synchronizedList(new ArrayList<HallUser>());
	private final List<HallUser> orderOnlineUsers = Collections.synchronizedList(new ArrayList<HallUser>());
	private final List<RoomAdminUser> adminManagers = Collections.synchronizedList(new ArrayList<RoomAdminUser>());
	/**
	 * Plain lists that are replaced rather than cleared, so a reference a caller took earlier
	 * keeps the old room's entries after a new enter.
	 */
	private ArrayList<RoomAdminUser> members = new ArrayList<RoomAdminUser>();
	private ArrayList<PrivateMike> privateMikes = new ArrayList<PrivateMike>();

	/**
	 * The package lists are replaced whole by their setters, and clearRoomState does not touch
	 * them, so they outlive room changes.
	 */
	private List<PropInPackageBean> packageGifts = new ArrayList<PropInPackageBean>();
	private List<PropInPackageBean> packageStamps = new ArrayList<PropInPackageBean>();
	private List<Pair<PropInPackageBean, Integer>> packageCoupons = new ArrayList<Pair<PropInPackageBean, Integer>>();
	/**
	 * The last count the server reported for PROP_BUGLE, less one for each successful broadcast
	 * since then.
	 */
	private int bugleCount;

	/**
	 * One slot per event kind: each setter replaces its slot, and an event whose slot is null is
	 * dropped.
	 */
	private RoomListener.OnLineUserChangeListener onlineUserChangeListener;
	private RoomListener.RoomErrorInfoListenter roomErrorInfoListenter;
	private RoomListener.RecommendRoomListener recommendRoomListener;
	private RoomListener.FavoriteListener favoriteListener;
	private RoomListener.PeasChangeListener peasChangeListener;
	private RoomListener.MikeChangeListener mikeListener;
	private RoomListener.FuncPropsListener funcPropsListener;
	private RoomListener.BuyFuncPropsResultListener buyFuncPropsResultListener;
	private RoomListener.HialChatListener chatListener;
	private RoomListener.MobileRoomChatListener mobileChatListener;
	private RoomListener.OnRoomOfflineListener onRoomOfflineListener;
	private RoomListener.RoomInfoListener roomInfoListener;
	private RoomListener.HornEnterRoomListener hornEnterRoomListener;
	private RoomListener.NewHornEnterRoomListener newHornEnterRoomListener;
	private RoomListener.RoomSettingSuccessListListener roomSettingSuccessListener;
	private RoomListener.ChangePrivateMikeListListener changePrivateMikeListener;
	private RoomListener.StopPrivateMikeListener stopPrivateMikeListener;
	private RoomListener.RoomAdminManagerListListener roomAdminManagerListener;
	private RoomListener.RoomUserManagerListListener roomUserManagerListener;
	private RoomListener.UserBanListener banListener;
	/**
	 * These four listeners have setters on RoomImpl only, not on Room, so callers need the
	 * RoomImpl type to set them.
	 */
	private RoomListener.RoomVideoListener roomVideoListener;
	private RoomListener.RoomAudioListener roomAudioListener;
	private RoomListener.RedPacketListener redPacketListener;
	private RoomListener.SendFlowerListener sendFlowerListener;

	private RoomImpl() {
	}

	/**
	 * synchronized so that two threads arriving at once cannot each create an instance.
	 */
	public static synchronized RoomImpl getInstance() {
		if (instance == null) {
			instance = new RoomImpl();
		}
		return instance;
	}

	@Override
	public void initContentResolver(ContentResolver resolver) {
		this.contentResolver = resolver;
	}

	// ---------------------------------------------------------------- entering and leaving

	@Override
	public void EnterRoom(int roomId, String roomName, int service, int port) {
		// No password, knock code 0 and the entry sound on.
		enter(roomId, roomName, "", 0, true);
	}

	@Override
	public void EnterRoom(int roomId, String roomName, int service, int port, int uin, String md5Pwd, String nick) {
		// Sends the same request as the four-argument form.
		enter(roomId, roomName, "", 0, true);
	}

	@Override
	public void EnterRoom(int roomId, String roomName, int service, int port, int uin, String md5Pwd, String nick,
			boolean playSound) {
		enter(roomId, roomName, "", 0, playSound);
	}

	@Override
	public void EnterRoom(int roomId, String roomName, int valicode, int service, int port, int uin, String md5Pwd,
			String nick, boolean playSound) {
		// The knock code goes out, with no password.
		enter(roomId, roomName, "", valicode, playSound);
	}

	@Override
	public void EnterRoom(int roomId, String roomName, String roomPwd, int service, int port, int uin,
			String md5Pwd, String nick, boolean playSound) {
		// The room password goes out, with knock code 0.
		enter(roomId, roomName, roomPwd, 0, playSound);
	}

	/**
	 * The native client is logged in already and finds the room's server itself, so only the
	 * room, its password and the knock code go with the request.
	 */
	private void enter(int roomId, String roomName, String roomPwd, int valicode, boolean playSound) {
		// Clearing before the request keeps the previous room's users and mics out of the lists
		// that the new room's events fill.
		clearRoomState();
		// Stored before the native call, so getEnterID and getEnterName name the requested room
		// even if entry fails.
		enterID = roomId;
		enterName = roomName;
		// A null room password goes out as an empty string; Build.MODEL and Build.VERSION.RELEASE
		// send the device model and the Android version.
		IMjniJavaToC.GetInstance().EnterRoom(roomId, roomPwd == null ? "" : roomPwd, DEV_TYPE_ANDROID, valicode, 0,
				1, Build.MODEL, Build.VERSION.RELEASE, playSound);
	}

	/**
	 * Resets everything tied to one room except enterID, enterName, the package lists and
	 * bugleCount. The synchronized lists are cleared in place and the plain ones are replaced.
	 */
	private void clearRoomState() {
		onlineUsers.clear();
		adminOnlineUsers.clear();
		orderOnlineUsers.clear();
		adminManagers.clear();
		members = new ArrayList<RoomAdminUser>();
		privateMikes = new ArrayList<PrivateMike>();
		roomInfoBean = null;
		chiefRoomUin = 0;
	}

	@Override
	public void OnRcvEnterRoomReply(int result) {
		// Both listeners get the same result, the NewHornEnterRoomListener first; nothing is
		// stored.
		if (newHornEnterRoomListener != null) {
			newHornEnterRoomListener.newHornEnterRoomReply(result);
		}
		if (hornEnterRoomListener != null) {
			hornEnterRoomListener.hornEnterRoomReply(result);
		}
	}

	@Override
	public void leaveRoom() {
		// The leave request goes out before the local state is cleared; enterID and enterName are
		// kept.
		IMjniJavaToC.GetInstance().sendLeaveRoom();
		clearRoomState();
	}

	@Override
	public void clearEnterRoomIdName() {
		enterID = 0;
		enterName = null;
	}

	@Override
	public int getEnterID() {
		return enterID;
	}

	@Override
	public String getEnterName() {
		return enterName;
	}

	@Override
	public void receiverRoomInfo(RoomInfoBean roomInfoBean) {
		// Stored before the listener runs, so a listener that calls getRoomInfoBean already sees
		// the new info.
		this.roomInfoBean = roomInfoBean;
		if (roomInfoListener != null) {
			roomInfoListener.receiverRoomInfo(roomInfoBean);
		}
	}

	@Override
	public RoomInfoBean getRoomInfoBean() {
		return roomInfoBean;
	}

	/** The room's parameters (onRcvRoomParam). */
	public void initRoomInfo(RoomBean bean) {
		// Unlike receiverRoomInfo, this keeps nothing of the bean; the bean only reaches the
		// listener.
		if (roomInfoListener != null) {
			roomInfoListener.initRoomInfo(bean);
		}
	}

	@Override
	public void saveChiefRoomInfo(int uin) {
		chiefRoomUin = uin;
	}

	@Override
	public int getChiefRoomInfo() {
		return chiefRoomUin;
	}

	@Override
	public void roomSettingSuccess(int type, int code) {
		if (roomSettingSuccessListener != null) {
			roomSettingSuccessListener.settingSuccess(type, code);
		}
	}

	@Override
	public void receiverRoomErrorInfo(int error) {
		if (roomErrorInfoListenter != null) {
			roomErrorInfoListenter.disposeRoomErrorInfo(error);
		}
	}

	@Override
	public void receiverRoomOfflineFlag(int flag) {
		if (onRoomOfflineListener != null) {
			onRoomOfflineListener.notifyRoomOffline(flag);
		}
	}

	/** The server moved the room elsewhere; no screen follows such a jump yet. */
	@Override
	public void rcvRoomJump(int roomId, int liveType, String iconUrl, int jumpCode) {
		// Logged at error level only; no listener hears of the jump.
		Logger.e(TAG, "rcvRoomJump " + roomId + " " + liveType + " " + jumpCode);
	}

	// ---------------------------------------------------------------- users

	@Override
	public List<HallUser> getHallALlOnlineUser() {
		// The live synchronized list, not a copy; iterate it inside synchronized (list).
		return onlineUsers;
	}

	@Override
	public List<HallUser> getAdminOnlineUser() {
		return adminOnlineUsers;
	}

	@Override
	public List<HallUser> getOrderOnlineUser() {
		return orderOnlineUsers;
	}

	@Override
	public List<RoomAdminUser> getHallAllAdaminManager() {
		return adminManagers;
	}

	/** A hidden user is not listed. */
	@Override
	public void addOnlineUser(HallUser user) {
		// contains matches on user_id through HallUser.equals, so a second add for the same id is
		// dropped and the older object, with its older fields, stays in the list.
		if (user.isHide() || onlineUsers.contains(user)) {
			return;
		}
		onlineUsers.add(user);
		// indexOf runs after add, so it gives the new entry's position, which is the last one when
		// no other thread changed the list in between; opt 1 means added.
		userChange(onlineUsers.indexOf(user), user, 1);
	}

	@Override
	public void removeOnlineUser(HallUser user) {
		// The index is looked up before anything is removed, so it is the user's position in the
		// unchanged list.
		int index = onlineUsers.indexOf(user);
		// The admin and order lists lose the user in every case.
		adminOnlineUsers.remove(user);
		orderOnlineUsers.remove(user);
		// With a listener and a match, the entry is left in onlineUsers and the listener gets its
		// index, the stored object rather than the argument, and opt 2. For example, with [A(5),
		// B(9)] and new HallUser(9, null) the listener gets (1, B, 2). Without either a listener
		// or a match, the user is removed here, which does nothing when the user is absent.
		if (index >= 0 && onlineUserChangeListener != null) {
			userChange(index, onlineUsers.get(index), 2);
		} else {
			onlineUsers.remove(user);
		}
	}

	@Override
	public void addOnLineUserMobile(HallUser user) {
		// Nothing is added to onlineUsers; the listener gets the user's current index, or -1 when
		// the user is not listed, with opt 1.
		userChange(onlineUsers.indexOf(user), user, 1);
	}

	@Override
	public void updateOnLineUserMobile(HallUser user) {
		// Index -1 with opt 0 marks a refresh of one user that is not tied to a list position.
		userChange(-1, user, 0);
	}

	@Override
	public void notifyUserlistChange() {
		// A null user with index -1 and opt 0 marks a refresh of the whole list.
		userChange(-1, null, 0);
	}

	@Override
	public void updateUserList() {
		notifyUserlistChange();
	}

	/**
	 * The opt codes used in this class are 1 = added, 2 = removed and 0 = refresh.
	 */
	private void userChange(int index, HallUser user, int opt) {
		if (onlineUserChangeListener != null) {
			onlineUserChangeListener.userChange(index, user, opt);
		}
	}

	@Override
	public void initAllUserList() {
		// Only signals that the list is complete; no stored list changes.
		if (roomUserManagerListener != null) {
			roomUserManagerListener.initAllUserComplete();
		}
	}

	@Override
	public void initOrderUserList() {
		if (roomUserManagerListener != null) {
			roomUserManagerListener.initOrderListComplete();
		}
	}

	@Override
	public void initManagerUserList() {
		if (roomAdminManagerListener != null) {
			roomAdminManagerListener.initManagerListComplete();
		}
	}

	@Override
	public void initMemberList(ArrayList<RoomAdminUser> members) {
		// Keeps the caller's list object itself, so later changes the caller makes to it show
		// here.
		this.members = members;
	}

	@Override
	public void roomAdminManager(int level, int oldLevel, int uin, int reason) {
		if (roomAdminManagerListener != null) {
			roomAdminManagerListener.notifyRoomAdminManager(level, oldLevel, uin, reason);
		}
	}

	@Override
	public void addRoomAdminManager(int flag, int uin, int level) {
		if (roomAdminManagerListener != null) {
			roomAdminManagerListener.addRoomAdminManager(flag, uin, level);
		}
	}

	@Override
	public void roomUserManager(int uin, int status) {
		if (roomUserManagerListener != null) {
			roomUserManagerListener.roomUserManage(uin, status);
		}
	}

	@Override
	public void banReply(int flag) {
		if (banListener != null) {
			banListener.banUserReply(flag);
		}
	}

	@Override
	public void ProhibitSpeechResult(String text) {
		if (banListener != null) {
			banListener.ProhibitSpeechResult(text);
		}
	}

	@Override
	public void ProhibitSpeechNotify(String text) {
		if (banListener != null) {
			banListener.ProhibitSpeechNotify(text);
		}
	}

	/** The mic status: uids on the mics, their user types and codecs. */
	public void updateMike(int[] uins, int[] userTypes, int[] codecIds) {
		// The three arrays go to the listener as given, without copies or length checks.
		if (mikeListener != null) {
			mikeListener.mikeChange(uins, userTypes, codecIds);
		}
	}

	// ---------------------------------------------------------------- private mics
	// The codes of privateMikeChange: 0 = the list is new, 1 = added, 2 = removed, 3 = its viewers
	// changed (reason 1 = one more).

	@Override
	public void addPrivateMike(PrivateMike mike) {
		// Nothing is added to privateMikes here; only the listener hears of the new mic.
		privateMikeChange(1, mike, 0);
	}

	@Override
	public void removePrivateMike(PrivateMike mike) {
		// Walks backwards so that removing index i does not shift an entry not yet visited. Every
		// entry with the mike's uin goes: for example, uins [3, 7, 3] with uin 3 leave [7].
		for (int i = privateMikes.size() - 1; i >= 0; i--) {
			if (privateMikes.get(i).getUin() == mike.getUin()) {
				privateMikes.remove(i);
			}
		}
		// The listener is told even when no entry matched.
		privateMikeChange(2, mike, 0);
	}

	@Override
	public void updatePrivateMike(int action, PrivateMike mike) {
		// The caller's action code is passed on unchanged as the reason.
		privateMikeChange(3, mike, action);
	}

	private void privateMikeChange(int message, PrivateMike mike, int reason) {
		if (changePrivateMikeListener != null) {
			changePrivateMikeListener.privateMikeChange(message, mike, reason);
		}
	}

	@Override
	public void stopPrivateMike(int reason, PrivateMike mike) {
		if (stopPrivateMikeListener != null) {
			stopPrivateMikeListener.stopMike(reason, mike);
		}
	}

	@Override
	public void blackListPrivateMike(int result, PrivateMike mike) {
		if (changePrivateMikeListener != null) {
			// A blacklist result goes to the same listener as private-mic changes, through its
			// response callback.
			changePrivateMikeListener.privateMikeResponse(result, mike);
		}
	}

	@Override
	public ArrayList<PrivateMike> returnPrivateMikeList() {
		// The live list, which each enter and each setPrivateMikeList call replace with another
		// object.
		return privateMikes;
	}

	@Override
	public void setPrivateMikeList(ArrayList<PrivateMike> list) {
		this.privateMikes = list;
	}

	@Override
	public void initPrivateMikeList(ArrayList<PrivateMike> list) {
		// Only signals code 0; the stored list comes from setPrivateMikeList.
		privateMikeChange(0, null, 0);
	}

	// ---------------------------------------------------------------- chat

	@Override
	public void sentMessage(HallChatMessageBean bean, boolean isPrivate) {
		// System lines (type 2) never reach the server; they are shown locally as if they had been
		// received.
		if (bean.getMessage_type() == 2) {
			receiverMessage(bean, true);
			return;
		}
		// The receiver id goes out as given; a to_user_id of 0 addresses everyone.
		IMjniJavaToC.GetInstance().sendChatText(isPrivate, 0, bean.getTo_user_id(), bean.getMessage());
	}

	@Override
	public void receiverMessage(HallChatMessageBean bean, boolean show) {
		// Without a chat listener the line is dropped; nothing is queued.
		if (chatListener == null) {
			return;
		}
		// Only isSelectSecret == 1 counts as private; 0 or any other value goes to the public
		// callback.
		if (bean.getIsSelectSecret() == 1) {
			chatListener.receiverPrivateChatListener(bean);
		} else {
			chatListener.receiverPublicChatListener(bean);
		}
	}

	@Override
	public void receiverMobileMessage(String json) {
		if (mobileChatListener != null) {
			mobileChatListener.receiverMessageListener(json);
		}
	}

	@Override
	public void receiverMarqueeMsg(String text) {
		if (chatListener != null) {
			chatListener.receiverMarqueeResult(text);
		}
	}

	// ---------------------------------------------------------------- audio and video

	@Override
	public void onRcvVideo(int uin, int mediaId) {
		if (roomVideoListener != null) {
			roomVideoListener.onRcvVideo(uin, mediaId);
		}
	}

	@Override
	public void onRcAudio(int ssrc, byte[] data) {
		if (roomAudioListener != null) {
			roomAudioListener.onRcvAudio(ssrc, data);
		}
	}

	// ---------------------------------------------------------------- gifts and props
	// The gift resource file (XML of <category/>, <prop/> and <flash_prop/> tags) is kept in the
	// preference "gift_file" (SimpleData.GIFT_CONFIG); the app's asset prop.xml fills it at first.

	@Override
	public void initGift(Context context) {
		// Seeds only when no gift file is stored, so a file already saved under GIFT_CONFIG is
		// never replaced here.
		if (SimpleData.getSharedPreference(context).getString(SimpleData.GIFT_CONFIG, "").length() == 0) {
			String xml = readAsset(context, "prop.xml");
			if (xml != null) {
				// commit() writes synchronously. If the asset cannot be read, nothing is stored,
				// and giftXml falls back to the asset again on each later read.
				SimpleData.getSharedPreferenceEdit(context).putString(SimpleData.GIFT_CONFIG, xml).commit();
			}
		}
	}

	/** Nothing in this build reads a room blacklist, so there is none to load. */
	@Override
	public void initBlackList(Context context) {
	}

	@Override
	public List<GiftBean> getGift(Context context) {
		// Parsed afresh on every call; nothing is cached.
		return parseGifts(giftXml(context, SimpleData.GIFT_CONFIG));
	}

	@Override
	public List<GiftBean> getChatGift(Context context) {
		return parseGifts(giftXml(context, SimpleData.CHAT_GIFT_CONFIG));
	}

	@Override
	public List<GiftBean> getMobilerGift(Context context) {
		return parseGifts(giftXml(context, SimpleData.MOBILER_GIFT_CONFIG));
	}

	@Override
	public List<GiftTitle> getGiftTitle(Context context) {
		List<GiftTitle> titles = new ArrayList<GiftTitle>();
		// Matches only self-closing <category .../> tags, non-greedy up to the first />. A dot
		// does not cross a line break, so a tag split over lines is missed, although readAsset
		// joins the asset into one line.
		Matcher m = Pattern.compile("<category .*?/>").matcher(giftXml(context, SimpleData.GIFT_CONFIG));
		while (m.find()) {
			GiftTitle title = new GiftTitle();
			title.setGift_id(StrParse.getGiftID(m.group()));
			title.setGift_name(StrParse.getGiftName(m.group()));
			// Tabs are numbered from 1 in file order: the first <category/> gets 1 and the second
			// gets 2.
			title.setGift_location(titles.size() + 1);
			titles.add(title);
		}
		return titles;
	}

	/** The stamps whose pictures are known (IMPrivate stamp table). */
	@Override
	public List<StampBean> getStamp(Context context) {
		List<StampBean> stamps = new ArrayList<StampBean>();
		// Reads through the context's own resolver, not contentResolver; a null cursor yields an
		// empty list.
		Cursor c = context.getContentResolver().query(IMPrivate.StampInfoColums.CONTENT_URI, null, null, null, null);
		if (c != null) {
			while (c.moveToNext()) {
				StampBean stamp = new StampBean();
				stamp.setId(c.getInt(c.getColumnIndex(IMPrivate.StampInfoColums.STAMP_ID)));
				stamp.setUrl(c.getString(c.getColumnIndex(IMPrivate.StampInfoColums.URL)));
				stamps.add(stamp);
			}
			c.close();
		}
		return stamps;
	}

	private static String giftXml(Context context, String key) {
		// The fallback chain is the requested key, then GIFT_CONFIG when the key is a different
		// one, then the asset prop.xml, then "". For example, getChatGift with no CHAT_GIFT_CONFIG
		// saved parses the main gift file.
		String xml = SimpleData.getSharedPreference(context).getString(key, "");
		if (xml.length() == 0 && !SimpleData.GIFT_CONFIG.equals(key)) {
			xml = SimpleData.getSharedPreference(context).getString(SimpleData.GIFT_CONFIG, "");
		}
		if (xml.length() == 0) {
			String asset = readAsset(context, "prop.xml");
			// A missing asset gives "", which parses to empty lists rather than null.
			xml = asset == null ? "" : asset;
		}
		return xml;
	}

	private static List<GiftBean> parseGifts(String xml) {
		List<GiftBean> gifts = new ArrayList<GiftBean>();
		// Takes both tag kinds in document order. The space after the tag name is required, so
		// <prop/> with no attributes, or <props ...>, does not match.
		Matcher m = Pattern.compile("<(prop|flash_prop) .*?/>").matcher(xml);
		while (m.find()) {
			String tag = m.group();
			GiftBean gift = new GiftBean();
			gift.setId(StrParse.getGiftID(tag));
			gift.setName(StrParse.getGiftName(tag));
			gift.setCategory(StrParse.getGiftCategory(tag));
			gift.setPrice(StrParse.getGiftPrice(tag));
			gift.setUnit(StrParse.getGiftUint(tag));
			gift.setRecommended(StrParse.getRecommend(tag));
			gift.setUrl(StrParse.getGiftUrl(tag));
			// pos is copied only when getGiftRecommended reads 1 and otherwise stays 0; the
			// recommended field itself comes from getRecommend.
			if (1 == StrParse.getGiftRecommended(tag)) {
				gift.setPos(StrParse.getPos(tag));
			}
			gifts.add(gift);
		}
		return gifts;
	}

	private static String readAsset(Context context, String name) {
		try {
			// Read as UTF-8; readLine drops the line breaks and the loop appends without adding
			// them back, so the result is a single line.
			BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(name), "utf-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			in.close();
			return sb.toString();
		} catch (IOException e) {
			// Any IOException, such as a missing asset, gives null, and callers treat null as no
			// file.
			return null;
		}
	}

	@Override
	public void sendGift(int uin, short giftId, short count, short showFlower) {
		// The native call takes the arguments as uin, count, showFlower, giftId, not in this
		// method's order.
		IMjniJavaToC.GetInstance().sendGifingRequest(uin, count, showFlower, giftId);
	}

	public void onSendGiftResult(short result) {
		if (peasChangeListener != null) {
			peasChangeListener.onSendGiftResult(result);
		}
	}

	/** The user's bean balance is now balance. */
	public void beansChange(int balance) {
		if (peasChangeListener != null) {
			// The new balance goes through unchanged; nothing is stored here.
			peasChangeListener.paseChange(balance);
		}
	}

	@Override
	public void initOwnerFlowerState(HallUser user) {
		if (roomInfoListener != null) {
			roomInfoListener.initOwnerFlowerState(user);
		}
	}

	@Override
	public void changeMikerFlowers(int uin, int flowers) {
		if (roomInfoListener != null) {
			roomInfoListener.changeMikerFlowers(uin, flowers);
		}
	}

	/** Keeps a user's flower count up to date. */
	@Override
	public void changeMikeFlowerNum(int uin, int flowers) {
		// Iterating a synchronized list needs its lock. Only the first user with the uin is
		// updated; addOnlineUser does not add a second user with the same id.
		synchronized (onlineUsers) {
			for (HallUser user : onlineUsers) {
				if (user.getUser_id() == uin) {
					user.setUserFlowers(flowers);
					break;
				}
			}
		}
	}

	@Override
	public void receiverFlowerSendResult(int result) {
		// Both listeners get the result, the flower listener first.
		if (sendFlowerListener != null) {
			sendFlowerListener.receiverFlowerSendResult(result);
		}
		if (roomInfoListener != null) {
			roomInfoListener.receiverFlowerSendResult(result);
		}
	}

	@Override
	public void receiverFuncProps(int propId, int count) {
		// Only the loudspeaker count is kept, but every prop count still reaches the listener.
		if (propId == PROP_BUGLE) {
			bugleCount = count;
		}
		if (funcPropsListener != null) {
			funcPropsListener.receiverFuncProps(propId, count);
		}
	}

	@Override
	public void receiverBuyFuncPropsResult(int result) {
		if (buyFuncPropsResultListener != null) {
			buyFuncPropsResultListener.receiverBuyFuncPropsResult(result);
		}
	}

	/** A broadcast costs one loudspeaker; errorType 0 = sent. */
	@Override
	public void receiverSendBroadcastResult(int sendFlag, int errorType, int broadcastType) {
		// A successful broadcast costs one loudspeaker, and the count never drops below 0. For
		// example, 3 becomes 2 on errorType 0 and stays 3 on any error, while 0 stays 0.
		if (errorType == 0 && bugleCount > 0) {
			bugleCount--;
		}
		if (funcPropsListener != null) {
			// The listener always gets the error type and the count after any decrement.
			funcPropsListener.receiverBroadcastResult(errorType, PROP_BUGLE, bugleCount);
		}
	}

	@Override
	public void rcvLuckyGiftingResult(int uin, String name, String giftName, int total, int giftId) {
		if (chatListener != null) {
			chatListener.rcvLuckyGiftingResult(uin, name, giftName, total, giftId);
		}
	}

	@Override
	public List<PropInPackageBean> getPackageGifts() {
		// The live list, not a copy, and it is not reset when the room changes.
		return packageGifts;
	}

	@Override
	public void setPackageGifts(List<PropInPackageBean> gifts) {
		// Replaces the reference, so the caller's list becomes the stored one.
		this.packageGifts = gifts;
	}

	@Override
	public List<PropInPackageBean> getPackageStamps() {
		return packageStamps;
	}

	@Override
	public void setPackageStamps(List<PropInPackageBean> stamps) {
		this.packageStamps = stamps;
	}

	@Override
	public List<Pair<PropInPackageBean, Integer>> getPackageCoupons() {
		return packageCoupons;
	}

	@Override
	public void setPackageCoupons(List<Pair<PropInPackageBean, Integer>> coupons) {
		this.packageCoupons = coupons;
	}

	// ---------------------------------------------------------------- red packets

	@Override
	public void receiveRedPacketBroadcast(RedPacket redPacket) {
		// The red packet callbacks store nothing; each event goes to the red packet listener or is
		// dropped.
		if (redPacketListener != null) {
			redPacketListener.receiveRedPacketBroadcast(redPacket);
		}
	}

	@Override
	public void receiveSendRedPacketResult(short result, int orderId) {
		if (redPacketListener != null) {
			redPacketListener.receiveSendRedPacketResult(result, orderId);
		}
	}

	@Override
	public void grabRedPacketResult(short result, int beanCount, int bonusId, int senderUin) {
		if (redPacketListener != null) {
			redPacketListener.getBeanOfRedPakcet(result, beanCount, bonusId, senderUin);
		}
	}

	@Override
	public void someoneGrabRedPacket(GrabRedResult result) {
		if (redPacketListener != null) {
			redPacketListener.someoneGrabRedPacket(result);
		}
	}

	@Override
	public void grabRedOut(GrabRedOutResult result) {
		if (redPacketListener != null) {
			redPacketListener.grabRedOut(result);
		}
	}

	// ---------------------------------------------------------------- hall

	/**
	 * Asks the web API for the hall's recommended rooms; the answer lists each room as
	 * {@code <room><id/><name/><service/><port/><maxuser/><curuser/><imagePath/></room>}; a failed
	 * request hands the listener null.
	 */
	@Override
	public void getRecommendRoom() {
		// The HTTP call runs on a new thread, so the listener is called on that thread, not on the
		// caller's thread or the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String xml = new HttpGetData().getRoomData(HttpPool.URL_First + HttpPool.URL_GetRecommendRoom,
						HttpPool.HttpPostParameters.GettRecommendRoom());
				List<RecommendRoomBean> rooms = new ArrayList<RecommendRoomBean>();
				// DOTALL lets a <room> element span lines; a null reply is parsed as "" and yields
				// no rooms.
				Matcher m = Pattern.compile("<room>(.*?)</room>", Pattern.DOTALL).matcher(xml == null ? "" : xml);
				while (m.find()) {
					String r = m.group(1);
					RecommendRoomBean room = new RecommendRoomBean();
					// Numeric tags go through intTag, so a missing or non-numeric tag reads 0.
					room.setId(intTag(r, "id"));
					room.setName(StrParse.tag(r, "name"));
					room.setService(intTag(r, "service"));
					room.setPort(intTag(r, "port"));
					room.setMaxuser(intTag(r, "maxuser"));
					room.setCuruser(intTag(r, "curuser"));
					room.setImagePath(StrParse.tag(r, "imagePath"));
					rooms.add(room);
				}
				if (recommendRoomListener != null) {
					// The listener gets null on a failed request but an empty list when the reply
					// held no <room>, so it can tell the two cases apart.
					recommendRoomListener.receiverRecommendRoomList(xml == null ? null : rooms);
				}
			}
		}).start();
	}

	/**
	 * Trims before parsing, so " 8080 " gives 8080, while "abc" or "" gives 0.
	 */
	private static int intTag(String xml, String name) {
		try {
			return Integer.parseInt(StrParse.tag(xml, name).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public void onGetFavoriteRoomList() {
		// Only sends the request; the list is written by replaceFavoriteRooms.
		IMjniJavaToC.GetInstance().GetFavoriteRoomList();
	}

	/** The reply to adding (add) or removing a favourite room: 0 = done. */
	public void favoriteReply(boolean add, int ret) {
		if (favoriteListener != null) {
			// add picks the callback, and ret goes through unchanged.
			if (add) {
				favoriteListener.retAddFavorite(ret);
			} else {
				favoriteListener.retDelFavorite(ret);
			}
		}
	}

	/** The favourite rooms (OnRecvFavoriteRoomList) replace those of the room table (group 1). */
	public void replaceFavoriteRooms(List<ContentValues> rooms) {
		// Without a resolver, the rooms are dropped.
		if (contentResolver != null) {
			// All group-1 rows are deleted first, so a favourite missing from the new list
			// disappears locally, and an empty list empties the group.
			contentResolver.delete(DoShowPrivate.RoomColumns.CONTENT_URI, "room_group_id = ?", new String[] { "1" });
			for (ContentValues values : rooms) {
				contentResolver.insert(DoShowPrivate.RoomColumns.CONTENT_URI, values);
			}
		}
	}

	/** One of the user's own rooms (OnOwnRoom), kept in the room table. */
	public void insertHallRoom(ContentValues values) {
		if (contentResolver != null) {
			// Deleting rows with the same room id and group first keeps a repeated room from being
			// stored twice.
			contentResolver.delete(DoShowPrivate.RoomColumns.CONTENT_URI, "room_id = ? and room_group_id = ?",
					new String[] { values.getAsInteger("room_id") + "", values.getAsInteger("room_group_id") + "" });
			contentResolver.insert(DoShowPrivate.RoomColumns.CONTENT_URI, values);
		}
	}

	// ---------------------------------------------------------------- listeners

	@Override
	public void setOnlineUserChangeListener(RoomListener.OnLineUserChangeListener listener) {
		// Replaces any earlier listener; passing null stops these events.
		this.onlineUserChangeListener = listener;
	}

	@Override
	public void setRoomErrorInfoListenter(RoomListener.RoomErrorInfoListenter listener) {
		this.roomErrorInfoListenter = listener;
	}

	@Override
	public void setRecommendRoomListener(RoomListener.RecommendRoomListener listener) {
		this.recommendRoomListener = listener;
	}

	@Override
	public void setFavoriteListener(RoomListener.FavoriteListener listener) {
		this.favoriteListener = listener;
	}

	@Override
	public void setPeasChangeListener(RoomListener.PeasChangeListener listener) {
		this.peasChangeListener = listener;
	}

	@Override
	public void setMikeListener(RoomListener.MikeChangeListener listener) {
		this.mikeListener = listener;
	}

	@Override
	public void setFuncPropsListener(RoomListener.FuncPropsListener listener) {
		this.funcPropsListener = listener;
	}

	@Override
	public void setBuyFuncPropsResultListener(RoomListener.BuyFuncPropsResultListener listener) {
		this.buyFuncPropsResultListener = listener;
	}

	@Override
	public void setChatChangeListener(RoomListener.HialChatListener listener) {
		this.chatListener = listener;
	}

	@Override
	public void setMobileChatChangeListener(RoomListener.MobileRoomChatListener listener) {
		this.mobileChatListener = listener;
	}

	@Override
	public void setOnRoomOfflineListener(RoomListener.OnRoomOfflineListener listener) {
		this.onRoomOfflineListener = listener;
	}

	@Override
	public void setRoomInfoListener(RoomListener.RoomInfoListener listener) {
		this.roomInfoListener = listener;
	}

	@Override
	public void setHornInfoListener(RoomListener.HornEnterRoomListener listener) {
		this.hornEnterRoomListener = listener;
	}

	@Override
	public void setNewHornInfoListener(RoomListener.NewHornEnterRoomListener listener) {
		this.newHornEnterRoomListener = listener;
	}

	@Override
	public void setRoomSettingSuccessListListener(RoomListener.RoomSettingSuccessListListener listener) {
		this.roomSettingSuccessListener = listener;
	}

	@Override
	public void setChangePrivateMikeListListener(RoomListener.ChangePrivateMikeListListener listener) {
		this.changePrivateMikeListener = listener;
	}

	@Override
	public void setStopPrivateMikeListener(RoomListener.StopPrivateMikeListener listener) {
		this.stopPrivateMikeListener = listener;
	}

	@Override
	public void setRoomAdminManagerListListener(RoomListener.RoomAdminManagerListListener listener) {
		this.roomAdminManagerListener = listener;
	}

	@Override
	public void setRoomUserManagerListListener(RoomListener.RoomUserManagerListListener listener) {
		this.roomUserManagerListener = listener;
	}

	@Override
	public void setBanListener(RoomListener.UserBanListener listener) {
		this.banListener = listener;
	}

	public void setRoomVideoListener(RoomListener.RoomVideoListener listener) {
		this.roomVideoListener = listener;
	}

	public void setRoomAudioListener(RoomListener.RoomAudioListener listener) {
		this.roomAudioListener = listener;
	}

	public void setRedPacketListener(RoomListener.RedPacketListener listener) {
		this.redPacketListener = listener;
	}

	public void setSendFlowerListener(RoomListener.SendFlowerListener listener) {
		this.sendFlowerListener = listener;
	}
}
