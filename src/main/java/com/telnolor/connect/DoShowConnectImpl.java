/*
 * A process-wide singleton that prepares the native chat client and reports the result on the main
 * thread. It hands out the shared room, chat, login, user and audio objects and passes login and
 * profile calls to IMjniJavaToC. It keeps the application context that prepare stores, which the
 * saved-settings calls, the status-bar notice and the unread broadcast depend on. prepare must run
 * before those calls; until then the notice and the broadcast do nothing.
 */
package com.telnolor.connect;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.telnolor.R;
import com.telnolor.conn.audio.AudioImpl;
import com.telnolor.conn.constant.Contants;
import com.telnolor.conn.dao.SimpleData;
import com.telnolor.conn.im.Chat;
import com.telnolor.conn.im.DoshowChat;
import com.telnolor.conn.im.LoginRep;
import com.telnolor.conn.im.LoginRepImpl;
import com.telnolor.conn.im.UserInfo;
import com.telnolor.conn.im.UserInfoImpl;
import com.telnolor.conn.log.Logger;
import com.telnolor.conn.room.Room;
import com.telnolor.conn.room.RoomImpl;
import com.telnolor.conn.room.RoomListener;
import com.telnolor.conn.util.FileUtil;
import com.telnolor.jni.IMjniJavaToC;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The one DoShowConnect of the process. Preparing (initEnverment, initEnvermentSync) copies the
 * native client's init file test.est from the assets to Contants.SD_PATH/initFile, hands the context
 * to the client, the chat store and the user info, and starts the client with initInfo.
 */
public class DoShowConnectImpl implements DoShowConnect {

	private static final String TAG = "DoShowConnectImpl";
	/** Broadcast that the friend screens listen to for new unread messages. */
	public static final String UNREAD_ACTION = "com.telnolor.notification.receiver";
	/**
	 * Every notice uses this one id, so each new notice replaces the one already shown.
	 */
	private static final int NOTIFICATION_ID = 1001;

	/**
	 * Created lazily by getInstance and kept for the life of the process.
	 */
	private static DoShowConnectImpl instance;

	/**
	 * Null until prepare runs; then the application context, or the given context when there is
	 * none.
	 */
	private Context context;
	/**
	 * The only AudioImpl of this object; getAudio returns it each time.
	 */
	private final AudioImpl audio = new AudioImpl();
	private RoomListener.InitInfoFinishListener initFinishListener;
	/**
	 * Bound to the main looper, so posted callbacks run on the main thread whichever thread posts
	 * them.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * The latest callback handed to post; each post overwrites it, so cancelInit can remove only
	 * the most recent one.
	 */
	private Runnable pendingInit;

	private DoShowConnectImpl() {
	}

	/**
	 * Synchronized so that two threads calling it at once cannot create two instances.
	 */
	public static synchronized DoShowConnectImpl getInstance() {
		if (instance == null) {
			instance = new DoShowConnectImpl();
		}
		return instance;
	}

	/** The native client's video streams; this build has no video module, so it is null. */
	public interface VideoStream {
		void addVideoStream(int uin);
	}

	public VideoStream getVideo() {
		return null;
	}

	@Override
	public void initEnverment(Context context, final InitPhoneEvermentListener listener) {
		// Preparing runs on the calling thread; only the report to the listener goes to the main
		// thread.
		final InitPhoneEnverment.RUNSTATE state = prepare(context);
		post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.initDoshowEvermentState(state);
				}
			}
		});
	}

	public void setInitFinishListener(RoomListener.InitInfoFinishListener listener) {
		this.initFinishListener = listener;
	}

	/** Prepares at once and tells the InitInfoFinishListener on the main thread, unless cancelled. */
	public void initEnvermentSync(Context context) {
		// The result of prepare is dropped, so the finish listener is told both on success and on
		// failure.
		prepare(context);
		post(new Runnable() {
			@Override
			public void run() {
				// Reads the field when the callback runs, so a cancelInit after posting still
				// stops the call.
				if (initFinishListener != null) {
					initFinishListener.initFinish();
				}
			}
		});
	}

	/**
	 * Removes the queued callback and clears the listener, so no finish call reaches a screen that
	 * has gone away.
	 */
	public void cancelInit() {
		if (pendingInit != null) {
			mainHandler.removeCallbacks(pendingInit);
			pendingInit = null;
		}
		initFinishListener = null;
	}

	private void post(Runnable r) {
		pendingInit = r;
		mainHandler.post(r);
	}

	private InitPhoneEnverment.RUNSTATE prepare(Context ctx) {
		// Keeps the process-wide context rather than the caller's, since this singleton outlives
		// any one screen.
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		IMjniJavaToC jni = IMjniJavaToC.GetInstance();
		// The native client gets the context before the stores are given their resolvers and
		// before initInfo is called.
		jni.init(context);
		getDoshowChat().initContentResolver(context.getContentResolver());
		getUserInfo().initSP(context);
		getRoom().initContentResolver(context.getContentResolver());
		FileUtil.creatDir("/initFile");
		String est = Contants.SD_PATH + "/initFile/test.est";
		// If the asset copy fails, the error is only logged and initInfo is still called with the
		// same path.
		try {
			InputStream in = context.getAssets().open("test.est");
			FileUtil.writeToSDFromInputVoid(Contants.SD_PATH + "/initFile", "/test.est", in);
			in.close();
		} catch (IOException e) {
			Logger.e(TAG, "test.est: " + e);
		}
		// A null ANDROID_ID is replaced by a fixed string, so initInfo never receives null.
		String udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		short r = jni.initInfo(est, udid == null ? "000000000000000" : udid,
				new File(context.getFilesDir(), "audio.txt").getAbsolutePath());
		Logger.e(TAG, "initInfo " + r);
		// Only a native result of 0 counts as SUCCESS; any other value gives FAILED.
		return r == 0 ? InitPhoneEnverment.RUNSTATE.SUCCESS : InitPhoneEnverment.RUNSTATE.FAILED;
	}

	@Override
	public Room getRoom() {
		return RoomImpl.getInstance();
	}

	@Override
	public Chat getDoshowChat() {
		return DoshowChat.getInstance();
	}

	@Override
	public LoginRep getLoginRep() {
		return LoginRepImpl.getInstance();
	}

	@Override
	public AudioImpl getAudio() {
		return audio;
	}

	@Override
	public UserInfo getUserInfo() {
		return UserInfoImpl.getInstance();
	}

	@Override
	public short logIn2Int(int uin, String password, int status, byte type, byte rememberPwd) {
		// The shorter form logs in with mode 0.
		return logIn2Int(uin, password, status, type, rememberPwd, (byte) 0);
	}

	@Override
	public short logIn2Int(int uin, String password, int status, byte type, byte rememberPwd, byte mode) {
		// The native client is given the own uin before the login request is sent.
		IMjniJavaToC.GetInstance().setOwnUin(uin);
		return IMjniJavaToC.GetInstance().logIn2Int(uin, password, status, type, rememberPwd, mode);
	}

	@Override
	public short logIn2Str(String accName, String password, int status, byte type, byte rememberPwd) {
		return IMjniJavaToC.GetInstance().logIn2Str(accName, password, status, type, rememberPwd);
	}

	@Override
	public int logout() {
		return IMjniJavaToC.GetInstance().logOut();
	}

	@Override
	public int getLoginStatus() {
		return IMjniJavaToC.GetInstance().getLoginStatus();
	}

	@Override
	public short modifyUser(short sysHead, short faceFlag, String nick, short age, short gender, String country,
			String province, String city, String sign, short netstatus) {
		return IMjniJavaToC.GetInstance().modifyUser(sysHead, faceFlag, nick, gender, age, country, province,
				city, sign, netstatus);
	}

	@Override
	public int modifySignature(String sign) {
		return IMjniJavaToC.GetInstance().modifySignature(sign);
	}

	@Override
	public int updateUser(short update) {
		return IMjniJavaToC.GetInstance().updateUser(update);
	}

	@Override
	public void saveSimpleData(String key, String value) {
		// A new SimpleData is made on each call, and context is passed as it is, so it is null if
		// prepare has not run.
		new SimpleData().saveData(key, value, context);
	}

	@Override
	public String getData(String key) {
		return new SimpleData().getData(key, context);
	}

	/**
	 * Shows the status-bar notice of a new chat message: kind 100 = a window shake, 1 = a system
	 * message, 10 = a friend's message; any other kind = the app is online.
	 */
	public void showNotification(int kind) {
		if (context == null) {
			return;
		}
		String text;
		if (kind == 100) {
			text = "给您发送了一个窗口抖动";
		} else if (kind == 1) {
			text = "您有新的系统消息";
		} else if (kind == 10) {
			text = "您有新消息";
		} else {
			text = "东秀在线";
		}
		// May be null; the notice is then shown with no action when tapped.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(text)
				.setAutoCancel(true);
		if (launch != null) {
			// Tapping the notice opens the app's launch activity through an immutable
			// PendingIntent.
			builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
		}
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.notify(NOTIFICATION_ID, builder.build());
	}

	/** Tells the friend screens that the unread count changed. */
	public void notifyUnreadCount() {
		if (context != null) {
			// Does nothing before prepare has set the context.
			context.sendBroadcast(new Intent(UNREAD_ACTION));
		}
	}
}
