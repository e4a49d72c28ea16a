/*
 * Runs as a long-lived Android Service that receives every IM chat message and drives one-to-one
 * voice calls. MSGHandler filters each incoming MessageProto.Chat by status, then dispatches on
 * action and type. Each branch writes message rows and upserts chat-list rows through the
 * IMPrivate content provider, then posts notifications, broadcasts or EventBus events. Call
 * signalling runs through an AppTcpClient, whose callbacks land in OnNetworkMessage and drive a
 * PeerConnectionClient through invite, accept, offer/answer and ICE exchange. All of this shares
 * the UserInfo singleton's connection fields, whose "-1" values, set by clearConnAudioData, mean
 * no call is active, plus this object's peer_id_, type_, tcpClient and pc. onCreate must run
 * first, because startService inside it builds the main-looper handler that the posted toasts and
 * both network clients use.
 */
package com.telnolor.audio.bbs.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.telnolor.conn.config.NetWorkConfig;
import com.telnolor.EventBusBean.AppExitEvent;
import com.telnolor.EventBusBean.ChipActivityEvent;
import com.telnolor.EventBusBean.FriendsHasRedEnvelope;
import com.telnolor.EventBusBean.OtherLoginEvent;
import com.telnolor.EventBusBean.P2pMessageEvent;
import com.telnolor.EventBusBean.ReceiveGiftEvent;
import com.telnolor.EventBusBean.ShareNumEvent;
import com.telnolor.room.views.VideoRoomActivity;
import com.telnolor.R;
import com.telnolor.audio.bbs.activity.AlertDialogActivity;
import com.telnolor.audio.bbs.activity.AlertDialogRepeatLoginActivity;
import com.telnolor.audio.bbs.activity.BroadReceiver;
import com.telnolor.audio.bbs.activity.LoginActivity;
import com.telnolor.audio.bbs.activity.P2PchatActivity;
import com.telnolor.audio.bbs.activity.PayForMoneyAlertDialogActivity;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.classInteface.AudioChanelListener;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.IMPrivate;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.im.IMCore;
import com.telnolor.audio.bbs.im.IMMessage;
import com.telnolor.audio.bbs.im.MessageListener;
import com.telnolor.audio.bbs.im.MessageProto;
import com.telnolor.audio.bbs.log.DoShowLog;
import com.telnolor.audio.bbs.task.ChangeStateTask;
import com.telnolor.audio.bbs.task.UploadOne2MoreUserTask;
import com.telnolor.conn.EventBusBean.UpGradeEvent;
import com.telnolor.conn.im.IMLoginFailed;
import com.telnolor.conn.util.EmojiCharacterUtil;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.util.EnterRoomUtil;
import com.telnolor.util.UserPermissionUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.appspot.apprtc.AppMessage;
import org.appspot.apprtc.AppNetworkInterface;
import org.appspot.apprtc.AppTcpClient;
import org.appspot.apprtc.PeerConnectionClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;

/**
 * One object implements all four callback interfaces, so IM messages, IM login failure, TCP
 * signalling events and WebRTC peer events all arrive here and share the same call state.
 */
public class DoshowService extends Service implements MessageListener, IMLoginFailed,
		AppNetworkInterface.AppNetworkCallbackInterface, PeerConnectionClient.PeerConnectionEvents {
	static {
		// Runs when the class is first initialised, so the native peer-connection code is loaded
		// before InitPeerConnection touches PeerConnectionFactory.
		System.loadLibrary("jingle_peerconnection_so");
	}
	/**
	 * Log tag used by the signalling and peer-connection logging below.
	 */
	private static final String TAG = "AppMessage";

	/**
	 * Assigned in onCreate, so it stays null until the service has been created at least once.
	 */
	public static IMCore imCore;
	/**
	 * Static lock held by StartConnectAudioChat while it compares and replaces peer_id_ and type_,
	 * so concurrent call starts do not interleave that check-then-set.
	 */
	private static Lock lock = new ReentrantLock();

	/**
	 * Null whenever no media session exists. InitPeerConnection creates it and
	 * ReleasePeerConnection clears it, and setMute reports false while it is null.
	 */
	private PeerConnectionClient pc = null;
	/**
	 * Signalling connection for the current call, or null after DisconnectFromServer.
	 * sendMessageToPeer drops outgoing messages while it is null.
	 */
	private AppNetworkInterface tcpClient = null;

	/**
	 * local_id_ and peer_id_ are stamped on every outgoing P2pMessage. A peer_id_ of 0 is the
	 * reset value written by CloseConnectAudioChat, so the next StartConnectAudioChat for any uin
	 * takes the reconnect path.
	 */
	private int local_id_ = 0;
	private int peer_id_ = 0;
	/**
	 * Sent to the signalling server on connect. It is reset to 2 by CloseConnectAudioChat, and
	 * when StartConnectAudioChat is repeated for the same peer, only a type_ of 0 triggers a fresh
	 * invite.
	 */
	private int type_ = 2; // 2: 未发起

	/**
	 * Set to true only by StartConnectAudioChat, and cleared by any disconnect. onPeerOffline
	 * re-invites the peer only while it is true.
	 */
	private boolean bConnect = false;

	/**
	 * Counts invites re-sent from onPeerOffline. It is reset to 0 when a new peer is connected,
	 * and onPeerOffline stops re-inviting once it reaches 10.
	 */
	private int InvitePeerCount = 0;

	/* 开启房间的参数 */
	private String name;
	/**
	 * Room parameters are overwritten by every type 103 message. Both showLiveNotify and the
	 * notification_clicked receiver read them, so a click always enters the most recently
	 * announced room.
	 */
	public int roomId, roomUin, service, port;
	private String roomPath;
	private String time;
	
	/**
	 * Obtained in onCreate with the application context.
	 */
	ChangeStateTask cst;
	
	/**
	 * Registered in onCreate for the notification_clicked action and unregistered in onDestroy. It
	 * enters the room described by the room fields as they stand at click time.
	 */
	private BroadReceiver receiver = new BroadReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			super.onReceive(context, intent);
			if (intent.getAction().equals("notification_clicked")) {
				// 当受到广播时 进行跳转

				try {
					// The native bridge's type is set to 1 before entering the room. Only
					// NumberFormatException is caught here, so any other exception from startEnter
					// propagates out of onReceive.
					IMjniJavaToC.GetInstance().setType(1);
					EnterRoomUtil.getInstance(context).startEnter(roomUin,
							roomId, name, service, port, roomPath, time);
					// Cancels notification id 2, the id showLiveNotify posts under. mgr is
					// assigned only when some notification has been shown.
					mgr.cancel(2);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	Handler serverHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Call state is cleared before the broadcast, so receivers of ReleaseOwnHead
				// already see the idle values. Flag 1 makes Close release the peer connection as
				// well as the server link.
				clearConnAudioData();
				Intent cai = new Intent("com.telnolor.audio.bbs.activity.ChatDetailActivity.ReleaseOwnHead");
				sendBroadcast(cai);
				Log.e("XIAOZHI", "serverHandler:0");
				CloseConnectAudioChat(1);
				break;
			case 1:
				Bundle data = msg.getData();
				String errMsg = data.getString("errMsg");

				// This message runs 3000 ms after action 33 queued it, so the session is checked
				// again. If another call started in the meantime, its UI is left alone and only
				// the history rows below are written.
				if (UserInfo.getInstance().getConn_session()
						.equals(data.getString("session"))) {
					clearConnAudioData();
					Intent it = new Intent("com.telnolor.audio.bbs.activity.ChatDetailActivity.ReleaseOwnHead");
					it.putExtra("connState", errMsg);
					sendBroadcast(it);
				}
				// The system row uses send_or_receiver 2 and type "11", the same pattern every
				// call-status note in this class uses. The chatbean value comes from the per-peer
				// chat list stored in SharedPreUtil, with "0" as the fallback.
				ContentValues cv = new ContentValues();
				cv.put("send_or_receiver", 2);
				cv.put("other_id", data.getInt("uin"));
				cv.put("message", "对方未在线,请稍后再试");
				cv.put("type", "11");
				cv.put("receive_date", System.currentTimeMillis());
				
				cv.put("user_id", UserInfo.getInstance().getUin());
				cv.put("chatbean", SharedPreUtil.getChatList("" + data.getInt("uin"), "0"));
				getContentResolver().insert( IMPrivate.MessageColumns.CONTENT_URI, cv);
				cv.clear();

				// The same ContentValues object is cleared and reused for the chat-list row.
				// update returns the number of rows changed, and 0 means no row exists for this
				// peer and this owner, so the code falls back to insert. Every chat-list upsert in
				// this class follows the same pattern.
				cv.put("user_id", data.getInt("uin"));
				cv.put("own_uin", UserInfo.getInstance().getUin());
				cv.put("user_name", data.getString("nick"));
				cv.put("message", "对方未在线,请稍后再试");
				cv.put("user_head_img", data.getString("avatar"));
				cv.put("update_time", System.currentTimeMillis());
				cv.put("chatbean_time", "1");

				if (getContentResolver().update(IMPrivate.UserChatListColumns.CONTENT_URI, cv,
								"user_id = ? AND own_uin =?",new String[]{data.getInt("uin") + "",
										UserInfo.getInstance().getUin()}) == 0) {
					getContentResolver().insert(
							IMPrivate.UserChatListColumns.CONTENT_URI, cv);
				}
				break;
			}
		};
	};

	/**
	 * The peer uin of the call accepted through action 31. onIceConnected saves it as
	 * connected_uin. The local variables with the same name in MSGHandler shadow it and do not
	 * change it.
	 */
	int other_uin;

	/**
	 * Posted by IMloginFailed. It broadcasts AppExitEvent, shows the maintenance toast and opens
	 * LoginActivity. FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
	 * Service context rather than an Activity.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			EventBus.getDefault().post(new AppExitEvent());
			Toast.makeText(DoshowService.this,
					getString(R.string.server_maintenance), Toast.LENGTH_LONG)
					.show();
			Intent intent = new Intent();
			intent.setClass(DoshowService.this, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		};
	};

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	};

	/**
	 * Set in onCreate. getInstance returns null until the service has been created.
	 */
	private static DoshowService doshowService = null;
	public static DoshowService getInstance(){
		return doshowService;
	};
	/**
	 * Handler on the main looper, created by startService. MSGHandler posts toasts and activity
	 * starts through it so they run on the main thread, and it is also passed to AppTcpClient and
	 * PeerConnectionClient.
	 */
	Handler handler;
	/**
	 * The player for the current sound cue. play releases the previous player before creating a
	 * new one.
	 */
	MediaPlayer mediaPlayer;
	/**
	 * Assigned by showNotification and showLiveNotify each time a notification is posted.
	 */
	NotificationManager mgr;
	/**
	 * Set to 1 when action 31 accepts a call. Action 34 reads it to choose the "call not
	 * connected" history note when no start time was recorded.
	 */
	int tag;

	@Override
	public void onCreate() {
		super.onCreate();
		clearConnAudioData();
		doshowService = this;
		IMMessage.getInstance().setDefaultMSGHandler(this);
		imCore = IMCore.getInstalce();
		cst=ChangeStateTask.getInstance(getApplicationContext(), false);
		
		// A partial wake lock keeps the CPU running for as long as the service is alive; onDestroy
		// releases it.
		acquireWakeLock();
		
		/**
		 * 注册通知点击广播，点击后进入房间
		 */
		IntentFilter filter = new IntentFilter();
		filter.addAction("notification_clicked");
		registerReceiver(receiver, filter);
				
		// Routes IM login failures to IMloginFailed, which shows the maintenance flow through
		// mHandler.
		DoShowConnectImpl.getInstance().getLoginRep().setLoginFailedListener(this);
		// the handler that MSGHandler posts to on the main thread
		startService();
	}

	@SuppressLint("WrongConstant") @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		IMMessage.getInstance().setDefaultMSGHandler(this);
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 关闭消息服务连接
		IMMessage.getInstance().shutdown();
		
		releaseWakeLock();
		
		unregisterReceiver(receiver);

		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (serverHandler != null) {
			serverHandler.removeCallbacksAndMessages(null);
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}
	
	/**
	 * Null whenever no lock is held. acquireWakeLock and releaseWakeLock keep it that way.
	 */
	PowerManager.WakeLock wakeLock;
	/*
	 * 申请CPU唤醒锁
	 */
	private void acquireWakeLock() {
		// The null check makes repeated calls create and acquire only one lock.
		if(wakeLock==null){
			PowerManager pm=(PowerManager) this.getSystemService(Context.POWER_SERVICE);
			wakeLock=pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getCanonicalName());
			wakeLock.acquire();
		}
	}
	/*
	 * 释放CPU唤醒锁
	 */
	private void releaseWakeLock() {
		// The lock is released only if it is actually held. It is then nulled so a later
		// acquireWakeLock can create a new one.
		if(wakeLock!=null && wakeLock.isHeld()){
			wakeLock.release();
			wakeLock=null;
		}
	}

	/**
	 * 
	 * IM消息回调方法实现
	 * 
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean MSGHandler(final MessageProto.Chat chat) {
		// Status -1 is dropped without any effect.
		if (chat.getStatus() == -1) {
			return true;
		}
		if(chat.getUin() == 1 && chat.getStatus() == 0 ){
			return true;
		}
		// The toast is posted through the main-looper handler so it is shown on the main thread
		// whatever thread calls MSGHandler.
		if(chat.getStatus()==4){
//		礼物无效
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(DoshowService.this, "礼物无效", Toast.LENGTH_SHORT).show();
					
				}
			});
			return true;
		}
//		对方将您关进了小黑屋
		if(chat.getStatus()==7){
			// The broadcast carries the refusal text as connState, and call state is cleared right
			// after it. Nothing is sent to the peer in this case.
			Log.e("XIAOZHI", "msg.getStatus() == 7");
			Intent cai = new Intent("com.telnolor.audio.bbs.activity.ChatDetailActivity.ReleaseOwnHead");
			cai.putExtra("connState", "对方将您关进了小黑屋，您无法进行该操作！");
			sendBroadcast(cai);
			clearConnAudioData();
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(DoshowService.this, "对方将您关进了小黑屋，您无法进行该操作！", Toast.LENGTH_SHORT).show();
					
				}
			});
			return true;
		}
		
//		秀豆不足
		if(chat.getStatus()==9){
			// Applies only while a paid call is running, that is, when Conn_pay_money parses above
			// 0; clearConnAudioData resets it to "0". With a live session, action 34 is sent to
			// the peer before the local teardown. The toast is shown in every status 9 case.
			if(Integer.parseInt(UserInfo.getInstance().getConn_pay_money()) > 0){
				if(!UserInfo.getInstance().getConn_session().equals("-1")){
					MessageProto.Chat.Builder builder = MessageProto.Chat.newBuilder();
					builder.setAction(34);
					builder.setSession(UserInfo.getInstance().getConn_session());
					// Conn_uin is parsed here, before clearConnAudioData resets it to "-1" on the
					// next lines.
					builder.setTouin(Integer.parseInt(UserInfo.getInstance().getConn_uin()));
					IMMessage.getInstance().sendMessage(builder);
					clearConnAudioData();
					CloseConnectAudioChat(1);
				}
				Log.e("XIAOZHI", "msg.getStatus() == 9");
				Intent cai = new Intent("com.telnolor.audio.bbs.activity.ChatDetailActivity.ReleaseOwnHead");
				cai.putExtra("connState", "秀豆不足");
				sendBroadcast(cai);
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(DoshowService.this, "秀豆不足", Toast.LENGTH_SHORT)
							.show();
				}
			});
			return true;
		}
//		被人挤了
		if(chat.getStatus()==2){
			// The server's device id in the message text is compared with this device's id. Any
			// active call is hung up first. The forced-logout dialog runs only when the ids differ
			// and the local id is not "0". The RepeatLogin gate, switched from 0 to 1 inside the
			// runnable, means repeated messages show it only once.
			String uuid = UserInfo.getInstance().getDeviceId();
			String chate_id=chat.getText();
			
			Log.i("kang", "other phone user login Offline error.................................................");
			Log.e("kang", "phone_id" + uuid);
			Log.e("kang", "chate_id" + chate_id);
			if (!UserInfo.getInstance().getConn_session().equals("-1")) {
				int uin = Integer.parseInt(UserInfo.getInstance().getConn_uin());
				MessageProto.Chat.Builder builder = MessageProto.Chat.newBuilder();
				builder.setAction(34);
				builder.setSession(UserInfo.getInstance().getConn_session());
				builder.setTouin(uin);
				IMMessage.getInstance().sendMessage(builder);
				clearConnAudioData();
				CloseConnectAudioChat(1);
			}
			
			if(!uuid.equals("0") && chate_id!=null && !chate_id.equals(uuid)){
				handler.post(new Runnable() {
					@Override
					public void run() {
						if(UserInfo.getInstance().getRepeatLogin()==0){
							SharedPreUtil.clearAll();
							UserInfo.getInstance().setUin("0");
							EventBus.getDefault().post(new OtherLoginEvent());
							UserInfo.getInstance().setRepeatLogin(1);		
							Intent intent = new Intent(DoshowService.this, AlertDialogRepeatLoginActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
							intent.putExtra("msg", chat.getMsg());
							startActivity(intent);
						}
					}
				});
			}
			return true;
		}
		// Status 12 is logged and dropped, and status 13 is dropped silently. Every other status
		// falls through to the action dispatch below.
		if(chat.getStatus()==12){
			Log.e("XIAOZHI", "抛弃的消息");
		}else if(chat.getStatus()==13){
		}else{
			// One cursor shared by all branches below. Each query replaces it, and only the last
			// one assigned is closed at the end of the method.
			Cursor cursor=null;
			/**
			 * 
			 * IM消息处理
			 * 
			 */
			if (chat.getAction() == 3) {//P2P消息
				// 检测消息是否来自自己
				if (chat.getUin() != 0 && chat.getUin() != -1
						&& chat.getUin() == Integer.parseInt(UserInfo.getInstance().getUin())) {
					// Our own gift echo is stored with send_or_receiver 0. Prop ids 3600, 3602 and
					// 3603 store a voice row of type "1", 3601 stores an image row of type "3",
					// and any other id stores a gift row of type "4".
					if (chat.getType() == 4) {//自己送出的礼物
						int other_uin = chat.getTouin();
						int propId = chat.getPropid();
						if (propId == 3600 || propId == 3602 || propId == 3603) {
							ContentValues cv = new ContentValues();
							cv.put("send_or_receiver", 0);
							cv.put("other_id", other_uin);
							cv.put("type", "1");
							// Path and duration are joined with a comma. For example, path
							// "v/1.amr" and times 15 are stored as "v/1.amr,15".
							cv.put("message", chat.getPath() + "," + chat.getTimes());
							cv.put("user_id", UserInfo.getInstance().getUin());
							cv.put("receive_date", System.currentTimeMillis());
							String orderId = SharedPreUtil.getOrderId(other_uin + "", "");
							if (!orderId.equals("")) {
								cv.put("service_id", orderId);
							}
							// The insert happens only if no row already has this uuid. isFlag
							// passed to insertUserData is true unless this partner's chat is the
							// one currently open, as recorded in enter_other_id.
							if (isNewMessage(chat.getUuid() + "")) {
								getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, cv);
								insertUserData(other_uin, EmojiCharacterUtil.reverse(chat.getTonick()), "[语音]",
										chat.getToavatar(), SharedPreUtil.getMessageState("enter_other_id", 0) != other_uin,
										chat.getNoble(), chat.getUserlevel());
							}
							// The lookup uses chat.getText(), not the uuid, as the message_id, so
							// it targets the earlier message this reply answers. That row's
							// service_state is set to "2" if it exists.
							cursor = getContentResolver().query(IMPrivate.MessageColumns.CONTENT_URI, null,
									"message_id = ?", new String[] { chat.getText() + "" }, null);
							ContentValues values = new ContentValues();
							values.put("service_state", "2");
							if (cursor.moveToNext()) {
								getContentResolver().update(IMPrivate.MessageColumns.CONTENT_URI, values,
										"message_id = ? ", new String[] { chat.getText() + "" });
							}
						} else if (propId == 3601) {
							ContentValues cv = new ContentValues();
							cv.put("send_or_receiver", 0);
							cv.put("other_id", other_uin);
							cv.put("type", "3");
							cv.put("message", chat.getPath());
							cv.put("receive_date", System.currentTimeMillis());
							String orderId = SharedPreUtil.getOrderId(other_uin + "", "");
							cv.put("user_id", UserInfo.getInstance().getUin());
							if (!orderId.equals("")) {
								cv.put("service_id", orderId);
							}
							if (isNewMessage(chat.getUuid() + "")) {
								getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, cv);
								insertUserData(other_uin, EmojiCharacterUtil.reverse(chat.getTonick()), "[图片]",
										chat.getToavatar(), SharedPreUtil.getMessageState("enter_other_id", 0) != other_uin,
										chat.getNoble(), chat.getUserlevel());
							}
							cursor = getContentResolver().query(IMPrivate.MessageColumns.CONTENT_URI, null,
									"message_id = ?", new String[] { chat.getText() + "" }, null);
							ContentValues values = new ContentValues();
							values.put("service_state", "2");
							if (cursor.moveToNext()) {
								getContentResolver().update(IMPrivate.MessageColumns.CONTENT_URI, values,
										"message_id = ? ", new String[] { chat.getText() + "" });
							}
						} else {
							ContentValues cv = new ContentValues();
							cv.put("send_or_receiver", 0);
							cv.put("other_id", other_uin);
							cv.put("type", "4");
							cv.put("gift_id", chat.getPropid());
							cv.put("gift_number", chat.getPropnum());
							cv.put("receive_date", System.currentTimeMillis());
							String orderId = SharedPreUtil.getOrderId(other_uin + "", "");
							cv.put("user_id", UserInfo.getInstance().getUin());
							if (!orderId.equals("")) {
								cv.put("service_id", orderId);
							}
							// This branch checks for duplicates with its own query instead of
							// isNewMessage; the effect is the same, since a count of 0 means the
							// message is new. The nick is passed through
							// EmojiCharacterUtil.reverse twice, and isFlag is always false here.
							cursor = getContentResolver().query(IMPrivate.MessageColumns.CONTENT_URI, null,
									"message_id = ?", new String[] { chat.getUuid() + "" }, null);
							if (cursor.getCount() == 0) {
								getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, cv);
								insertUserData(other_uin, EmojiCharacterUtil.reverse(
										EmojiCharacterUtil.reverse(chat.getTonick())), "[礼物]",
										chat.getToavatar(), false, chat.getNoble(), chat.getUserlevel());
								// A msg of "1" triggers the note below when the call started less
								// than a minute ago. For example, a start at t and now at t+45000
								// ms gives 45000/1000/60 = 0, so the note is added; at t+75000 it
								// gives 1, so no note is added. If no call has started, the start
								// time "0" makes min huge, so no note is added.
								if (chat.getMsg().equals("1")) {
									long currentTime = System.currentTimeMillis();
									long start_time = Long.parseLong(UserInfo.getInstance().getConn_start_time());
									long min = (currentTime - start_time) / 1000 / 60;// 通话分
									if (min < 1) {
										ContentValues c = new ContentValues();
										c.put("send_or_receiver", 2);
										c.put("other_id", other_uin);
										c.put("message", "收费语音专用礼物, 系统自动赠送");
										c.put("type", "11");
										c.put("receive_date", System.currentTimeMillis());
										c.put("user_id", UserInfo.getInstance().getUin());
										getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, c);
									}
								}
							}
						}
						// Posted for every own gift echo, including duplicates that were not
						// inserted.
						EventBus.getDefault().post(new ReceiveGiftEvent());
					}
					// For our own echoes of any type, a non-empty msg replaces the stored bean
					// value.
					if(chat.getMsg()!=null && !chat.getMsg().equals("")){
						UserInfo.getInstance().setBean(chat.getMsg());
					}
				} else {
					// Incoming messages from other users are stored with send_or_receiver 1 and
					// handled by type.
					if (chat.getType() == 1) {
						// 语音类型
						int other_uin = chat.getUin();
						ContentValues cv = new ContentValues();
						cv.put("send_or_receiver", 1);
						cv.put("other_id", other_uin);
						cv.put("type", "1");
						cv.put("user_id", UserInfo.getInstance().getUin());
						cv.put("message", chat.getPath() + "," + chat.getTimes());
						cv.put("receive_date", System.currentTimeMillis());
						cv.put("avatar", chat.getAvatar());
						String orderId = SharedPreUtil.getOrderId(other_uin + "","");
						if (!orderId.equals("")) {
							cv.put("service_id", orderId);
						}
						cursor = getContentResolver().query(IMPrivate.MessageColumns.CONTENT_URI, null,
								"message_id = ?", 
								new String[] { chat.getUuid() + "" }, null);

						// A message is new when no row has its uuid. Only then is it inserted, the
						// avatar refreshed, the chat list upserted and a notification shown, so
						// repeated deliveries change nothing.
						if (cursor.getCount() == 0) {							
							getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, cv);
							setOtherAvatar(other_uin, chat.getAvatar());
							insertUserData(other_uin, EmojiCharacterUtil.reverse(EmojiCharacterUtil.reverse(chat.getNick())), "[语音]",
									chat.getAvatar(), SharedPreUtil.getMessageState("enter_other_id", 0)!=other_uin,chat.getNoble(),chat.getUserlevel());
							showNotification(EmojiCharacterUtil.reverse(chat.getNick()),"[语音]",chat.getUin(), chat.getAvatar());
						}
					} else if(chat.getType() == 104){
						// Type 104 reuses generic columns to store its fields: toavatar goes to
						// gift_id, id to chatbean, propnum to topic_id, path to message_state,
						// propname to service_id, propid to message_time and the reversed nick to
						// order_state. Readers of type "104" rows have to use the same mapping.
						int other_uin = chat.getUin();
						String message=chat.getMsg();
						ContentValues cv = new ContentValues();
						cv.put("send_or_receiver", 1);
						cv.put("other_id", other_uin);
						cv.put("type", "104");
						cv.put("message", message);
						cv.put("avatar", chat.getAvatar());
						cv.put("gift_id", chat.getToavatar());
						cv.put("chatbean", chat.getId());
						cv.put("user_id", UserInfo.getInstance().getUin());
						cv.put("topic_id", chat.getPropnum());
						cv.put("message_state", chat.getPath());
						cv.put("service_id", chat.getPropname());
						cv.put("message_time", chat.getPropid());
						cv.put("order_state", EmojiCharacterUtil.reverse(chat.getNick()));
						cv.put("receive_date", System.currentTimeMillis());

						// 查询数据库是否已经收到过此消息
						if (isNewMessage(chat.getUuid() + "")) {
							// 没有收到过此消息
							setOtherAvatar(other_uin, chat.getAvatar());
							getContentResolver().insert(
									IMPrivate.MessageColumns.CONTENT_URI, cv);
							insertUserData(other_uin, EmojiCharacterUtil.reverse(chat.getNick()),message,
									chat.getAvatar(), SharedPreUtil.getMessageState("enter_other_id", 0)!=other_uin,chat.getNoble(),chat.getUserlevel());
							showNotification(EmojiCharacterUtil.reverse(chat.getNick()), message,chat.getUin(),
									chat.getAvatar());
						}
						
						// The result of this query is not read; the shared cursor is closed at the
						// end of MSGHandler.
						cursor = getContentResolver().query(
								IMPrivate.MessageColumns.CONTENT_URI, null,
								"other_id = ?",
								new String[] { other_uin + "" }, null);
						
						// Both broadcasts are sent even for duplicates, so unread counters refresh
						// on every delivery.
						Intent interestIntent = new Intent(
								"com.telnolor.audio.bbs.fragment.RoomP2pFragment.UnderNumber");
						interestIntent.putExtra("otherUin", chat.getUin());
						sendBroadcast(interestIntent);
						Intent in = new Intent("com.telnolor.audio.bbs.activity.p2pChatActivity.ChatingTextMessage");
						sendBroadcast(in);
						
					}else if(chat.getType() == 105){//推送网页链接
						Log.e("XIAOZHI", "推送网页链接的系统消息"+" msg.getType() ::"+chat.getType());
						// Stored as type "105", with the device id field saved in topic_id. Unlike
						// type 104, it also posts P2pMessageEvent for the sender.
						int other_uin = chat.getUin();
						String message=chat.getMsg();
						ContentValues cv = new ContentValues();
						cv.put("send_or_receiver", 1);
						cv.put("other_id", other_uin);
						cv.put("type", "105");
						cv.put("message", message);
						cv.put("avatar", chat.getAvatar());
						cv.put("topic_id", chat.getDeviceId());//推送链接id
						cv.put("user_id",UserInfo.getInstance().getUin());
						cv.put("receive_date",System.currentTimeMillis());

						// 查询数据库是否已经收到过此消息
						if (isNewMessage(chat.getUuid() + "")) {
							// 没有收到过此消息
							setOtherAvatar(other_uin, chat.getAvatar());
							getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, cv);						
							insertUserData(other_uin, EmojiCharacterUtil.reverse(chat.getNick()),message,
									chat.getAvatar(), SharedPreUtil.getMessageState("enter_other_id", 0)!=other_uin,chat.getNoble(),chat.getUserlevel());
							showNotification(EmojiCharacterUtil.reverse(chat.getNick()), message,chat.getUin(),
									chat.getAvatar());
						}
						cursor = getContentResolver().query(
								IMPrivate.MessageColumns.CONTENT_URI, null,
								"other_id = ?",
								new String[] { other_uin + "" }, null);
						
						//更新未读消息数目
						EventBus.getDefault().post(new P2pMessageEvent(chat.getUin()));
						Intent in = new Intent("com.telnolor.audio.bbs.activity.p2pChatActivity.ChatingTextMessage");
						sendBroadcast(in);
						
					}else if (chat.getType() == 2) {// 文本
						// For text, the body comes from getText, whereas types 104 and 105 read it
						// from getMsg.
						int other_uin = chat.getUin();
						String message=chat.getText();
						ContentValues cv = new ContentValues();
						cv.put("send_or_receiver", 1);
						cv.put("other_id", other_uin);
						cv.put("type", "2");
						cv.put("message", message);
						cv.put("avatar", chat.getAvatar());
						cv.put("user_id",UserInfo.getInstance().getUin());
						cv.put("receive_date",System.currentTimeMillis());
						String orderId = SharedPreUtil.getOrderId(other_uin + "", "");
						if (!orderId.equals("")) {
							cv.put("service_id", orderId);
						}
						// 查询数据库是否已经收到过此消息
						if (isNewMessage(chat.getUuid() + "")) {
							// 没有收到过此消息
							setOtherAvatar(other_uin,chat.getAvatar());
							getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, cv);	
							insertUserData(other_uin, EmojiCharacterUtil.reverse(chat.getNick()),message,
									chat.getAvatar(), SharedPreUtil.getMessageState("enter_other_id", 0)!=other_uin,chat.getNoble(),chat.getUserlevel());
							showNotification(EmojiCharacterUtil.reverse(chat.getNick()),message,chat.getUin(),chat.getAvatar());
						}
						
						cursor = getContentResolver().query(IMPrivate.MessageColumns.CONTENT_URI, null,
								"other_id = ?",
								new String[] { other_uin + "" }, null);
						
						Intent interestIntent = new Intent("com.telnolor.audio.bbs.fragment.RoomP2pFragment.UnderNumber");
						interestIntent.putExtra("otherUin", chat.getUin());
						sendBroadcast(interestIntent);

						Intent in = new Intent("com.telnolor.audio.bbs.activity.p2pChatActivity.ChatingTextMessage");
						sendBroadcast(in);
					
					} else if (chat.getType() == 3) {//图片/动图

						// An id of 0 means a plain picture: the path is stored as type "3". Any
						// other id is a prop animation: the message becomes the server's prop base
						// address plus the id plus ".gif", for example the base followed by
						// "3601.gif", stored as type "20" with gift_id set.
						int id = chat.getId();
						int other_uin = chat.getUin();
						ContentValues cv = new ContentValues();
						cv.put("send_or_receiver", 1);
						cv.put("other_id", other_uin);
						cv.put("avatar", chat.getAvatar());
						cv.put("user_id",UserInfo.getInstance().getUin());

						if (id == 0) {
							cv.put("message",chat.getPath());
							cv.put("type", "3");
						} else {
							cv.put("message", NetWorkConfig.server("http://download.app.example/prop/") + chat.getId() + ".gif");
							cv.put("gift_id", chat.getId());
							cv.put("type", "20");
						}
						cv.put("receive_date",System.currentTimeMillis());
						String orderId = SharedPreUtil.getOrderId(other_uin + "", "");
						if (!orderId.equals("")) {
							cv.put("service_id", orderId);
						}
						cursor = getContentResolver().query(IMPrivate.MessageColumns.CONTENT_URI, null,
								"message_id = ?",
								new String[] { chat.getUuid() + "" }, null);
						if (cursor.getCount() == 0) {
							// 没有收到过此消息
							getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, cv);					
							setOtherAvatar(other_uin, chat.getAvatar());
							insertUserData(other_uin, EmojiCharacterUtil.reverse(chat.getNick()), "[图片]",
									chat.getAvatar(), SharedPreUtil.getMessageState("enter_other_id", 0)!=other_uin,chat.getNoble(),chat.getUserlevel());
							
							showNotification(EmojiCharacterUtil.reverse(chat.getNick()),"[图片]",chat.getUin(),chat.getAvatar());
						}
						// Id 3601 also adds a type "14" system row, with service_state "1" and
						// message_id set to the uuid, so that a later self-echo can update its
						// service_state to "2" by that id.
						if (id == 3601) {
							ContentValues contentValue = new ContentValues();
							contentValue.put("send_or_receiver", 2);
							contentValue.put("other_id",chat.getUin());
							contentValue.put("message","对方赠送了你礼物：“求美照”，请在五分钟之内回复，否则将自动取消");
							contentValue.put("type", "14");//赠送的礼物
							contentValue.put("gift_id",id);
							contentValue.put("user_id",UserInfo.getInstance().getUin());
							contentValue.put("service_state", "1");
							contentValue.put("message_id",chat.getUuid());
							contentValue.put("receive_date",System.currentTimeMillis());
							String orderId2 = SharedPreUtil.getOrderId(chat.getUin()+ "", "");
							if (!orderId2.equals("")) {
								contentValue.put("service_id",orderId2);
							}
							getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI,contentValue);

							ContentValues activeGiftCV = new ContentValues();
							activeGiftCV.put("user_id",chat.getUin());
							activeGiftCV.put("own_uin",
											UserInfo.getInstance().getUin());
							activeGiftCV.put("user_name",
											EmojiCharacterUtil.reverse(chat.getNick()));
							activeGiftCV.put(
									"message",
									"对方赠送了你礼物:“求美照”,请在五分钟之内回复,否则将自动取消");
							activeGiftCV.put(
									"user_head_img",
									chat.getAvatar());
							activeGiftCV.put(
									"update_time",
									System.currentTimeMillis());
							activeGiftCV.put("chatbean_time", "1");

							// This upsert matches on user_id only. Unlike the others in this
							// class, it updates that partner's chat-list rows for every own_uin.
							if (getContentResolver()
									.update(IMPrivate.UserChatListColumns.CONTENT_URI,
											activeGiftCV,
											"user_id = ? ",
											new String[] { chat.getUin() + "" }) == 0) {
								getContentResolver()
										.insert(IMPrivate.UserChatListColumns.CONTENT_URI,
														activeGiftCV);
							}

						}else if (id == 3600 || id == 3602  || id == 3603) {
							
							// Id 3600 gets its title, 3602 its own, and every other id reaching
							// here (only 3603) gets the third.
							String giftTitle;
							if(id == 3600){
								giftTitle="求唱歌";
							}else if(id == 3602){
								giftTitle="求秘密";
							}else{
								giftTitle="甜言蜜语";
							}
							
							ContentValues activeInterestContentValue = new ContentValues();
							activeInterestContentValue.put("send_or_receiver", 2);
							activeInterestContentValue.put("other_id",chat.getUin());
							activeInterestContentValue.put("message","对方赠送了你礼物:“"
											+ giftTitle + "”,请在五分钟之内回复,否则将自动取消");
							// Type "13" marks these interest-gift notes, with service_state "1" as
							// for the 3601 case above.
							activeInterestContentValue.put("type", "13");
							activeInterestContentValue.put("message_id",chat.getUuid());
							activeInterestContentValue.put("gift_id",id);
							activeInterestContentValue.put("user_id",UserInfo.getInstance().getUin());
							activeInterestContentValue.put("service_state", "1");
							activeInterestContentValue.put("receive_date",System.currentTimeMillis());
							String orderId1 = SharedPreUtil.getOrderId(chat.getUin()+ "", "");
							if (!orderId1.equals("")) {
								activeInterestContentValue.put(
										"service_id", orderId1);
							}
							getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI,activeInterestContentValue);

							ContentValues activeInterestCV = new ContentValues();
							activeInterestCV.put("user_id",chat.getUin());
							activeInterestCV.put("own_uin",UserInfo.getInstance().getUin());
							activeInterestCV.put("user_name",EmojiCharacterUtil.reverse(chat.getNick()));
							activeInterestCV.put("message","对方赠送了你礼物:“"
											+ giftTitle + "”,请在五分钟之内回复,否则将自动取消");
							activeInterestCV.put("user_head_img",chat.getAvatar());
							activeInterestCV.put("update_time",System.currentTimeMillis());
							activeInterestCV.put("chatbean_time", "1");

							if (getContentResolver().update(IMPrivate.UserChatListColumns.CONTENT_URI,activeInterestCV,
											"user_id = ? ",new String[] { chat.getUin() + "" }) == 0) {
								getContentResolver().insert(IMPrivate.UserChatListColumns.CONTENT_URI,activeInterestCV);
							}
						}

						// The type 3 branch closes the cursor itself before posting
						// P2pMessageEvent and the refresh broadcast.
						if (cursor != null) {
							cursor.close();
						}
						EventBus.getDefault().post(new P2pMessageEvent(chat.getUin()));
						Intent in = new Intent("com.telnolor.audio.bbs.activity.p2pChatActivity.ChatingTextMessage");
						sendBroadcast(in);

					}else if(chat.getType() == 4){//礼物
						// For incoming gifts, a non-empty msg updates the stored bean value before
						// the prop id decides how the row is stored. The prop-id split mirrors the
						// own-echo branch, but with send_or_receiver 1.
						int other_uin = chat.getUin();
						int propId = chat.getPropid();
						System.out.println("GIFT_ other_uin :" + other_uin);
						if(chat.getMsg()!=null && !chat.getMsg().equals("")){
							UserInfo.getInstance().setBean(chat.getMsg());
						}
						if (propId == 3600 || propId == 3602 || propId == 3603) {
							ContentValues cv = new ContentValues();
							cv.put("send_or_receiver", 1);
							cv.put("other_id", other_uin);
							cv.put("type", "1");
							cv.put("user_id", UserInfo.getInstance().getUin());
							cv.put("message", chat.getPath() + "," + chat.getTimes());
							cv.put("receive_date", System.currentTimeMillis());
							cv.put("avatar", chat.getAvatar());
							String orderId = SharedPreUtil.getOrderId(other_uin + "", "");
							if (!orderId.equals("")) {
								cv.put("service_id", orderId);
							}
							cursor = getContentResolver().query(IMPrivate.MessageColumns.CONTENT_URI, null,
									"message_id = ?", new String[] { chat.getUuid() + "" }, null);
							if (cursor.getCount() == 0) {
								getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, cv);
								setOtherAvatar(other_uin, chat.getAvatar());
								insertUserData(other_uin, EmojiCharacterUtil.reverse(chat.getNick()), "[语音]",
										chat.getAvatar(), SharedPreUtil.getMessageState("enter_other_id", 0)!=other_uin,chat.getNoble(),chat.getUserlevel());
								showNotification(EmojiCharacterUtil.reverse(chat.getNick()),"[语音]",chat.getUin(),chat.getAvatar());
							}
						} else if (propId == 3601) {
							ContentValues cv = new ContentValues();
							cv.put("send_or_receiver", 1);
							cv.put("other_id", other_uin);
							cv.put("type", "3");
							cv.put("message", chat.getPath());
							cv.put("avatar", chat.getAvatar());
							cv.put("user_id", UserInfo.getInstance().getUin());
							cv.put("receive_date", System.currentTimeMillis());
							String orderId = SharedPreUtil.getOrderId(other_uin + "", "");
							if (!orderId.equals("")) {
								cv.put("service_id", orderId);
							}
							cursor = getContentResolver().query(IMPrivate.MessageColumns.CONTENT_URI, null,
									"message_id = ?", new String[] { chat.getUuid() + "" }, null);
							if (cursor.getCount() == 0) {
								getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, cv);
								setOtherAvatar(other_uin, chat.getAvatar());
								insertUserData(other_uin, EmojiCharacterUtil.reverse(chat.getNick()), "[图片]",
										chat.getAvatar(), SharedPreUtil.getMessageState("enter_other_id", 0)!=other_uin,chat.getNoble(),chat.getUserlevel());
								showNotification(EmojiCharacterUtil.reverse(chat.getNick()),"[图片]",chat.getUin(),chat.getAvatar());
							}
						} else {
							ContentValues cv = new ContentValues();
							cv.put("send_or_receiver", 1);
							cv.put("other_id", other_uin);
							cv.put("type", "4");
							cv.put("gift_id", chat.getPropid());
							cv.put("avatar", chat.getAvatar());
							cv.put("gift_number", chat.getPropnum());
							cv.put("user_id", UserInfo.getInstance().getUin());
							cv.put("receive_date", System.currentTimeMillis());
							String orderId = SharedPreUtil.getOrderId(other_uin + "", "");
							if (!orderId.equals("")) {
								cv.put("service_id", orderId);
							}
							cursor = getContentResolver().query(IMPrivate.MessageColumns.CONTENT_URI, null,
									"message_id = ?", new String[] { chat.getUuid() + "" }, null);
							if (cursor.getCount() == 0) {
								getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, cv);
								setOtherAvatar(other_uin, chat.getAvatar());
								insertUserData(other_uin, EmojiCharacterUtil.reverse(chat.getNick()), "[礼物]",
										chat.getAvatar(), SharedPreUtil.getMessageState("enter_other_id", 0)!=other_uin,chat.getNoble(),chat.getUserlevel());
								showNotification(EmojiCharacterUtil.reverse(chat.getNick()),"[礼物]",chat.getUin(),chat.getAvatar());
								// Only the generic gift path starts UploadOne2MoreUserTask,
								// passing the sender's uin.
								new UploadOne2MoreUserTask().execute(new Integer[] { Integer.valueOf(other_uin) });
								// The rule is the same as for our own gift echo: a msg of "1" adds
								// the system note when the call has lasted under one minute.
								if(chat.getMsg().equals("1")){
									long currentTime = System.currentTimeMillis();
									long start_time=Long.parseLong(UserInfo.getInstance().getConn_start_time());
									long min = (currentTime - start_time) / 1000 / 60;// 通话分
									if(min<1){
										ContentValues c = new ContentValues();
										c.put("send_or_receiver", 2);
										c.put("other_id", other_uin);
										c.put("message", "收费语音专用礼物, 系统自动赠送");
										c.put("type", "11");
										c.put("receive_date", System.currentTimeMillis());
										c.put("user_id", UserInfo.getInstance().getUin());
										getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, c);
									}
								}
							}
						}
						// The refresh broadcasts and ReceiveGiftEvent fire after every incoming
						// gift, duplicate or not.
						Intent interestIntent = new Intent("com.telnolor.audio.bbs.fragment.RoomP2pFragment.UnderNumber");
						interestIntent.putExtra("otherUin", chat.getUin());
						sendBroadcast(interestIntent);
						Intent in = new Intent("com.telnolor.audio.bbs.activity.p2pChatActivity.ChatingTextMessage");
						sendBroadcast(in);
						EventBus.getDefault().post(new ReceiveGiftEvent());
					}else if(chat.getType() == 5){//房间邀请
					
						// The topic id is appended after the "~=-" separator. For example, text
						// "Lounge" with topic id 42 is stored as "Lounge~=-42". There is no
						// duplicate check, and isFlag is always true, so the unread count rises
						// even while this chat is open.
						int other_uin = chat.getUin();
						String message=chat.getText()+"~=-"+chat.getTopicId();
						ContentValues cv = new ContentValues();
						cv.put("send_or_receiver", 1);
						cv.put("other_id", other_uin);
						cv.put("type", "5");
						cv.put("message", message);
						cv.put("avatar", chat.getAvatar());
						cv.put("receive_date",System.currentTimeMillis());
						cv.put("user_id",UserInfo.getInstance().getUin());
						getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, cv);
						
						String inviteText="邀请您进入靶子["+chat.getText() +"]";
						insertUserData(other_uin, EmojiCharacterUtil.reverse(chat.getNick()),inviteText,
								chat.getAvatar(),true,chat.getNoble(),chat.getUserlevel());
						showNotification(EmojiCharacterUtil.reverse(chat.getNick()),inviteText,chat.getUin(),chat.getAvatar());
						
					}else if(chat.getType() == 6){//求赠礼
						// The request-gift message is stored as type "6", with a duplicate check
						// by uuid.
						int other_uin = chat.getUin();
						ContentValues cv = new ContentValues();
						cv.put("send_or_receiver", 1);
						cv.put("other_id", other_uin);
						cv.put("type", "6");
						cv.put("avatar", chat.getAvatar());
						cv.put("message", chat.getText());
						cv.put("user_id",UserInfo.getInstance().getUin());
						cv.put("receive_date",System.currentTimeMillis());
						// 查询数据库是否已经收到过此消息
						cursor = getContentResolver().query(IMPrivate.MessageColumns.CONTENT_URI, null,
								"message_id = ?",
								new String[] { chat.getUuid() + "" }, null);
						if (cursor.getCount() == 0) {
							// 没有收到过此消息
							getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, cv);
							setOtherAvatar(other_uin, chat.getAvatar());
							insertUserData(other_uin, EmojiCharacterUtil.reverse(chat.getNick()),
									"[求赠礼]",
									chat.getAvatar(), SharedPreUtil.getMessageState("enter_other_id", 0)!=other_uin,chat.getNoble(),chat.getUserlevel());				
							showNotification(EmojiCharacterUtil.reverse(chat.getNick()),"[求赠礼]",chat.getUin(),chat.getAvatar());
						}
					}else if(chat.getType() == 7){//会员推介
						// The path is stored as the message body, with no duplicate check.
						int other_uin = chat.getUin();
						ContentValues cv = new ContentValues();
						cv.put("send_or_receiver", 1);
						cv.put("other_id", other_uin);
						cv.put("type", "7");
						cv.put("message", chat.getPath());
						cv.put("receive_date",System.currentTimeMillis());
						cv.put("avatar", chat.getAvatar());
						cv.put("user_id",UserInfo.getInstance().getUin());
						
						getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, cv);
						
						setOtherAvatar(other_uin, chat.getAvatar());
						insertUserData(other_uin,EmojiCharacterUtil.reverse(chat.getNick()),"[会员推介]",
								chat.getAvatar(),SharedPreUtil.getMessageState("enter_other_id", 0)!=other_uin,chat.getNoble(),chat.getUserlevel());	
						
						showNotification(EmojiCharacterUtil.reverse(chat.getNick()),"[会员推介]",chat.getUin(),chat.getAvatar());
						
					} else if (chat.getType() == 9) {
						// Stored as type "9". There is no duplicate check, so each delivery adds a
						// row and a notification.
						Log.e("XIAOZHI", "msg.getId():" + chat.getId());
						int other_uin = chat.getUin();
						
						String message = chat.getText();
						ContentValues cv = new ContentValues();
						cv.put("send_or_receiver", 1);
						cv.put("other_id", other_uin);
						cv.put("type", "9");
						cv.put("message", message);
						cv.put("avatar", chat.getAvatar());
						cv.put("receive_date",System.currentTimeMillis());
						cv.put("user_id",UserInfo.getInstance().getUin());
						getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, cv);
						
						insertUserData(other_uin, EmojiCharacterUtil.reverse(chat.getNick()), message
								,chat.getAvatar(), SharedPreUtil.getMessageState("enter_other_id", 0)!=other_uin,chat.getNoble(),chat.getUserlevel());	
						//通知
						showNotification(EmojiCharacterUtil.reverse(chat.getNick()),message,chat.getUin(),chat.getAvatar());
					
					} else if (chat.getType() == 10) {
						// Type 10 is also stored as type "9", but without an avatar column. The
						// runnable posted at the end has an empty body.
						int other_uin = chat.getUin();
						String message = chat.getText();
						ContentValues cv = new ContentValues();
						cv.put("send_or_receiver", 1);
						cv.put("other_id", other_uin);
						cv.put("type", "9");
						cv.put("message", message);
						cv.put("receive_date",System.currentTimeMillis());
						cv.put("user_id",UserInfo.getInstance().getUin());
						getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, cv);
						
						insertUserData(other_uin, EmojiCharacterUtil.reverse(chat.getNick()), message
								,chat.getAvatar(), SharedPreUtil.getMessageState("enter_other_id", 0)!=other_uin,chat.getNoble(),chat.getUserlevel());	
						showNotification(EmojiCharacterUtil.reverse(chat.getNick()),message,chat.getUin(),chat.getAvatar());
						chat.getText();
						handler.post(new Runnable() {
							@Override
							public void run() {
							}
						});
					} else if (chat.getType() == 12) {//评价
						// The message and the partner's chat-list row both get the same text, with
						// the received msg followed by "+1". For example, msg "Kind" yields text
						// ending in "Kind+1".
						ContentValues cv = new ContentValues();
						cv.put("send_or_receiver", 2);
						cv.put("other_id", chat.getUin());
						cv.put("message", "对方对您做出了评价：" + chat.getMsg() + "+1");
						cv.put("type", "11");
						cv.put("receive_date",System.currentTimeMillis());
						cv.put("user_id", UserInfo.getInstance().getUin());
						cv.put("chatbean", SharedPreUtil.getChatList(chat.getUin() + "", "0"));
						getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, cv);
						cv.clear();
						cv.put("user_id", chat.getUin());
						cv.put("own_uin", UserInfo.getInstance().getUin());
						cv.put("user_name",EmojiCharacterUtil.reverse(chat.getNick()));
						cv.put("message", "对方对您做出了评价：" + chat.getMsg() + "+1");
						cv.put("user_head_img",chat.getAvatar());
						cv.put("update_time",System.currentTimeMillis());
						cv.put("chatbean_time", "1");
						if (getContentResolver().update(IMPrivate.UserChatListColumns.CONTENT_URI, cv,
										"user_id = ? AND own_uin =?",
										new String[] { chat.getUin() + "", UserInfo.getInstance().getUin() }) == 0) {
							getContentResolver().insert(
									IMPrivate.UserChatListColumns.CONTENT_URI, cv);
						}
					} else if (chat.getType() == 103) {//开播通知
						// The room fields are filled before showLiveNotify, which copies them into
						// its intent. roomId is parsed from the device id field, so a non-numeric
						// value throws out of MSGHandler.
						service = chat.getPropid();
						port = chat.getPropnum();
						name = chat.getText();
						roomId = Integer.parseInt(chat.getDeviceId());
						roomUin = chat.getTopicId();
						roomPath = chat.getPath();
						time = chat.getMsg();
						showLiveNotify(EmojiCharacterUtil.reverse(chat.getNick()), name);
					}
					// Every incoming type except 103 refreshes the main unread counter.
					if (chat.getType() != 103) {
						sendBroadcast(new Intent("com.telnolor.audio.bbs.activity.MainActivity.UnderNumber"));
					}
				} 
			} else if (chat.getAction() == 20) {
				Log.e("action", "20");
			} else if (chat.getAction() == 30) { //私聊邀请
				// An invite is shown only when both audio_state and session are "-1", the idle
				// values set by clearConnAudioData. audio_state becomes "0" at once, so a second
				// invite arriving before the user answers is treated as busy.
				if (UserInfo.getInstance().getAudio_state().equals("-1") && UserInfo.getInstance().getConn_session().equals("-1")) {//防止出现多个私聊
					UserInfo.getInstance().setAudio_state("0");
					Intent intent = new Intent(DoshowService.this,AlertDialogActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("requestAction", 0);
					intent.putExtra("session", chat.getSession());
					intent.putExtra("remoteId", chat.getUin());
					intent.putExtra("toNick",EmojiCharacterUtil.reverse(chat.getNick()));
					intent.putExtra("title", "呼叫请求");
					intent.putExtra("context",EmojiCharacterUtil.reverse(chat.getNick()) + " 正在呼叫你，是否接受请求?");
					intent.putExtra("sure", "接受");
					intent.putExtra("cancle", "挂断");
					startActivity(intent);
					// Plays the invite sound through play, which replaces any sound still playing.
					play(R.raw.p2p_invite);
				} else {
					// 忙碌中
					if(!UserInfo.getInstance().getConn_session().equals(chat.getSession())){
						// A busy reply is sent unless the invite belongs to our own current
						// session, so a repeated invite for the same call gets no reply.
						sentBusynessMsg(chat.getUin(), chat.getSession());
					}
				}
			} else if (chat.getAction() == 31) {//对方接受，建立连线 
				// An acceptance for a session other than ours is refused: with a timeout reply
				// (action 38) if we are idle, or a busy reply (action 39) if another call is
				// active. A matching or empty session starts the call as type 1 and sets tag.
				if (!UserInfo.getInstance().getConn_session().equals(chat.getSession()) && chat.getSession()!=null && !chat.getSession().equals("")){
						if(UserInfo.getInstance().getConn_session().equals("-1")){
							sentTimeOutMsg(chat.getUin(), chat.getSession());
						}else{
							if(!UserInfo.getInstance().getConn_session().equals(chat.getSession())){
								sentBusynessMsg(chat.getUin(), chat.getSession());
							}
						}
				}else{
					other_uin = chat.getUin();
					StartConnectAudioChat(other_uin, 1);
					Log.e("XIAOZHI", "接受uin:" + chat.getUin());
					Intent in = new Intent();
					in.setAction("com.telnolor.audio.bbs.activity.ChatDetailActivity.ChangeConnstate");
					sendBroadcast(in);
					tag=1;
				}
			} else if (chat.getAction() == 32) {//拒绝建立连线
				 // Local call state is torn down only when the session matches or is empty, but
				 // the refusal history rows below are always written.
				 if(UserInfo.getInstance().getConn_session().equals(chat.getSession())
						 || chat.getSession()==null 
						 || chat.getSession().equals("")){
					 Log.e("XIAOZHI", "msg.getStatus() ==32");
						Intent cai = new Intent("com.telnolor.audio.bbs.activity.ChatDetailActivity.ReleaseOwnHead");
						cai.putExtra("connState", "对方拒绝通话！");
						sendBroadcast(cai);
						clearConnAudioData();
				 }
				 
				ContentValues cv = new ContentValues();
				cv.put("send_or_receiver", 2);
				cv.put("other_id", chat.getUin());
				cv.put("message", "对方拒绝了您的通话请求");
				cv.put("type", "11");
				cv.put("receive_date", System.currentTimeMillis());
				cv.put("user_id", UserInfo.getInstance().getUin());
				getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, cv);
				cv.clear();
				cv.put("user_id", chat.getUin());
				cv.put("own_uin", UserInfo.getInstance().getUin());
				cv.put("user_name",EmojiCharacterUtil.reverse(chat.getNick()));
				cv.put("message", "对方拒绝了您的通话请求");
				cv.put("user_head_img",chat.getAvatar());
				cv.put("update_time",System.currentTimeMillis());
				cv.put("chatbean_time", "1");
				if (getContentResolver().update(IMPrivate.UserChatListColumns.CONTENT_URI, cv,
								"user_id = ? AND own_uin =?", 
										new String[] { chat.getUin() + "",UserInfo.getInstance().getUin() }) == 0) {
					getContentResolver().insert(IMPrivate.UserChatListColumns.CONTENT_URI, cv);
				}
			} else if (chat.getAction() == 33) {//对方未在线
				Log.e("session", UserInfo.getInstance().getConn_session());
				// The offline handling is deferred by 3000 ms through serverHandler message what
				// 1, which re-checks the session before it touches the UI.
				if (UserInfo.getInstance().getConn_session().equals(chat.getSession())) {
					String errMsg = chat.getMsg();
					Message message = new Message();
					message.what = 1;
					Bundle bundle = new Bundle();
					bundle.putString("errMsg", errMsg);
					bundle.putString("session", chat.getSession());
					bundle.putInt("uin", chat.getUin());
					bundle.putString("nick", EmojiCharacterUtil.reverse(chat.getNick()));
					bundle.putString("avatar", chat.getAvatar());
					message.setData(bundle);
					serverHandler.sendMessageDelayed(message, 3000);
				}
			} else if (chat.getAction() == 34) {//结束
				Log.e("XIAOZHI", "connState:挂断");
				// A hang-up is handled when the session matches, when an invite is still pending
				// (audio_state "0"), or when the session is empty. The history note depends on the
				// call: a recorded start time gives the duration, tag 1 gives "not connected", and
				// anything else gives "peer ended the call".
				if(UserInfo.getInstance().getConn_session().equals(chat.getSession()) || UserInfo.getInstance().getAudio_state().equals("0")|| chat.getSession()==null || chat.getSession().equals("")){
					//挂断要写入数据库
					if(!UserInfo.getInstance().getConn_start_time().equals("0")){
						long currentTime = System.currentTimeMillis();
						long start_time=Long.parseLong(UserInfo.getInstance().getConn_start_time());
						// The duration is formatted as zero-padded minutes and seconds. For
						// example, 125000 ms is 125 s, giving sec 5 and min 2, which prints
						// "02:05". Minutes are not capped at 60, so 75 minutes prints "75:00".
						long sec = ((currentTime - start_time) / 1000) % 60;// 通话秒
						long min = (currentTime - start_time) / 1000 / 60;// 通话分
						String msct="";
						if(min>9){
							msct=min+"";
						}else{
							msct="0"+min;
						}
						if(sec>9){
							msct+=":"+sec;
						}else{
							msct+=":0"+sec;
						}
						
						ContentValues cv = new ContentValues();
						cv.put("send_or_receiver", 2);
						cv.put("other_id", chat.getUin());
						cv.put("message", "语音通话结束, 本次通话" + msct);
						cv.put("type", "11");
						cv.put("receive_date",System.currentTimeMillis());
						cv.put("user_id", UserInfo.getInstance().getUin());
						cv.put("user_id", UserInfo.getInstance().getUin());
						cv.put("chatbean", SharedPreUtil.getChatList(chat.getUin() + "", "0"));
						getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, cv);
						
						cv.clear();
						cv.put("user_id", chat.getUin());
						cv.put("own_uin", UserInfo.getInstance().getUin());
						cv.put("user_name",EmojiCharacterUtil.reverse(chat.getNick()));
						cv.put("message","语音通话结束, 本次通话" + msct);
						cv.put("user_head_img",chat.getAvatar());
						cv.put("update_time",System.currentTimeMillis());
						cv.put("chatbean_time", "1");
						if (getContentResolver().update(IMPrivate.UserChatListColumns.CONTENT_URI, cv,
										"user_id = ? AND own_uin =?",
										new String[] { chat.getUin() + "", UserInfo.getInstance().getUin() }) == 0) {
							getContentResolver().insert(
									IMPrivate.UserChatListColumns.CONTENT_URI, cv);
						}		
						
					}else if(tag==1){
						//连线未连通
						ContentValues cv = new ContentValues();
						cv.put("send_or_receiver", 2);
						cv.put("other_id", chat.getUin());
						cv.put("message", "本次通话未连通,请稍候再试");
						cv.put("type", "11");
						cv.put("receive_date",System.currentTimeMillis());
						cv.put("chatbean", SharedPreUtil.getChatList(chat.getUin() + "", "0"));
						getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, cv);
						cv.clear();
						cv.put("user_id", chat.getUin());
						cv.put("own_uin", UserInfo.getInstance().getUin());
						cv.put("user_name",EmojiCharacterUtil.reverse(chat.getNick()));
						cv.put("message","本次通话未连通,请稍候再试");
						cv.put("user_head_img",chat.getAvatar());
						cv.put("update_time",System.currentTimeMillis());
						cv.put("chatbean_time", "1");
						if (getContentResolver().update(IMPrivate.UserChatListColumns.CONTENT_URI, cv,
										"user_id = ? AND own_uin =?",
										new String[] { chat.getUin() + "", UserInfo.getInstance().getUin() }) == 0) {
							getContentResolver().insert(
									IMPrivate.UserChatListColumns.CONTENT_URI, cv);
						}
					}else{
						ContentValues cv = new ContentValues();
						cv.put("send_or_receiver", 2);
						cv.put("other_id", chat.getUin());
						cv.put("message", "对方终止了本次通话！");
						cv.put("type", "11");
						cv.put("receive_date",System.currentTimeMillis());
						cv.put("user_id", UserInfo.getInstance().getUin());
						cv.put("chatbean", SharedPreUtil.getChatList(chat.getUin() + "", "0"));
						getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, cv);
						
						cv.clear();
						cv.put("user_id", chat.getUin());
						cv.put("own_uin", UserInfo.getInstance().getUin());
						cv.put("user_name",EmojiCharacterUtil.reverse(chat.getNick()));
						cv.put("message", "对方终止了本次通话！");
						cv.put("user_head_img",chat.getAvatar());
						cv.put("update_time",System.currentTimeMillis());
						cv.put("chatbean_time", "1");
						if (getContentResolver().update(IMPrivate.UserChatListColumns.CONTENT_URI, cv,
										"user_id = ? AND own_uin =?",
										new String[] { chat.getUin() + "", UserInfo.getInstance().getUin() }) == 0) {
							getContentResolver().insert(
									IMPrivate.UserChatListColumns.CONTENT_URI, cv);
						}
					}
					// Conn_uin is read before clearConnAudioData resets it to "-1", so the
					// broadcast can still name the peer. Flag 0 makes Close skip
					// ReleasePeerConnection and only drop the server link.
					String uin =UserInfo.getInstance().getConn_uin();//挂断前保存uin
					Intent i=new Intent("com.telnolor.audio.bbs.activity.ChatDetailActivity.ReleaseOwnHead");
					i.putExtra("connState", "挂断");
					i.putExtra("conn_uin",uin );
					sendBroadcast(i);
					clearConnAudioData();
					CloseConnectAudioChat(0);
				}
			} else if (chat.getAction() == 35) {//收费语音请求
				// The condition groups as (matching session and audio_state "0") or null session
				// or empty session, because && binds tighter than ||. ChangeConnstate is broadcast
				// whichever way it goes.
				Intent in = new Intent();
				in.setAction("com.telnolor.audio.bbs.activity.ChatDetailActivity.ChangeConnstate");
				sendBroadcast(in);
				if(UserInfo.getInstance().getConn_session().equals(chat.getSession()) && UserInfo.getInstance().getAudio_state().equals("0" )|| chat.getSession()==null || chat.getSession().equals("")){
					UserInfo.getInstance().setAudio_state("0");
					Intent intent = new Intent(DoshowService.this,PayForMoneyAlertDialogActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("requestAction", 0);
					intent.putExtra("session", chat.getSession());
					intent.putExtra("toNick",EmojiCharacterUtil.reverse(chat.getNick()));
					intent.putExtra("remoteId", chat.getUin());
					intent.putExtra("money", chat.getText());
					intent.putExtra("title", "呼叫请求");
					intent.putExtra("context",EmojiCharacterUtil.reverse(chat.getNick()) + " 设置为收费语音,收费为" + chat.getText() + "豆/每分钟,将以赠送礼物的方式扣除,您是否接受?");
					intent.putExtra("sure", "接受");
					intent.putExtra("cancle", "挂断");
					startActivity(intent);
				}
				
			} else if (chat.getAction() == 36) {//收费语音,直接接受
				// When idle, or when the session is empty, we adopt the sender's session, reply
				// with action 31 and start the call as type 0, then open the chat screen on the
				// main thread. Any other case gets a busy reply unless the session is our own.
				if((UserInfo.getInstance().getAudio_state().equals("-1") 
						&& UserInfo.getInstance().getConn_session().equals("-1"))
						|| chat.getSession()==null || chat.getSession().equals("")){
					
					final int touin= chat.getUin();// 需要连线的用户ID
					MessageProto.Chat.Builder builder = MessageProto.Chat.newBuilder();
					builder.setAction(31);
					builder.setTonick(EmojiCharacterUtil.reverse(chat.getNick()));
					UserInfo.getInstance().setConn_session(chat.getSession());
					builder.setSession(chat.getSession());
					builder.setTouin(touin);
					IMMessage.getInstance().sendMessage(builder);
					// Type 0 is stored in type_, so a later StartConnectAudioChat for this same
					// peer only sends a fresh invite instead of reconnecting.
					StartConnectAudioChat(touin, 0);
					handler.post(new Runnable() {
						@Override
						public void run() {
							Intent in = new Intent(DoshowService.this,P2PchatActivity.class);
							in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							in.putExtra("other_uin", touin);
							in.putExtra("connState", "连线中");
							startActivity(in);
							
						}
					});
				}else{
					//忙碌中
					if(!UserInfo.getInstance().getConn_session().equals(chat.getSession())){
						sentBusynessMsg(chat.getUin(), chat.getSession());
					}
				}
			} else if(chat.getAction() == 37){//拒绝收费语音 
				// The nick is reversed and made final so the posted runnable can use it for the
				// toast.
				final String nick = EmojiCharacterUtil.reverse(chat.getNick());
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(DoshowService.this, nick + "拒绝收费通话！", Toast.LENGTH_SHORT).show();
					}
				});
				ContentValues cv = new ContentValues();
				cv.put("send_or_receiver", 2);
				cv.put("other_id", chat.getUin());
				cv.put("message", "对方拒绝了您的收费通话请求");
				cv.put("type", "11");
				cv.put("receive_date",System.currentTimeMillis());
				cv.put("user_id",UserInfo.getInstance().getUin());
				getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, cv);
			} else if (chat.getAction() == 38) {//连接超时
				// The condition groups as (not idle and matching session) or null or empty
				// session. The peer connection is closed first with flag 1, and the toast is
				// skipped when the nick is empty.
				if (!UserInfo.getInstance().getConn_session().equals("-1")
						&& UserInfo.getInstance().getConn_session().equals(chat.getSession())
						|| chat.getSession()==null || chat.getSession().equals("")) {
					CloseConnectAudioChat(1);
					final String nick = EmojiCharacterUtil.reverse(chat.getNick());
					if (!TextUtils.isEmpty(nick)) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(DoshowService.this,"与 " + nick + " 连接建立超时，请稍后再试.", Toast.LENGTH_SHORT).show();
							}
						});
					}
					Log.e("XIAOZHI", "msg.getAction() == 38");
					Intent cai = new Intent("com.telnolor.audio.bbs.activity.ChatDetailActivity.ReleaseOwnHead");
					cai.putExtra("connState", "超时");
					sendBroadcast(cai);
					clearConnAudioData();
				}
			}else if(chat.getAction() == 39){//忙碌
				if(UserInfo.getInstance().getConn_session().equals(chat.getSession()) || chat.getSession()==null || chat.getSession().equals("")){				
					ContentValues cv = new ContentValues();
					cv.put("send_or_receiver", 2);
					cv.put("other_id", chat.getUin());
					cv.put("message", "对方忙碌中,请稍后再试");
					cv.put("type", "11");
					cv.put("receive_date",System.currentTimeMillis());
					cv.put("chatbean", SharedPreUtil.getChatList(chat.getUin() + "", "0"));
					ContentValues cv1 = new ContentValues();
					cv1.put("user_id", chat.getUin());
					cv1.put("own_uin", UserInfo.getInstance().getUin());
					cv1.put("user_name", EmojiCharacterUtil.reverse(chat.getNick()));
					cv1.put("message", "对方忙碌中,请稍后再试");
					cv1.put("user_head_img", chat.getAvatar());
					cv1.put("update_time", System.currentTimeMillis());
					cv1.put("chatbean_time", "1");
					// user_id is added to the message row only after the chat-list values are
					// built, and the chat-list upsert runs before the message insert.
					cv.put("user_id", UserInfo.getInstance().getUin());
					if (getContentResolver().update(IMPrivate.UserChatListColumns.CONTENT_URI, cv1,
									"user_id = ? AND own_uin =?",
									new String[] { chat.getUin() + "", UserInfo.getInstance().getUin() }) == 0) {
						getContentResolver().insert(
								IMPrivate.UserChatListColumns.CONTENT_URI, cv1);
					}	
					getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, cv);
					
					Intent cai = new Intent("com.telnolor.audio.bbs.activity.ChatDetailActivity.ReleaseOwnHead");
					cai.putExtra("connState", "忙碌");
					sendBroadcast(cai);
					clearConnAudioData();
				}
				
			}else if(chat.getAction() == 40){//认证状态变更
				// Type 1 sets auth to "1" and type 2 sets it to "0"; any other type leaves it
				// unchanged. The notice is then stored as a type "9" system message with no
				// duplicate check.
				if(chat.getType() ==1){
					UserInfo.getInstance().setAuth("1");//已认证
				}else if(chat.getType()==2){//未认证
					UserInfo.getInstance().setAuth("0");
				}
				Log.e("XIAOZHI", "msg.getId():" + chat.getId());
				int other_uin = chat.getUin();
				
				String message = chat.getText();
				ContentValues cv = new ContentValues();
				cv.put("send_or_receiver", 1);
				cv.put("other_id", other_uin);
				cv.put("type", "9");
				cv.put("message", message);
				cv.put("user_id",UserInfo.getInstance().getUin());
				cv.put("receive_date",System.currentTimeMillis());
				getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, cv);
				
				insertUserData(other_uin, EmojiCharacterUtil.reverse(chat.getNick()), message
						,chat.getAvatar(), SharedPreUtil.getMessageState("enter_other_id", 0)!=other_uin,chat.getNoble(),chat.getUserlevel());	
				//通知
				showNotification(EmojiCharacterUtil.reverse(chat.getNick()),message,chat.getUin(),chat.getAvatar());
				
			} else if (chat.getAction() == 21) {//新粉丝
				// The fans flag is persisted before the broadcast, so a screen created later still
				// sees it.
				SharedPreUtil.saveUserState("fans_action", "1");
				sendBroadcast(new Intent("com.telnolor.audio.bbs.fragment.UnreadFans"));
			} else if (chat.getAction() == 1000) {
				// Marks the row whose message_id equals the uuid with message_state "1". No row
				// changes if that id is unknown.
				ContentValues values = new ContentValues();
				values.put("message_state", "1");
				getContentResolver().update(IMPrivate.MessageColumns.CONTENT_URI, values, "message_id = ? ",new String[] { chat.getUuid() + "" });
			} else if (chat.getAction() == 50) {
				// Only type 50 stores a row. Unlike the other branches, the nick is not passed
				// through EmojiCharacterUtil.reverse here. The main unread broadcast fires for
				// every action 50.
				if (chat.getType() == 50) {
					int other_uin = chat.getUin();
					String message=chat.getText();
					int topicId=chat.getId();
					ContentValues cv = new ContentValues();
					cv.put("send_or_receiver", 1);
					cv.put("other_id", other_uin);
					cv.put("type", "50");
					cv.put("message", message);
					cv.put("avatar", chat.getAvatar());
					cv.put("topic_id", topicId);
					cv.put("message_state", "0");
					cv.put("receive_date",System.currentTimeMillis());
					cv.put("user_id",UserInfo.getInstance().getUin());
					cv.put("message_time", "" + System.currentTimeMillis());
					// 查询数据库是否已经收到过此消息
					if (isNewMessage(chat.getUuid() + "")) {
						// 没有收到过此消息
						getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, cv);	
						setOtherAvatar(other_uin,chat.getAvatar());
						insertUserData(other_uin, chat.getNick(),message,
								chat.getAvatar(), SharedPreUtil.getMessageState("enter_other_id", 0)!=other_uin,chat.getNoble(),chat.getUserlevel());
						showNotification(chat.getNick(),message,chat.getUin(),chat.getAvatar());
					}
					cursor = getContentResolver().query(
							IMPrivate.MessageColumns.CONTENT_URI, null,
							"other_id = ?",
							new String[] { other_uin + "" }, null);
				}
				sendBroadcast(new Intent("com.telnolor.audio.bbs.activity.MainActivity.UnderNumber"));
			} else if (chat.getAction() == 101) {//在线人数
				// The online count text is forwarded unparsed to the main activity's receiver.
				String userNum = chat.getMsg();
				Intent auIn = new Intent("com.telnolor.audio.bbs.activity.MainActivity.curuser");
				auIn.putExtra("curOnlineUserNum", userNum);
				sendBroadcast(auIn);
			} else if (chat.getAction() == 42) {//分享
				// A non-null count is parsed as an int, so a non-numeric value throws out of
				// MSGHandler.
				String shareNum = chat.getMsg();
				if(shareNum != null){
					EventBus.getDefault().post(new ShareNumEvent(Integer.parseInt(shareNum)));
				}
				Log.e("XIAOZHI", "shareNum::"+shareNum);
			}else if (chat.getAction() == 43) {//升级消息
				// The msg is a flag and a level separated by a comma. For example, "1,25" gives
				// isStation true and level 25, and any first field other than "1" gives false.
				// Only type 0 updates our own stored level; the event always carries our own uin.
				String msg = chat.getMsg();
				if(msg != null){
					int type = chat.getType();
					String a[]=msg.split(",");
					boolean isStation=Boolean.parseBoolean("true");
					if(("1").equals(a[0]))
					{
						isStation=true;
					}else{
						isStation=false;
					}
					int userlevel=Integer.parseInt(a[1]);
					if(type == 0){
						UserInfo.getInstance().setUserLevel(userlevel);
					}
					EventBus eventBus=EventBus.getDefault();
					UpGradeEvent upGradeEvent=new UpGradeEvent(type,userlevel,Integer.parseInt(UserInfo.getInstance().getUin()),isStation);
					eventBus.post(upGradeEvent);
				}
			}else if(chat.getAction()==65){//系统消息广播
				// Types 1, 2 and 3 are mapped to 10, 11 and 12, and any other type is kept, so 5
				// stays 5. The 8-argument insertUserData stores this value in chatbean_time.
				int other_uin = chat.getUin();
				String message=chat.getMsg();
				int type=chat.getType();
				if(type==1){
					type=10;
				}else if(type==2){
					type=11;
				}else if(type==3){
					type=12;
				}
				ContentValues cv = new ContentValues();
				cv.put("send_or_receiver", 1);
				cv.put("other_id", other_uin);
				cv.put("type", "" + type);
				cv.put("message", message);
				cv.put("avatar", chat.getAvatar());
				cv.put("user_id",UserInfo.getInstance().getUin());
				cv.put("receive_date",System.currentTimeMillis());
				String orderId = SharedPreUtil.getOrderId(other_uin + "","");
				if (!orderId.equals("")) {
					cv.put("service_id", orderId);
				}
				// 查询数据库是否已经收到过此消息
				if (isNewMessage(chat.getUuid() + "")) {
					// 没有收到过此消息
					setOtherAvatar(other_uin,chat.getAvatar());
					getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, cv);
					insertUserData(other_uin, EmojiCharacterUtil.reverse(chat.getNick()),message,
							chat.getAvatar(), SharedPreUtil.getMessageState("enter_other_id", 0)!=other_uin,type,chat.getNoble(),chat.getUserlevel());
					showNotification(EmojiCharacterUtil.reverse(chat.getNick()),message,chat.getUin(),chat.getAvatar());
				}
				cursor = getContentResolver().query(
						IMPrivate.MessageColumns.CONTENT_URI, null,
						"other_id = ?",
						new String[] { other_uin + "" }, null);
				EventBus.getDefault().post(new P2pMessageEvent(chat.getUin()));
				sendBroadcast(new Intent("com.telnolor.audio.bbs.activity.p2pChatActivity.ChatingTextMessage"));
	
			} else if (chat.getAction() == 66) {
				// Action 66 posts FriendsHasRedEnvelope with code 0 and an empty list. Action 67
				// posts code 1 with the follow uins text from msg.
				EventBus.getDefault().post(new FriendsHasRedEnvelope(0,""));
			} else if (chat.getAction() == 67) {
				String followUins = chat.getMsg();
				EventBus.getDefault().post(new FriendsHasRedEnvelope(1,followUins));
			} else if (chat.getAction() == 75) {
				// For type 1, the id is the status and msg the amount. For type 2, msg is
				// "all,random,toUin": for example, "100,7,123" saves share "123" and sum "7", and
				// posts the event unless both amounts are 0. Parse failures there are swallowed by
				// the catch. For type 3, msg is "nick,sum" and needs at least two parts.
				DoShowLog.liuOutLog("msg::" + chat.getMsg() + ",msg.getType()::" + chat.getType());
				if (chat.getType() == 1) {
					int status = chat.getId();
					String money = chat.getMsg();
					DoShowLog.liuOutLog("type::" + status + ",money::" + money);
					EventBus.getDefault().post(new ChipActivityEvent(money, status));
				} else if (chat.getType() == 2) {
					try {
						String readMoney = chat.getMsg();
						DoShowLog.liuOutLog("message::" + readMoney);
						String[] params = readMoney.split(",");
						int allMoney = Integer.parseInt(params[0]);
						int randomMoney = Integer.parseInt(params[1]);
						String toUin = params[2];
						SharedPreUtil.save("chip_activity_share", toUin);
						SharedPreUtil.save("chip_activity_sum", randomMoney
								+ "");
						if (allMoney != 0 || randomMoney != 0) {
							EventBus.getDefault().post(
									new ChipActivityEvent(allMoney, randomMoney, toUin));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (chat.getType() == 3) {
					String msgSum = chat.getMsg();
					String[] readMsgSum = msgSum.split(",");
					if (readMsgSum != null && readMsgSum.length > 1) {
						String nickName = readMsgSum[0];
						int sum = Integer.parseInt(readMsgSum[1]);
						SharedPreUtil.save("chip_activity_sum", sum + "");
						EventBus.getDefault().post(new ChipActivityEvent(nickName, 2));
					}
				}
			}
			// Closes whichever cursor the matched branch assigned last.
			if (cursor != null)
				cursor.close();
		}
		return true;
	}

	/**
	 * Scans this peer's message rows, skipping those whose avatar is null or already equals the
	 * new one. On the first row with a different non-null avatar, every row for the peer is
	 * updated at once. For example, rows [null, "a"] with avatar "a" cause no update, while rows
	 * ["a", "b"] do. No rows means the cursor is simply closed.
	 */
	private void setOtherAvatar(int otherUin, String avatar) {
		Cursor c = getContentResolver().query(IMPrivate.MessageColumns.CONTENT_URI, null,
				"other_id=?", new String[] { otherUin + "" }, null);
		if (c.getCount() != 0) {
			c.moveToFirst();
			String oldAvatar;
			do {
				oldAvatar = c.getString(c.getColumnIndex("avatar"));
				if ((oldAvatar == null || oldAvatar.equals(avatar)) && !c.moveToNext()) {
					c.close();
					return;
				}
			} while (oldAvatar == null || oldAvatar.equals(avatar));
			ContentValues values = new ContentValues();
			values.put("avatar", avatar);
			getContentResolver().update(IMPrivate.MessageColumns.CONTENT_URI, values,
					"other_id=?", new String[] { otherUin + "" });
		}
		c.close();
	}

	/**
	 * A message is new when no row carries this message_id. The cursor is closed before returning.
	 */
	private boolean isNewMessage(String messageId) {
		Cursor c = getContentResolver().query(IMPrivate.MessageColumns.CONTENT_URI, null,
				"message_id = ?", new String[] { messageId }, null);
		int count = c.getCount();
		c.close();
		return count == 0;
	}

	/**
	 * Replies to the peer with action 39 on the given session, which the peer's action 39 branch
	 * turns into a busy note.
	 */
	private void sentBusynessMsg(int touin, String session) {
		MessageProto.Chat.Builder builder = MessageProto.Chat.newBuilder();
		builder.setAction(39);
		builder.setTouin(touin);
		builder.setSession(session);
		builder.setMsg("忙碌");
		IMMessage.getInstance().sendMessage(builder);
	}

	/**
	 * Replies with action 38 on the given session, which the peer handles as a connection timeout.
	 */
	private void sentTimeOutMsg(int touin, String session) {
		MessageProto.Chat.Builder builder = MessageProto.Chat.newBuilder();
		builder.setAction(38);
		builder.setTouin(touin);
		builder.setSession(session);
		builder.setMsg("请求超时");
		IMMessage.getInstance().sendMessage(builder);
	}

	/**
	 * Does nothing when the isReceiver preference is 0 or when the sender's chat is the one
	 * currently open. Every message notification uses id 1, so a new one replaces the previous.
	 * Vibration is on unless isShake is 0, and the sound plays only when isRinging is not 0 and no
	 * call is active (Conn_uin is "-1").
	 */
	public void showNotification(String nick,String content,int uin,String avatar){

		if(SharedPreUtil.getMessageState("isReceiver",-1)==0){
			return;
		}
		
		if(SharedPreUtil.getMessageState("enter_other_id", 0)==uin){
			return;
		}
		
		// Self-closing img tags are replaced first and any remaining img tags second; the
		// remaining HTML is then reduced to plain text. For example, "hi<img src=x/>" becomes "hi"
		// followed by the placeholder.
		content=content.replaceAll("<img.*?/>", "[表情]");
		content=content.replaceAll("<img.*?>", "[表情]");
		String temp=Html.fromHtml(content).toString();
		
		mgr = (NotificationManager) getApplication().getSystemService(NOTIFICATION_SERVICE);
		mgr.cancel(1);
		Notification n = new Notification();
		n.icon = R.drawable.icon;
		n.flags = Notification.FLAG_AUTO_CANCEL;
		n.defaults =Notification.DEFAULT_VIBRATE;
		
		if(SharedPreUtil.getMessageState("isShake",-1)==0){
			n.defaults &=~Notification.DEFAULT_VIBRATE;
		}
		
		if(SharedPreUtil.getMessageState("isRinging",-1)!=0 && UserInfo.getInstance().getConn_uin().equals("-1")){					
			play(R.raw.radar_hold);
		}
		
		RemoteViews contentView = new RemoteViews(getPackageName(),R.layout.custom_notification);
		File f=ImageLoader.getInstance().getDiskCache().get(avatar);
		
					
		// The cached avatar file is decoded at full size, since the sample size is 1, and scaled
		// to 72x72 for the layout. Without a cached file, the app icon is shown and the avatar is
		// loaded synchronously on the calling thread.
		Bitmap bitmap=f==null?null:BitmapFactory.decodeFile(f.getPath(),getBitmapOption(1));
		if(bitmap!=null){
			contentView.setImageViewBitmap(R.id.image,Bitmap.createScaledBitmap(bitmap, 72, 72, true));
			bitmap.recycle();
		}else{
			contentView.setImageViewResource(R.id.image, R.drawable.icon);
			ImageLoader.getInstance().loadImageSync(avatar);
		}
		
		contentView.setTextViewText(R.id.title, nick); 
		contentView.setTextViewText(R.id.text, temp);
		n.contentView = contentView;
		Intent intent = new Intent(this, P2PchatActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("other_uin", uin);
	
		// Request code 0 with FLAG_UPDATE_CURRENT means the single pending intent always carries
		// the latest sender's uin.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,intent, PendingIntent.FLAG_UPDATE_CURRENT);
		n.contentIntent = contentIntent;
		mgr.notify(1, n);
	}
	
	/**
	 * Live notices use id 2, separate from message notices, and the click receiver cancels that
	 * id. MySelfInfo and CurLiveInfo are set when the notice is posted, not when it is clicked, so
	 * a later notice overwrites them.
	 */
	public void showLiveNotify(String nick,String roomName){
		mgr = (NotificationManager) getApplication().getSystemService(NOTIFICATION_SERVICE);
		mgr.cancel(2);
		Notification n = new Notification();
		n.icon = R.drawable.icon;
		n.flags = Notification.FLAG_AUTO_CANCEL;
		n.defaults =Notification.DEFAULT_VIBRATE;
		
		if(SharedPreUtil.getMessageState("isShake",-1)==0){
			n.defaults &=~Notification.DEFAULT_VIBRATE;
		}

		RemoteViews contentView = new RemoteViews(getPackageName(),R.layout.custom_notification);	
		contentView.setImageViewResource(R.id.image, R.drawable.icon);
		contentView.setTextViewText(R.id.title, roomName); 
		contentView.setTextViewText(R.id.text, "你关注的["+" "+nick+" "+"]开始直播了，快来围观吧");
		n.contentView = contentView;
		Intent intent = new Intent(this, VideoRoomActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("roomUin", roomUin);
		intent.putExtra("roomId", roomId);
		intent.putExtra("name", roomName);
		intent.putExtra("service", service);
		intent.putExtra("port", port);
		intent.putExtra("roomPath",roomPath); 
		intent.putExtra("time", time);
		intent.putExtra("gameStatus",roomUin);
		intent.putExtra("id_status", 0);
		MySelfInfo.getInstance().setIdStatus(0);
		MySelfInfo.getInstance().setJoinRoomWay(false);
        CurLiveInfo.setHostID(roomUin+"");
        CurLiveInfo.setRoomNum(roomId);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,intent, PendingIntent.FLAG_UPDATE_CURRENT);
		n.contentIntent = contentIntent;
		mgr.notify(2, n);
	}
	
	/**
	 * Requests a full or reduced decode through inSampleSize; 1 keeps full resolution. System.gc
	 * is requested before every decode.
	 */
	private BitmapFactory.Options getBitmapOption(int inSampleSize){
		System.gc();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;
		return options;
	}
	

	
	@SuppressWarnings("deprecation")
	protected  void play(final int type) {
		try {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = MediaPlayer.create(this, type);
			if (mediaPlayer != null) {
				mediaPlayer.stop();
			}
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer arg0) {
							arg0.release();
							if (mediaPlayer == arg0) {
								mediaPlayer = null;
							}
						}
					});
			mediaPlayer.prepare();
			// 开始播放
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
	 * 
	 * 开始服务，创建主线程Handler
	 * 
	 */
	public void startService() {
		AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
		if(am!=null){
			am.setMode(AudioManager.MODE_NORMAL);
		}
		if (handler ==null) {
			handler = new Handler(Looper.getMainLooper());
		}
	}

	/**
	 * 设置静音
	 * 
	 * @param on
	 * @return
	 */
	public boolean setMute(boolean on) {
		if (pc == null)
			return false;
		try {
			pc.SetMute(on);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/***********************************************/
	/** * 语音通话 */
	public void StartConnectAudioChat(int peer_id, int type) {
		sendByeToPeer();
		DisconnectFromServer();
		bConnect = true;
		serverHandler.sendEmptyMessage(-1);
		Log.e("peer", "" + peer_id);
		System.out.println("开保存状态 peer_id："+peer_id);
		UserInfo.getInstance().setAudio_state("0");
		//存储peer_id
		UserInfo.getInstance().setConn_uin(peer_id+"");
		System.out.println("存储完成状态 peer_id："+peer_id);
		lock.lock();
		if (peer_id_ == peer_id) {
			if (type_ == 0) {
				sendInviteToPeer();
			}
		} else {
			type_ = type;
			peer_id_ = peer_id;
			local_id_ = Integer.parseInt(UserInfo.getInstance().getUin());
			ConnectToServer(DoshowConfig.P2P_AUDIO_IP, DoshowConfig.P2P_AUDIO_PORT, local_id_, peer_id_,
					type_);
			InvitePeerCount = 0;
		}
		lock.unlock();
	}

	/**
	 * 断开语音连接
	 */
	public void CloseConnectAudioChat(int flag) {
		bConnect = false;
		sendByeToPeer();
		Close(flag);
		peer_id_ = 0;
		type_ = 2;
	}

	/**
	 * 断开与服务器的连接
	 */
	public void DisconnectFromServer() {
		bConnect = false;
		try {
			if (tcpClient != null) {
				tcpClient.DisConnect();
				tcpClient = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 连接到服务器
	 * 
	 * @param addr
	 *            服务器地址
	 * @param port
	 *            端口
	 * @param uin
	 *            自己的id
	 * @param peer_uin
	 *            对方id
	 * @param type
	 *            连接类型
	 */
	public void ConnectToServer(String addr, int port, int uin, int peer_uin,
			int type) {
		tcpClient = new AppTcpClient(this, handler);
		tcpClient.ConnectToServer(addr, port, uin, peer_uin, type);
	}

	/**
	 * 连接服务器失败,错误类型：0:网络错误,1:服务器拒绝本次连接，2：对方多次邀请仍离线
	 */
	public void ConnectError(int type) {
	}

	// /////////////实现PeerConnectionEvent////////////

	private void ReleasePeerConnection() {
		Log.i(TAG, "ReleasePeerConnection in thread :" + Thread.currentThread().getId());
		long s = System.currentTimeMillis();
		Log.i(TAG, "before close");
		if (pc != null) {
			pc.close();
			pc = null;
		}
		Log.i("kang", "after close, elapsed : " + (System.currentTimeMillis() - s));
	}

	/**
	 * 断开对方的连接
	 *
	 */

	private void Close(int flag) {
		if(flag==1){
			ReleasePeerConnection();
		}
		DisconnectFromServer();
	}

	// Put a |key|->|value| mapping in |json|.
	private static void jsonPut(JSONObject json, String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	// Log |msg|.
	private void logAndToast(String msg) {
		Log.d(TAG, msg);
	}

	/**
	 * Any existing connection is closed first, so pc is always null at the later check and a new
	 * client is created on every call. If WebRTC global initialisation fails, abortUnless throws a
	 * RuntimeException.
	 */
	private boolean InitPeerConnection() {
		if (pc != null) {
			pc.close();
			pc = null;
		}
		abortUnless(PeerConnectionFactory
				.initializeAndroidGlobals(this, true, false, 0),
				"Failed to initializeAndroidGlobals");
		if (pc == null) {
			logAndToast("Creating peer connection...");
			PeerConnectionClient client = new PeerConnectionClient(this, handler, DoshowConfig.P2P_TURN_IP);
			pc = client;
		} else {
			logAndToast("peer connection alreay exist");
		}
		return true;
	}

	public void onSignedin() {
		logAndToast("signed in, wait for");
	}

	/**
	 * The invited side builds a fresh peer connection and replies with accept. The offer comes
	 * from the inviter, and this side answers in onRemoteDescription.
	 */
	public void onPeerInvite(int peerId) {
		logAndToast("onPeerInvite");
		InitPeerConnection();
		/* 同意人家的邀请 */
		sendAcceptToPeer();
	}

	/**
	 * The inviter receives the acceptance, builds its peer connection and creates the offer. The
	 * SDP reaches the peer through onLocalDescription.
	 */
	public void onPeerAccepted(int peerId) {
		logAndToast("peer accepted, id: " + peerId);
		InitPeerConnection();
		logAndToast("Creating OFFER...");
		pc.createOffer();
	}

	public void onPeerRejected(int peerId) {
		logAndToast("peer rejected, id: " + peerId);
	}

	/**
	 * Only the media connection is released on a remote bye; the signalling link and UserInfo
	 * state are left as they are.
	 */
	public void onPeerBye(int peerId) {
		logAndToast("Remote end hung up; dropping PeerConnection");
		ReleasePeerConnection();
	}

	/* 对方离线,10次未上线断开 */
	public void onPeerOffline(int peerId) {
		if (InvitePeerCount >= 10) {
			ConnectError(2);
			return;
		}
		if (bConnect) {
			InvitePeerCount = InvitePeerCount + 1;
			sendInviteToPeer();
			SystemClock.sleep(3000);
		}
	}

	/**
	 * The data field is JSON, with "type" selecting candidate, answer or offer. Any other type, or
	 * malformed JSON, throws a RuntimeException out of OnNetworkMessage.
	 */
	public void onRemoteICEData(String data) {
		Log.d(TAG, "RECEIVE: " + data);
		try {
			JSONObject json = new JSONObject(data);
			String type = (String) json.get("type");
			if (type.equals("candidate")) {
				IceCandidate candidate = new IceCandidate(
						(String) json.get("id"), json.getInt("label"),
						(String) json.get("candidate"));
				onRemoteIceCandidate(candidate);
			} else if (type.equals("answer") || type.equals("offer")) {
				SessionDescription sdp = new SessionDescription(
						SessionDescription.Type.fromCanonicalForm(type),
						(String) json.get("sdp"));
				onRemoteDescription(sdp);
			} else {
				throw new RuntimeException("Unexpected message: " + data);
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	// Set the remote SDP and create an answer when an offer arrives.
	public void onRemoteDescription(SessionDescription sdp) {
		logAndToast("Received remote " + sdp.type + " ...");
		if (pc == null) {
			return;
		}
		pc.setRemoteDescription(sdp);
		if (sdp.type.equals(SessionDescription.Type.OFFER)) {
			logAndToast("Creating ANSWER...");
			pc.createAnswer();
		}
	}

	/**
	 * Candidates arriving before a peer connection exists are dropped rather than queued.
	 */
	public void onRemoteIceCandidate(IceCandidate candidate) {
		if (pc != null) {
			pc.addRemoteIceCandidate(candidate);
		}
	}

	
	
	/**
	 * Receives audio levels from onAudioChanelLevel. It stays null until a caller registers one.
	 */
	AudioChanelListener audioChanelListener;
	
	public void setAudioChanelListener(AudioChanelListener audioChanelListener) {
		this.audioChanelListener = audioChanelListener;
	}

	// Send local SDP/ICE messages to the peer.
	@Override
	public void onLocalDescription(SessionDescription sdp) {
		logAndToast("Sending " + sdp.type + " ...");
		sendLocalDescription(sdp);
	}

	@Override
	public void onIceCandidate(IceCandidate candidate) {
		sendLocalIceCandidate(candidate);
	}

	@Override
	public void onIceConnected() {
		Log.e("XIAOZHI", "onIceConnected..........");
		if(UserInfo.getInstance().getConn_start_time().equals("0")){
			//用户存储链接开始时间
			UserInfo.getInstance().setConn_start_time(System.currentTimeMillis()+"");
			UserInfo.getInstance().setAudio_state("1");
			//接通后取消静音
			setMute(false);
			ContentValues cv = new ContentValues();
			cv.put("send_or_receiver", 2);
			cv.put("other_id", UserInfo.getInstance().getConn_uin());
			cv.put("user_id", UserInfo.getInstance().getUin());

			cv.put("message", "语音连接成功");
			cv.put("type", "11");
			cv.put("receive_date",System.currentTimeMillis());
			getContentResolver().insert(IMPrivate.MessageColumns.CONTENT_URI, cv);	
		}
		logAndToast("ICE connected");
		SharedPreUtil.saveLocInt("connected_uin", other_uin);
	}

	@Override
	public void onIceDisconnected() {
		Log.e("XIAOZHI", "onIceDisconnected..........");
	}

	@Override
	public void onIceClosed() {
		Log.e("XIAOZHI", "onIceClosed..........");
	}

	@Override
	public void onPeerConnectionClosed() {
		Log.e("XIAOZHI", "onPeerConnectionClosed..........");
	}

	@Override
	public void onAudioChanelLevel(int send_level, int receive_level) {
		if(audioChanelListener!=null){
			audioChanelListener.onAudioChanelLevel(send_level, receive_level);
		}
		System.out.println("send_level:"+ send_level);
		System.out.println("receive_level:"+ receive_level);
	}
	
	/**
	 * Produces {"type": offer or answer, "sdp": text}, the shape onRemoteICEData parses on the
	 * other side, and sends it as an ICE_DATA message.
	 */
	public void sendLocalDescription(SessionDescription sdp) {
		JSONObject json = new JSONObject();
		jsonPut(json, "type", sdp.type.canonicalForm());
		jsonPut(json, "sdp", sdp.description);
		AppMessage.P2pMessage msg = GenerateDataMessage(json.toString());
		sendMessageToPeer(msg);
	}

	/**
	 * The keys label, id and candidate match those onRemoteICEData reads when it rebuilds the
	 * IceCandidate.
	 */
	public void sendLocalIceCandidate(IceCandidate candidate) {
		JSONObject json = new JSONObject();
		jsonPut(json, "type", "candidate");
		jsonPut(json, "label", candidate.sdpMLineIndex);
		jsonPut(json, "id", candidate.sdpMid);
		jsonPut(json, "candidate", candidate.sdp);

		AppMessage.P2pMessage msg = GenerateDataMessage(json.toString());
		sendMessageToPeer(msg);
	}

	public void sendInviteToPeer() {
		AppMessage.P2pMessage msg = GenerateCommandMessage(AppMessage.P2pMessage.Command.INVITE_PEER);
		sendMessageToPeer(msg);
	}

	public void sendAcceptToPeer() {
		AppMessage.P2pMessage msg = GenerateCommandMessage(AppMessage.P2pMessage.Command.ACCEPT_PEER);
		sendMessageToPeer(msg);
	}

	public void sendRejectToPeer() {
		AppMessage.P2pMessage msg = GenerateCommandMessage(AppMessage.P2pMessage.Command.REJECT_PEER);
		sendMessageToPeer(msg);
	}

	public void sendByeToPeer() {
		AppMessage.P2pMessage msg = GenerateCommandMessage(AppMessage.P2pMessage.Command.BYE_PEER);
		sendMessageToPeer(msg);
	}
	
	/**
	 * Uses the current local_id_ and peer_id_, so a command built after CloseConnectAudioChat has
	 * reset peer_id_ to 0 would carry peer 0.
	 */
	private AppMessage.P2pMessage GenerateCommandMessage(AppMessage.P2pMessage.Command cmd){
		AppMessage.P2pMessage.Builder builder = AppMessage.P2pMessage.newBuilder();
        builder.setCmd(cmd);
        builder.setUin(local_id_);
        builder.setPeerUin(peer_id_);		
        return builder.build();
	}
	
	/**
	 * Wraps a JSON payload in an ICE_DATA message addressed with the current local and peer ids.
	 */
	private AppMessage.P2pMessage GenerateDataMessage(String data){
        AppMessage.P2pMessage.Builder builder = AppMessage.P2pMessage.newBuilder();
        builder.setCmd(AppMessage.P2pMessage.Command.ICE_DATA);
        builder.setUin(local_id_);
        builder.setPeerUin(peer_id_);
        builder.setData(data);
        return builder.build();
	}
	
	/**
	 * Logs and drops the message when there is no signalling connection; nothing is queued for
	 * later.
	 */
	private void sendMessageToPeer(AppMessage.P2pMessage msg) {
		Log.i(TAG, "sendMessageToPeer: " + "cmd: " + msg.getCmd() + "," + "uin: " + msg.getUin() + ", peer: " + msg.getPeerUin() + ", data: " + msg.getData());
		if (tcpClient == null) {
			Log.e("kang", "sendMessageToPeer: tcp client is null  ");
			return;
		}
		tcpClient.SendMessage(msg);
	}

	/* 网络收到消息处理 */
	@Override
	public void OnNetworkMessage(AppMessage.P2pMessage msg) {
		Log.i(TAG, "OnNetworkMessage: " + "cmd: " + msg.getCmd() + "," + "uin: " + msg.getUin() + ", peer: " + msg.getPeerUin());
		switch (msg.getCmd().getNumber()) {
		case 2:
			onSignedin();
			break;
		case 4:
			onPeerInvite(msg.getPeerUin());
			break;
		case 5:
			onPeerRejected(msg.getPeerUin());
			break;
		case 6:
			onPeerAccepted(msg.getPeerUin());
			break;
		case 7:
			onPeerBye(msg.getPeerUin());
			break;
		case 8:
			onPeerOffline(msg.getPeerUin());
			break;
		case 9:
			onRemoteICEData(msg.getData());
			break;
		default:
			Log.d(TAG, "unknow command" + msg);
			break;
		}
	}


	/**
	 * Builds "2020" plus ten runs of 100 'A' characters, 1004 characters in all, and sends it as
	 * ICE_DATA ten times.
	 */
	public void sendTest(){
		String str = "2020";
		for(int i = 10;i>0;i--){
			char[] b = new char[100];
			str+=new String(b).replace('\0', 'A');
		}
		
		int n = 10;
		while(n>0){
			AppMessage.P2pMessage msg = GenerateDataMessage(str);
			sendMessageToPeer(msg);
			n--;
		}
	}

	/* 网络错误处理 */
	@Override
	public void OnNetworkError(String desc) {
		ConnectError(0);
	}

	@Override
	public void OnNetworkServerRefused() {
		logAndToast("OnNetworkServerRefused: ");
		ConnectError(1);
	}

	/**
	 * Throws a RuntimeException with the given text when the condition is false.
	 */
	private static void abortUnless(boolean condition, String msg) {
		if (!condition) {
			throw new RuntimeException(msg);
		}
	}
	
	@Override
	public void IMloginFailed() {
		mHandler.sendEmptyMessage(1);
	}
	
	/**
	 * Static so any caller can reset the call state. Session "-1" and audio_state "-1" mark idle,
	 * and a start time of "0" marks a call not yet connected; the checks throughout MSGHandler
	 * rely on these exact values.
	 */
	public static void clearConnAudioData(){
		UserInfo.getInstance().setAudio_state("-1");
		UserInfo.getInstance().setConn_head("0");
		UserInfo.getInstance().setConn_uin("-1");
		UserInfo.getInstance().setConn_nick("");
		UserInfo.getInstance().setConn_start_time("0");
		UserInfo.getInstance().setConn_pay_money("0");
		UserInfo.getInstance().setConn_send_number("0");
		UserInfo.getInstance().setConn_session("-1");
	}
	
	
    /**
     * The 8-argument form stores the given type in chatbean_time, for example 10 for a mapped
     * action 65 message. It writes no noble or user_level columns and posts no P2pMessageEvent.
     */
    private void insertUserData(int otherUin,String otherName,String messageText,String avatar,boolean isFlag,int type,int noble,int userlevel){
		try {
			ContentValues userContent = new ContentValues();
			userContent.put("user_id", otherUin);
			userContent.put("own_uin", UserInfo.getInstance().getUin());
			userContent.put("user_name", otherName);
			userContent.put("message", messageText);
			userContent.put("user_head_img", avatar);
			userContent.put("update_time", System.currentTimeMillis());
			userContent.put("chatbean_time", "" + type);
			Cursor c=getContentResolver().query(
					IMPrivate.UserChatListColumns.CONTENT_URI, null,
					"user_id = ? AND own_uin =?",new String[]{otherUin+"",UserInfo.getInstance().getUin()}, null);				
			// If no chat-list row exists, a row is inserted with unread count 1 when isFlag is
			// set. Otherwise the existing count is increased by one, for example from 3 to 4.
			// Without isFlag, the update leaves the unread column unchanged because the values
			// omit it.
			int count=c.getCount();
			//判断是不是消息置顶用户,如果为置顶用户,则置置顶标记位为1即可
			if(UserPermissionUtil.isMessageTop(userlevel, noble)){
				userContent.put("message_top_flag",1);
			}else{
				userContent.put("message_top_flag",0);
			}	
			if(count==0){
				if(isFlag){
					userContent.put("un_read_number", 1);
					userContent.put("unread_number_flag", 1);
				}
				getContentResolver().insert( IMPrivate.UserChatListColumns.CONTENT_URI, userContent);	
				
					
			}else if(c.moveToNext()){
				if(isFlag){
					int number=c.getInt(c.getColumnIndex("un_read_number"))+1;
					userContent.put("un_read_number", number);
				}
				getContentResolver()
						.update(IMPrivate.UserChatListColumns.CONTENT_URI,
								userContent,
								"user_id = ? AND own_uin =?",
										new String[] { otherUin + "",
												UserInfo.getInstance().getUin() });
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Same upsert as the 8-argument form, but chatbean_time is fixed at "1" and noble and
     * user_level are stored. P2pMessageEvent is posted after the try block, so it fires even when
     * the database work failed.
     */
    private void insertUserData(int otherUin, String otherName,
			String messageText, String avatar, boolean isFlag, int noble,int userLevel){
    		try {
			ContentValues userContent = new ContentValues();
			userContent.put("user_id", otherUin);
			userContent.put("own_uin",
					UserInfo.getInstance().getUin());
			userContent.put("user_name", otherName);
			userContent.put("message",
					messageText);
			userContent.put("user_head_img",
					avatar);
			userContent.put("update_time",
					System.currentTimeMillis());
			userContent.put("chatbean_time",
					"1");//增加noble,userLevel字段插入
			userContent
					.put("noble", noble);
			userContent.put("user_level",
					userLevel);
			Cursor c = getContentResolver().query(
					IMPrivate.UserChatListColumns.CONTENT_URI, null,
					"user_id = ? AND own_uin =?",
					new String[] { otherUin + "",
							UserInfo.getInstance().getUin() }, null);
			int count = c.getCount();
			
			//判断是不是消息置顶用户,如果为置顶用户,则置置顶标记位为1即可
			if(UserPermissionUtil.isMessageTop(userLevel, noble)){
				userContent.put("message_top_flag",1);
			}else{
				userContent.put("message_top_flag",0);
			}	
			
			if (count == 0) {
				if (isFlag) {
					userContent.put(
							"un_read_number",
							1);
					userContent.put(
							"unread_number_flag",
							1);
				}
				getContentResolver().insert(
						IMPrivate.UserChatListColumns.CONTENT_URI, userContent);

			} else if (c.moveToNext()) {
				if (isFlag) {
					int number = c
							.getInt(c
									.getColumnIndex("un_read_number")) + 1;
					userContent.put(
							"un_read_number",
							number);
				}
				getContentResolver()
						.update(IMPrivate.UserChatListColumns.CONTENT_URI,
								userContent,
								"user_id = ? AND own_uin =?",
								new String[] { otherUin + "",
										UserInfo.getInstance().getUin() });
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		EventBus.getDefault().post(new P2pMessageEvent(otherUin));
	}

	@Override
	public int getListenerCode() {
		return 0;
	}

}
