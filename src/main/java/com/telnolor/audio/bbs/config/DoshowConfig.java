/*
 * Holds the server addresses, derived ports and local file paths used across the app, all computed
 * once when the class is first loaded. Almost every REST endpoint is a string built by appending a
 * path to MFS, which itself extends HTTP_IP. The chat and voice-call hosts and ports are derived
 * by parsing HTTP_IP as a URI, so changing the server address moves them as well. Callers finish
 * each URL themselves by adding a path segment, a parameter value or a query string.
 */
package com.telnolor.audio.bbs.config;

import android.os.Environment;

import com.telnolor.conn.config.NetWorkConfig;
import com.telnolor.conn.constant.Contants;

import java.net.URI;

/**
 * 新版（audio.bbs）的服务器地址和本地路径。网址都建在 HTTP_IP 上，HTTP_IP 经系统属性 app.server
 * 设定（见 NetWorkConfig.server）。以 "/" 结尾的网址由调用方接上路径参数，以 "?id=" 之类结尾的
 * 由调用方接上参数值，其余的由调用方加 "?..." 查询串（GET）或作为表单 POST 的地址。
 */
public class DoshowConfig {
	/** 接口服务器 */
	public static final String HTTP_IP = NetWorkConfig.server("http://203.0.113.10");
	/**
	 * Private common prefix for every endpoint below except SHAKE_WINNER. It is declared after
	 * HTTP_IP because its value is concatenated from HTTP_IP during class initialisation.
	 */
	private static final String MFS = HTTP_IP + "/mfs";
	/** 旧版 mobile_server 接口根（调用方接上 "/shake/..." 等，POST XML） */
	public static final String ACTIVITY_URL = NetWorkConfig.server("http://3gs.vendor.example/mobile_server/webs");

	/** IM 消息服务器（IMCore）：HTTP_IP 的主机；app.server 设定时端口为其端口加一 */
	private static final URI HTTP_HOST = URI.create(HTTP_IP);
	/**
	 * Keeps only the host, dropping scheme, port and path. If the server string is not a valid
	 * URI, URI.create has already thrown while the class was loading.
	 */
	public static final String IM_IP = HTTP_HOST.getHost();
	public static final int IM_PORT = HTTP_HOST.getPort() > 0 ? HTTP_HOST.getPort() + 1 : 8001;
	/** 语音通话信令服务器和 TURN 服务器；app.server 设定时信令端口为其端口加二 */
	public static final String P2P_AUDIO_IP = IM_IP;
	public static final int P2P_AUDIO_PORT = HTTP_HOST.getPort() > 0 ? HTTP_HOST.getPort() + 2 : 8888;
	/**
	 * Chat, call signalling and TURN all resolve to the one host taken from HTTP_IP.
	 */
	public static final String P2P_TURN_IP = IM_IP;

	/** 本地文件：上传前的头像、录音 */
	public static final String PICTURE_PATH = Environment.getExternalStorageDirectory() + "/" + Contants.UPLOAD_HEAD;
	/**
	 * Like PICTURE_PATH, this is resolved once at class load against the external storage root. It
	 * names one fixed file rather than one per recording.
	 */
	public static final String RECODER_PATH = Environment.getExternalStorageDirectory() + "/doshow/voice.amr";
	/**
	 * Although it sits with the local paths, this is a server endpoint under MFS.
	 */
	public static final String UPLOAD_FILE_URL = MFS + "/file/upload";

	// 登录、注册
	public static final String LOGIN_URL = MFS + "/login";
	public static final String REGISTER = MFS + "/register/register";
	public static final String THIRD_REGISTER = MFS + "/register/third";

	// 用户资料
	public static final String GET_USER_INFO = MFS + "/user/info/";
	/**
	 * Together with GET_USER_INFO, these are the only /user addresses that end in a slash, so only
	 * these two take a path segment. The remaining /user constants are used as plain bases.
	 */
	public static final String GET_USER_PART_INFO = MFS + "/user/partInfo/";
	public static final String EDIT_USER_INFO = MFS + "/user/edit";
	public static final String MODEFY_HEAD = MFS + "/user/changeAvatar";
	public static final String MODEFY_BIRTHDDAY = MFS + "/user/changeBirth";
	public static final String MODEFY_YUYIN = MFS + "/user/changeVoice";
	public static final String USER_UPLOAD_LIST_PIC = MFS + "/user/photo";
	public static final String OTHER_USER_HOME = MFS + "/user/home";
	public static final String OTHER_USER_BEAN = MFS + "/user/list";
	public static final String GET_USER_MONEY = MFS + "/user/money";
	public static final String MONEY_PAPER = MFS + "/user/ticket";
	public static final String NOBLE_DIAMOND = MFS + "/user/nobleDiamond";
	public static final String USER_HOST_LEVEL = MFS + "/user/hostLevel";
	public static final String USER_STATE = MFS + "/user/state";
	public static final String FIND_USER = MFS + "/user/find";

	// 关系：关注、黑名单、备注、举报、评价、私聊
	public static final String OTHER_USER_HOME_ATTENTION = MFS + "/user/attention";
	public static final String OTHER_USER_HOME_CANCLE_ATTENTION = MFS + "/user/cancelAttention";
	public static final String USER_RELATIONSHIP = MFS + "/user/relationship";
	public static final String RELATIONSHIP_LIST = MFS + "/user/relationshipList";
	public static final String ADD_BLACK_LIST = MFS + "/user/ban";
	public static final String REMOVE_BLACKLIST = MFS + "/user/unban";
	public static final String BLACK_LIST = MFS + "/user/banList";
	public static final String BAN_STATUS = MFS + "/user/banStatus";
	public static final String USER_REMARK = MFS + "/user/remark";
	public static final String GET_USER_REMARK = MFS + "/user/getRemark";
	public static final String COMPLAINTS_USER = MFS + "/user/complaint";
	public static final String AUDIO_EVALUATE = MFS + "/user/evaluate";
	public static final String P2P_CHAT = MFS + "/user/p2pChat";
	public static final String PRIVATE_CHAT_STATE = MFS + "/user/privateChatState";
	public static final String PAY_FOR_MONEY = MFS + "/user/payFee";
	/**
	 * Grouped with relationships, but it is served under /message rather than /user.
	 */
	public static final String OFF_LINE_MESSAGE = MFS + "/message/offline";

	// 标签
	public static final String REGIST_TAG = MFS + "/tag/regist/";
	/**
	 * Among the tag addresses, only REGIST_TAG ends in a slash and takes a path segment.
	 */
	public static final String TUIJIAN_TAG = MFS + "/tag/recommend";
	public static final String ADD_TAG = MFS + "/tag/add";
	public static final String DELETE_TAG = MFS + "/tag/delete";
	public static final String EDIT_USER_TAG = MFS + "/tag/edit";

	// 动态（话题）和评论
	public static final String TOPIC_LIST = MFS + "/topic/list/";
	/**
	 * TOPIC_LIST, USER_DYNAMIC_LIST, TARGET_COMMENT_DETAIL and COMMEND_LIST end in a slash and
	 * take a path segment; the other topic and comment addresses do not.
	 */
	public static final String USER_DYNAMIC_LIST = MFS + "/topic/user/";
	public static final String MORE_DYNAMIC_LIST = MFS + "/topic/moreList";
	public static final String MYSELF_DYNAMIC = MFS + "/topic/friendList";
	public static final String HOMEPAGE_TARGET = MFS + "/topic/homepage";
	public static final String TARGET_COMMENT_DETAIL = MFS + "/topic/detail/";
	public static final String FIND_TOPIC_INFO = MFS + "/topic/info";
	public static final String FOCUS_TOPIC = MFS + "/topic/focus";
	public static final String POST_TARGET = MFS + "/topic/post";
	public static final String DELETE_TAGRET = MFS + "/topic/delete";
	public static final String CANCLE_COLLECTION = MFS + "/topic/cancelcollection";
	/**
	 * Comments use their own /comment segment, while the addresses above use /topic.
	 */
	public static final String COMMEND_LIST = MFS + "/comment/list/";
	public static final String SUBMIT_COMMEND = MFS + "/comment/submit";

	// 礼物
	public static final String GET_GIFT = MFS + "/gift/received/";
	/**
	 * Among the gift addresses, only GET_GIFT ends in a slash.
	 */
	public static final String HOMEPAGE_GIFT = MFS + "/gift/homepage";
	public static final String DETAIL_GIFT = MFS + "/gift/detail";

	// 服务（技能）
	public static final String SERVICE_TYPE = MFS + "/service/type";
	/**
	 * No service address ends in a slash, so each takes a query string or a POST body.
	 */
	public static final String SERVICE_LIST = MFS + "/service/list";
	public static final String FIRST_SERVICE_LIST = MFS + "/service/firstList";
	public static final String PUBLISH_SERVICE = MFS + "/service/publish";
	public static final String EDIT_SERVICE = MFS + "/service/edit";
	public static final String PAUSE_SERVICE = MFS + "/service/pause";
	public static final String ORDER_SERVICE = MFS + "/service/order";
	public static final String SERVICE_ORDER_LIST = MFS + "/service/orderList";
	public static final String SERVICE_MESSAGE_LIST = MFS + "/service/messageList";
	public static final String SERVICE_EVALUATEION_LIST = MFS + "/service/evaluationList";

	// 大厅、房间、排行
	public static final String PLAY_ALL_HALL_LIST = MFS + "/hall/list/";
	/**
	 * The my-rooms page queries this address with ?uin= appended.
	 */
	public static final String CHAT_ROOM = MFS + "/room/chatRoom";
	/**
	 * Together with PLAY_ALL_HALL_LIST, this is the only address in this group that ends in a
	 * slash.
	 */
	public static final String GETROOM_SETTING_MESSAGE = MFS + "/room/setting/";
	public static final String GET_FIRST_ROOMINFO = MFS + "/room/firstRoomInfo";
	public static final String GAT_COMMEND_ROOMLIST = MFS + "/room/commendList";
	public static final String NEW_MOBILE_SEARCH_ROOM = MFS + "/room/search";
	public static final String ROOM_USER_MESSAGE = MFS + "/room/userMessage";
	public static final String HEART_VIEW = MFS + "/room/heartView";
	/**
	 * Not everything in this group is under /room: the game, PK, rank and cash addresses each have
	 * their own segment.
	 */
	public static final String GAME_CONTROL = MFS + "/game/control";
	public static final String PK_LIST = MFS + "/pk/list";
	public static final String CHARM_LIST = MFS + "/rank/charm";
	public static final String FANS_CONTRIBUTE = MFS + "/rank/fansContribute";
	public static final String GET_RANKUSER_AVATAR = MFS + "/rank/userAvatar";
	public static final String RANK_HIDE = MFS + "/rank/hide";
	public static final String CASH_WITHDRAWAL_CONDITIONS = MFS + "/cash/conditions";
	/**
	 * This is the only constant built on ACTIVITY_URL instead of MFS, so it goes to the other
	 * server root and follows that server's calling style.
	 */
	public static final String SHAKE_WINNER = ACTIVITY_URL + "/shake/getShakeWinner";

	// 分享：页面地址由调用方接上 id 或 uin
	public static final String SHARE_PAGE = MFS + "/share/topic?id=";
	public static final String SHARE_IMG = MFS + "/share/img?id=";
	public static final String SHARE_AUDIO = MFS + "/share/audio?id=";
	public static final String SHARE_PERSON = MFS + "/share/person?uin=";
	/**
	 * From ROOM_SHARE on, the share addresses carry no parameter and are used like the other plain
	 * endpoints.
	 */
	public static final String ROOM_SHARE = MFS + "/share/room";
	public static final String ROOM_SHARE_STATIS = MFS + "/share/roomStatis";
	public static final String GET_SHARE_NUM = MFS + "/share/num";
	public static final String GET_SHARE_UNRELIST = MFS + "/share/unreList";
	public static final String SHARE_BONUS_STATUS = MFS + "/share/bonusStatus";
	public static final String SHARE_SUCCESS_GET_BONUS = MFS + "/share/bonus";
}
