/*
 * Runs the video chat room screen. onCreate copies the target room from the intent into
 * CurRoomInfo and builds the views. onPostCreate starts the enter-room, user list, communication
 * and Cocos game helpers; these then call back through the listener interfaces this activity
 * implements, while the onEventMainThread handlers take EventBus events on the main thread.
 * Portrait and landscape share state: a second set of fs_ widgets serves the full-screen layout,
 * and the static ORIENTATION decides which set title toggles and collection updates touch.
 * mHandler carries every delayed UI step, and the static instance lets other code reach the live
 * room until onDestroy leaves it.
 */
package com.telnolor.room.views;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.EventBusBean.GameControlEvent;
import com.telnolor.EventBusBean.MobileToOtherEvent;
import com.telnolor.EventBusBean.UserNickOnClickEvent;
import com.telnolor.EventBusBean.VideoRoomEvent;
import com.telnolor.EventBusBean.VideoviewOnclickEvent;
import com.telnolor.GameContainerDialog;
import com.telnolor.PayAC;
import com.telnolor.R;
import com.telnolor.audio.bbs.activity.RoomManagerActivity;
import com.telnolor.audio.bbs.activity.RoomUserMessageDialog;
import com.telnolor.audio.bbs.bean.HallListItem;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.log.DoShowLog;
import com.telnolor.audio.bbs.ui.LivingUserMessageDialog;
import com.telnolor.audio.bbs.util.AnimationLayout;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.base.BaseCocosActivity;
import com.telnolor.bean.roombean.ChatMessage;
import com.telnolor.bean.roombean.EnterRoomNoticeMessage;
import com.telnolor.bean.roombean.FloatTextMessage;
import com.telnolor.bean.roombean.GiftMessage;
import com.telnolor.bean.roombean.LuckyGiftOpenMessage;
import com.telnolor.bean.roombean.LuckyGiftRankUpMessage;
import com.telnolor.bean.roombean.LuckyGiftRewardMessage;
import com.telnolor.bean.roombean.MessageBean;
import com.telnolor.conn.EventBusBean.BeanChangeEvent;
import com.telnolor.conn.EventBusBean.CarBroadCastEvent;
import com.telnolor.conn.EventBusBean.ExBonusInfoEvent;
import com.telnolor.conn.EventBusBean.FuCardReceiveEvent;
import com.telnolor.conn.EventBusBean.LuckyStarLevelEvent;
import com.telnolor.conn.EventBusBean.LuckyStarLevelGrowUpEvent;
import com.telnolor.conn.EventBusBean.LuckyStarRankChangeEvent;
import com.telnolor.conn.EventBusBean.OnRcvQueryDailyTaskStateEvent;
import com.telnolor.conn.EventBusBean.OnRcvTakePeriodTaskPrizeEvent;
import com.telnolor.conn.EventBusBean.OpenFuCardEvent;
import com.telnolor.conn.EventBusBean.PackageCouponRcvEvent;
import com.telnolor.conn.EventBusBean.PackageGiftRcvEvent;
import com.telnolor.conn.EventBusBean.PackageStampRcvEvent;
import com.telnolor.conn.EventBusBean.PackageUseCouponCarEvent;
import com.telnolor.conn.EventBusBean.PackageUseCouponFuncEvent;
import com.telnolor.conn.EventBusBean.PackageUseCouponGiftEvent;
import com.telnolor.conn.EventBusBean.PackageUseStampEvent;
import com.telnolor.conn.EventBusBean.UpdateBonusScoreEvent;
import com.telnolor.conn.audio.Audio;
import com.telnolor.conn.bean.PrivateMike;
import com.telnolor.conn.room.GiftBean;
import com.telnolor.conn.room.HallUser;
import com.telnolor.conn.room.RoomImpl;
import com.telnolor.conn.room.RoomListener;
import com.telnolor.conn.util.EmojiCharacterUtil;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.game.AnimationHelper;
import com.telnolor.game.AnimationManager;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.pk.PkInvitateManager;
import com.telnolor.pk.PkShowLinearLayout;
import com.telnolor.pk.pkinterface.IPkInvitate;
import com.telnolor.room.adapter.RoomMessageAdapter;
import com.telnolor.room.dialog.GameMenuDialog;
import com.telnolor.room.dialog.MoreMenuDialog;
import com.telnolor.room.dialog.PcSendGiftDialog;
import com.telnolor.room.dialog.PrivateMessageDialog;
import com.telnolor.room.dialog.PrivateMikeDialog;
import com.telnolor.room.dialog.UserListDialog;
import com.telnolor.room.dialog.VideoRoomChatDialog;
import com.telnolor.room.model.CurRoomInfo;
import com.telnolor.room.presenter.CocosGameHelper;
import com.telnolor.room.presenter.EnterRoomHelper;
import com.telnolor.room.presenter.RoomCommunicationHelper;
import com.telnolor.room.presenter.RoomListHelper;
import com.telnolor.room.presenter.viewinterface.CocosGameView;
import com.telnolor.room.presenter.viewinterface.EnterRoomListener;
import com.telnolor.room.presenter.viewinterface.RoomCommunicationView;
import com.telnolor.room.presenter.viewinterface.RoomListListener;
import com.telnolor.room.ui.ExBonusView;
import com.telnolor.room.ui.RoomAlertGiftLayout;
import com.telnolor.room.ui.RoomBroadcastMsgLayout;
import com.telnolor.service.AudioRecordService;
import com.telnolor.task.GiftTask;
import com.telnolor.ui.BulletinView;
import com.telnolor.ui.CommonToast;
import com.telnolor.ui.MobileRelativeLayout;
import com.telnolor.ui.VideoView;
import com.telnolor.util.PromptManager;
import com.telnolor.util.WindowParamsUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rrtoyewx.recyclerviewlibrary.RrtoyewxRecyclerView;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.tencent.qcloud.suixinbo.views.customviews.HeartLayout;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONArray;
import org.json.JSONObject;

public class VideoRoomActivity extends BaseCocosActivity implements View.OnClickListener, EnterRoomListener,
		RoomCommunicationView, RoomListListener, AnimationHelper, CocosGameView, RoomListener.RoomErrorInfoListenter,
		PcSendGiftDialog.SendGiftListener, ExBonusView.OnOpenWinInterruptListener, IPkInvitate {

	/**
	 * Message codes switched on by mHandler; the codes it handles must stay distinct from one
	 * another, or one delayed action would run in place of another.
	 */
	private static final int TOGGLE_TITLE = 1;
	private static final int CLOSE_SMALLVIDEO = 3;
	public static final int STOP_PRIVATE_MIKE = 1;
	private static final int HEART_FLY = 2;
	private static final int DELAY_SET_CARID = 4;
	private static final int DELAY_HIDE_SMALLVIDEOVIEW = 5;
	private static final int NO_PERMISSION = 6;
	private static final int NO_MIC = 7;
	/**
	 * Request code matched in onRequestPermissionsResult to pick out the record-audio request
	 * started by requestRecordPermission.
	 */
	private static final int REQUEST_PERMISSION_CODE = 1024;
    /**
     * Static, so it is shared by every instance and survives this one; onConfigurationChanged
     * writes it, and toggleTitle and the collection click read it to choose between the portrait
     * and fs_ widgets.
     */
    private static int ORIENTATION = Configuration.ORIENTATION_PORTRAIT; // 屏幕方向，1竖屏，2横屏
	/**
	 * Room audio player taken from DoShowConnectImpl in initData; onResume plays it, onPause
	 * releases it, and the sound button flips it according to isPlayering.
	 */
	private Audio audio = null;
	/**
	 * True until the first CLOSE_SMALLVIDEO message runs, so the guide image and the small-video
	 * hide happen once per visit even if several code-0 events queued that message.
	 */
	private boolean firstEnterRoom = true;
	/**
	 * Mike list JSON with its double quotes backslash-escaped, rebuilt by each mikeChange and
	 * handed to the H5 game container; it stays null until the first mikeChange call.
	 */
	private String m_jsonMikeList;
	private RelativeLayout rl_title, rl_fs_title;

	private RelativeLayout rl_fullscreen;
	private ViewPager viewpager_full;
	private ImageView iv_full_mike_line;
	private ImageView iv_fullscreen_slip;

	private RelativeLayout rl_menu;
	private LinearLayout ll_collection;
	private AnimationLayout al_cocosview;
	public VideoView videoView;
	private BulletinView bv_barrage;
	private HeartLayout heart_layout;
	private TextView tv_bigvideo;
	private LinearLayout ll_fullscreen_middle;
	private MobileRelativeLayout rl_portrait;
    private AnimationDrawable ad;

	private ImageView iv_flowerNumber, iv_fs_flower, iv_mikeLevel, iv_fs_mikeLevel;
	private ImageView iv_vip, iv_fs_vip;
	private ImageView iv_admin, iv_fs_admin;
	private ImageView iv_agent, iv_fs_agent;
	private ImageView iv_gender, iv_fs_gender;
	private ImageView iv_fs_mike;
	private ImageView iv_game;
	private ImageView iv_gameicon, iv_gamearrow;
	private LinearLayout ll_game;
	private ImageView iv_guide;
	private ImageView iv_mike_redpoint, iv_message_redpoint;// 小红点
	private TextView tv_game;
	private RelativeLayout rl_mikeinfo, rl_fs_mikeinfo;// 头像外边框
	private TextView tv_username, tv_fs_username;
	private TextView tv_flowerNumber, tv_fs_flowerNumber;
	private TextView tv_mikeLevel, tv_fs_mikeLevel;
	private TextView tv_userid, tv_fs_userid;
	private TextView tv_room_id, tv_fs_room_id;// 房间id
	private TextView tv_room_name, tv_fs_room_name;// 房间名字
	private ImageView iv_collection, iv_fs_collection;
	public ImageView iv_icon_changescreen, iv_fs_icon_changescreen;
	private ImageView iv_icon_changevideo;
	private ImageView iv_change_voice, iv_fs_change_voice;
	private ImageView iv_back, iv_fs_back;
	private SimpleDraweeView iv_head, iv_fs_head;
	public ImageView iv_tochat, iv_tomessage;
	public ImageView iv_toprivatemike, iv_touserlist;
	private ImageView iv_tomore, iv_togift;
	private LinearLayout ll_manager, ll_fs_manager;
	private ImageView iv_manager, iv_fs_manager;
	private TextView tv_room_manager_setting, tv_fs_room_manager_setting;
	private RrtoyewxRecyclerView rv_chatcontent;
	private LinearLayout ll_fs_collection;
	private TextView tv_collection, tv_fs_collection;

	private RoomCommunicationHelper communicationHelper;
	private RoomMessageAdapter messageAdapter;
	private List<MessageBean> messageList;
	private VideoRoomChatDialog chatDialog;
	private PcSendGiftDialog sendGiftDialog;
	private MoreMenuDialog moreMenuDialog;
	private PrivateMessageDialog privateMessageDialog;
	private UserListDialog userListDialog;
	/** 房主打开的直播间名片, 禁言和踢出的结果也落在它上面. */
	private LivingUserMessageDialog livingCard;
	private PrivateMikeDialog privateMikeDialog;
	private GameMenuDialog gameMenuDialog;
	private RoomAlertGiftLayout rl_alertgift;
	private RoomBroadcastMsgLayout rl_broadcast_msg;
	private RoomListHelper roomListHelper;
	private EnterRoomHelper enterRoomHelper;
	private CocosGameHelper gameHelper;
	private Cocos2dxGLSurfaceView cocos2dxGLSurfaceView;
	/**
	 * Game control popup; a new one is built on each ll_game tap while the game shows, and its own
	 * buttons or onGameClosed dismiss it.
	 */
	private PopupWindow pop;
	public ExBonusView exBonusView;
	private PkShowLinearLayout pk_show_ll;

	/**
	 * Non-null while mikeChange has started AudioRecordService because the local user holds a mike
	 * slot; reset to null when that service is stopped.
	 */
	private Intent audioServiceIntent;
	/**
	 * Uin shown in the big video and the mike info header; 0 until updateMikeInfo first runs, and
	 * the chat, gift and head buttons all act on this user.
	 */
	private int bigVideoId;
	/**
	 * Bean balance given to the gift dialog each time it opens; BeanChangeEvent and paseChange
	 * write it.
	 */
	private long balance;
	private AudioManager speak_audio;
	/**
	 * Whether the game view should be visible; dialogs hide the view with
	 * setGameViewVisibility(false) without clearing this flag, so event codes 9 and 10 can show it
	 * again afterwards.
	 */
	private boolean gameVisibility;


	/**
	 * Built in a field initializer, so it runs on the main thread's looper; all timed UI work goes
	 * through it so removeMessages can cancel anything still pending.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case TOGGLE_TITLE:
				toggleTitle(0);
				break;
			case CLOSE_SMALLVIDEO:
				// Each code-0 event within ten seconds queues another CLOSE_SMALLVIDEO, so the
				// flag is checked here again and only the first message does the work.
				if (firstEnterRoom) {
					firstEnterRoom = false;
					// 第一次进入时，如果引导图没有出现，则显示引导图
					if (SharedPreUtil.get("guide_videoroom", "").equals("1")) {
						iv_guide.setVisibility(View.GONE);
					} else {
						iv_guide.setVisibility(View.VISIBLE);
					}
					// The same code 4 goes to the video view's handler from
					// DELAY_HIDE_SMALLVIDEOVIEW while a game runs.
					videoView.viewHandler.sendEmptyMessage(4);
				}

				break;
			case HEART_FLY:
				heart_layout.addFavor();
				// Reschedules itself with a random delay from 0 to 1990 ms in 10 ms steps, e.g.
				// nextInt returning 37 gives 370 ms; onPause removes the pending message to end
				// the loop and onResume starts it again.
				mHandler.sendEmptyMessageDelayed(HEART_FLY, new Random().nextInt(200) * 10);
				break;
			case DELAY_SET_CARID:
				// This message was posted 500 ms after the car broadcast arrived; the car id is
				// written onto the HallUser object the room list holds for that uin.
				CarBroadCastEvent event = (CarBroadCastEvent) msg.obj;
				int uin = event.getUin();

				HallUser hallUser = RoomListHelper.getUserByUin(uin);
				DoShowLog.liuOutLog(
						"CarBroadCastEvent::" + uin + "::" + event.getCarId() + "hallUse::" + hallUser.getUser_id());
				hallUser.setCarId(event.getCarId());
				break;
			case DELAY_HIDE_SMALLVIDEOVIEW:
				// Acts only while a game runs; onGameClosed sets gameId to 0, so a message already
				// queued at that point does nothing.
				if (gameId != 0) {
					videoView.viewHandler.sendEmptyMessage(4);
				}
				break;
			case NO_PERMISSION:
				// A duration of 0 is Toast.LENGTH_SHORT; disposeRoomErrorInfo routes these through
				// the handler so the toast is made on the main looper.
				Toast.makeText(VideoRoomActivity.this, "设置房间参数失败没权限", 0).show();
				break;
			case NO_MIC:
				Toast.makeText(VideoRoomActivity.this, "无更多麦克", 0).show();
				break;
			}
		};
	};

	/**
	 * Id of the Cocos game running in the room, below 10, or 0 when none; GameControlEvent sets it
	 * and onGameClosed clears it.
	 */
	private int gameId = 0;

	/** 当前的房间界面 (没有时为 null), 房间里的列表与视频由它操作. */
	private static VideoRoomActivity instance;
	/** 房间的在线用户. */
	public static List<HallUser> allOnlineUserList = new ArrayList<HallUser>();

	public static VideoRoomActivity getInstance() {
		return instance;
	}

	/**
	 * Delegates to the room list's static lookup, so callers need no activity instance.
	 */
	public static HallUser getUserByUin(int uin) {
		return RoomListHelper.getUserByUin(uin);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first so getInstance already returns this activity while the rest of setup runs.
		instance = this;
		// 进房的入口 (EnterRoomUtil, 大厅) 把要进的房间放在 intent 里
		Intent intent = getIntent();
		// The other extras are copied only when room_id is present; service and port fall back to
		// the values already in CurRoomInfo, while a missing name or photo becomes null.
		if (intent.hasExtra("room_id")) {
			CurRoomInfo.setRoomId(intent.getIntExtra("room_id", 0));
			CurRoomInfo.setRoomName(intent.getStringExtra("room_name"));
			CurRoomInfo.setService(intent.getIntExtra("room_service", CurRoomInfo.getService()));
			CurRoomInfo.setPort(intent.getIntExtra("room_port", CurRoomInfo.getPort()));
			CurRoomInfo.setPhoto(intent.getStringExtra("room_photo"));
		}
		// The progress dialog stays up until enterRoomSuccess or onDestroy closes it.
		setContentView(R.layout.activity_video_room);
		PromptManager.showProgressDialog(this, getString(R.string.skip));
		AnimationManager.registerWithActivity(this);
		initView();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after onCreate, so the views initView found already exist; initData starts entering
		// the room and the helpers, and initEvent then wires clicks and hands videoView to the
		// room object.
		initData();
		initEvent();

	}

	private void initView() {
		ll_game = (LinearLayout) findViewById(R.id.ll_game);
		iv_gameicon = (ImageView) findViewById(R.id.iv_gameicon);
		iv_gamearrow = (ImageView) findViewById(R.id.iv_gamearrow);
		iv_game = (ImageView) findViewById(R.id.iv_game);
		tv_game = (TextView) findViewById(R.id.tv_game);

		WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		// The game text area takes 30% of the display height, e.g. a 1920 px display gives a 576
		// px area.
		android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (mWindowManager.getDefaultDisplay().getHeight() * 0.3));
		tv_game.setLayoutParams(layoutParams);

		al_cocosview = (AnimationLayout) findViewById(R.id.al_cocosview);


		// createGLView comes from BaseCocosActivity; this view goes into the animation layout, and
		// a second one is given to the portrait layout further down.
		cocos2dxGLSurfaceView = createGLView();
		cocos2dxGLSurfaceView.setRoomType(0);
		al_cocosview.addView(cocos2dxGLSurfaceView);


		iv_game.setOnClickListener(this);
		ll_game.setOnClickListener(this);

		iv_guide = (ImageView) findViewById(R.id.iv_guide);
		tv_bigvideo = (TextView) findViewById(R.id.tv_bigvideo);
		rl_alertgift = (RoomAlertGiftLayout) findViewById(R.id.rl_alertgift);
		rl_broadcast_msg = (RoomBroadcastMsgLayout) findViewById(R.id.rl_broadcast_msg);
		rl_broadcast_msg.setRoomType(0);
		heart_layout = (HeartLayout) findViewById(R.id.heart_layout);

		rl_portrait = (MobileRelativeLayout) findViewById(R.id.rl_portrait);

		rl_mikeinfo = (RelativeLayout) findViewById(R.id.rl_mikeinfo);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_userid = (TextView) findViewById(R.id.tv_userid);
		tv_mikeLevel = (TextView) findViewById(R.id.tv_mikeLevel);
		tv_flowerNumber = (TextView) findViewById(R.id.tv_flowerNumber);
		iv_agent = (ImageView) findViewById(R.id.iv_agent);
		iv_vip = (ImageView) findViewById(R.id.iv_vip);
		iv_admin = (ImageView) findViewById(R.id.iv_admin);
		iv_mikeLevel = (ImageView) findViewById(R.id.iv_mikeLevel);
		iv_flowerNumber = (ImageView) findViewById(R.id.iv_flowerNumber);
		iv_icon_changescreen = (ImageView) findViewById(R.id.iv_icon_changescreen);
		iv_icon_changevideo = (ImageView) findViewById(R.id.iv_icon_changevideo);
		iv_change_voice = (ImageView) findViewById(R.id.iv_change_voice);
		iv_head = (SimpleDraweeView) findViewById(R.id.iv_head);
		iv_gender = (ImageView) findViewById(R.id.iv_gender);

		rl_menu = (RelativeLayout) findViewById(R.id.rl_menu);
		iv_tochat = (ImageView) findViewById(R.id.iv_tochat);
		iv_tomessage = (ImageView) findViewById(R.id.iv_tomessage);
		iv_message_redpoint = (ImageView) findViewById(R.id.iv_message_redpoint);
		iv_mike_redpoint = (ImageView) findViewById(R.id.iv_mike_redpoint);
		iv_toprivatemike = (ImageView) findViewById(R.id.iv_toprivatemike);
		iv_touserlist = (ImageView) findViewById(R.id.iv_touserlist);
		iv_tomore = (ImageView) findViewById(R.id.iv_tomore);
		iv_togift = (ImageView) findViewById(R.id.iv_togift);

		rv_chatcontent = (RrtoyewxRecyclerView) findViewById(R.id.rv_chatcontent);

		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_collection = (ImageView) findViewById(R.id.iv_collection);
		tv_room_name = (TextView) findViewById(R.id.tv_room_name);
		tv_room_id = (TextView) findViewById(R.id.tv_room_id);
		tv_collection = (TextView) findViewById(R.id.tv_collection);
		ll_manager = (LinearLayout) findViewById(R.id.ll_manager);
		iv_manager = (ImageView) findViewById(R.id.iv_manager);
		tv_room_manager_setting = (TextView) findViewById(R.id.tv_room_manager_setting);

		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		ll_collection = (LinearLayout) findViewById(R.id.ll_collection);

		videoView = (VideoView) findViewById(R.id.videoview);
		bv_barrage = (BulletinView) findViewById(R.id.bv_barrage);

		rl_fullscreen = (RelativeLayout) findViewById(R.id.rl_fullscreen);

		exBonusView = (ExBonusView) findViewById(R.id.ex_bonus_view);
		pk_show_ll = (PkShowLinearLayout) findViewById(R.id.pk_show_ll);
		pk_show_ll.initPkLayout();

		// Builds the user list and private mike dialogs at once, so list callbacks arriving before
		// the user opens them still have a dialog to fill.
		initListUi();
		rl_portrait.setSurfaceView(createGLView());
		// rl_fs_mikeinfo is null on the first pass, so the fs_ widgets exist once initView
		// returns; onConfigurationChanged repeats the same null check.
		if (rl_fs_mikeinfo == null) {
			initFullScreenView(rl_fullscreen);
		}

		// Created during setup because several event handlers below call this dialog with no null
		// check, so it must exist before those events arrive.
		sendGiftDialog = new PcSendGiftDialog(this, R.style.transparent_dialog);
		// Until a BeanChangeEvent or paseChange comes, the balance is the login's, which the dialog read.
		balance = sendGiftDialog.getBalance();
	}

	/**
	 * 初始化全屏视图控件
	 */
	private void initFullScreenView(View view) {

		iv_full_mike_line = (ImageView) findViewById(R.id.iv_full_mike_line);
		iv_fullscreen_slip = (ImageView) findViewById(R.id.iv_fullscreen_slip);

		ll_fullscreen_middle = (LinearLayout) findViewById(R.id.ll_fullscreen_middle);
		viewpager_full = (ViewPager) view.findViewById(R.id.viewpager_full);

		rl_fs_title = (RelativeLayout) view.findViewById(R.id.rl_fs_tittle);
		iv_fs_back = (ImageView) view.findViewById(R.id.iv_fs_back);
		tv_fs_room_name = (TextView) view.findViewById(R.id.tv_fs_room_name);
		tv_fs_room_id = (TextView) view.findViewById(R.id.tv_fs_room_id);
		ll_fs_collection = (LinearLayout) view.findViewById(R.id.ll_fs_collection);
		iv_fs_collection = (ImageView) view.findViewById(R.id.iv_fs_collection);
		tv_fs_collection = (TextView) view.findViewById(R.id.tv_fs_collection);
		ll_fs_manager = (LinearLayout) view.findViewById(R.id.ll_fs_manager);
		iv_fs_manager = (ImageView) view.findViewById(R.id.iv_fs_manager);
		tv_fs_room_manager_setting = (TextView) view.findViewById(R.id.tv_fs_room_manager_setting);

		rl_fs_mikeinfo = (RelativeLayout) view.findViewById(R.id.rl_fs_mikeinfo);
		tv_fs_username = (TextView) view.findViewById(R.id.tv_fs_username);
		tv_fs_userid = (TextView) view.findViewById(R.id.tv_fs_userid);
		iv_fs_agent = (ImageView) view.findViewById(R.id.iv_fs_agent);
		iv_fs_vip = (ImageView) view.findViewById(R.id.iv_fs_vip);
		iv_fs_admin = (ImageView) view.findViewById(R.id.iv_fs_admin);
		iv_fs_mike = (ImageView) view.findViewById(R.id.iv_fs_mike);
		iv_fs_flower = (ImageView) view.findViewById(R.id.iv_fs_flower);

		iv_fs_flower = (ImageView) view.findViewById(R.id.iv_fs_flower);
		iv_fs_mikeLevel = (ImageView) view.findViewById(R.id.iv_fs_mikeLevel);
		tv_fs_mikeLevel = (TextView) view.findViewById(R.id.tv_fs_mikeLevel);
		tv_fs_flowerNumber = (TextView) view.findViewById(R.id.tv_fs_flowerNumber);

		iv_fs_icon_changescreen = (ImageView) view.findViewById(R.id.iv_fs_icon_changescreen);
		iv_fs_change_voice = (ImageView) view.findViewById(R.id.iv_fs_change_voice);
		iv_fs_head = (SimpleDraweeView) view.findViewById(R.id.iv_fs_head);
		iv_fs_gender = (ImageView) view.findViewById(R.id.iv_fs_gender);


		iv_fs_back.setOnClickListener(this);
		ll_fs_collection.setOnClickListener(this);
		iv_fs_icon_changescreen.setOnClickListener(this);
		iv_fs_change_voice.setOnClickListener(this);
		iv_fs_head.setOnClickListener(this);

		// Name and id come from CurRoomInfo, which onCreate filled from the intent.
		tv_fs_room_name.setText(CurRoomInfo.getRoomName());
		tv_fs_room_id.setText(CurRoomInfo.getRoomId() + "");

		// A false video state shows the sound_open icon and true shows sound_close, matching the
		// portrait button set in initData.
		if (!com.telnolor.util.SharedPreUtil.getVideoState(this)) {
			iv_fs_change_voice.setImageResource(R.drawable.sound_open);

		} else {
			iv_fs_change_voice.setImageResource(R.drawable.sound_close);
		}

		// A room stored in SharedPreUtil counts as collected, so the button offers 取消 (cancel);
		// otherwise it offers 收藏 (collect).
		if (SharedPreUtil.getRoom(CurRoomInfo.getRoomId() + "") != null) {
			tv_fs_collection.setText("取消");
			iv_fs_collection.setImageResource(R.drawable.room_not_collection);
		} else {
			tv_fs_collection.setText("收藏");
			iv_fs_collection.setImageResource(R.drawable.room_collection);
		}

	}

	private void initData() {
		// Resets the local user's count of surprise bonuses sent, so each room visit starts from
		// zero.
		UserInfo.getInstance().setSendExBonusNum(0L);
		rl_alertgift.setRoomType(0);// 礼物提示
		audio = DoShowConnectImpl.getInstance().getAudio();
		tv_room_id.setText(CurRoomInfo.getRoomId() + "");
		tv_room_name.setText(CurRoomInfo.getRoomName());

		heart_layout.initBitmap();
		// 主播 PK: 邀请与 PK 的通知从进房起交给本房间
		PkInvitateManager.getInstance().init(this);
		PkInvitateManager.getInstance().setPkManagerInf(this);
		PkInvitateManager.getInstance().setPkShowLinearLayout(pk_show_ll);
		enterRoomHelper = new EnterRoomHelper(this, this);
		// startEnterRoom begins the join; the result comes back through enterRoomSuccess,
		// enterOverTime or forceExit.
		enterRoomHelper.startEnterRoom();

		// Each helper takes this activity both as context and as its callback view, so their
		// results return through the interface methods below.
		roomListHelper = new RoomListHelper(this, this);
		communicationHelper = new RoomCommunicationHelper(this, this);
		gameHelper = new CocosGameHelper(this, this);
		gameHelper.getGameIpPort();
		// On first use the stored video state is false: media is closed with these arguments and
		// the state saved as true, so later visits take the else branch.
		if (!com.telnolor.util.SharedPreUtil.getVideoState(this)) {
			IMjniJavaToC.GetInstance().CloseAVMedia(1, -1);
			com.telnolor.util.SharedPreUtil.saveVideoState(this, true);
			iv_change_voice.setImageResource(R.drawable.sound_open);

		} else {
			iv_change_voice.setImageResource(R.drawable.sound_close);
		}

		if (SharedPreUtil.getRoom(CurRoomInfo.getRoomId() + "") != null) {
			tv_collection.setText("取消");
			iv_collection.setImageResource(R.drawable.room_not_collection);
		} else {
			tv_collection.setText("收藏");
			iv_collection.setImageResource(R.drawable.room_collection);
		}
		videoView.setService(CurRoomInfo.getService());

		speak_audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// The big-video placeholder is 4:3 on the window width, e.g. 1080 px wide gives 810 px
		// high.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, WindowParamsUtil.getWindowWidth(this) * 3 / 4);
		tv_bigvideo.setLayoutParams(layoutParams);

		if (privateMessageDialog == null) {
			privateMessageDialog = new PrivateMessageDialog(this, R.style.fullscreen_translparent_dialog);
		}
		// Builds the chat list with its logging-in notice; updateChatContent also calls this if a
		// message arrives while no adapter exists.
		initMessageAdapter();
		new GiftTask(getApplicationContext()).start(0);
	}

	private void initListUi() {
		// Null checks keep a single instance of each dialog even if this is called again.
		if (userListDialog == null) {
			userListDialog = new UserListDialog(this, R.style.fullscreen_translparent_dialog);
			userListDialog.initLayout();
		}

		if (privateMikeDialog == null) {
			privateMikeDialog = new PrivateMikeDialog(this, R.style.fullscreen_translparent_dialog);
			privateMikeDialog.initLayout();
		}
	}

	private void initEvent() {
		iv_guide.setOnClickListener(this);

		((RoomImpl) DoShowConnectImpl.getInstance().getRoom()).setRoomVideoListener(videoView);
		((RoomImpl) DoShowConnectImpl.getInstance().getRoom()).setRoomErrorInfoListenter(this);

		ll_collection.setOnClickListener(this);

		iv_head.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		iv_tochat.setOnClickListener(this);
		iv_tomessage.setOnClickListener(this);
		iv_toprivatemike.setOnClickListener(this);
		iv_touserlist.setOnClickListener(this);
		iv_tomore.setOnClickListener(this);
		iv_togift.setOnClickListener(this);

		iv_icon_changescreen.setOnClickListener(this);
		iv_icon_changevideo.setOnClickListener(this);
		iv_change_voice.setOnClickListener(this);

	}

	/**
	 * One handler serves both layouts: paired ids such as iv_change_voice and iv_fs_change_voice
	 * share a case and update both widget sets.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_guide:// 引导图
			iv_guide.setVisibility(View.GONE);
			SharedPreUtil.save("guide_videoroom", "1");
			break;
		case R.id.iv_change_voice:
		case R.id.iv_fs_change_voice:// 声音开关
			// The current playing state picks the direction: playing releases audio and shows
			// sound_open, stopped plays it and shows sound_close.
			if (audio.isPlayering()) {
				audio.release();
				IMjniJavaToC.GetInstance().CloseAVMedia(-1, 0);
				if (iv_fs_change_voice != null) {
					iv_fs_change_voice.setImageResource(R.drawable.sound_open);
				}
				iv_change_voice.setImageResource(R.drawable.sound_open);

			} else {
				audio.play(this);
				IMjniJavaToC.GetInstance().CloseAVMedia(-1, 1);
				if (iv_fs_change_voice != null) {
					iv_fs_change_voice.setImageResource(R.drawable.sound_close);
				}
				iv_change_voice.setImageResource(R.drawable.sound_close);

			}
			break;
		case R.id.iv_back:// 默认退出

			// Clears the video and shuts down the Cocos game before finishing; onDestroy then
			// leaves the room and stops the helpers.
			videoView.clear();
			AnimationManager.shutDownGame();
			finish();
			break;
		case R.id.iv_icon_changescreen:
			// Only requests the orientation; the layout swap happens in onConfigurationChanged,
			// which Android calls only for an activity that handles orientation changes itself.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		case R.id.iv_fs_back:
		// In full screen both the back and screen buttons return to portrait rather than leaving
		// the room.
		case R.id.iv_fs_icon_changescreen:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case R.id.iv_game:
			gameMenuDialog = new GameMenuDialog(this, R.style.translparent_dialog);
			gameMenuDialog.show();
			rl_menu.setVisibility(View.INVISIBLE);
			break;
		case R.id.ll_game:
			// The first tap shows the game view; once it is showing, a tap opens a small popup
			// with exit and hide choices instead.
			if (!gameVisibility) {
				setGameViewVisibility(true);
				gameVisibility = true;
                iv_gamearrow.setImageResource(R.drawable.game_btn_down);
			} else {
				View view = View.inflate(VideoRoomActivity.this, R.layout.pop_game_control, null);
				TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
				TextView tv_hide = (TextView) view.findViewById(R.id.tv_hide);
				tv_exit.setOnClickListener(this);
				tv_hide.setOnClickListener(this);

				pop = new PopupWindow(view);
				pop.setFocusable(true);
				pop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
				pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

				pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.translusent_oval_bg));
				pop.setOutsideTouchable(false);
				// A negative y offset of 120 dp places the popup above ll_game instead of below
				// it.
				pop.showAsDropDown(ll_game, 0, -DensityUtil.dip2px(VideoRoomActivity.this, 120));
				tv_hide.setText("隐藏");
			}

			break;
		// tv_exit and tv_hide exist only inside the popup inflated in the ll_game case, so pop is
		// already set whenever these cases run.
		case R.id.tv_exit:
			gameHelper.closeGame();
			pop.dismiss();
			break;
		case R.id.tv_hide:
			if (gameVisibility) {
				gameVisibility = false;
				setGameViewVisibility(false);

                iv_gamearrow.setImageResource(R.drawable.game_btn_up);
			} else {
				setGameViewVisibility(true);
				gameVisibility = true;

                iv_gamearrow.setImageResource(R.drawable.game_btn_down);
			}
			pop.dismiss();
			break;
		case R.id.iv_tochat:
			// Every menu action hides the game view but keeps gameVisibility true, so closing the
			// dialog (event code 9 or 10) can bring the view back.
			if (gameVisibility) {
				setGameViewVisibility(false);
			}

			if (chatDialog == null) {
				chatDialog = new VideoRoomChatDialog(this, R.style.translparent_dialog);
			}
			// Passes the big-video uin to the chat dialog's aite, so chat opens aimed at that
			// user.
			chatDialog.aite(bigVideoId);
			break;
		case R.id.iv_togift:
			if (gameVisibility) {
				setGameViewVisibility(false);
			}
			if (sendGiftDialog == null) {
				sendGiftDialog = new PcSendGiftDialog(this, R.style.transparent_dialog);
			}
			// The dialog is given the current balance each time it opens, since balance may have
			// changed since it was built.
			sendGiftDialog.setBalance(balance);
			sendGiftDialog.sendGift(bigVideoId);
			sendGiftDialog.setSendGiftListener(this);
			rl_menu.setVisibility(View.INVISIBLE);
			break;
		case R.id.iv_fs_head:
		case R.id.iv_head: {

			// Nothing opens until a big-video user is known.
			if (bigVideoId != 0) {
				RoomUserMessageDialog messageDialog = new RoomUserMessageDialog(this, R.style.dialog_translucent);
				messageDialog.showDialog(bigVideoId);
			}
		}
			break;
		case R.id.iv_tomessage:
			if (gameVisibility) {
				setGameViewVisibility(false);
			}

			privateMessageDialog.showMessage();
			break;
		case R.id.iv_toprivatemike:
			if (gameVisibility) {
				setGameViewVisibility(false);
			}
			if (iv_mike_redpoint.getVisibility() == View.VISIBLE) {
				iv_mike_redpoint.setVisibility(View.GONE);
			}
			if (privateMikeDialog != null) {
				privateMikeDialog.show();
			}
			break;
		case R.id.iv_touserlist:
			if (gameVisibility) {
				setGameViewVisibility(false);
			}
			if (userListDialog != null) {
				// setToOther(false) on opening; event codes 6 to 8 set it true before dismissing
				// the list.
				userListDialog.setToOther(false);
				userListDialog.show();

			}
			break;
		case R.id.iv_tomore:
			if (gameVisibility) {
				setGameViewVisibility(false);
			}
			if (moreMenuDialog == null) {
				moreMenuDialog = new MoreMenuDialog(this, R.style.transparent_dialog);
			}
			moreMenuDialog.show();
			rl_menu.setVisibility(View.INVISIBLE);

			break;
		case R.id.ll_collection:
		case R.id.ll_fs_collection:
			// Collection state lives both in the local SharedPreUtil store and on the server
			// through Add/DelFavoriteRoom, and each branch updates both together.
			if (SharedPreUtil.getRoom(CurRoomInfo.getRoomId() + "") != null) {
				SharedPreUtil.removeRoom(CurRoomInfo.getRoomId() + "");
				CommonToast.showToast(this, "取消成功");
				IMjniJavaToC.GetInstance().DelFavoriteRoom(CurRoomInfo.getRoomId());
				tv_collection.setText("收藏");
				iv_collection.setImageResource(R.drawable.room_collection);

				// The fs_ labels are changed here only while the screen is in landscape.
				if (ORIENTATION == Configuration.ORIENTATION_LANDSCAPE) {
					tv_fs_collection.setText("收藏");
					iv_fs_collection.setImageResource(R.drawable.room_collection);
				}
			} else {
				if (ORIENTATION == Configuration.ORIENTATION_LANDSCAPE) {
					tv_fs_collection.setText("取消");
					iv_fs_collection.setImageResource(R.drawable.room_not_collection);
				}
				
				
				tv_collection.setText("取消");
				// The saved HallListItem copies id, name, service, port, photo and VIP flag from
				// CurRoomInfo so the room can be listed and rejoined later.
				HallListItem hallListItem = new HallListItem();
				hallListItem.setId(CurRoomInfo.getRoomId());
				hallListItem.setName(CurRoomInfo.getRoomName());
				hallListItem.setService(CurRoomInfo.getService());
				hallListItem.setPort(CurRoomInfo.getPort());
				hallListItem.setPhoto(CurRoomInfo.getPhoto());
				hallListItem.setPurpleVip(CurRoomInfo.getVip());
				SharedPreUtil.saveRoom(CurRoomInfo.getRoomId() + "", hallListItem);
				CommonToast.showToast(this, "收藏成功");
				IMjniJavaToC.GetInstance().AddFavoriteRoom(CurRoomInfo.getRoomId());
				iv_collection.setImageResource(R.drawable.room_not_collection);
			}

			break;
		case R.id.ll_fs_manager:
		case R.id.ll_manager:
			startActivity(new Intent(this, RoomManagerActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Type 0 opens the user's card; any other type starts a private message to that user.
	 */
	public void onEventMainThread(UserNickOnClickEvent userNickOnClickEvent) {
		if (userNickOnClickEvent.getType() == 0) {
			showUserCard(userNickOnClickEvent.getHallUser());
		} else {
			privateMessageDialog.aiteOther(userNickOnClickEvent.getHallUser());
		}
	}

	/**
	 * The car id is applied 500 ms later through DELAY_SET_CARID instead of at once.
	 */
	public void onEventMainThread(CarBroadCastEvent carBroadCastEvent) {
		Message msg = Message.obtain();
		msg.what = DELAY_SET_CARID;
		msg.obj = carBroadCastEvent;
		mHandler.sendMessageDelayed(msg, 500);
	}

	/**
	 * 游戏控制背景框是否显示
	 * 
	 * @param gameControlEvent
	 *            开启游戏
	 */
	public void onEventMainThread(GameControlEvent gameControlEvent) {
		// Status 1 starts a game: ids below 10 run in the Cocos view, id 11 opens the H5
		// container, and any other id does nothing.
		if (gameControlEvent.getStatus() == 1) {
			if (gameControlEvent.getGameId() < 10) {
			    gameHelper.startGame(gameControlEvent.getGameId());
                videoView.viewHandler.sendEmptyMessage(0);
				tv_game.setVisibility(View.VISIBLE);
                iv_game.setVisibility(View.GONE);
                ll_game.setVisibility(View.VISIBLE);
				gameId = gameControlEvent.getGameId();

                gameVisibility = true;
                iv_gamearrow.setImageResource(R.drawable.game_btn_down);
                // Ids 1 to 4 have icons; any other id below 10 keeps whatever icon was set before.
                switch (gameId) {
                case 1:
                    iv_gameicon.setImageResource(R.drawable.gameicon_niuniu);
                    break;
                case 2:
                    iv_gameicon.setImageResource(R.drawable.gameicon_sanguo);
                    break;
                case 3:
                    iv_gameicon.setImageResource(R.drawable.gameicon_bonus);
                    break;
                case 4:
                    iv_gameicon.setImageResource(R.drawable.gameicon_zombie_room);
                    break;

                }
				// Scrolls chat to its last item once the game area has appeared.
				rv_chatcontent.scrollToPosition(messageAdapter.getItemCount() - 1);

			} else if (gameControlEvent.getGameId() == 11) {
				// The H5 game receives the user's uin, auth code and room id in its query string
				// plus the mike list JSON from mikeChange.
				GameContainerDialog customeDialog = GameContainerDialog.getInstance(this, 640, 680);
				customeDialog.start(
						"https://h5.roomgames.example/web-gods8/?uin=" + UserInfo.getInstance().getUin() + "&authCode="
								+ UserInfo.getInstance().getAuthCode() + "&roomId=" + CurRoomInfo.getRoomId()
								+ "&reserve=1");
				customeDialog.jsSetMikeList(m_jsonMikeList);
				customeDialog.show();
			}
		}

	}

	/**
	 * Keeps the balance in step in three places: this field, UserInfo's bean string and the gift
	 * dialog; onWin and the bonus handler post this event instead of setting balance directly.
	 */
	public void onEventMainThread(BeanChangeEvent beanChangeEvent) {
		DoShowLog.fanOutLog("BeanChangeEvent" + beanChangeEvent.getNowBeans());
		balance = beanChangeEvent.getNowBeans();
		UserInfo.getInstance().setBean("" + balance);
		if (sendGiftDialog != null) {
			sendGiftDialog.setBalance(balance);
		}
	}

	/**
	 * Dispatches UI actions by code; codes 6, 7 and 8 are also produced by userOnclick and the
	 * MobileToOtherEvent handler.
	 */
	public void onEventMainThread(VideoRoomEvent videoRoomEvent) {
		switch (videoRoomEvent.getCode()) {
		case 0:
			// Code 0 schedules the first-entry guide and small-video hide ten seconds later.
			if (firstEnterRoom) {
				Message msg = Message.obtain();
				msg.what = CLOSE_SMALLVIDEO;
				mHandler.sendMessageDelayed(msg, 10000);
			}
			break;
		case 1:
			// Code 1 sends from whichever text dialog is showing, the chat dialog taking
			// precedence.
			if (chatDialog != null && chatDialog.isShowing()) {
				chatDialog.sendMsg();
			} else if (privateMessageDialog != null && privateMessageDialog.isShowing()) {
				privateMessageDialog.sendMsg();
			}
			break;
		case 2:
			// Code 2 makes a new uin the big video if it differs, then toggles the title and, if
			// it ends up shown, hides it again after five seconds.
			if (bigVideoId != videoRoomEvent.getUin()) {
				updateMikeInfo(videoRoomEvent.getUin());
			}
			// The pending auto-hide is removed first, so repeated taps restart the five-second
			// timer instead of stacking hides.
			mHandler.removeMessages(TOGGLE_TITLE);
			toggleTitle(videoRoomEvent.getType());

			/**
			 * 如果标题栏当前显示，则5秒后隐藏标题栏
			 */
			if ("1".equals(rl_title.getTag())) {
				Message completeMsg = Message.obtain();
				completeMsg.what = TOGGLE_TITLE;
				mHandler.sendMessageDelayed(completeMsg, 5000);
			} else if (rl_fs_title != null && "1".equals(rl_fs_title.getTag())) {
				Message completeMsg = Message.obtain();
				completeMsg.what = TOGGLE_TITLE;
				mHandler.sendMessageDelayed(completeMsg, 5000);
			}
			// While a game runs the small video is hidden again ten seconds after a tap.
			if (gameId != 0) {
				Message msg = Message.obtain();
				msg.what = DELAY_HIDE_SMALLVIDEOVIEW;
				mHandler.sendMessageDelayed(msg, 10000);
			}
			break;
		case 3:
			if (chatDialog == null) {
				chatDialog = new VideoRoomChatDialog(this, R.style.fullscreen_translparent_dialog);
			}
			// Code 3 opens the bugle input with the bugle count held by communicationHelper.
			chatDialog.showBugle(communicationHelper.getnFuncProps_9());

			break;
		case 4:
			if (chatDialog == null) {
				chatDialog = new VideoRoomChatDialog(this, R.style.fullscreen_translparent_dialog);
			}

			chatDialog.showQuickReply();
			break;
		case 9:
            // Code 9 restores the bottom menu, and the game view if it was visible before a dialog
            // hid it.
            rl_menu.setVisibility(View.VISIBLE);
            if (gameVisibility) {
                setGameViewVisibility(true);
            }
			break;
		case 5:
			// Code 5 empties the public chat list.
			messageAdapter.clear();
			break;
		case 10:
            iv_message_redpoint.setVisibility(View.GONE);
            if (gameVisibility) {
                setGameViewVisibility(true);
            }
			break;
		case 6:
			// Codes 6 to 8 act on a user picked from the list: the list closes with
			// setToOther(true), then 6 opens chat aimed at them, 7 private chat and 8 the gift
			// dialog.
			if (userListDialog != null && userListDialog.isShowing()) {
				userListDialog.setToOther(true);
				userListDialog.dismiss();
			}
			if (chatDialog == null) {
				chatDialog = new VideoRoomChatDialog(this, R.style.fullscreen_translparent_dialog);
			}
			chatDialog.aite(videoRoomEvent.getUin());
            if (gameVisibility) {
                setGameViewVisibility(false);
            }
			break;
		case 7:
			if (userListDialog != null && userListDialog.isShowing()) {
				userListDialog.setToOther(true);
				userListDialog.dismiss();
			}
			privateMessageDialog.privateToChat(videoRoomEvent.getUin());
            if (gameVisibility) {
                setGameViewVisibility(false);
            }
			break;
		case 8:
			if (userListDialog != null && userListDialog.isShowing()) {
				userListDialog.setToOther(true);
				userListDialog.dismiss();
			}
			if (sendGiftDialog == null) {
				sendGiftDialog = new PcSendGiftDialog(this, R.style.transparent_dialog);
			}
			// Unlike the gift button, this path takes the balance from communicationHelper, not
			// from the balance field.
			sendGiftDialog.setBalance(communicationHelper.getBalance());
			sendGiftDialog.sendGift(videoRoomEvent.getUin());
			rl_menu.setVisibility(View.GONE);
            if (gameVisibility) {
                setGameViewVisibility(false);
            }
			break;

		default:
			break;
		}
	}

	/**
	 * Sets FLAG_FULLSCREEN on the window and clears FLAG_LAYOUT_NO_LIMITS.
	 */
	public void showTitleBar() {
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	/**
	 * type 1 显示标题栏，其他值切换标题栏的显示状态
	 * 
	 * @param type
	 */
	private void toggleTitle(int type) {
		// The tag "1" records that the title is shown; type 1 forces it shown, any other type
		// flips it, e.g. tag "1" with type 0 hides both bars and sets the tag to "0".
		if (ORIENTATION == Configuration.ORIENTATION_PORTRAIT) {
			if (type == 1) {// 显示
				rl_title.setVisibility(View.VISIBLE);
				rl_mikeinfo.setVisibility(View.VISIBLE);
				rl_title.setTag("1");

			} else {
				if ("1".equals(rl_title.getTag())) {// 隐藏
					rl_title.setVisibility(View.GONE);
					rl_mikeinfo.setVisibility(View.GONE);
					rl_title.setTag("0");
				} else {
					rl_title.setVisibility(View.VISIBLE);
					rl_mikeinfo.setVisibility(View.VISIBLE);
					rl_title.setTag("1");
				}
			}
		} else {
			if (type == 1) {// 显示
				rl_fs_title.setVisibility(View.VISIBLE);
				rl_fs_mikeinfo.setVisibility(View.VISIBLE);
				rl_fs_title.setTag("1");
			} else {
				if ("1".equals(rl_fs_title.getTag())) {// 隐藏
					rl_fs_title.setVisibility(View.GONE);
					rl_fs_mikeinfo.setVisibility(View.GONE);
					rl_fs_title.setTag("0");
				} else {
					rl_fs_title.setVisibility(View.VISIBLE);
					rl_fs_mikeinfo.setVisibility(View.VISIBLE);
					rl_fs_title.setTag("1");
				}
			}
		}

	}

	@Override
	public void enterRoomSuccess() {
		// Closes the dialog opened in onCreate, then sets the PK host id to the room's chief
		// value.
		PromptManager.closeProgressDialog();
		// PK 的主播是房主 (PkInvitateManager 以此区分对方拒绝与对方取消)
		CurLiveInfo.setHostID(String.valueOf(DoShowConnectImpl.getInstance().getRoom().getChiefRoomInfo()));
		EnterRoomNoticeMessage enterRoomNoticeMessage = new EnterRoomNoticeMessage();
		enterRoomNoticeMessage.setType("enterroomnotice");
		enterRoomNoticeMessage.setNotice("进入房间成功，正在初始化列表");
		messageAdapter.updateList(enterRoomNoticeMessage);
		// The package and daily-task queries are posted to run after this callback; their answers
		// come back as the package and OnRcvQueryDailyTaskStateEvent events handled below.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				IMjniJavaToC.GetInstance().SendQueryFuncPropInPackage();
				IMjniJavaToC.GetInstance().SendQueryDailyTaskState();
			}
		});
	}

	/** 对方接受了 PK: 显示 PK 面板. */
	@Override
	public void userAccept() {
		pk_show_ll.setVisibility(View.VISIBLE);
	}

	/** PK 的结果与倒计时由 PK 面板与 PkInvitateManager 处理. */
	@Override
	public void getPkResult(boolean isRequest) {
	}

	@Override
	public void getPkState(int index, int type) {
	}

	/** 直播间名片 (LivingUserMessageDialog) 上的操作 1 @他, 2 送礼, 3 私聊, 同房间名片的 6, 8, 7. */
	public void onEventMainThread(MobileToOtherEvent event) {
		// The card's type indexes this array: 1 maps to 6, 2 to 8 and 3 to 7; slot 0 is unused and
		// types outside 1 to 3 are ignored.
		int[] codes = { 0, 6, 8, 7 };
		if (event.getType() >= 1 && event.getType() <= 3) {
			onEventMainThread(new VideoRoomEvent(codes[event.getType()], event.getUser().getUser_id()));
		}
	}

	/** 用户的名片: 房主看到直播间的名片 (可邀请 PK), 其他人看到房间的名片. */
	public void showUserCard(HallUser user) {
		// Finds the local user in the room list by parsing UserInfo's uin; a chief room manager
		// value of 1 gets the living card, kept in livingCard so ban and kick results can update
		// it.
		HallUser self = getUserByUin(Integer.parseInt(UserInfo.getInstance().getUin()));
		if (self.getChiefRoomManager() == 1) {
			livingCard = new LivingUserMessageDialog(this, R.style.dialog_translucent);
			livingCard.showDialog(user, self);
		} else {
			new RoomUserMessageDialog(this, R.style.music_dialog).showDialog(user.getUser_id());
		}
	}

	@Override
	public void isOwner() {
		DoShowLog.fanOutLog("isOwner");
		// The owner sees the manager entry in place of collect; landscapeUi does the same for the
		// full-screen bar.
		ll_collection.setVisibility(View.GONE);
		ll_manager.setVisibility(View.VISIBLE);
		ll_manager.setOnClickListener(this);

	}

	/**
	 * 如果房主则关注按钮变成设置管理按钮
	 */
	private void landscapeUi() {
		ll_fs_collection.setVisibility(View.GONE);
		ll_fs_manager.setVisibility(View.VISIBLE);
		ll_fs_manager.setOnClickListener(this);
	}

	@Override
	public void enterOverTime() {
		// Retries entering the room on timeout unless the activity is already finishing.
		if (isFinishing()) {

			return;
		}
		Log.e("111", "enterOverTime");
		enterRoomHelper.startEnterRoom();
	}

	@Override
	public void forceExit() {
		finish();
	}

	@Override
	public void paseChange(int balance) {
		// Updates only the field; the gift dialog receives it the next time the gift button opens
		// it.
		this.balance = balance;
	}

	@Override
	public void receiverMarqueeResult(String msg) {
		bv_barrage.setVisibility(View.VISIBLE);
		bv_barrage.setMarqueeMsg(EmojiCharacterUtil.reverse(msg));
	}

	@Override
	public void receiverBuglyResult(int bugle) {
		// -1 asks the chat dialog to buy a bugle; any other value, -2 included, is passed on as
		// the bugle count.
		if (bugle == -1) {
			chatDialog.buybugle();
		} else if (bugle == -2) {
			chatDialog.refreshBugleNum(bugle);
		} else {
			chatDialog.refreshBugleNum(bugle);
		}
	}

	@Override
	public void updateChatContent(MessageBean messageBean) {
		// If a message arrives before an adapter exists, one is built on demand first.
		if (messageAdapter == null) {
			initMessageAdapter();
		}
		messageAdapter.updateList(messageBean);
		rv_chatcontent.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
	}

	@Override
	public void showAlertGift(GiftMessage gift) {
		// Only gifts for which isExistPcGift returns true are queued as alerts; others show
		// nothing here.
		if (rl_alertgift.isExistPcGift(gift.getGiftid()))
			rl_alertgift.addAlertgiftQueue(gift);
	}

	@Override
	public void showLuckyGift(final int userId, final String nick, final String avatar, final int prize,
			final int giftId) {
		// Posted to the main-looper handler so the alert queue is changed on the main thread.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				rl_alertgift.addAlertgiftQueue(new LuckyGiftRewardMessage(userId, nick, avatar, prize, giftId));
			}
		});
	}

	@Override
	public void mikeChange(int[] mikeuins, int[] dashen, int[] mvp) {

		videoView.setMikeChange(mikeuins, DoShowConnectImpl.getInstance().getRoom());

		// The local uin is compared with the three mike slots: leaving all of them resets the
		// up-mike state to 0 and stops the service, while joining one sets state 2 and starts
		// AudioRecordService unless the state is already 2 or 3.
		try {
			int uin = Integer.parseInt(UserInfo.getInstance().getUin());
			// A uin of 0 returns early, skipping both the service step and the mike list JSON.
			if (uin == 0) {
				return;
			}

			// mikeuins needs at least three entries; a shorter array throws, and the catch below
			// swallows it, leaving m_jsonMikeList unchanged.
			if (mikeuins[0] != uin && mikeuins[1] != uin && mikeuins[2] != uin) {

				// A running service intent also counts as having been on a mike, even when the
				// stored state says otherwise.
				if (com.telnolor.util.SharedPreUtil.getUpMikeState(this) == 2
						|| com.telnolor.util.SharedPreUtil.getUpMikeState(this) == 3
						|| audioServiceIntent != null) {// 之前也在麦上
					com.telnolor.util.SharedPreUtil.saveIsUpMike(this, 0);
					if (audioServiceIntent != null) {
						stopService(audioServiceIntent);
						audioServiceIntent = null;

					}

				}

			} else {

				if (com.telnolor.util.SharedPreUtil.getUpMikeState(this) != 2
						&& com.telnolor.util.SharedPreUtil.getUpMikeState(this) != 3) {
					com.telnolor.util.SharedPreUtil.saveIsUpMike(this, 2);
					audioServiceIntent = new Intent(this, AudioRecordService.class);
					startService(audioServiceIntent);
				}

			}

			/*----------------游戏麦上列表的信息--------------------------*/

			JSONObject mikelistobject = new JSONObject();
			JSONArray mikelist = new JSONArray();

			// Slots of 0 or below are empty, and a user is added only if the list lookup returns
			// the same uin; the first slot uses put(0, ...) and the others append, so entries
			// follow slot order.
			if (mikeuins[0] > 0) {
				HallUser hallUser = RoomListHelper.getUserByUin(mikeuins[0]);
				if (hallUser.getUser_id() == mikeuins[0]) {
					JSONObject json = new JSONObject();
					json.put("uin", hallUser.getUser_id());
					json.put("nick", hallUser.getName().trim());
					mikelist.put(0, json);
				}
			}
			if (mikeuins[1] > 0) {
				HallUser hallUser = RoomListHelper.getUserByUin(mikeuins[1]);
				if (hallUser.getUser_id() == mikeuins[1]) {
					JSONObject json = new JSONObject();
					json.put("uin", hallUser.getUser_id());
					json.put("nick", hallUser.getName().trim());
					mikelist.put(json);
				}
			}
			if (mikeuins[2] > 0) {
				HallUser hallUser = RoomListHelper.getUserByUin(mikeuins[2]);
				if (hallUser.getUser_id() == mikeuins[2]) {
					JSONObject json = new JSONObject();
					json.put("uin", hallUser.getUser_id());
					json.put("nick", hallUser.getName().trim());
					mikelist.put(json);
				}
			}
			mikelistobject.put("mikelist", mikelist);
			// Every double quote gets a backslash, e.g. a nick stored as "a" ends up as \"a\" in
			// the string, so the JSON can sit inside a double-quoted string.
			m_jsonMikeList = mikelistobject.toString().replace("\"", "\\\"");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void updatePrivateMessage(ChatMessage chatMessage) {
		// New private or system messages light the red dot; event code 10 clears it.
		iv_message_redpoint.setVisibility(View.VISIBLE);
		privateMessageDialog.updatePrivateMessage(chatMessage);
	}

	@Override
	public void updateSystemMessage(MessageBean messageBean) {
		iv_message_redpoint.setVisibility(View.VISIBLE);
		privateMessageDialog.updateSystemMessage(messageBean);
	}

	@Override
	public void updateFlower() {
		if (sendGiftDialog != null) {
			sendGiftDialog.updateFlower();
		}
	}

	@Override
	public void sendBonusSuccess() {
		if (sendGiftDialog != null) {
			sendGiftDialog.dismissSendBonusDialog();
		}
	}

	/**
	 * Swaps between the portrait layout and the full-screen ViewPager; ORIENTATION is set before
	 * anything else so later title toggles and collection updates pick the matching widgets.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
        long currentTimeMillis = System.currentTimeMillis();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
            ORIENTATION = Configuration.ORIENTATION_LANDSCAPE;

			videoView.removeAllOneSmailVideo();

			if (rl_fs_mikeinfo == null) {
				initFullScreenView(rl_fullscreen);
			}

			// The manager entry replaces collect in landscape only when the local uin equals the
			// room owner's uin.
			int uin = Integer.parseInt(UserInfo.getInstance().getUin());
			if (CurRoomInfo.getRoomInfoBean() != null) {
				if (uin == CurRoomInfo.getRoomInfoBean().getRoomOwnerUin())
					landscapeUi();
			}
			// Marks the portrait title as hidden, so the first toggle back in portrait shows it.
			rl_title.setTag("0");

			EventBus.getDefault().post(new VideoviewOnclickEvent());
			videoView.initFullScreenVideo(viewpager_full, this);

			rl_portrait.setVisibility(View.GONE);
            rl_fullscreen.setVisibility(View.VISIBLE);
            rl_fs_mikeinfo.setVisibility(View.VISIBLE);


			// The full-screen pager is 4:3 on the window height, e.g. 1080 px high gives a 1440 px
			// wide pager, centred.
			RelativeLayout.LayoutParams viewpagerlp = new RelativeLayout.LayoutParams(
					WindowParamsUtil.getWindowHeight(this) * 4 / 3, WindowParamsUtil.getWindowHeight(this));
			viewpagerlp.addRule(RelativeLayout.CENTER_IN_PARENT);
			viewpager_full.setLayoutParams(viewpagerlp);

			videoView.showBigVideo(this, viewpager_full);

			// 麦跟中间界面接壤线方法
			iv_fullscreen_slip.setBackgroundResource(R.drawable.frame);
            ad = (AnimationDrawable) iv_fullscreen_slip.getBackground();
            ad.start();

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
            ORIENTATION = Configuration.ORIENTATION_PORTRAIT;

			// Resets the full-screen tag; with ORIENTATION now portrait, toggleTitle(0) flips the
			// portrait title, and the "0" set on entering landscape makes it show.
			rl_fs_title.setTag("0");
			toggleTitle(0);
			rl_portrait.setVisibility(View.VISIBLE);

			viewpager_full.removeAllViews();
			videoView.reinitOneSmailVideo();

			rl_fullscreen.setVisibility(View.GONE);

			// The mike line is laid out again at its current size, pinned bottom-right with no
			// margins.
			RelativeLayout.LayoutParams linelp = new RelativeLayout.LayoutParams(iv_full_mike_line.getWidth(),
					iv_full_mike_line.getHeight());
			linelp.setMargins(0, 0, 0, 0);
			linelp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			linelp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			iv_full_mike_line.setLayoutParams(linelp);

			videoView.hideBigVideo(viewpager_full);
        }
        DoShowLog.liuOutLog("time :" + (System.currentTimeMillis() - currentTimeMillis));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 看完私麦回来, 房间的视频重新交给麦位的视频区
		((RoomImpl) DoShowConnectImpl.getInstance().getRoom()).setRoomVideoListener(videoView);
		// Starts the heart loop one second after resuming; onPause removes it again.
		mHandler.sendEmptyMessageDelayed(HEART_FLY, 1000);
		if (audio != null) {
			audio.play(this);
		}

		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		mHandler.removeMessages(HEART_FLY);
		MobclickAgent.onPause(this);
		if (audio != null) {
			audio.release();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only if a newer room activity has not already replaced instance.
		if (instance == this) {
			instance = null;
		}
		PkInvitateManager.getInstance().clear();

		// Room info is cleared and the room left before the helpers are destroyed.
		CurRoomInfo.clear();
		if (DoShowConnectImpl.getInstance().getRoom() != null) {
			DoShowConnectImpl.getInstance().getRoom().leaveRoom();
		}

		// A fresh intent naming the same service class stops AudioRecordService whichever intent
		// started it, so this works even when audioServiceIntent is null.
		IMjniJavaToC.GetInstance().GiveUpMike();

		Intent serviceIntent = new Intent(this, AudioRecordService.class);
		try {
			stopService(serviceIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (roomListHelper != null) {
			roomListHelper.destroy();
		}

		if (enterRoomHelper != null) {
			enterRoomHelper.destroy();
		}

		if (communicationHelper != null) {
			communicationHelper.destroy();
		}

		PromptManager.closeProgressDialog();
		AnimationManager.closeAnimation();
		AnimationManager.setShowGameView(false, true);
		AnimationManager.shutDownGame();
	}

	/**
	 * 监听back键和音量变化事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // In single big-video mode back acts like the full-screen return button and consumes
            // the key.
            if (videoView.isOneBigVideo) {
                iv_fs_icon_changescreen.performClick();
                return true;
            } else {
                videoView.clear();
                AnimationManager.shutDownGame();
                finish();
            }
            // Outside big-video mode, back falls through to super.onKeyDown after this.
            break;
        case KeyEvent.KEYCODE_VOLUME_UP:
            if (speak_audio != null) {
                // Volume keys adjust the music stream with the system UI and sound, and return
                // true so the key goes no further.
                speak_audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            }
            return true;
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            if (speak_audio != null) {
                speak_audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            }
            return true;
        default:
            break;
        }

        return super.onKeyDown(keyCode, event);
	}

	/**
	 * 用户列表数据更新
	 * 
	 * @param users
	 */
	@Override
	public void rcvUserList(List<HallUser> users) {
		// The shared static list now refers to the received list itself.
		allOnlineUserList = users;
		if (userListDialog != null) {
			userListDialog.initUserList(users);
		}

	}

	@Override
	public void changeUser(int userType, int operationType) {
		if (userListDialog != null) {
			// Passes roomListHelper's current user count along with the change.
			userListDialog.changeUser(userType, operationType, roomListHelper.returnUserSize());
		}
	}

	@Override
	public void rcvManagerList(List<HallUser> users) {
		if (userListDialog != null) {
			userListDialog.initManagerList(users);
		}

	}

	@Override
	public void changeManager() {
		if (userListDialog != null) {
			userListDialog.changeManager(roomListHelper.returnAdminSize());
		}
	}

	/**
	 * 第一次进入预设大麦头像
	 */
	@Override
	public void firstMikeInfo() {
		// Fills the header only once a big-video uin is known.
		if (bigVideoId != 0) {
			updateMikeInfo(bigVideoId);
		}

	}

	@Override
	public void rcvMikeOrderList(List<HallUser> mikeUsers) {
		if (userListDialog != null) {
			userListDialog.initMikeOrderList(mikeUsers);
		}

	}

	@Override
	public void changeMikeOrder() {
		if (userListDialog != null) {
			userListDialog.changeMikeOrder();
		}

	}

	@Override
	public void rcvPrivateMiekList(List<PrivateMike> listHallUsers) {
		if (privateMikeDialog != null) {
			privateMikeDialog.initMikeList(listHallUsers);
		}
	}

	@Override
	public void changePrivateMike() {
		if (privateMikeDialog != null) {
			privateMikeDialog.changeMikeList();
		}

	}

	@Override
	public void hasMike() {

		// Lights the private mike red dot; the private mike button hides it again.
		if (iv_mike_redpoint.getVisibility() == View.GONE) {
			iv_mike_redpoint.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void addPublicMessage(MessageBean messageBean) {
		if (communicationHelper != null) {
			communicationHelper.updatePublic(messageBean);
		}

	}

	@Override
	public void paiMaiSuccess() {
		if (userListDialog != null) {
			// After a successful mike request the user list's button switches to the leave-mike
			// image.
			userListDialog.upMike.setImageResource(R.drawable.xiamai);
		}

	}

	@Override
	public void banUserResult(int type) {
		// Applies the ban result to each card that exists: the user list's card and the living
		// card each keep their own enabled colour.
		if (userListDialog != null && userListDialog.dialog != null) {
			markBanned(userListDialog.dialog.banned, userListDialog.dialog.user, type, 0xFF9862DA);
		}
		if (livingCard != null) {
			markBanned(livingCard.banned, livingCard.user, type, 0xFF63E3E4);
		}
	}

	/**
	 * Type 1 means banned: grey 已禁言 (banned) label, not clickable and non_talking 1; any other
	 * type restores 禁言 (ban) in the given colour, clickable, with non_talking 0.
	 */
	private void markBanned(TextView banned, HallUser user, int type, int color) {
		banned.setText(type == 1 ? "已禁言" : "禁言");
		banned.setTextColor(type == 1 ? 0xFFBCBCBC : color);
		banned.setClickable(type != 1);
		user.setNon_talking(type == 1 ? 1 : 0);
	}

	@Override
	public void knickUser() {
		// Shows 操作成功 (done), then closes whichever user card is open.
		Toast.makeText(this, "操作成功", 0).show();
		if (userListDialog != null && userListDialog.dialog != null) {
			if (userListDialog.dialog.isShowing()) {
				userListDialog.dialog.dismiss();
			}
		}
		if (livingCard != null && livingCard.isShowing()) {
			livingCard.dismiss();
		}
	}

	/**
	 * Records uin as the big video and fills both header sets; iv_fs_head is null only before the
	 * full-screen widgets exist.
	 */
	private void updateMikeInfo(int uin) {

		HallUser user = RoomListHelper.getUserByUin(uin);
		bigVideoId = uin;
		communicationHelper.updateMikeInfo(user, tv_username, tv_userid, iv_head, iv_gender, iv_agent, iv_vip, iv_admin,
				iv_mikeLevel, iv_flowerNumber, tv_mikeLevel, tv_flowerNumber);

		if (iv_fs_head != null) {
			communicationHelper.updateMikeInfo(user, tv_fs_username, tv_fs_userid, iv_fs_head, iv_fs_gender,
					iv_fs_agent, iv_fs_vip, iv_fs_admin, iv_fs_mikeLevel, iv_fs_flower, tv_fs_mikeLevel,
					tv_fs_flowerNumber);
		}

	}

	/**
	 * Creates a new list each time, so earlier messages are dropped whenever the adapter is
	 * rebuilt.
	 */
	private void initMessageAdapter() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		rv_chatcontent.setLayoutManager(layoutManager);
		messageList = new ArrayList<>();
		messageAdapter = new RoomMessageAdapter(this, messageList);
		rv_chatcontent.setAdapter(messageAdapter);

		EnterRoomNoticeMessage enterRoomNoticeMessage = new EnterRoomNoticeMessage();
		enterRoomNoticeMessage.setType("enterroomnotice");
		enterRoomNoticeMessage.setNotice("系统提示：正在登入房间");
		messageAdapter.updateList(enterRoomNoticeMessage);
	}

	/**
	 * Shows or hides the game text area and tells AnimationManager; gameVisibility is left to
	 * callers, so dialogs can hide the view for a while.
	 */
	private void setGameViewVisibility(boolean isShow) {
		if (isShow) {
			tv_game.setVisibility(View.VISIBLE);
			rv_chatcontent.scrollToPosition(messageAdapter.getItemCount() - 1);
		} else {
			tv_game.setVisibility(View.GONE);
		}
		AnimationManager.setShowGameView(isShow, false);
	}

	/**
	 * 游戏与房间公屏私聊发放喜讯
	 */
	@Override
	public void onShowMessage(String nick, String content, int gameId) {
		// The nick parameter is parsed as a uin; a non-numeric value throws, is caught, and
		// nothing is queued.
		DoShowLog.liuOutLog("onShowMessage uin::" + nick + ",award::" + content);
		try {
			FloatTextMessage floatTextMessage = new FloatTextMessage();
			floatTextMessage.setFromUin(Integer.parseInt(nick));
			floatTextMessage.setMsgType(2);
			floatTextMessage.setBean(content);
			floatTextMessage.setGameId(gameId);
			rl_broadcast_msg.addBradcastQueue(floatTextMessage);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 游戏里退回界面 更新余额
	 */
	@Override
	public void onWin(int type, int bean, int award, int prizeType) {
		// Posts the new bean total as a BeanChangeEvent so balance, UserInfo and the gift dialog
		// update together.
		EventBus.getDefault().post(new BeanChangeEvent(bean));
	}

	@Override
	public void onPressCharge() {
		// Opens PayAC with type 4 under request code 1.
		Intent intent = new Intent(this, PayAC.class);
		intent.putExtra("type", 4);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onGameClosed(boolean isClient) {
		// Returns to the idle game state: game bar hidden, game icon shown, gameId 0 and any
		// control popup closed.
		tv_game.setVisibility(View.GONE);
        gameVisibility = false;
        ll_game.setVisibility(View.GONE);
        iv_game.setVisibility(View.VISIBLE);
		gameId = 0;
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
	}

	@Override
	public void onShowPop(boolean isShow) {
		rl_portrait.setGameDialogShow(isShow);
	}

	/** 没麦克风 **/
	@Override
	public void disposeRoomErrorInfo(int nRoomError) {
		// Only these two codes show a toast; other error codes are ignored.
		if (nRoomError == 0x1002) { // 没麦
			mHandler.sendEmptyMessage(NO_MIC);
		} else if (nRoomError == 0x1000) { // 设置房间参数失败，没权限
			mHandler.sendEmptyMessage(NO_PERMISSION);
		}

	}

	// 判断是否接入耳机
	private boolean isWire() {
		AudioManager localAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		return localAudioManager.isWiredHeadsetOn();
	}

	/**
	 * Shows a headphone reminder when none is wired; a non-zero stored up-mike state gives the
	 * mike up and resets state and button, otherwise a mike is taken unless the user list reports
	 * 15 in the mike queue.
	 */
	public void takeOrGiveUpMike() {
		if (!isWire()) {
			Toast.makeText(this, "插上耳机上麦，语音聊天效果会更好", Toast.LENGTH_LONG).show();
		}
		if (com.telnolor.util.SharedPreUtil.getUpMikeState(this) != 0) {
			IMjniJavaToC.GetInstance().GiveUpMike();
			com.telnolor.util.SharedPreUtil.saveIsUpMike(this, 0);
			userListDialog.upMike.setImageResource(R.drawable.shangmai);
		} else {
			if (userListDialog.mikeOrderSize == 15) {
				CommonToast.showToast(this, getString(R.string._toast_mikequeue_full));
			} else {
				IMjniJavaToC.GetInstance().TakeMike();
			}
		}
	}

	/** 显示底部菜单 (关掉礼物面板后). */
	public void showBottomMenu() {
		rl_menu.setVisibility(View.VISIBLE);
	}

	/** 弹出输入法, 给选中的用户写私聊. */
	public void showSoftView() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	/**
	 * 用户列表或聊天里选中了一个用户: type 2 私聊, 3 送礼, 其他值打开用户名片.
	 */
	public void userOnclick(HallUser user, int type) {
		if (type == 2) {
			EventBus.getDefault().post(new VideoRoomEvent(7, user.getUser_id()));
		} else if (type == 3) {
			EventBus.getDefault().post(new VideoRoomEvent(8, user.getUser_id()));
		} else {
			showUserCard(user);
		}
	}

	/**
	 * The answer arrives in onRequestPermissionsResult, which calls takeOrGiveUpMike once the
	 * permission is granted.
	 */
	public void requestRecordPermission() {
		ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.RECORD_AUDIO },
				REQUEST_PERMISSION_CODE);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		if (requestCode == REQUEST_PERMISSION_CODE) {
			// An empty result, as Android returns for a cancelled request, counts as denied.
			if (permissions.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				takeOrGiveUpMike();
			} else {
				Toast.makeText(this, "没有录音权限，无法上麦", Toast.LENGTH_LONG).show();
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * The bonus view animates the opening only when no game, red-packet or send-red-packet dialog
	 * is showing; otherwise the result goes to rl_alertgift as a short alert.
	 */
	public void onEventMainThread(ExBonusInfoEvent event) {
		// The room has a surprise bonus: its view shows from its first information on.
		exBonusView.setVisibility(View.VISIBLE);
		exBonusView.updateData(event, !gameVisibility && !communicationHelper.isRedPacketDialogShowing()
				&& !sendGiftDialog.isSendRedPacketDialogShowing(), this);
		// If the local user won, their remaining beans become the balance; for an exFlags event
		// the anchor's remainder applies when the local user is the anchor.
		if (event.hasAward
				&& TextUtils.equals(UserInfo.getInstance().getUin(), String.valueOf(event.users.get(event.winnerIndex).uin))) {
			EventBus.getDefault().post(new BeanChangeEvent(event.remainBean));
		}
		if (event.hasAward && TextUtils.equals(event.exFlags, "exFlags")
				&& TextUtils.equals(UserInfo.getInstance().getUin(), String.valueOf(event.anchorUin))) {
			EventBus.getDefault().post(new BeanChangeEvent(event.subRemainBean));
		}
		if (gameVisibility || communicationHelper.isRedPacketDialogShowing() || sendGiftDialog.isSendRedPacketDialogShowing()) {
			if (event.hasAward) {
				rl_alertgift.addAlertgiftQueue(new LuckyGiftOpenMessage(event.users.get(event.winnerIndex).uin,
						event.users.get(event.winnerIndex).nick, event.users.get(event.winnerIndex).avatar, event.users.get(event.winnerIndex).faceindex,
						event.prizeLevel));
			}

			// Prize level 2 also queues an alert for the anchor, shown with level 4.
			if (event.hasAward && event.prizeLevel == 2) {
				rl_alertgift.addAlertgiftQueue(new LuckyGiftOpenMessage(event.anchorUin, event.anchorNick,
						event.anchorAvatar, event.anchorFace, 4));
			}
		}

	}

	public void onEventMainThread(UpdateBonusScoreEvent event) {
		exBonusView.updateBonusScore(event.getBonusScore());
	}

	public void onEventMainThread(LuckyStarLevelEvent event) {
		// Lucky star values are stored in UserInfo and passed to the gift dialog if it exists.
		UserInfo.getInstance().setLuckyGiftexp(event.getLuckyStarExp());
		UserInfo.getInstance().setLuckyGiftlv(event.getLuckyStarLvl());
		UserInfo.getInstance().setLuckyGiftActive(event.getLuckyActive());
		UserInfo.getInstance().setLuckyGiftRank(event.getRank());

		if (sendGiftDialog != null) {
			sendGiftDialog.updateLuckyStarLevel(event);
		}
	}

	public void onEventMainThread(LuckyStarLevelGrowUpEvent event) {
		if (sendGiftDialog != null) {
		}
	}

	public void onEventMainThread(PackageGiftRcvEvent event) {
		// Every package receive and use event refreshes the gift dialog through
		// notifyPackageChanged.
		sendGiftDialog.notifyPackageChanged();
	}

	public void onEventMainThread(PackageStampRcvEvent event) {
		sendGiftDialog.notifyPackageChanged();
	}

	public void onEventMainThread(PackageCouponRcvEvent event) {
		sendGiftDialog.notifyPackageChanged();
	}

	public void onEventMainThread(PackageUseStampEvent event) {
		sendGiftDialog.notifyPackageChanged();
	}

	public void onEventMainThread(PackageUseCouponCarEvent event) {
		sendGiftDialog.notifyPackageChanged();
	}

	public void onEventMainThread(PackageUseCouponFuncEvent event) {
		sendGiftDialog.notifyPackageChanged();
	}

	public void onEventMainThread(PackageUseCouponGiftEvent event) {
		sendGiftDialog.notifyPackageChanged();
	}

	public void onEventMainThread(OnRcvQueryDailyTaskStateEvent event) {
		// A result of 0 is passed to the dialog as the third argument true.
		sendGiftDialog.updatePeriodTask(event.getFinishCount(), event.getNeedCount(), event.getResult() == 0);
	}

	public void onEventMainThread(OnRcvTakePeriodTaskPrizeEvent event) {
		// 0 means success, 1 means conditions not met, anything else failure; only success updates
		// the dialog, with the third argument false.
		if (event.getResult() == 0) {
			sendGiftDialog.updatePeriodTask(event.getFinishCount(), event.getNeedCount(), false);
			Toast.makeText(this, "领取成功", Toast.LENGTH_LONG).show();
		} else if (event.getResult() == 1) {
			Toast.makeText(this, "未达到领取条件", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, "领取失败", Toast.LENGTH_LONG).show();
		}
	}

	public void onEventMainThread(OpenFuCardEvent event) {
		Toast.makeText(this, "OpenFuCardEvent" + event.getResult(), Toast.LENGTH_SHORT).show();
		// Result 0 shows a tap-to-dismiss image, the 70w one for type 0 and the 30w one for any
		// other type; 1 means too few cards.
		if (event.getResult() == 0) {
			sendGiftDialog.updateFuCard(event);
			final Dialog interDialog = new Dialog(getContext(), R.style.DialogDimAnimationStyle);

			ImageView imageView = new ImageView(getContext());
			if (event.getType() == 0) {
				imageView.setImageResource(R.drawable.bg_dialog_fucard_received_70w);
			} else {
				imageView.setImageResource(R.drawable.bg_dialog_fucard_received_30w);
			}
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					interDialog.dismiss();
				}
			});

			interDialog.setContentView(imageView);
			interDialog.show();
			interDialog.setCanceledOnTouchOutside(true);
		} else if (event.getResult() == 1) {
			Toast.makeText(this, "福卡数量不足", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, "合成福卡失败", Toast.LENGTH_LONG).show();
		}
	}

	public void onEventMainThread(LuckyStarRankChangeEvent event) {
		rl_alertgift.addAlertgiftQueue(new LuckyGiftRankUpMessage(event.getLast(), event.getRank(), event.getNick()));
	}

	public void onEventMainThread(FuCardReceiveEvent event) {
		Toast.makeText(this, "FuCardReceiveEvent" + event.getResult(), Toast.LENGTH_SHORT).show();

		// Types 20 to 24 each pick a card image and other types keep the layout's default; the
		// dialog closes on a tap or after three seconds.
		if (event.getResult() == 0) {
			sendGiftDialog.notifyPackageChanged();

			final Dialog dialog = new Dialog(getContext(), R.style.transparent_dialog);
			dialog.setContentView(R.layout.dialog_fucard_received);
			ImageView cardIv = (ImageView) dialog.findViewById(R.id.iv_card);

			switch (event.getType()) {
			case 20:
				cardIv.setBackgroundResource(R.drawable.ic_dialog_fucard_received_do);
				break;
			case 21:
				cardIv.setBackgroundResource(R.drawable.ic_dialog_fucard_received_show);
				break;
			case 22:
				cardIv.setBackgroundResource(R.drawable.ic_dialog_fucard_received_jv);
				break;
			case 23:
				cardIv.setBackgroundResource(R.drawable.ic_dialog_fucard_received_hai);
				break;
			case 24:
				cardIv.setBackgroundResource(R.drawable.ic_dialog_fucard_received_pi);
				break;
			}
			dialog.findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
			// The isShowing check skips a dialog the user already closed by tapping.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}, 3000);
		}
	}

	@Override
	public void onOpenWinInterruptListener() {
		interruptOpenWinDialog();
	}

	@Override
	public void interruptOpenWinDialog() {
		// dismissAllDialog returns the event whose opening was interrupted, or null; its result is
		// then queued as alerts, as in the ExBonusInfoEvent handler.
		ExBonusInfoEvent event = exBonusView.dismissAllDialog();
		if (event != null) {
			if (event.hasAward) {
				rl_alertgift.addAlertgiftQueue(new LuckyGiftOpenMessage(event.users.get(event.winnerIndex).uin,
						event.users.get(event.winnerIndex).nick, event.users.get(event.winnerIndex).avatar, event.users.get(event.winnerIndex).faceindex,
						event.prizeLevel));
			}

			if (event.hasAward && event.prizeLevel == 2) {
				rl_alertgift.addAlertgiftQueue(new LuckyGiftOpenMessage(event.anchorUin, event.anchorNick,
						event.anchorAvatar, event.anchorFace, 4));
			}
		}
	}

	@Override
	public void onSendGift(GiftBean giftBean, int chargeType) {

	}

	@Override
	public void initOwnerFlowerState(HallUser hallUser2) {

	}

	@Override
	public void onRewardDJ(int amount) {

	}

	@Override
	public void onGameSendFuka(String uid, int type, int user_lv) {

	}

	@Override
	public void onAnimationComplete(String paramString1) {
	}

	@Override
	public void onAnimationEvent(String paramString1, String paramString2) {
	}

	@Override
	public void onSetGameViewHeight(int paramInt) {
	}

	@Override
	public void onRewardOwner(String paramString1, String paramString2, String paramString3, String paramString4,
			int paramInt) {
	
	}

}
