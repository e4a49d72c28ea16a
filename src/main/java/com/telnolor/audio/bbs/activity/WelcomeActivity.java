/*
 * Runs the launch screen: once storage permission is in place it shows a splash image and starts
 * the chat connection setup. When that setup reports back, a first-time user is sent to the guide
 * screen; otherwise the saved account is logged in three ways at once. The chat server reply
 * arrives as an EventBus event, the Tencent login through the LoginView callbacks, and the HTTP
 * login through an OkHttp callback. Each path sets its own flag, and whichever finishes last opens
 * MainActivity. Any failure reaches LoginActivity through MyHandler message 3, and a message
 * queued six seconds after the HTTP request uploads the login log unless all logins finish first.
 */
package com.telnolor.audio.bbs.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.bean.VideoBean;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.log.DoShowLog;
import com.telnolor.audio.bbs.service.DoshowService;
import com.telnolor.audio.bbs.util.CheckIsTaskRootAcUtil;
import com.telnolor.audio.bbs.util.DeviceInfo;
import com.telnolor.audio.bbs.util.fileupload.LogFileUploadTask;
import com.telnolor.base.BaseActivity;
import com.telnolor.conn.EventBusBean.LoginReplyEvent;
import com.telnolor.conn.EventBusBean.RcvAppSigEvent;
import com.telnolor.conn.constant.Contants;
import com.telnolor.conn.room.RoomListener;
import com.telnolor.conn.util.FileUtil;
import com.telnolor.conn.util.LoginLog;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.network.OkHttpApiCallBack;
import com.telnolor.network.OkHttpApiHelper;
import com.telnolor.network.OkHttpClientManager;
import com.telnolor.util.PromptManager;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.tencent.qcloud.suixinbo.presenters.LoginHelper;
import com.tencent.qcloud.suixinbo.presenters.viewinface.LoginView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with DoShowConnectImpl as the init-finish listener and with LoginHelper as its
 * LoginView, so both report back into this instance.
 */
public class WelcomeActivity extends BaseActivity implements
		RoomListener.InitInfoFinishListener, LoginView,
		ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {
	/**
	 * False while a cover splash counts down. loginSucc opens the main screen only when this is
	 * true, and the countdown sets it back to true at zero; it stays true when no cover is shown.
	 */
	private boolean countDownFlag = true;
	private static final String TAG = "WelcomeActivity";

	/**
	 * Message code for the countdown, kept apart from the codes 1 to 4 that MyHandler also
	 * handles.
	 */
	private static final int COUNT_DOWN = 99;
	private static final int REQUEST_PHONE_PERMISSIONS = 1;

	/**
	 * Request codes passed to requestPermissions; only the storage code is handled in
	 * onRequestPermissionsResult, and the phone-state code goes to the superclass.
	 */
	private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1024;
	private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 1025;
	/**
	 * Read from the manifest meta-data in initData and sent as packId in the HTTP login; stays
	 * null if the package lookup fails.
	 */
	String DOSHOW_CHANNEL = null;

	private ImageView iv_cover;
	private TextView tv_time;
	// 东秀的uid和密码
	String uin, pwd;
	MyHandler handler;
	/**
	 * One flag per login path: HTTP reply, Tencent login and chat server login. The main screen
	 * opens only when all three are true, and whichever path completes last checks the other two.
	 */
	boolean httpReply = false, tencentLogin = false, doshowImLogin = false;
	VideoBean video = VideoBean.getInstance();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_time:// 跳过倒计时
				// Skipping does nothing until all three logins have succeeded; until then the
				// countdown keeps running.
				if (tencentLogin && httpReply && doshowImLogin) {
					intentToMain();
				}
				break;
		}
	}

	public void onEventMainThread(LoginReplyEvent loginReplyEvent) {
		// Code 0 means the chat server accepted the login, and its auth code is stored in UserInfo
		// before the flag is set.
		if (loginReplyEvent.loginCode == 0) {
			UserInfo.getInstance().setAuthCode(loginReplyEvent.loginRepBean.getStrAuthCode());
			doshowImLogin = true;
			if (httpReply && tencentLogin) {
				// Cancels the pending slow-login message (code 4, queued six seconds after the
				// HTTP request) because login finished in time.
				handler.removeMessages(4);
				// 关闭登录时的弹框
				PromptManager.closeProgressDialog();
				LoginLog.writeFile(TAG, "login complete", "appLogin.txt");
				intentToMain();
			}
		} else {
			// 关闭登录时的弹框
			PromptManager.closeProgressDialog();
			// handler is nulled in onDestroy, so a reply that arrives after destroy does not
			// navigate.
			if (handler != null)
				handler.sendEmptyMessage(3);
		}

	}

	private void intentToMain() {
		Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
		// If MainActivity is already in the task, the activities above it are cleared instead of a
		// second copy being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		WelcomeActivity.this.startActivity(intent);
		WelcomeActivity.this.finish();
	}

	public void onEventMainThread(RcvAppSigEvent event) {
		// Saves the signature only when it differs from the stored one; noFirst reads this stored
		// value when it calls loginTLS.
		String oldAppSig = SharedPreUtil.get("appSig", "");
		if (!event.sig.equals(oldAppSig))
			SharedPreUtil.save("appSig", event.sig);
	}

	public LoginHelper mLoginHeloper; // 登录组件

	// 登录进入了的话,直接登录到腾讯云的服务器
	public void loginTLS(String identifier) {
		// Loads cached self info, starts the Tencent login with the current uin and the given
		// signature, then records both in MySelfInfo and caches them; the result arrives later
		// through loginSucc or loginFail.
		final MySelfInfo selfInfo = MySelfInfo.getInstance();
		selfInfo.getCache(getApplicationContext());
		DoShowLog.fanOutLog("tencent im start login");
		LoginLog.writeFile(TAG,"tencent im start login","appLogin.txt");
		mLoginHeloper.iLiveLogin(UserInfo.getInstance().getUin(), identifier);
		MySelfInfo.getInstance().setId(UserInfo.getInstance().getUin());
		MySelfInfo.getInstance().setUserSig(identifier);
		// 本地化自己的登录信息
		MySelfInfo.getInstance().writeToCache(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.setDebugMode(false);
		// the chat server's login reply and the app signature come as EventBus events
		EventBus.getDefault().register(this);

		// When MainActivity reports that it exited, the root-task check runs before permissions or
		// init.
		if (MainActivity.isExit()) {
			// 校验当前实例是否为根Task，若为根Task，则直接启动首页
			CheckIsTaskRootAcUtil.checkIsTaskRoot(this);
		}
		// 低于6.0无权限申请
		if (Build.VERSION.SDK_INT >= 23) {
			// Phone state is requested on its own only when storage is already granted. When
			// storage is missing, the next block requests both together, so phone state is not
			// asked twice in one pass.
			if (ContextCompat.checkSelfPermission(this,
					android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(this,
					android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

				ActivityCompat.requestPermissions(this,
						new String[]{android.Manifest.permission.READ_PHONE_STATE},
						MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);

			}

			// Init waits for storage: operationInit runs here only if storage is already granted;
			// otherwise it runs from onRequestPermissionsResult.
			if (ContextCompat.checkSelfPermission(this,
					android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

				ActivityCompat.requestPermissions(this,
						new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
								android.Manifest.permission.READ_PHONE_STATE},
						MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);

			} else {
				operationInit();
			}
		} else {
			// Below API 23 permissions are granted at install time, so init runs right away.
			operationInit();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			// Only the first result, write storage, decides the outcome, so a denied phone state
			// still lets init run. A denied storage permission or a cancelled dialog ends the
			// activity.
			case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					operationInit();
				} else {

					Toast.makeText(this,
							"没有读写存储权限，程序退出！",
							Toast.LENGTH_LONG).show();
					finish();
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	/**
	 * 进行一些初始化操作
	 */
	private void operationInit() {
		// Resets appLogin.txt for this launch; every login step appends to it, and message 4
		// uploads it.
		LoginLog.setUin((UserInfo.getInstance().getUin()));
		LoginLog.clearInfoForFile("appLogin.txt");

		setContentView(R.layout.welcome);
		// Holds the activity weakly; the countdown ticks, the slow-login message and the redirects
		// to the login screen all go through it.
		handler = new MyHandler(this);

		iv_cover = (ImageView) findViewById(R.id.iv_cover);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time.setOnClickListener(this);

		Bitmap bitmap;
		// A saved cover flag of "1" shows the downloaded cover with a 3-second countdown and holds
		// back navigation. Any other value shows the bundled splash and the progress dialog at
		// once.
		if ("1".equals(SharedPreUtil.get("cover", "0"))) {// 有闪屏
			countDownFlag = false;
			DoShowLog.liuOutLog("cover::" + SharedPreUtil.get("cover", "0"));
			bitmap = BitmapFactory.decodeFile(Contants.COVER_PATH + "cover.png");

			tv_time.setVisibility(View.VISIBLE);
			Message msg = Message.obtain();
			msg.what = COUNT_DOWN;
			msg.arg1 = 3;
			// Trace: arg1 3 shows "3s倒计时", then 2, 1 and 0 at one-second steps, so the main screen
			// can open about three seconds after this.
			handler.sendMessage(msg);

			// decodeFile returns null when the cover file is missing or unreadable, so the bundled
			// splash is used instead.
			if (bitmap == null) {
				bitmap = readBitMap(R.drawable.new_splash);
			}
		} else {
			bitmap = readBitMap(R.drawable.new_splash);
		}

		// Starts the connection setup; login begins only when its initFinish callback arrives.
		initData();
		iv_cover.setImageBitmap(bitmap);
		bitmapList.add(bitmap);

		if (countDownFlag) {
			PromptManager.showProgressDialog(this, getString(R.string.login_in));
		}
	}

	private void initData() {
		mLoginHeloper = new LoginHelper(this, this);// 初始化登录模块

		// Set before initEnvermentSync so that the setup's completion reaches initFinish on this
		// activity.
		DoShowConnectImpl.getInstance().setInitFinishListener(this);
		DoShowConnectImpl.getInstance().initEnvermentSync(
				getApplicationContext());

		try {
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);

			// Converted with toString because manifest meta-data can hold a number as well as a
			// string.
			DOSHOW_CHANNEL = appInfo.metaData.get("DOSHOW_CHANNEL").toString();

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	private void noFirst() {// 不是第一次安装

		// uin comes from UserInfo and the password from preferences; loginParams reuses both.
		uin = UserInfo.getInstance().getUin();
		pwd = SharedPreUtil.get("password", "0");

		// A uin of "0" means no saved account, which goes straight to the login screen through
		// message 3.
		if (!uin.equals("0")) { // 自动登录
			DoShowLog.fanOutLog("IM start login" + uin);
			LoginLog.writeFile(TAG,"IM start login","appLogin.txt");
			
			// uin must parse as an int here; the chat server's answer arrives later as a
			// LoginReplyEvent.
			DoShowConnectImpl.getInstance().logIn2Int(Integer.parseInt(uin),
					pwd, 1, (byte) 1, (byte) 1);// 东秀登录聊天服务器
			

			if (DoshowService.getInstance() != null) {
				DoshowService.getInstance().startService();// 启动服务
			}

			// The three logins start back to back and run at the same time, so their order of
			// completion does not matter.
			loginTLS(SharedPreUtil.get("appSig", ""));

			loginParams();
		} else {
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * Copies the bundled test.est asset into the initFile folder under DATA_PATH.
	 */
	private void loadTest() {
		InputStream istr = null;
		try {
			istr = getResources().getAssets().open("test.est");

			FileUtil.writeToSDFromInputVoid(Contants.DATA_PATH + "/initFile",
					"/test.est", istr);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void loginSucc() {
		DoShowLog.fanOutLog("Tencent Im login success");
		tencentLogin = true;
		LoginLog.writeFile(TAG,"Tencent Im login success","appLogin.txt");
		// Navigates only when countDownFlag is true; while a cover is still counting down, the
		// countdown's zero tick opens the main screen instead.
		if (httpReply && doshowImLogin) {
			handler.removeMessages(4);
			// 关闭登录时的弹框
			PromptManager.closeProgressDialog();
			LoginLog.writeFile(TAG, "login complete", "appLogin.txt");
			if (countDownFlag) {
				intentToMain();
			}
		}

	}

	@Override
	public void loginFail(String module, int errId, String errMsg) {
		// 关闭登录时的弹框
		PromptManager.closeProgressDialog();
		// The failure is logged with module, error id and message joined by &&, shown as a toast,
		// and the user is then sent to the login screen.
		LoginLog.writeFile(TAG, "Tencent Im login faile&&" + module + "&&"
				+ errId + "&&" + errMsg, "appLogin.txt");
		Toast.makeText(this, "Tencent Im login faile&&" + module + "&&"
				+ errId + "&&" + errMsg,Toast.LENGTH_SHORT).show();

		if (handler != null)
			handler.sendEmptyMessage(3);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A back press logs out of the chat server through JNI before the default handling
			// closes the screen.
			IMjniJavaToC.GetInstance().logOut();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Static with a weak reference so that queued delayed messages do not keep a finished activity
	 * alive; messages that arrive after it has been collected are dropped.
	 */
	static class MyHandler extends Handler {
		WeakReference<WelcomeActivity> activityRef;

		public MyHandler(WelcomeActivity activity) {
			activityRef = new WeakReference<WelcomeActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (activityRef.get() == null) {
				return;
			}
			switch (msg.what) {
				case 1:

					break;
				// Code 2 clears every pending message, countdown ticks included, before opening
				// the login screen; code 3 opens it without clearing anything.
				case 2:
					// 让用户去登录
					removeCallbacksAndMessages(null);
					activityRef.get().startActivity(
							new Intent(activityRef.get(), LoginActivity.class));
					activityRef.get().finish();
					break;
				case 3:
					// 跳转到登录界面
					Intent intent = new Intent(activityRef.get(),
							LoginActivity.class);
					activityRef.get().startActivity(intent);
					activityRef.get().finish();
					break;
				// Fires six seconds after the HTTP login unless a completed login removed it. It
				// uploads the launch log and warns that login is slow, but cancels nothing.
				case 4:
					// 上传日志,提示
					new LogFileUploadTask("appLogin.txt").execute();
					Toast.makeText(activityRef.get(), "登录缓慢...",
							Toast.LENGTH_SHORT).show();
					break;
				case COUNT_DOWN:
					int time = msg.arg1;
					activityRef.get().tv_time.setText(time + "s倒计时");
					if (time > 0) {
						Message message = Message.obtain();
						message.what = COUNT_DOWN;
						message.arg1 = time - 1;
						sendMessageDelayed(message, 1000L);
					} else {
						// At zero navigation is allowed again; if a login is still pending, the
						// progress dialog is shown and the last path to finish opens the main
						// screen.
						activityRef.get().countDownFlag = true;
						if (activityRef.get().tencentLogin && activityRef.get().httpReply
								&& activityRef.get().doshowImLogin) {
							activityRef.get().intentToMain();
						} else {
							PromptManager.showProgressDialog(activityRef.get(),
									activityRef.get().getString(
											R.string.login_in));
						}
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Same value as the slow-login case 4 in MyHandler.
	 */
	private static final int LOGIN_LOG = 4;
	/**
	 * convertResponse only keeps the raw body; onSuccess then parses it with login and goes to the
	 * login screen when that returns true.
	 */
	OkHttpApiCallBack welcomeCallBack = new OkHttpApiCallBack() {
		String str;

		@Override
		public Object convertResponse(String response) {
			LoginLog.writeFile(TAG, "http login reply　&& " + response, "appLogin.txt");
			DoShowLog.fanOutLog("http login reply" + response);
			// Kept on the callback because convertResponse returns null, so onSuccess ignores its
			// argument and reads this field instead.
			this.str = response;
			return null;
		}


		@Override
		public void onSuccess(Object convertRgetUserAttribute) {
			if (handler != null && login(str)) {
				handler.sendEmptyMessage(3);
			}
		}


		@Override
		public void onError(Exception e) {
			e.printStackTrace();
			// 关闭登录时的弹框
			PromptManager.closeProgressDialog();
			Toast.makeText(WelcomeActivity.this, getString(R.string.network_failed), Toast.LENGTH_SHORT).show();
			// The DNS cache is cleared after a network error, and the user then goes to the login
			// screen.
			OkHttpClientManager.clearDnsCache();
			if (handler != null)
				handler.sendEmptyMessage(3);
		}
	};

	private void loginParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uin);
		params.put("passwd", pwd);
		// Sends the saved uid and password, a device id and the channel to LOGIN_URL in a request
		// body built from these four params.
		params.put("did", DeviceInfo.getPhoneSignleID(WelcomeActivity.this));
		params.put("packId", DOSHOW_CHANNEL);
		String requestUrl = DoshowConfig.LOGIN_URL;
		RequestBody requestBody = OkHttpApiHelper.buildSimpleRequestBody(params);
		LoginLog.writeFile(TAG,"http login","appLogin.txt");
		DoShowLog.fanOutLog("http login");
		// Queued before the request so that a reply slower than six seconds triggers the log
		// upload.
		handler.sendEmptyMessageDelayed(LOGIN_LOG, 6000);
		OkHttpApiHelper.postAsync(requestUrl, requestBody, welcomeCallBack);
	}

	/*** 登录 */
	private boolean login(String response) {
		// The return value tells onSuccess whether to leave for the login screen: true for
		// rejected credentials or any non-success status, and false for success, a null body or
		// unparsable JSON.
		try {
			if (null == response) {
				Toast.makeText(WelcomeActivity.this, getString(R.string.network_bad), Toast.LENGTH_SHORT).show();
				return false;
			}
			JSONObject result = new JSONObject(response);
			// This exact server message counts as rejected credentials and returns without a
			// toast.
			if ("您输入的账号或密码有误".equals(result.optString("msg"))) {
				return true;
			}
			// Success needs both status 200 and code 1. For example, status 200 with code 0 falls
			// to the else branch, shows msg and returns true.
			if (result.getInt("status") == 200 && result.getInt("code") == 1) {// 登录成功
				httpReply = true;
				SharedPreUtil.save("password", pwd);
				// 保存uin和key到单例模式中
				UserInfo.getInstance().setKey(result.optString("skey"));
				// The uin from the reply replaces the one read at start.
				UserInfo.getInstance().setUin(result.optString("uin"));
				// 存放个人资料
				SharedPreUtil.save("sex", result.optString("sex"));
				UserInfo.getInstance().setBean(result.optString("bean"));
				SharedPreUtil.save("age", result.optString("age"));
				SharedPreUtil.save("accname", result.optString("accname"));
				SharedPreUtil.save("level", result.optString("level"));
				SharedPreUtil.save("country", result.optString("country"));
				SharedPreUtil.save("province", result.optString("province"));
				SharedPreUtil.save("city", result.optString("city"));
				SharedPreUtil.save("signature", result.optString("signature"));
				SharedPreUtil.save("constellation",
						result.optString("constellation"));
				SharedPreUtil.save("voiceIntro", result.optString("voiceIntro"));
				SharedPreUtil.save("voiceTimes", result.optString("voiceTimes"));
				UserInfo.getInstance().setNick(result.optString("nick"));
				SharedPreUtil.save("binding", result.optString("bind_phone"));
				SharedPreUtil.save("avatar", result.optString("avatar"));


				SharedPreUtil.save("vLevelId", result.optString("vLevelId"));
				SharedPreUtil.save("vLevel", result.optString("vLevel"));
				SharedPreUtil.save("vLabel", result.optString("vLabel"));
				SharedPreUtil.save("fansNum", result.optString("fansNum"));
				SharedPreUtil.save("topicNum", result.optString("topicNum"));
				SharedPreUtil.save("likesNum", result.optString("likesNum"));
				SharedPreUtil.save("mikeLevelPath", result.optString("mikeLevelPath"));

				UserInfo.getInstance().setVip(result.optString("vip"));
				UserInfo.getInstance().setAuth(result.optString("auth"));
				// The full raw response is cached as well as the individual fields.
				SharedPreUtil.saveObject(this, "result", response);
				// HTTP is the last of the three logins to finish in this case, so this path
				// navigates.
				if (tencentLogin && doshowImLogin) {
					handler.removeMessages(4);
					// 关闭登录时的弹框
					PromptManager.closeProgressDialog();
					LoginLog.writeFile(TAG, "login complete", "appLogin.txt");
					intentToMain();
				}
			} else {// 登录失败, 跳转到登录界面去登录
				Toast.makeText(WelcomeActivity.this, result.optString("msg"),
						Toast.LENGTH_SHORT).show();
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops login events from reaching a destroyed screen; cancelInit then stops any pending
		// connection setup.
		EventBus.getDefault().unregister(this);
		// 取消连接
		DoShowConnectImpl.getInstance().cancelInit();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			// Nulling the handler makes the null checks in the callbacks skip navigation after
			// destroy.
			handler = null;
		}
		// 关闭登录时的弹框
		PromptManager.closeProgressDialog();
		if (mLoginHeloper != null) { // 登录用
			mLoginHeloper.onDestory();
		}
	}

	@Override
	public void initFinish() {
		// Ignored once the activity is finishing, for example after a back press.
		if (isFinishing())
			return;

		// A cached isStart of "0", also the default when unset, means first run, which shows the
		// guide screen instead of logging in.
		if (SharedPreUtil.getCache(this, "isStart", "0").equals("0")) {
			// 跳转到导航页
			startActivity(new Intent(this, NavigationActivity.class));
			// 结束当前页
			finish();
		} else {
			noFirst();// 不是第一次安装
		}
	}
}
