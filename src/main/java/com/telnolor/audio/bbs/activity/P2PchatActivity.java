/*
 * Runs a one-to-one chat screen with another user and the voice call with that user. It loads the
 * user's profile in LoadDataTask, first from the local cache and then from the server, and hosts a
 * P2pFragment for text chat. A call dialog built by chatDialog shows call progress. Call state is
 * shared through the UserInfo singleton (partner uin, start time, audio state) and through
 * SharedPreUtil keys such as "speaker" and "mute". myHandler redraws the call timer every second.
 * P2PReceiver broadcasts and disConnect both return the dialog to its calling look, and disConnect
 * also writes an end-of-call record and sends a hang-up packet.
 */
package com.telnolor.audio.bbs.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.telnolor.R;
import com.telnolor.adapter.ExperssionAdapter;
import com.telnolor.audio.bbs.application.BBSApplication;
import com.telnolor.audio.bbs.bean.P2PChatBean;
import com.telnolor.audio.bbs.bean.TopicBean;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.classInteface.AudioChanelListener;
import com.telnolor.audio.bbs.classInteface.PictureUploadListener;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.IMPrivate;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.fragment.P2pFragment;
import com.telnolor.audio.bbs.im.IMCore;
import com.telnolor.audio.bbs.im.IMMessage;
import com.telnolor.audio.bbs.im.MessageProto;
import com.telnolor.audio.bbs.network.HttpGetData;
import com.telnolor.audio.bbs.service.DoshowService;
import com.telnolor.audio.bbs.task.ChangeStateTask;
import com.telnolor.audio.bbs.task.ChangeStateTask.StateChangeListener;
import com.telnolor.audio.bbs.task.P2PAttentionTask;
import com.telnolor.audio.bbs.task.P2PBlackListTask;
import com.telnolor.audio.bbs.task.UserShieldTask;
import com.telnolor.audio.bbs.task.UserShieldTask.ShieldListener;
import com.telnolor.audio.bbs.util.BitmapUtil;
import com.telnolor.audio.bbs.util.DensityUtil;
import com.telnolor.audio.bbs.util.ShareTextUtil;
import com.telnolor.audio.bbs.task.PictureUploadTask;
import com.telnolor.base.BaseFragmentActivity;
import com.telnolor.ui.SetHeadMenuDialog;
import com.telnolor.util.PromptManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Random;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Besides handling clicks, the class receives audio levels from the service, picture-upload
 * results, shield results and share-platform results. onResume and onPause attach it to the
 * service and to ChangeStateTask and detach it again.
 */
@SuppressLint("HandlerLeak")
public class P2PchatActivity extends BaseFragmentActivity implements
		OnClickListener, AudioChanelListener, PictureUploadListener,
		StateChangeListener, ShieldListener,PlatformActionListener{
	/**
	 * Holds the most recent tone player created by play(); the disconnect button, the hang-up
	 * broadcast and the state-change broadcast all stop it.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * onCreate sets this to the newest instance, and onDestroy leaves it set.
	 */
	public static P2PchatActivity instance;
	/**
	 * Copied from chatFrag in onPictureUploadFinsh and sent as the prop id of the picture message.
	 */
	int propId;
	/**
	 * Read from the "other_uin" extra, and 0 when the extra is absent; the value 10000 switches
	 * the screen to the system-message layout.
	 */
	public int other_uid;// 对方uid
	public int own_uid;// 自己uid
	/**
	 * Written on the LoadDataTask background thread, from the cache row first and from the server
	 * reply only if the cache had no row.
	 */
	public P2PChatBean p2pChatBean;
	/**
	 * Profile of the user stored in UserInfo's conn uin, read from the cache when a connected call
	 * ends; its vip value decides whether the rating screen opens.
	 */
	P2PChatBean callingP2PChatBean;
	public TextView p2pchat_time;
	public LinearLayout user_message_layout;
	LinearLayout text_chat_layout;
	public TextView private_chat;
	/**
	 * Filled with topicIds from the TopicBean returned for FIND_TOPIC; sendTopic picks one entry
	 * at random as the message text.
	 */
	public ArrayList<String> contexts;
	/**
	 * Request code for TopicAlertDialogActivity; onActivityResult sends a topic when this code
	 * returns with data.
	 */
	private static final int FIND_TOPIC = 11;
	/**
	 * Defaults to the waiting text in initData; clickAudio and the hang-up broadcast overwrite it.
	 */
	private String connState;
	private ImageView own_head, mute;
	ImageView speaker;
	private ImageView nick_back, own_chat_v_icon, other_chat_v_icon;
	private ImageView user_state_icon;
	private ImageView audo_state_left, audo_state_right;
	private TextView shieldView;
	private ImageView more_menu;
	private ImageView other_head;
	TextView nick_back_text, phone_state;
	public LinearLayout user_info_layout, change_menu_layout;
	LinearLayout user_homepage_layout;
	RelativeLayout user_dynamic_layout, title_layout;
	public LinearLayout fragment_layout;
	LinearLayout content_container, private_chat_lyout,
			text_message;
	/**
	 * Passed to every avatar load in this screen.
	 */
	private ImageLoadingListener animateFirstListener = new BBSApplication.AnimateFirstDisplayListener();
	public TextView ziliao;
	TextView tags, user_age, user_state_text, times, nick, fan;
	TextView other_name_head, now_chat_name, own_name_head, now_chat;
	LinearLayout p2p_operation;
	/**
	 * Reused by chatingMessageShow, which clears it and refills it with at most six recent in-call
	 * messages, oldest first.
	 */
	LinkedList<CharSequence> list = new LinkedList<CharSequence>();
	ImageView disconnect, new_head;
	GifImageView top;
	RelativeLayout message, chat, cover;
	GifImageView gtv_voice_bg;
	ImageView message_line, chat_line;
	DisplayImageOptions circle_options;
	RelativeLayout sex_bg_layout;
	/**
	 * Stays null if P2pFragment.newInstance throws, so most callers check it before use.
	 */
	P2pFragment chatFrag = null;
	Fragment otherinfoSecondNavigator = null;
	GifImageView voice_line_left, voice_line_right, voice_line_left2,
			voice_line_right2;
	ImageView novice_p2p_attention, novice_p2p_chat, novice_p2p_dynamic,
			novice_p2p_personal, novice_p2p_gift, novice_p2p_phone,
			novice_p2p_start;
	public LinearLayout connect_time_layout;
	public TextView add_attention;

	/**
	 * Built by chatDialog and null until then; showDialog, dismissDialog and the lifecycle methods
	 * all check for null first.
	 */
	Dialog dialog;
	/**
	 * Voice-call volume saved by OpenSpeaker before it raises the volume to maximum; CloseSpeaker
	 * restores it.
	 */
	int currVolume;
	/**
	 * True means not muted, matching the "mute" preference value "0". The mute click passes the
	 * current value to setMute and then flips it.
	 */
	boolean audioFlage = false;
	AudioManager audio;
	/**
	 * Registered only for users other than 10000, which is why onDestroy unregisters it only when
	 * it is non-null.
	 */
	P2PReceiver receiver;
	IntentFilter filter;
	String type;
	AnimationDrawable aim;
	/**
	 * Request code for RemarkActivity, handled by case 0 in onActivityResult.
	 */
	protected static final int REMARK = 0;

	/**
	 * Whole minutes of the current call, updated on every tick and reset to 0 on hang-up.
	 */
	long minute = 0;
	String other_nick;
	String other_avatar;
	/**
	 * Set by the first tick that sees a nonzero call start time. It decides which end-of-call
	 * record disConnect writes and whether the rating screen may open.
	 */
	protected boolean isConned = false;
	/**
	 * 0 until the first connected tick switches the dialog to its in-call look; reset to 0 on
	 * hang-up so the next call repeats that switch.
	 */
	int first = 0;

	// 通话计时及通话界面状态刷新
	Handler myHandler = new Handler() {

		// what 0 is the one-second timer tick. what 1 and what 3 only reset the timer label.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				// The start time is stored as millisecond text, and "0" means the call is not
				// connected yet; text that is not a number makes parseLong throw.
				long startTime = Long.parseLong(UserInfo.getInstance()
						.getConn_start_time());
				if (startTime != 0) {
					// Runs once per call: switches to the green wave lines, enables the mute and
					// speaker buttons, and wires their clicks.
					if (first == 0) {
						first = 1;
						// The title bar only turns green if the user in this chat is the call
						// partner.
						if (UserInfo.getInstance().getConn_uin()
								.equals(other_uid + "")) {
							nick_back.setVisibility(View.INVISIBLE);
							phone_state.setText("通话中....");
							title_layout.setBackgroundColor(0xff72b753);
						}
						voice_line_left.setVisibility(View.GONE);
						voice_line_right.setVisibility(View.GONE);
						voice_line_left2.setVisibility(View.VISIBLE);
						voice_line_right2.setVisibility(View.VISIBLE);
						now_chat.setText("正在通话   " + other_nick);
						mute.setClickable(true);
						speaker.setClickable(true);
						mute.setOnClickListener(P2PchatActivity.this);
						speaker.setOnClickListener(P2PchatActivity.this);
						// When the audio state is "1", restores the speaker and mute icons and
						// audioFlage from the saved preferences.
						if (UserInfo.getInstance().getAudio_state().equals("1")) {
							if (SharedPreUtil.get("speaker", "0").equals("0")) {
								speaker.setImageResource(R.drawable.mianti_button);
							} else {
								speaker.setImageResource(R.drawable.mianti_button_push);
							}

							if (SharedPreUtil.get("mute", "0").equals("0")) {
								mute.setImageResource(R.drawable.quite_button);
								audioFlage = true;
							} else {
								mute.setImageResource(R.drawable.quite_button_button);
								audioFlage = false;
							}
						}
					}
					// Example: a call started 125,400 ms ago gives 125 seconds, so second is 5 and
					// minute is 2, and the label reads "02:05". A call of 100 minutes or more
					// prints three minute digits.
					long second = (System.currentTimeMillis() - startTime) / 1000 % 60;
					minute = (System.currentTimeMillis() - startTime) / 1000 / 60;
					String time;
					if (minute > 9) {
						time = "" + minute;
					} else {
						time = "0" + minute;
					}
					time = second > 9 ? time + ":" + second : time + ":0" + second;
					isConned = true;
					p2pchat_time.setText(time);
				}
				// Re-posts itself every second even before the call connects; onPause and
				// onDestroy remove the pending tick.
				myHandler.sendEmptyMessageDelayed(0, 1000);
			}
				break;
			case 1:
				p2pchat_time.setText("连线中");
				break;
			case 3:
				p2pchat_time.setText("00:00");
				break;
			default:
				break;
			}
		}

	};

	/**
	 * initView runs before initData, so the views already exist when initData and LoadDataTask
	 * fill them. The base class helper requests the microphone permission.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_p2pchat);
		instance = this;
		this.requestRuntimePermission(new String[] { Manifest.permission.RECORD_AUDIO});
		initView();
		initData();
	}

	/**
	 * Binds the title-bar views and their click handlers, and decides whether the first-use guide
	 * overlay is shown.
	 */
	private void initView() {
		content_container = (LinearLayout) findViewById(R.id.content_container);

		nick_back = (ImageView) findViewById(R.id.nick_back);
		nick_back.setOnClickListener(this);
		nick_back_text = (TextView) findViewById(R.id.nick_back_text);
		nick_back_text.setOnClickListener(this);
		nick_back_text.setMaxWidth(DensityUtil.dip2px(this, 80));
		phone_state = (TextView) findViewById(R.id.phone_state);
		add_attention = (TextView) findViewById(R.id.add_attention);
		add_attention.setOnClickListener(this);
		more_menu = (ImageView)findViewById(R.id.more_menu);
		more_menu.setOnClickListener(this);
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		title_layout.setOnClickListener(this);
		cover = (RelativeLayout) findViewById(R.id.cover);
		// 新手引导
		novice_p2p_attention = (ImageView) findViewById(R.id.novice_p2p_attention);
		novice_p2p_chat = (ImageView) findViewById(R.id.novice_p2p_chat);
		novice_p2p_personal = (ImageView) findViewById(R.id.novice_p2p_personal);
		novice_p2p_gift = (ImageView) findViewById(R.id.novice_p2p_gift);
		novice_p2p_phone = (ImageView) findViewById(R.id.novice_p2p_phone);
		novice_p2p_start = (ImageView) findViewById(R.id.novice_p2p_start);
		// A "Third" cache value of "0" means the guide has not been shown yet. It is saved as "1"
		// immediately, so the guide appears only once.
		if (SharedPreUtil.getCache(this, "Third", "0").equals("0")) {
			if (other_uid!=10000) {
				cover.setVisibility(View.VISIBLE);
				cover.setOnClickListener(this);
				novice_p2p_attention.setVisibility(View.VISIBLE);
				SharedPreUtil.saveCache(this, "Third", "1");
			}
		} else {
			// When the guide is not shown, its images are released so their drawables are not kept
			// in memory.
			novice_p2p_attention.setImageDrawable(null);
			novice_p2p_chat.setImageDrawable(null);
			novice_p2p_personal.setImageDrawable(null);
			novice_p2p_gift.setImageDrawable(null);
			novice_p2p_phone.setImageDrawable(null);
			novice_p2p_start.setImageDrawable(null);
		}
	}

	/**
	 * Reads the intent extras, creates the chat fragment, and starts loading the profile.
	 */
	private void initData() {
		type = this.getIntent().getStringExtra("type");
		connState = this.getIntent().getStringExtra("connState");
		if (connState == null) {
			connState = "等待对方接受";
		}
		other_uid = this.getIntent().getIntExtra("other_uin", 0);// 对方uid
		// Throws NumberFormatException if the stored uin is not numeric.
		own_uid = Integer.parseInt(UserInfo.getInstance().getUin());
		try {
			// Any exception here is printed and leaves chatFrag null.
			chatFrag = P2pFragment.newInstance(other_uid,getIntent().getIntExtra("flag", 0));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The account 10000 gets the official customer-service layout, with no receiver, no call
		// dialog options and no menus.
		if (other_uid == 10000) {
			toSystemMessageLayout();
		} else {
			receiver = new P2PReceiver();
			filter = new IntentFilter();
			// Registers three actions: call released, connection state changed, and new in-call
			// text arrived. P2PReceiver handles each one.
			filter.addAction("com.telnolor.audio.bbs.activity.ChatDetailActivity.ReleaseOwnHead");
			filter.addAction("com.telnolor.audio.bbs.activity.ChatDetailActivity.ChangeConnstate");
			filter.addAction("com.telnolor.audio.bbs.activity.p2pChatActivity.ChatingTextMessage");
			registerReceiver(receiver, filter);
			// Loads avatars as rounded images and shows the anonymous drawable while loading, for
			// an empty URI and on failure; images are cached in memory and on disk.
			circle_options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.anonymous)
					.showImageForEmptyUri(R.drawable.anonymous)
					.showImageOnFail(R.drawable.anonymous).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true)
					.displayer(new RoundedBitmapDisplayer(140)).build();
			SharedPreUtil.save("", other_uid + "");
			// The thread-pool executor lets this load run alongside other AsyncTasks, whereas
			// toSystemMessageLayout uses execute and the shared serial executor.
			new LoadDataTask()
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	}

	private void toSystemMessageLayout() {
		add_attention.setVisibility(View.GONE);
		more_menu.setVisibility(View.GONE);
		nick_back_text.setText("官方客服");
		new LoadDataTask().execute();
	}

	/**
	 * Builds the call dialog with mute and speaker disabled until the call connects, fills in the
	 * partner's name, avatar and badge, and starts the timer tick. Text and the badge come from
	 * other_nick, other_avatar and p2pChatBean, so it needs LoadDataTask to have run for them to
	 * show.
	 */
	public void chatDialog() {
		dialog = new Dialog(this, R.style.DialogStyle);
		View content = LayoutInflater.from(this)
				.inflate(R.layout.chat_dialog, null);

		dialog.setContentView(content);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
		mute = (ImageView) content.findViewById(R.id.mute);
		mute.setClickable(false);
		mute.setImageResource(R.drawable.quite_button_forbid);
		top = (GifImageView) content.findViewById(R.id.top);
		// Looked up through the dialog instead of content; both give the same view tree once
		// setContentView has run.
		gtv_voice_bg = (GifImageView) dialog.findViewById(R.id.gtv_voice_bg);
		top.setOnClickListener(this);
		voice_line_left = (GifImageView) content
				.findViewById(R.id.voice_line_left);
		voice_line_right = (GifImageView) content
				.findViewById(R.id.voice_line_right);
		voice_line_left2 = (GifImageView) content
				.findViewById(R.id.voice_line_left2);
		voice_line_right2 = (GifImageView) content
				.findViewById(R.id.voice_line_right2);
		top.setImageResource(R.drawable.slider);
		gtv_voice_bg.setImageResource(R.drawable.wave_animation);
		voice_line_left.setImageResource(R.drawable.record_wave);
		voice_line_right.setImageResource(R.drawable.record_wave);
		voice_line_left2.setImageResource(R.drawable.record_wavegreen);
		voice_line_right2.setImageResource(R.drawable.record_wavegreen);
		speaker = (ImageView) content.findViewById(R.id.speaker);
		speaker.setImageResource(R.drawable.mianti_button_forbid);
		speaker.setClickable(false);
		other_chat_v_icon = (ImageView) content.findViewById(R.id.chat_v_icon);
		now_chat = (TextView) content.findViewById(R.id.now_chat);
		now_chat_name = (TextView) content.findViewById(R.id.now_chat_name);
		now_chat.setText("正在呼叫   " + other_nick);
		now_chat_name.setText(other_nick);
		p2pchat_time = (TextView) content.findViewById(R.id.p2pchat_time);
		p2pchat_time.setText("连线中");

		other_head = (ImageView) content.findViewById(R.id.other_head);
		other_head.setOnClickListener(this);
		// other_avatar is null before LoadDataTask publishes, and the empty-URI option then shows
		// the anonymous drawable.
		ImageLoader.getInstance().displayImage(other_avatar, other_head,
				circle_options, animateFirstListener);

		disconnect = (ImageView) content.findViewById(R.id.disconnect);
		disconnect.setOnClickListener(this);
		text_message = (LinearLayout) content.findViewById(R.id.text_message);
		// Fills the in-call message area as soon as the dialog is built; later updates come from
		// the ChatingTextMessage broadcast.
		chatingMessageShow(text_message);
		
		// The VIP check runs first. A nonzero youthIcon then forces the badge visible and picks
		// images 1 to 6; any other nonzero value leaves the badge visible with its current image.
		if(p2pChatBean != null && p2pChatBean.getVip()==1){
			other_chat_v_icon.setVisibility(View.VISIBLE);
		}else{
			other_chat_v_icon.setVisibility(View.GONE);
		}
		
		if(p2pChatBean != null && p2pChatBean.getYouthIcon() != 0){
			other_chat_v_icon.setVisibility(View.VISIBLE);
			switch(p2pChatBean.getYouthIcon()){
				case 1:
					other_chat_v_icon.setImageResource(R.drawable.youth_icon_1);
					break;
				case 2:
					other_chat_v_icon.setImageResource(R.drawable.youth_icon_2);
					break;
				case 3:
					other_chat_v_icon.setImageResource(R.drawable.youth_icon_3);
					break;
				case 4:
					other_chat_v_icon.setImageResource(R.drawable.youth_icon_4);
					break;
				case 5:
					other_chat_v_icon.setImageResource(R.drawable.youth_icon_5);
					break;
				case 6:
					other_chat_v_icon.setImageResource(R.drawable.youth_icon_6);
					break;
				default:
					break;
			}
		}
		// On dismissal, stores in chatFrag.click whether audio is connected (audio state "1"),
		// then colours the title bar. If this user is the partner, a start time of 0 gives the red
		// connecting bar and a nonzero start time the green in-call bar; otherwise the normal bar
		// returns.
		dialog.setOnDismissListener(new Dialog.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				if (!UserInfo.getInstance().getAudio_state().equals("1")) {
					chatFrag.click = 0;
				} else {
					chatFrag.click = 1;
				}

				// parseInt throws if conn uin holds non-numeric text; onKeyDown treats "-1" as no
				// call.
				int other_uin = Integer.parseInt(UserInfo.getInstance()
						.getConn_uin());
				long connTime = Long.parseLong(UserInfo.getInstance()
						.getConn_start_time());
				if (other_uin == other_uid) {
					if (connTime == 0) {
						nick_back.setVisibility(View.GONE);
						phone_state.setText("连接中....");
						title_layout.setBackgroundColor(0xffdd5050);
					} else {
						nick_back.setVisibility(View.GONE);
						phone_state.setText("通话中....");
						title_layout.setBackgroundColor(0xff72b753);
					}
				} else {
					nick_back.setVisibility(View.VISIBLE);
					phone_state.setText("");
					title_layout.setBackgroundResource(R.drawable.main_title_bg);
				}
			}
		});
		// Starts the per-second tick loop that the what-0 case keeps re-posting.
		myHandler.sendEmptyMessage(0);

	}

	/**
	 * Besides showing the dialog, re-syncs the speaker and mute icons and audioFlage from the
	 * preferences when the audio state is "1".
	 */
	public void showDialog() {
		if (dialog != null) {
			dialog.show();
			if (UserInfo.getInstance().getAudio_state().equals("1")) {
				if (SharedPreUtil.get("speaker", "0").equals("0")) {
					speaker.setImageResource(R.drawable.mianti_button);
				} else {
					speaker.setImageResource(R.drawable.mianti_button_push);
				}

				if (SharedPreUtil.get("mute", "0").equals("0")) {
					mute.setImageResource(R.drawable.quite_button);
					audioFlage = true;
				} else {
					mute.setImageResource(R.drawable.quite_button_button);
					audioFlage = false;
				}
			}
		}
	}

	/**
	 * Does nothing when the dialog was never built or is already hidden.
	 */
	public void dismissDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * Queries this user's messages received after the call started, newest first, and builds at
	 * most six grey centred lines. Each row counts toward the six, including rows of a type that
	 * is skipped. addFirst reverses the order so the oldest of those shown is on top.
	 */
	private void chatingMessageShow(LinearLayout textChat) {
		textChat.removeAllViews();
		String start_time = UserInfo.getInstance().getConn_start_time();
		list.clear();
		// A start time of "0" means no call yet, and the area is left empty because the views were
		// already removed.
		if (!start_time.equals("0")) {
			Cursor mcursor = getContentResolver().query(
					IMPrivate.MessageColumns.CONTENT_URI, null,
					"receive_date > ? AND other_id =? ",
					new String[] { start_time + "", other_uid + "" },
					"receive_date DESC");
			// Example: eight rows at times t8 down to t1. a reaches 7 at t2 and the loop breaks,
			// so t3 to t8 are shown in ascending order.
			int a = 0;
			Spanned spanned;
			while (mcursor.moveToNext()) {
				a++;
				if (a > 6)
					break;
				// Type 2 is HTML text with expression images. Type 1 shows a voice tag, types 4,
				// 13 and 14 a gift tag, and types 3 and 20 a picture tag. Other types add nothing.
				int type = mcursor.getInt(mcursor.getColumnIndex("type"));
				switch (type) {
				case 2:
					spanned = Html.fromHtml(mcursor.getString(mcursor
							.getColumnIndex("message")), ExperssionAdapter
							.getImageGetter(P2PchatActivity.this), null);
					list.addFirst(spanned);
					break;
				case 1:
					list.addFirst("[语音]");
					break;
				case 4:
				case 13:
				case 14:
					list.addFirst("[礼物]");
					break;
				case 3:
				case 20:
					list.addFirst("[图片]");
					break;
				default:
					break;
				}
			}
			mcursor.close();
			if (list != null && list.size() != 0) {
				for (int i = 0; i < list.size(); i++) {
					TextView tt = new TextView(this);
					LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					timeParams.setMargins(0, 5, 0, 0);
					tt.setText(list.get(i));
					tt.setTextSize(16);
					tt.setTextColor(0xff8a8a8a);
					tt.setLayoutParams(timeParams);
					tt.setGravity(Gravity.CENTER);
					textChat.addView(tt);
				}
			}
		}
	}

	/**
	 * Puts chatFrag into the content container; with a null fragment nothing is shown.
	 */
	private void privateChatFragment() {
		if (chatFrag != null) {
			FragmentTransaction privateChat = getSupportFragmentManager()
					.beginTransaction();
			privateChat.replace(R.id.content_container, chatFrag);
			privateChat.commit();
		}
	}

	/**
	 * Every branch runs inside one try, so an exception in any handler is printed and the click is
	 * dropped.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			// Stops any ringing tone, closes the dialog, hangs up, and turns the fragment's send
			// button back into the call button.
			case R.id.disconnect:
				if (mediaPlayer != null) {
					mediaPlayer.stop();
				}
				dismissDialog();
				disConnect();
				if (chatFrag != null) {
					chatFrag.p2p_send_button.setText("");
					chatFrag.p2p_send_button
							.setBackgroundResource(R.drawable.chat_phone_selector);
					chatFrag.click = 0;
				}
				break;
			case R.id.mute:
				// Works only while the audio state is "1". Example: with audioFlage true (unmuted,
				// "mute" is "0"), the else branch calls setMute(true), flips the flag to false,
				// shows the muted icon and saves "1".
				if(UserInfo.getInstance().getAudio_state().equals("1") ){
					 if (!audioFlage) {
						 DoshowService.getInstance().setMute(audioFlage);
						 audioFlage=audioFlage? false : true;
						 mute.setImageResource(R.drawable.quite_button);
						 SharedPreUtil.save("mute", "0");
				         } else {
				             DoshowService.getInstance().setMute(audioFlage);
				             audioFlage=audioFlage? false : true;
				             mute.setImageResource(R.drawable.quite_button_button);
				             SharedPreUtil.save("mute", "1");
				        }
				}
				break;
			
			// The saved "speaker" preference decides the direction of the toggle; Open and
			// CloseSpeaker update that preference themselves.
			case R.id.speaker:
				if(UserInfo.getInstance().getAudio_state().equals("1")){
					 if (SharedPreUtil.get("speaker", "0").equals("1")) {
							CloseSpeaker();
							speaker.setImageResource(R.drawable.mianti_button);
						} else {
							OpenSpeaker();
							speaker.setImageResource(R.drawable.mianti_button_push);
						}
				}
				break;
			case R.id.add_attention:
				if (p2pChatBean == null)
					return;
				// Passes the current attention value so the task can switch it; the task receives
				// the button so it can update it.
				new P2PAttentionTask(this,p2pChatBean,add_attention,1).execute(p2pChatBean.getAttention(),other_uid);  
				break;
			case R.id.other_head:
				if (p2pChatBean == null)
					return;
				Intent intent = new Intent(this, NewOtherHomeActivity.class);
				intent.putExtra("other_uin", other_uid +"");
				startActivity(intent);
				break;
			// Each tap advances the guide from attention to gift to phone to start, then hides the
			// cover. While the chat or personal image is visible, a tap does nothing.
			case R.id.cover:
				if (novice_p2p_attention.getVisibility() == View.VISIBLE) {
					novice_p2p_attention.setVisibility(View.INVISIBLE);
					novice_p2p_gift.setVisibility(View.VISIBLE);
					break;
				}
				if (novice_p2p_chat.getVisibility() == View.VISIBLE) {
					break;
				}
				if (novice_p2p_personal.getVisibility() == View.VISIBLE) {
					break;
				}
				if (novice_p2p_gift.getVisibility() == View.VISIBLE) {
					novice_p2p_gift.setVisibility(View.INVISIBLE);
					novice_p2p_phone.setVisibility(View.VISIBLE);
					break;
				}
				if (novice_p2p_phone.getVisibility() == View.VISIBLE) {
					novice_p2p_phone.setVisibility(View.INVISIBLE);
					novice_p2p_start.setVisibility(View.VISIBLE);
					break;
				}
				novice_p2p_start.setVisibility(View.INVISIBLE);
				cover.setVisibility(View.GONE);
				break;
			// Tapping the title reopens the call dialog only while this user is the call partner.
			case R.id.title_layout:
					if (Integer.parseInt(UserInfo.getInstance()
							.getConn_uin()) == other_uid) {
						showDialog();
					}
					hideSoftKey();
				break;
			case R.id.top:
				if (dialog != null && dialog.isShowing()) {
					dismissDialog();
				}
				break;
			case R.id.nick_back:
			case R.id.nick_back_text:
				hideSoftKey();
				finish();
				hideSoftKey();
				break;
			// Builds and shows a new menu on each tap.
			case R.id.more_menu:
				initPostTypePopupwindow();
				break;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 发送语音通话
	 */
	private void audioConnect() {
		// A state of "1" means online. Sends action 30 with a new session id and marks this user
		// as the call partner with audio state "0" until the call connects. The session is stored
		// in UserInfo so the hang-up packet can send the same one.
		if (UserInfo.getInstance().getState().equals("1")) {
			play(R.raw.call_waiting);
			MessageProto.Chat.Builder builder = MessageProto.Chat.newBuilder();
			builder.setAction(30);
			builder.setTonick(p2pChatBean.getNick());
			builder.setTouin(other_uid);
			builder.setToavatar(p2pChatBean.getAvatar());
			UserInfo.getInstance().setConn_session(UserInfo.getUUid());
			builder.setSession(UserInfo.getInstance().getConn_session()); 
			UserInfo.getInstance().getKey();
			IMMessage.getInstance().sendMessage(builder);
			UserInfo.getInstance().setAudio_state("0");
			UserInfo.getInstance().setConn_uin(other_uid+"");
			if(p2pChatBean != null){
				UserInfo.getInstance().setConn_nick(p2pChatBean.getNick());
				UserInfo.getInstance().setConn_head(p2pChatBean.getAvatar());
			}
		} else {
			IMCore.getInstalce();
			Toast.makeText(this, "您当前处于掉线状态，请稍后再试！", 0).show();
		}

	}

	/**
	 * 开启扬声器
	 */
	public void OpenSpeaker() {
		// Switches to in-call mode and saves the current voice volume. If the speaker was off, it
		// turns it on and sets the volume to maximum; the "speaker" preference becomes "1" in
		// either case.
		try {
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			currVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
			if (!audioManager.isSpeakerphoneOn()) {
				audioManager.setSpeakerphoneOn(true);
				audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
						audioManager
								.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
						0);
			}
			SharedPreUtil.save("speaker", "1");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭扬声器
	 */
	public void CloseSpeaker() {
		// Restores the volume saved by OpenSpeaker only if the speaker was on, and always saves
		// "speaker" as "0" unless an exception occurs first.
		try {
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			if (audioManager != null) {
				if (audioManager.isSpeakerphoneOn()) {
					audioManager.setSpeakerphoneOn(false);
					audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
							currVolume, 0);
				}
			}
			SharedPreUtil.save("speaker", "0");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 挂断
	 */
	public void disConnect() {
		// After a connected call, clears the "onIceConnected" key and loads the partner's cached
		// profile by conn uin; a VIP partner opens the rating screen.
		if (isConned) {
			SharedPreUtil.removeLoc("onIceConnected");
			String conn_uin = UserInfo.getInstance().getConn_uin();
			try {
				Cursor mCursor = getContentResolver().query(
						IMPrivate.UserInfoCacheColums.CONTENT_URI, null,
						"uin = ?", new String[] { conn_uin + "" }, null);
				if (mCursor != null && mCursor.getCount() > 0) {
					mCursor.moveToFirst();
					String json = mCursor.getString(mCursor
							.getColumnIndex("info"));
					mCursor.close();
					callingP2PChatBean = P2PChatBean.parserP2pChatBean(json, 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(callingP2PChatBean != null && callingP2PChatBean.getVip()==1){
				Intent intent = new Intent(this, AudioEvaluateActivity.class);
				intent.putExtra("other_uin", callingP2PChatBean.getUin());
				intent.putExtra("other_head", callingP2PChatBean.getAvatar());
				intent.putExtra("vip", callingP2PChatBean.getVip());
				intent.putExtra("nick", callingP2PChatBean.getNick());
				intent.putExtra("youthIcon", callingP2PChatBean.getYouthIcon());
				startActivity(intent);
			}
		}
		// A timer label still on the connecting or waiting text means the call never connected, so
		// a type 11 "you ended this call" record is written. Otherwise the record carries the
		// final timer text, such as "02:05".
		if (p2pchat_time.getText().toString().equals("连线中")
				|| p2pchat_time.getText().toString().equals("等待对方接受")) {
			ContentValues values = new ContentValues();
			values.put("send_or_receiver", 2);
			values.put("other_id", other_uid);
			values.put("message", "您终止了本次通话");
			values.put("type", "11");
			values.put("user_id", UserInfo.getInstance().getUin());
			values.put("receive_date", System.currentTimeMillis());
			getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI,
					values);

			if (p2pChatBean != null) {
				ContentValues values1 = new ContentValues();
				values1.put("user_id", other_uid);
				values1.put("own_uin",
						UserInfo.getInstance().getUin());
				values1.put("user_name",
						p2pChatBean.getNick());
				values1.put("message", "您终止了本次通话");
				values1.put("user_head_img",
						p2pChatBean.getAvatar());
				values1.put("update_time",
						System.currentTimeMillis());
				values1.put("chatbean_time", "1");
				// Updates the chat-list row for this user and owner; if no row matched, inserts a
				// new one with the same values.
				int chatlist_update = getContentResolver().update(
						IMPrivate.UserChatListColumns.CONTENT_URI, values1,
						"user_id =? AND own_uin =?",
						new String[] { other_uid + "",
								UserInfo.getInstance().getUin() });
				if (chatlist_update == 0) {
					getContentResolver().insert(
							IMPrivate.UserChatListColumns.CONTENT_URI, values1);
				}
			}

		} else {
			ContentValues values = new ContentValues();
			values.put("send_or_receiver", 2);
			values.put("other_id", other_uid);
			values.put("message", "语音通话结束, 本次通话" + p2pchat_time.getText().toString());
			values.put("type", "11");
			values.put("user_id", UserInfo.getInstance().getUin());
			values.put("receive_date", System.currentTimeMillis());
			getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI,
					values);

			if (p2pChatBean != null) {
				ContentValues values1 = new ContentValues();
				values1.put("user_id", other_uid);
				values1.put("own_uin",
						UserInfo.getInstance().getUin());
				values1.put("user_name",
						p2pChatBean.getNick());
				values1.put("message", "语音通话结束, 本次通话"
						+ p2pchat_time.getText().toString());
				values1.put("user_head_img",
						p2pChatBean.getAvatar());
				values1.put("update_time",
						System.currentTimeMillis());
				values1.put("chatbean_time", "1");
				int chatlist_update = getContentResolver().update(
						IMPrivate.UserChatListColumns.CONTENT_URI, values1,
						"user_id =? AND own_uin =?",
						new String[] { other_uid + "",
								UserInfo.getInstance().getUin() });
				if (chatlist_update == 0) {
					getContentResolver().insert(
							IMPrivate.UserChatListColumns.CONTENT_URI, values1);
				}
			}

		}
		// Action 34 with the stored session is sent on every hang-up, connected or not, before the
		// service drops its audio data and closes the call.
		MessageProto.Chat.Builder builder = MessageProto.Chat.newBuilder();
		builder.setAction(34);
		builder.setSession(UserInfo.getInstance().getConn_session());
		builder.setTouin(other_uid);
		builder.setAvatar(SharedPreUtil.get("avatar", ""));
		IMMessage.getInstance().sendMessage(builder);
		DoshowService.clearConnAudioData();
		DoshowService.getInstance().CloseConnectAudioChat(1);
		if (minute > 7 && p2pChatBean != null) {
			int sendOrNot = SharedPreUtil.getSendGiftToOthers(other_uid + "", 0);
			if (sendOrNot != 1) {
				int times = SharedPreUtil.getBouncedTimes("times", 0);
				if (times < 3) {
					if (SharedPreUtil.get("sex", "0").equals("1")) {
						p2pChatBean.getSex();
					}
				}
			}
		}
		// Returns all call state and dialog views to the calling look so the same dialog can be
		// reused for the next call.
		minute = 0;
		first = 0;
		isConned = false;
		nick_back.setVisibility(View.VISIBLE);
		phone_state.setText("");
		title_layout.setBackgroundResource(R.drawable.main_title_bg);
		chatFrag.click = 0;
		now_chat.setText("正在呼叫   " + other_nick);
		p2pchat_time.setText("连线中");
		voice_line_left.setVisibility(View.VISIBLE);
		voice_line_right.setVisibility(View.VISIBLE);
		voice_line_left2.setVisibility(View.GONE);
		voice_line_right2.setVisibility(View.GONE);
		mute.setClickable(false);
		speaker.setClickable(false);
		mute.setImageResource(R.drawable.quite_button_forbid);
		speaker.setImageResource(R.drawable.mianti_button_forbid);
		SharedPreUtil.save("speaker", "0");
		CloseSpeaker();
		hideSoftKey();
	}

	/**
	 * getCurrentFocus can be null, and the resulting exception is caught and ignored, so this is
	 * safe to call at any time.
	 */
	private void hideSoftKey() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null && this.getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(this.getCurrentFocus()
						.getWindowToken(), 0);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 点击连接
	 */
	public void clickAudio() {

		// If this user is already the call partner, it only replays the waiting tone and turns the
		// send button back to text, and only when an avatar preference exists. Otherwise, when
		// online, it places a call, builds a new dialog and shows it.
		if (Integer.parseInt(UserInfo.getInstance().getConn_uin()) == other_uid) {
			if (SharedPreUtil.get(this, "avatar", null) != null) {
				connState = "等待对方接受";
				play(R.raw.call_waiting);
				if(chatFrag!= null){
					chatFrag.p2p_send_button.setText("发送");
					chatFrag.p2p_send_button
					.setBackgroundResource(R.drawable.post_message);
					chatFrag.click = 1;
				}
			}
		} else {
			if (UserInfo.getInstance().getState().equals("1")) {
				audioConnect();
				chatDialog();
				showDialog();
				Dialog dialog2 = dialog;
				if (chatFrag != null) {
					chatFrag.p2p_send_button.setText("发送");
					chatFrag.p2p_send_button
							.setBackgroundResource(R.drawable.post_message);
					chatFrag.click = 1;
				}
			} else {
				IMCore.getInstalce();
				Toast.makeText(this, "您当前处于掉线状态，请稍后再试！", 0).show();
			}
		}
	}

	/**
	 * Receives the three actions registered in initData, on the main thread.
	 */
	public class P2PReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Release broadcast: a connected call plays the hang-up tone and may open the
				// rating screen for a VIP partner named by the "conn_uin" extra; an unconnected
				// call only stops the ringtone. Both paths then reset the dialog as disConnect
				// does, but they write no record and send no packet.
				if ("com.telnolor.audio.bbs.activity.ChatDetailActivity.ReleaseOwnHead"
						.equals(intent.getAction())) {
					if (isConned) {
						play(R.raw.hangup);
						SharedPreUtil.removeLoc("onIceConnected");
						String conn_uin = intent.getStringExtra("conn_uin");
						try {
							Cursor mCursor = getContentResolver().query(
									IMPrivate.UserInfoCacheColums.CONTENT_URI,
									null, "uin = ?",
									new String[] { conn_uin + "" }, null);
							if (mCursor != null && mCursor.getCount() > 0) {
								mCursor.moveToFirst();
								String json = mCursor
										.getString(mCursor
												.getColumnIndex("info"));
								mCursor.close();
								callingP2PChatBean = P2PChatBean
										.parserP2pChatBean(json, 1);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if(callingP2PChatBean != null && callingP2PChatBean.getVip()==1){
							Intent intent2 = new Intent(P2PchatActivity.this, AudioEvaluateActivity.class);
							intent2.putExtra("other_uin", callingP2PChatBean.getUin());
							intent2.putExtra("other_head", callingP2PChatBean.getAvatar());
							intent2.putExtra("vip", callingP2PChatBean.getVip());
							intent2.putExtra("nick", callingP2PChatBean.getNick());
							intent2.putExtra("youthIcon", callingP2PChatBean.getYouthIcon());
							startActivity(intent2);
						}
					}else{
						if (mediaPlayer != null) {
							mediaPlayer.stop();
						}
					}
					isConned = false;
					p2pchat_time.setText("连线中");
					// May become null if the broadcast has no "connState" extra.
					connState = intent.getStringExtra("connState");
					if (chatFrag != null) {
						chatFrag.p2p_send_button.setText("");
						chatFrag.p2p_send_button.setBackgroundResource(R.drawable.chat_phone_selector);
						chatFrag.click = 0;
					}
					if (p2pChatBean != null) {
						p2pChatBean.setState(0);
					}
					dismissDialog();
					first = 0;
					nick_back.setVisibility(View.VISIBLE);
					phone_state.setText("");
					title_layout
							.setBackgroundResource(R.drawable.main_title_bg);
					now_chat.setText("正在呼叫   " + other_nick);
					p2pchat_time.setText("连线中");
					voice_line_left.setVisibility(View.VISIBLE);
					voice_line_right.setVisibility(View.VISIBLE);
					voice_line_left2.setVisibility(View.GONE);
					voice_line_right2.setVisibility(View.GONE);
					mute.setClickable(false);
					speaker.setClickable(false);
					mute.setImageResource(R.drawable.quite_button_forbid);
					speaker.setImageResource(R.drawable.mianti_button_forbid);
					if (minute > 7 && p2pChatBean != null) {
						int sendOrNot = SharedPreUtil.getSendGiftToOthers(
								other_uid + "", 0);
						if (sendOrNot != 1) {
							int times = SharedPreUtil.getBouncedTimes("times",
									0);
							if (times < 3) {
								if (SharedPreUtil.get("sex", "0").equals("1")) {
									p2pChatBean.getSex();
								}
							}
						}
					}
					minute = 0;
					SharedPreUtil.save("speaker", "0");
					CloseSpeaker();
				} else if ("com.telnolor.audio.bbs.activity.ChatDetailActivity.ChangeConnstate"
						.equals(intent.getAction())) {
					p2pchat_time.setText("连线中");
					if (mediaPlayer != null) {
						mediaPlayer.stop();
					}
				}else if("com.telnolor.audio.bbs.activity.p2pChatActivity.ChatingTextMessage".equals(intent.getAction())){
					if(text_message !=null){
						chatingMessageShow(text_message);
					}
						
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 取两个声道中较大的音量级别发给通话界面
	@Override
	public void onAudioChanelLevel(int info1, int info2) {
		// Example: channel levels 3 and 7 give a level of 7, posted to myHandler as what 2 in
		// arg1.
		int level = 0;
		if (info1 > info2) {
			level = info1;
		} else {
			level = info2;
		}
		Message m = Message.obtain();
		m.arg1 = level;
		m.what = 2;
		myHandler.sendMessage(m);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			hideSoftKey();
		}
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (!UserInfo.getInstance().getConn_uin().equals("-1")) {
				audio.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL,
						AudioManager.ADJUST_RAISE,
						AudioManager.FLAG_SHOW_UI
								| AudioManager.FLAG_PLAY_SOUND);
			} else {
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_RAISE,
						AudioManager.FLAG_SHOW_UI
								| AudioManager.FLAG_PLAY_SOUND);
			}
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (!UserInfo.getInstance().getConn_uin().equals("-1")) {
				audio.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL,
						AudioManager.ADJUST_LOWER,
						AudioManager.FLAG_SHOW_UI
								| AudioManager.FLAG_PLAY_SOUND);
			} else {
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_LOWER,
						AudioManager.FLAG_SHOW_UI
								| AudioManager.FLAG_PLAY_SOUND);
			}
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reads up to 1024 bytes at a time and decodes each chunk separately with the platform default
	 * charset until read returns -1.
	 */
	public String inputStream2String(InputStream in) throws IOException {
		StringBuffer out = new StringBuffer();
		byte[] b = new byte[1024];
		for (int n; (n = in.read(b)) != -1;) {
			out.append(new String(b, 0, n));
		}
		return out.toString();
	}

	/**
	 * Called after UserShieldTask finishes. The menu label still reads "shield the other's
	 * messages" after a shield request, so isScreen becomes "1"; otherwise it becomes "0".
	 */
	@Override
	public void shieldResult() {
		if("屏蔽对方消息".equals(shieldView.getText().toString())){
			p2pChatBean.setIsScreen("1");
		}else{
			p2pChatBean.setIsScreen("0");
		}
	}

	/**
	 * Each call creates a new player for the raw resource on the voice-call stream and replaces
	 * the field. MediaPlayer.create returns null on failure, and the later calls then throw, which
	 * the outer catch prints.
	 */
	protected void play(int res) {
		try {
			try {
				mediaPlayer = MediaPlayer.create(P2PchatActivity.this, res);
				if (mediaPlayer != null) {
					mediaPlayer.stop();
				}
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
				mediaPlayer
						.setOnCompletionListener(new OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer arg0) {
								mediaPlayer.stop();
							}
						});
				mediaPlayer.prepare();
				mediaPlayer.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * doInBackground loads the profile; onProgressUpdate binds it on the main thread;
	 * onPostExecute finishes the activity if no profile was found.
	 */
	public class LoadDataTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Set only for server error codes, and shown in onPostExecute when no profile was loaded.
		 */
		String msg;
		int code;

		@Override
		protected void onPreExecute() {
			PromptManager.showProgressDialog(P2PchatActivity.this,
					getString(R.string._playhall_loding));
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			try {
				PromptManager.closeProgressDialog();
				chatFrag.setP2PChatBean(p2pChatBean);
				privateChatFragment();
				nick_back_text.setText(p2pChatBean.getNick());
				Cursor mCursor = getContentResolver().query(
						IMPrivate.UserRemarkColums.CONTENT_URI, null, "id = ?",
						new String[] { other_uid + "" }, null);
				if (mCursor != null && mCursor.moveToFirst()
						&& mCursor.getColumnIndex("remark_nick") != -1) {
					String remark = mCursor.getString(mCursor
							.getColumnIndex("remark_nick"));
					if (remark != null && !"".equals(remark))
						nick_back_text.setText(remark);
				}
				if (mCursor != null)
					mCursor.close();
				other_nick = p2pChatBean.getNick();
				// 首先需要设置关注状态
				if (p2pChatBean != null) {
					if (p2pChatBean.getAttention() == 1) {
						Drawable drawable = getResources().getDrawable(
								R.drawable.otherhome_attentioning);
						// 这一步必须要做,否则不会显示.
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						add_attention.setCompoundDrawablePadding(5);
						add_attention.setCompoundDrawables(drawable, null,
								null, null);
						add_attention.setText("已关注");
					} else {
						Drawable drawable = getResources().getDrawable(
								R.drawable.otherhome_attention);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						add_attention.setCompoundDrawablePadding(5);
						add_attention.setCompoundDrawables(drawable, null,
								null, null);
						add_attention.setText("关注");
					}
				}
				other_avatar = p2pChatBean.getAvatar();
				// Flags 1 and 2 keep the call dialog closed. Otherwise, if this user is the call
				// partner, the partner's nick and head are copied into UserInfo and the dialog is
				// shown.
				int flag = getIntent().getIntExtra("flag", 0);
				if(flag==1||flag==2){
					dismissDialog();
				}else{
					if (Integer.parseInt(UserInfo.getInstance()
							.getConn_uin()) == other_uid && p2pChatBean != null) {
						UserInfo.getInstance().setConn_nick(p2pChatBean.getNick());
						UserInfo.getInstance().setConn_head(p2pChatBean.getAvatar());
						chatDialog();
						showDialog();
					}
				}
				SharedPreUtil.save("", other_uid + "");
				// While a call with this user exists, the fragment's button becomes a text send
				// button and click is set to 1.
				if (Integer.parseInt(UserInfo.getInstance()
						.getConn_uin()) == other_uid) {
					if(chatFrag!= null && chatFrag.p2p_send_button != null){
						chatFrag.p2p_send_button.setText("发送");
						chatFrag.p2p_send_button
								.setBackgroundResource(R.drawable.post_message);
						chatFrag.click = 1;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onProgressUpdate(values);
		}

		@Override
		protected Void doInBackground(Void... p) {
			try {
				Cursor mCursor = getContentResolver().query(
						IMPrivate.UserInfoCacheColums.CONTENT_URI, null,
						"uin = ?", new String[] { other_uid + "" }, null);
				if (mCursor != null && mCursor.getCount() > 0) {
					mCursor.moveToFirst();
					String json = mCursor.getString(mCursor
							.getColumnIndex("info"));
					mCursor.close();
					p2pChatBean = P2PChatBean.parserP2pChatBean(json, 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (p2pChatBean != null) {
				publishProgress();
			}
			try {
				// The POST carries the own uin, the session key and the target uin as name/value
				// pairs.
				String[] key = new String[] { "uin",
						UserInfo.getInstance().getUin(), "skey",
						UserInfo.getInstance().getKey(),"targetUin",other_uid+"" };
				HttpGetData getData = new HttpGetData();
				String json = getData.getStringForPost(
						DoshowConfig.P2P_CHAT, key);
				if (json != null) {
					JSONObject jsonObject = new JSONObject(json);
					code = jsonObject.getInt("code");
					// Code -4 means the other user has blacklisted this user. Any other code but 1
					// takes the server's message; in both cases the cache is left untouched.
					if(code == -4){
						msg = "对方将您关进了小黑屋，您无法进行该操作！";
						return null;
					}else if(code !=1 ){
							msg = jsonObject.getString("msg");
							return null;
					}else{
						ContentValues values = new ContentValues();
						values.put("uin", other_uid);
						values.put("info", json);
						// Refreshes the cached profile JSON for the next open, inserting the row
						// if the update matched none.
						int update = getContentResolver().update(
								IMPrivate.UserInfoCacheColums.CONTENT_URI,
								values, "uin = ?",
								new String[] { other_uid + "" });
						if (update == 0) {
							getContentResolver().insert(
									IMPrivate.UserInfoCacheColums.CONTENT_URI,
									values);
						}
						// Server data is parsed only on a cache miss, so a cached bean stays on
						// screen for this visit.
						if (p2pChatBean == null) {
							p2pChatBean = P2PChatBean.parserP2pChatBean(json,1);
							publishProgress();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			PromptManager.closeProgressDialog();
			// Builds the dialog even when it is not shown, so the disconnect path and the receiver
			// have the views they change.
			if(dialog == null){
				chatDialog(); 
			}
			if (p2pChatBean == null) {
				if(msg!= null){
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getApplicationContext(), "连接网络失败请重试！", Toast.LENGTH_SHORT).show();
				}
				finish();
			}
		}

	}

	/**
	 * Builds the overflow menu each time it opens. Its labels reflect the current ban and isScreen
	 * values, and VIP and attention decide whether share and remark are visible. A null profile
	 * throws, and the exception is printed.
	 */
	public void initPostTypePopupwindow() {
		try {

		View contentView = LayoutInflater.from(this).inflate(
				R.layout.chat_menu_more_, null);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// PopupWindow needs a background drawable for outside touches to dismiss it, so a
		// transparent one is set.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.showAsDropDown(more_menu, 0, 20);
		

		
		TextView add_black = (TextView) contentView.findViewById(R.id.add_black);
		if(p2pChatBean.getBan() == 1){
			add_black.setText("解除黑名单");
		}else{
			add_black.setText("黑名单");
		}
			
		
		shieldView=(TextView) contentView.findViewById(R.id.shield);
		Log.e("P2PCHAT", p2pChatBean.getIsScreen());
		if("1".equals(p2pChatBean.getIsScreen())){
			shieldView.setText("解除屏蔽");
		}else{
			shieldView.setText("屏蔽对方消息");
		}
		
		
		add_black.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (p2pChatBean == null)
						return;
					// Passes the current ban value so the task can toggle it.
					new P2PBlackListTask(P2PchatActivity.this,
							p2pChatBean,
							p2pChatBean.getBan()).execute(other_uid);
					popupWindow.dismiss();
				}
			});
		final PopupWindow pop = popupWindow;
		
		contentView.findViewById(R.id.complain).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(P2PchatActivity.this, ComplaintsUserActivity.class);
						intent.putExtra("userName", p2pChatBean.getNick());
						intent.putExtra("complaintsUin", other_uid);
						startActivity(intent);
						pop.dismiss();
					}
				});
		
		// shielding(屏蔽)
		contentView.findViewById(R.id.shield).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						String shieldStr=shieldView.getText().toString();
						// Uses the uin saved in preferences, "0" if absent, as the acting user.
						String uin=SharedPreUtil.get("uin","0");
						String theOtherUin=other_uid+"";
						if("屏蔽对方消息".equals(shieldStr)){
							UserShieldTask usertask=new UserShieldTask(P2PchatActivity.this, uin, theOtherUin, true);
							usertask.setListener(P2PchatActivity.this);
							usertask.execute();
						}else{
							UserShieldTask usertask=new UserShieldTask(P2PchatActivity.this, uin, theOtherUin, false);
							usertask.setListener(P2PchatActivity.this);
							usertask.execute();
						}
						pop.dismiss();
					}
				});
		
		if(p2pChatBean.getVip() == 1){
			contentView.findViewById(R.id.share).setVisibility(View.VISIBLE);
		}else{
		contentView.findViewById(R.id.share).setVisibility(View.GONE);
		}
		
		contentView.findViewById(R.id.share).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (p2pChatBean == null)
							return;
						PromptManager.showProgressDialog(
								P2PchatActivity.this,
								getString(R.string.skip));
						pop.dismiss();
						Platform.ShareParams sp = new Platform.ShareParams();
						// Title and text each use an independent random index from 0 to 8, so
						// share_text needs at least nine entries.
						sp.setTitle(ShareTextUtil.share_text.get(new Random().nextInt(9)));
						sp.setText(ShareTextUtil.share_text.get(new Random().nextInt(9)));
						sp.setShareType(Platform.SHARE_TEXT);
						if (p2pChatBean.getAvatar() != null) {
							sp.setImageUrl(p2pChatBean.getAvatar());
						} else {
							sp.setImageUrl("http://www.sample-site.example/assets/images/home_header_logo.png");
						}
						// This replaces the text share type set above, so the share goes out as a
						// web page built from SHARE_PERSON, the uid and "&type=1".
						sp.setShareType(Platform.SHARE_WEBPAGE);
						sp.setUrl(DoshowConfig.SHARE_PERSON+other_uid+"&type="+1);
						Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
						// Results arrive through onComplete, onCancel or onError, which post to
						// handler.
						wechat.setPlatformActionListener(P2PchatActivity.this);
						wechat.share(sp);
					}
				});
		
		if(p2pChatBean.getAttention() == 1){
			contentView.findViewById(R.id.remark).setVisibility(View.VISIBLE);
		}else{
			contentView.findViewById(R.id.remark).setVisibility(View.GONE);
		}

		contentView.findViewById(R.id.remark).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(P2PchatActivity.this,
								RemarkActivity.class);
						intent.putExtra("uin", other_uid);
						// The result comes back under REMARK and sets the title to the new remark.
						startActivityForResult(intent, REMARK);
						pop.dismiss();
					}
				});

		contentView.findViewById(R.id.copy_id).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						copy(other_uid + "", P2PchatActivity.this);
						pop.dismiss();

					}
				});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With both lists non-empty, picks a random topic id that differs from the last one sent
	 * whenever more than one id exists, and sends it as an action 50, type 50 packet. The message
	 * and chat-list rows are stored with the uuid returned by sendMessage. With either list empty,
	 * it first asks TopicAlertDialogActivity for topics.
	 */
	public void sendTopic() {
		if (topicIds != null && contexts != null && topicIds.size() != 0
				&& contexts.size() != 0) {
			int index = new Random().nextInt(topicIds.size());
			int topics = topicIds.get(index);
			if (topicIds.size() > 1) {
				// Example: with ids [5, 8] and a last id of 5, it redraws until it gets 8.
				while (topicId == topics) {
					index = new Random().nextInt(topicIds.size());
					topics = topicIds.get(index);
				}
			}
			topicId = topics;
			MessageProto.Chat.Builder packet = MessageProto.Chat.newBuilder();
			packet.setAction(50);
			packet.setType(50);
			packet.setTouin(other_uid);
			packet.setId(topicId);
			packet.setAvatar(SharedPreUtil.get("avatar", ""));
			// The text is chosen separately from the topic id, not by the same index.
			String text = contexts.get(new Random().nextInt(contexts.size()));
			packet.setText(text);
			packet = IMMessage.getInstance().sendMessage(packet);
			ContentValues values = new ContentValues();
			values.put("send_or_receiver", 0);
			values.put("other_id", other_uid);
			values.put("message", text);
			values.put("type", "50");
			values.put("message_state", "0");
			values.put("message_id", packet.getUuid());
			values.put("user_id", UserInfo.getInstance().getUin());
			values.put("receive_date", System.currentTimeMillis());
			values.put("message_time", System.currentTimeMillis() + "");
			values.put("topic_id", topicId);
			getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI,
					values);

			ContentValues values1 = new ContentValues();
			values1.put("user_id", other_uid);
			values1.put("own_uin", UserInfo
					.getInstance().getUin());
			values1.put("user_name",
					p2pChatBean.getNick());
			values1.put("message", text);
			values1.put("user_head_img",
					p2pChatBean.getAvatar());
			values1.put("update_time",
					System.currentTimeMillis());
			values1.put("chatbean_time", "1");
			int chatlist_update = getContentResolver().update(
					IMPrivate.UserChatListColumns.CONTENT_URI, values1,
					"user_id =? AND own_uin =?",
					new String[] { other_uid + "",
							UserInfo.getInstance().getUin() });
			if (chatlist_update == 0) {
				getContentResolver().insert(
						IMPrivate.UserChatListColumns.CONTENT_URI, values1);
			}

		} else {
			Intent intent = new Intent(this, TopicAlertDialogActivity.class);
			intent.putExtra("other_uin", other_uid);
			startActivityForResult(intent, FIND_TOPIC);
		}
	}

	public void copy(String content, Context context) {
		ClipboardManager cmb = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copies the trimmed text with the older text-only clipboard API.
		cmb.setText(content.trim());
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		// Records this user as the open chat while the screen is in front; onPause sets it back to
		// 0.
		SharedPreUtil.saveMessageState("enter_other_id",other_uid);
		if ( dialog != null && dialog.isShowing() ) {
			// Restarts the timer tick that onPause removed, but only if the dialog is showing.
			myHandler.sendEmptyMessage(0);
		}
		
		if (DoshowService.getInstance() != null) {
			DoshowService.getInstance().setAudioChanelListener(this);
		}
		super.onResume();
		// Registers this screen for state changes and has the task watch only this uin; onPause
		// clears both.
		ChangeStateTask.getInstance(getApplicationContext(), true).setStateChange(this);
		ChangeStateTask.getInstance(getApplicationContext(), true).addUin(new String[]{other_uid+""});
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		PromptManager.closeProgressDialog();
		SharedPreUtil.saveMessageState("enter_other_id",0);
		if ( dialog != null && dialog.isShowing() ) {
			myHandler.removeMessages(0);
		}
		if (DoshowService.getInstance() != null) {
			DoshowService.getInstance().setAudioChanelListener(null);
		}
		super.onPause();
		ChangeStateTask.getInstance(getApplicationContext(), true).setStateChange(null);
		ChangeStateTask.getInstance(getApplicationContext(), true).addUin(new String[]{});
	}

	@Override
	protected void onDestroy() {
		// Stops the tick before teardown so it cannot post into a destroyed screen.
		myHandler.removeMessages(0);
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		try {
			ContentValues values = new ContentValues();
			// Clears this chat's unread counters and broadcasts the unread-number action so other
			// screens can refresh their counts.
			values.put("un_read_number", 0);
			values.put("unread_number_flag", 0);
			getContentResolver().update(
					IMPrivate.UserChatListColumns.CONTENT_URI, values,
					"user_id = ? AND own_uin =?",
					new String[] { other_uid + "",
							UserInfo.getInstance().getUin() });
			sendBroadcast(new Intent(
					"com.telnolor.audio.bbs.activity.MainActivity.UnderNumber"));
			super.onDestroy();
			dismissDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void StatChange(int state, int uin) {
	}

	/**
	 * Turns share callbacks into toasts on the main thread: 1 is success, 2 is cancel, 3 is
	 * failure. Each also closes the progress dialog.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				// 成功
				Toast.makeText(P2PchatActivity.this, "分享成功", Toast.LENGTH_LONG)
						.show();
				PromptManager.closeProgressDialog();
			}
				break;
			case 2: {
				// 取消
				PromptManager.closeProgressDialog();
				Toast.makeText(P2PchatActivity.this, "取消分享", Toast.LENGTH_LONG)
						.show();
			}
				break;
			case 3: {
				// 失败
				PromptManager.closeProgressDialog();
				Toast.makeText(P2PchatActivity.this, "分享失败", Toast.LENGTH_LONG)
						.show();
			}
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	public void onCancel(Platform platform, int arg1) {
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> arg2) {
		// Clears the share SDK's authorization cookies, then passes the result to handler as what
		// 1.
		ShareSDK.removeCookieOnAuthorize(true);
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		handler.sendMessage(msg);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		handler.sendEmptyMessage(3);
	}

	@Override
	public void onPictureUploadFinsh(String path) {
		if (path != null && chatFrag != null) {
			propId = chatFrag.getPropId();
			MessageProto.Chat.Builder builder = MessageProto.Chat.newBuilder();
			builder.setAction(3);
			builder.setTouin(other_uid);
			builder.setAvatar(SharedPreUtil.get(this, "avatar", ""));
			String other_pic = p2pChatBean.getAvatar();
			if (other_pic != null)
				builder.setToavatar(other_pic);
			builder.setPath(path);
			builder.setType(4);
			builder.setText(chatFrag.getUuid());
			builder.setPropnum(1);
			builder.setPropid(propId);
			IMMessage.getInstance().sendMessage(builder);
		} else {
			Toast.makeText(this, "图片发送失败...", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Declared beside onActivityResult, which fills it from the topic result.
	 */
	public ArrayList<Integer> topicIds;
	/**
	 * Last topic id sent; 0 before any topic is sent.
	 */
	private int topicId;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case FIND_TOPIC:
			if (data != null) {
				TopicBean topicBean = (TopicBean) data
						.getSerializableExtra("topicBean");
				topicIds = topicBean.getTopicIds();
				contexts = topicBean.getContexts();
				sendTopic();
			}
			break;
		case 0:
			if (data == null)
				return;
			nick_back_text.setText(data.getStringExtra("remark"));
			break;
			
		case 1:
			try {
				// A camera result uploads the photo's URI only if temp.jpg exists in external
				// storage.
				File file = new File(Environment.getExternalStorageDirectory(),
						"temp.jpg");
				if (!file.exists()) {
					return;
				}
				PictureUploadTask upload = new PictureUploadTask(P2PchatActivity.this);
				upload.setListener(P2PchatActivity.this);
				upload.execute(BitmapUtil.getFilePathFromUri(
						P2PchatActivity.this, SetHeadMenuDialog.photoUri));
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			break;
		case 2:
			if (data == null) {
				return;
			}
			try {
				PictureUploadTask upload = new PictureUploadTask(
						P2PchatActivity.this);
				upload.setListener(P2PchatActivity.this);
				upload.execute(BitmapUtil.getFilePathFromUri(this,
						data.getData()));
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onICEError() {
	}
}
