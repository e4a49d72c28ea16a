/*
 * Runs the startup screen. After the idle-time handset check, it either shows a four-page guide on
 * first launch or starts a version check on a worker thread. Unless auto-login is stored, it also
 * sends a guest login from a five-second timer. Update results, login callbacks and the login
 * timeout all arrive as messages on `handler`. The login branches there wait for `hasCheckup`, and
 * the check-result branches wait for `hasLogin`, so whichever arrives second calls updataView to
 * open TabFragmentActivity. A newer server version can be downloaded to external storage, checked
 * against this app's package name and signatures, and handed to the system installer.
 */
package com.telnolor;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telnolor.application.DoShowApplication;
import com.telnolor.audio.bbs.service.DoshowService;
import com.telnolor.audio.bbs.util.AllActivity;
import com.telnolor.conn.config.NetWorkConfig;
import com.telnolor.conn.im.GuestUinListener;
import com.telnolor.conn.im.LoginRep;
import com.telnolor.conn.im.LoginRepBean;
import com.telnolor.conn.im.LoginRepListener;
import com.telnolor.conn.log.Logger;
import com.telnolor.conn.util.HttpGetData;
import com.telnolor.conn.util.MD5;
import com.telnolor.connect.DoShowConnect;
import com.telnolor.connect.InitPhoneEnverment;
import com.telnolor.connect.InitPhoneEvermentListener;
import com.telnolor.fragment.TabFragmentActivity;
import com.telnolor.service.ConnectionStateService;
import com.telnolor.service.OnlineStateService;
import com.telnolor.service.PhoneCallService;
import com.telnolor.ui.CommonDialog_TV;
import com.telnolor.ui.CommonToast;
import com.telnolor.ui.MyScrollView;
import com.telnolor.util.DownLoadUtils;
import com.telnolor.util.ErrorSharedPre;
import com.telnolor.util.FileCopyUtils;
import com.telnolor.util.LoginStateUitl;
import com.telnolor.util.PhoneState;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeAc extends Activity implements InitPhoneEvermentListener,LoginRepListener,GuestUinListener {

	/**
	 * Message codes for `handler`. The values 10 to 15 (PARSE_SUCCESS through NETWORK_ERROR) are
	 * the range `handler` treats as a finished update check. LOGIN_SUCCESS is the value 0 handled
	 * by `case 0`, and NETTIMEOUT is 1000, outside the numbered cases 1 to 5.
	 */
	public static final int DOWNLOAD_SUCCESS = 16;
	public static final int DOWNLOAD_ERROR = 17;
	public static final int PARSE_SUCCESS = 10;
	public static final int PARSE_ERROR = 11;
	public static final int SERVER_ERROR = 12;
	public static final int URL_ERROR = 13;
	public static final int URL_CANT_FIND = 14;
	public static final int NETWORK_ERROR = 15;
	public static final int LOGIN_SUCCESS = 0;
	public static final int NETTIMEOUT = 1000;// 网络超时
	public static final int INTENT_NEXTPAGE = 20;// 进入下一页
	private static final int COPY_SUCCESS = 19;
	private static final int COPY_ERROR = 18;

	private MyScrollView vp;
	private ArrayList<View> dots;
	private int oldPosition = 0;
	/**
	 * Read from the "config" preferences on the non-running startup path. While it is true,
	 * updataView does nothing, so on a first launch navigation waits until startUse clears it.
	 */
	private boolean isFirstUse;
	private SharedPreferences sp;
	private ApplicationInfo appInfo;
	private LoginRep loginRep;
	DoShowConnect doShowConnect;
	private TimerTask timerTask;
	private View ll;
	private Button button;
	private FrameLayout fl;
	private CheckBox cb;
	private IWXAPI api;
	private boolean isWeixinAppUseable;
	private int currentItem = 0;
	/**
	 * Written by CheckUpdate on its worker thread before it posts PARSE_SUCCESS, and read on the
	 * main thread only after that message arrives.
	 */
	private String version_new;
	private String url_update;
	private ProgressDialog pd;
	private CommonDialog_TV commonDialog_TV;
	
	/**
	 * Two gates for leaving the screen. `hasLogin` is set by a login success, the timeout, or a
	 * stored auto-login. `hasCheckup` is set by any update-check outcome code.
	 */
	private boolean hasLogin = false;
	private boolean hasCheckup = false;

	
	// 判断有没有发送自动登录
	private boolean hasSendLogin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate. The real startup work is deferred to the idle
		// handler below, so it runs only after the main queue first drains.
		setContentView(R.layout.welcome);
		super.onCreate(savedInstanceState);
		
		AllActivity.getInatance().addActivity(this);
		// The handset check runs once, when the main looper goes idle. If the handset is
		// supported, the connection's initEnverment later calls back into initDoshowEvermentState.
		// If not, background services are stopped, notifications are cleared, and a toast is shown
		// without leaving the screen.
		Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
			@Override
			public boolean queueIdle() {
				if(PhoneState.DoShowState.SUPPORT == PhoneState.isSupportDoShow(WelcomeAc.this)){
					doShowConnect = ((DoShowApplication) getApplication())
							.getDoShowConnect();
					doShowConnect.initEnverment(
							getApplicationContext(), WelcomeAc.this);
				}else {
					shopAllService();
					NotificationManager mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					mgr.cancelAll();
					CommonToast.showToast(WelcomeAc.this, getResources()
							.getString(R.string.no_network),true);
				}
				// Returning false removes this idle handler, so the check cannot repeat on later
				// idle moments.
				return false;
			}
		});
	}
	
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	/**
	 * Shares a webpage link to the WeChat timeline, using its own API instance and a local flag
	 * that shadows the field. If the bundled image cannot be decoded, the message is sent without
	 * a thumbnail.
	 */
	private void newWeixin() {
		api = WXAPIFactory.createWXAPI(getApplication(), "YOUR_WECHAT_APP_ID");
		boolean isWeixinAppUseable = api.registerApp("YOUR_WECHAT_APP_ID");
		if (isWeixinAppUseable && api.isWXAppInstalled()) {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = getString(R.string._text_shared_url) + "?type=weixin";

			// 构造一个Req
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = getString(R.string._welcomeac_shared_weixin);
			Bitmap bitmap = null;
			try {
				bitmap = BitmapFactory.decodeStream(getAssets().open("shared_weixin.JPG"));
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (bitmap != null) {
				byte[] thumb = compressImage(bitmap);
				msg.thumbData = thumb;
			}
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage"); // transaction字段用于唯一标识一个请求
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneTimeline; // 分享到朋友圈
			api.sendReq(req);
		}
	}

	/**
	 * 压缩图片 循环判断压缩后图片是否超过限制大小：32K， 超过则降低质量继续压缩
	 * 
	 * @param image
	 *            压缩前的bitmap
	 * @return 压缩后的数据
	 */
	private byte[] compressImage(Bitmap image) {
		// Re-encodes as JPEG until the result is at most 32768 bytes. The first pass inside the
		// loop re-encodes at 100 again before lowering quality, so each pass uses the value set by
		// the previous one. For example, an image still too big at 100 is tried again at 100, then
		// at 90, then at 80.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		while (baos.toByteArray().length > 1024 * 32) {
			// 重置baos即清空baos
			baos.reset();
			// 这里压缩quality%，把压缩后的数据存放到baos中
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			// 每次都减少10
			quality = quality - 10;
		}
		// Copy the bytes out before closing. The close is of an in-memory stream and only adds a
		// checked exception path.
		byte[] result = baos.toByteArray();
		try {
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * @param type
	 *            用于创建一个惟一的字符串
	 * @return
	 */
	private String buildTransaction(final String type) {
		// Appends the current time in milliseconds to the type, for example "webpage" followed by
		// that millisecond count. Two calls in the same millisecond give the same value.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Sets up the first-launch guide and is called from guidHandler. It registers the WeChat API
	 * to decide whether the share box can be used, then collects the page dots. It fills the
	 * scroll view with four blank ImageView pages.
	 */
	private void initView() {

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		isWeixinAppUseable = api.registerApp("YOUR_WECHAT_APP_ID");

		ll = findViewById(R.id.ll);
		vp = (MyScrollView) findViewById(R.id.vp_guide);
		fl = (FrameLayout) findViewById(R.id.fl_guide);
		button = (Button) findViewById(R.id.bt_guide_start);
		cb = (CheckBox) findViewById(R.id.cb_guide_share);
		// The guide frame is shown. The start button and share box stay hidden until the last page
		// is reached.
		fl.setVisibility(View.VISIBLE);
		button.setVisibility(View.GONE);
		cb.setVisibility(View.GONE);
		if (isWeixinAppUseable && api.isWXAppInstalled()) {
			cb.setClickable(true);
			cb.setFocusable(true);
			cb.setChecked(true);
		} else {
			cb.setClickable(false);
			cb.setFocusable(false);
			cb.setVisibility(View.INVISIBLE);
		}
		dots = new ArrayList<View>();
		ViewGroup dotViews = (ViewGroup) findViewById(R.id.ll_guide_dots);
		// Dots are kept in child order, and moveToDest indexes them by page position 0 to 3. The
		// dots layout therefore needs at least four children.
		for (int i = 0; i < dotViews.getChildCount(); i++) {
			dots.add(dotViews.getChildAt(i));
		}
		ImageView iv1 = new ImageView(this);
		vp.addView(iv1);
		ImageView iv2 = new ImageView(this);
		vp.addView(iv2);
		ImageView iv3 = new ImageView(this);
		vp.addView(iv3);
		ImageView iv4 = new ImageView(this);
		vp.addView(iv4);

		vp.setMyScrollListener(new MyScrollView.MyScrollListener() {
			@Override
			public void moveToDest(int position) {
				// Every dot is reset before the current one is marked focused, so only one dot is
				// highlighted after each move.
				initDots();
				dots.get(position).setBackgroundResource(R.drawable.dot_focused);
				if (oldPosition > 0 && oldPosition < 3) {
					dots.get(oldPosition).setBackgroundResource(
							R.drawable.dot_normal);
				}
				// Position 3 is the fourth and last page. Only there do the start button and share
				// box appear. On the last page the box is pre-checked when WeChat is usable,
				// otherwise it is hidden and disabled.
				if (position == 3) {
					button.setVisibility(View.VISIBLE);
					cb.setVisibility(View.VISIBLE);
					if (isWeixinAppUseable && api.isWXAppInstalled()) {
						cb.setClickable(true);
						cb.setFocusable(true);
						cb.setChecked(true);
					} else {
						cb.setClickable(false);
						cb.setFocusable(false);
						cb.setVisibility(View.INVISIBLE);
					}
				}else {
					button.setVisibility(View.GONE);
					cb.setVisibility(View.GONE);
				}
				// Both fields record the page just reached, so the next move knows the previous
				// position.
				currentItem = position;
				oldPosition = position;
			}

			@Override
			public void onScrlling() {
			}

			@Override
			public void onTouchEvent(MotionEvent event) {
			}

		});

	}

	void initDots() {
		for (View view : dots) {
			view.setBackgroundResource(R.drawable.dot_normal);
		}
	}

	/**
	 * Handler for the guide's start button. Clearing `isFirstUse` here lets later updataView calls
	 * navigate. The version check that first launches skipped is started now, and the WeChat share
	 * happens only when the box is checked.
	 */
	public void startUse(View view) {
		fl.setVisibility(View.INVISIBLE);
		ll.setBackgroundResource(R.drawable.bg_welocme_new);
		isFirstUse = false;
		new Thread(new CheckUpdate()).start();
		if (cb.isChecked()) {
			newWeixin();
		}
	}

	/**
	 * 获取本地版本信息
	 * @return
	 */
	private String getVersion() {
		// Returns "" when the package lookup fails. needUpdate then splits "" into one part and
		// reports no update.
		PackageManager pm = getPackageManager();
		String versionName = "";
			try {
				PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
				versionName = packageInfo.versionName; // 版本号
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		return versionName;
	}

	/**
	 * Asks whether to download the new version. OK starts the download if external storage is
	 * mounted, and otherwise goes on to the next screen. Cancel and the back key both dismiss the
	 * dialog and call updataView.
	 */
	protected void showUpdateDialog() {
		commonDialog_TV = new CommonDialog_TV(this);
		commonDialog_TV
				.getTv_tittle()
				.setText(R.string._dialog_welcomeAC_checkedNewVersion_tittle);
		commonDialog_TV
				.getTv_content()
				.setText(R.string._dialog_welcomeAC_checkedNewVersion_content);
		commonDialog_TV.getBt_ok().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				commonDialog_TV.dismiss();
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					pd = new ProgressDialog(WelcomeAc.this);
					pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					pd.setTitle(getString(R.string._pb_download_tittle));
					pd.setMessage(getString(R.string._pb_download_content));
					pd.setCanceledOnTouchOutside(false);
					pd.setCancelable(true);
					// Back while downloading cancels the progress dialog and the transfer, then
					// leaves the screen. Returning false still lets the dialog's default back
					// handling run.
					pd.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							if(keyCode == KeyEvent.KEYCODE_BACK){
								pd.cancel();
								DownLoadUtils.cancelDownload();
								updataView();
							}
							return false;
						}
					});
					pd.show();
					new Thread() {
						@Override
						public void run() {
							// The APK is saved in the external storage root under the file name
							// DownLoadUtils derives from `url_update`. That field must already be
							// set by CheckUpdate.
							File file = new File(Environment
									.getExternalStorageDirectory(),
									DownLoadUtils.getFileName(url_update));
							Logger.v("Logger", file.getPath());
							File apkFile = DownLoadUtils.downloadFile(
									url_update, file.getPath(), pd);
							// A null result posts DOWNLOAD_ERROR. A non-null file posts a result
							// only if it exists, either DOWNLOAD_SUCCESS carrying the file or
							// DOWNLOAD_ERROR after deleting a file that fails the signature test.
							if (apkFile != null) {
								if (apkFile.exists()) {
									Message msg = Message.obtain();
									if (hasSameSignature(apkFile)) {
										msg.what = DOWNLOAD_SUCCESS;
										msg.obj = apkFile;
									} else {
										apkFile.delete();
										msg.what = DOWNLOAD_ERROR;
									}
									handler.sendMessage(msg);
								}
							} else {
								Message msg = Message.obtain();
								msg.what = DOWNLOAD_ERROR;
								handler.sendMessage(msg);
							}
						}

					}.start();
				} else {
					commonDialog_TV.dismiss();
					CommonToast.showToast(WelcomeAc.this,
							getString(R.string._toast_versionUpdateAC_sdUseless));
					startToLoginView();// SD卡不可用直接进入登录界面
				}

			}
		});
		commonDialog_TV.getBt_cancel().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						commonDialog_TV.dismiss();
						updataView();

					}
				});
		commonDialog_TV.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					commonDialog_TV.dismiss();
					updataView();
					return true;
				}
				return false;
			}
		});
		commonDialog_TV.show();

	}

	/**
	 * Leaves for TabFragmentActivity and finishes this screen, but only once `isFirstUse` is
	 * false. During the guide, every caller is ignored until startUse runs.
	 */
	private void updataView() {
		Logger.v("Logger", "执行到了吗？");
		if (!isFirstUse) {
			Intent intent = new Intent(WelcomeAc.this, TabFragmentActivity.class);
			startActivity(intent);
			finish();
		}
	}



	/**
	 * 获取新版本的信息后进入主界面
	 */
	protected void startToLoginView() {
		if (handler == null) {
			handler = new Handler();
		}

		// INTENT_NEXTPAGE goes straight to updataView, without the `hasLogin` and `hasCheckup`
		// gates.
		handler.sendEmptyMessage(INTENT_NEXTPAGE);
	}



	/**
	 * Created with the activity on the main thread, so every worker thread, timer and callback
	 * here routes its results through this main-thread handler.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Logger.v("Logger","调用了吗？"+msg.what);
			// Any update-check outcome (10 to 15) marks the check done before dispatch. Download
			// results 16 and 17 do not touch this flag.
			if (msg.what >= PARSE_SUCCESS && msg.what <= NETWORK_ERROR) hasCheckup = true;
			switch (msg.what) {
			// Codes 1 to 5 only clear the guest-login flag and leave the screen as it is.
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				LoginStateUitl.setIsGuestLoginFalse(WelcomeAc.this);
				break;
			// Login succeeded. Navigation waits if the update check has not reported, or if the
			// update or download dialog is open. In that case, a later check result, a dialog
			// button or the download outcome leaves the screen because `hasLogin` is already true.
			case 0:
				hasLogin = true;
				if (!hasCheckup || (commonDialog_TV != null && commonDialog_TV.isShowing())
						|| (pd != null && pd.isShowing())) {
					return;
				}
				updataView();
				break;
			// The install replaces this screen: installApk starts the installer and finishes the
			// activity. The new-version flag is cleared before that.
			case DOWNLOAD_SUCCESS:
				LoginStateUitl.setNotHasNewVersion(WelcomeAc.this);
				pd.dismiss();
				File file = (File) msg.obj;
				installApk(file);
				break;
			// The new-version flag stays set after a failed download, and the screen is left only
			// if login has already finished.
			case DOWNLOAD_ERROR:
				pd.dismiss();
				CommonToast.showToast(WelcomeAc.this,
						getString(R.string._toast_welocomAC_updateError));
				LoginStateUitl.setHasNewVersion(WelcomeAc.this);
				if(hasLogin){
					updataView();
				}
				break;
			// Compares the server version with the installed one. If the dialog cannot be shown,
			// the code falls back to leaving the screen.
			case PARSE_SUCCESS:
				if (needUpdate(version_new, getVersion())) {
					LoginStateUitl.setHasNewVersion(WelcomeAc.this);
					try {
						Logger.v("Logger","显示更新框");
						showUpdateDialog();
					} catch (Exception e) {
						Logger.v("Logger","更新框显示异常");
						updataView();
					}
				} else {
					LoginStateUitl.setNotHasNewVersion(WelcomeAc.this);
					if(hasLogin){
						updataView();
					}
				}
				break;
			case INTENT_NEXTPAGE:
				updataView();
				break;
			// This branch and the three check-failure branches below all clear the new-version
			// flag and leave only if login has already finished.
			case PARSE_ERROR:
				LoginStateUitl.setNotHasNewVersion(WelcomeAc.this);
				if(hasLogin){
					updataView();
				}
				break;
			case SERVER_ERROR:
				LoginStateUitl.setNotHasNewVersion(WelcomeAc.this);
				if(hasLogin){
					updataView();
				}
				break;
			case URL_ERROR:
				LoginStateUitl.setNotHasNewVersion(WelcomeAc.this);
				if(hasLogin){
					updataView();
				}
				break;
			case URL_CANT_FIND:
				LoginStateUitl.setNotHasNewVersion(WelcomeAc.this);
				if(hasLogin){
					updataView();
				}
				break;
			case NETWORK_ERROR:
				LoginStateUitl.setNotHasNewVersion(WelcomeAc.this);
				if(hasLogin){
					updataView();
				}
				break;
			// Sent by the login timer when no reply came within five seconds, or by a failed login
			// reply. The guest-login error count is raised and reported, and the login listeners
			// are detached so a late reply is ignored. `hasLogin` is then set anyway, so startup
			// continues without a login.
			case NETTIMEOUT:
				ErrorSharedPre.saveLogin_guest(WelcomeAc.this, ErrorSharedPre.getLogin_guest(WelcomeAc.this) + 1);
				ErrorSharedPre.submitErrorInfo(WelcomeAc.this, 3);
				if (loginRep != null) {
					loginRep.setLoginRepListener(null);
					loginRep.setGuestUinListener(null);
				}
				LoginStateUitl.setIsGuestLoginFalse(WelcomeAc.this);
				hasLogin = true;
				if (!hasCheckup || (commonDialog_TV != null && commonDialog_TV.isShowing())
						|| (pd != null && pd.isShowing())) {
					return;
				}
				updataView();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 判断版本信息是否需要更新
	 * @param server_version
	 * @param local_version
	 * @return
	 */
	private boolean needUpdate(String server_version, String local_version) {
		// Compares three-part versions field by field as integers. For example, server "1.2.10"
		// against local "1.2.9" gives true, because 10 > 9 in the third field. Null input, any
		// part count other than three (as in "1.3"), or a non-numeric part (as in "1.2.x") all
		// give false. Dots become underscores before splitting, so a version that already uses
		// underscores splits the same way.
		if (server_version == null || local_version == null) {
			return false;
		}
		server_version = server_version.trim().replace(".", "_");
		local_version = local_version.trim().replace(".", "_");
		try {
		String[] server_split = server_version.split("_");
		String[] local_splite = local_version.split("_");
		if (server_split.length == 3 && local_splite.length == 3) {
			if (Integer.parseInt(server_split[0]) > Integer
					.parseInt(local_splite[0])) {
				return true;
			} else if (Integer.parseInt(server_split[0]) < Integer
					.parseInt(local_splite[0])) {
				return false;
			} else if (Integer.parseInt(server_split[0]) == Integer
					.parseInt(local_splite[0])) {
				if (Integer.parseInt(server_split[1]) > Integer
						.parseInt(local_splite[1])) {
					return true;
				} else if (Integer.parseInt(server_split[1]) < Integer
						.parseInt(local_splite[1])) {
					return false;
				} else if (Integer.parseInt(server_split[1]) == Integer
						.parseInt(local_splite[1])) {
					if (Integer.parseInt(server_split[2]) > Integer
							.parseInt(local_splite[2])) {
						return true;
					} else if (Integer.parseInt(server_split[2]) < Integer
							.parseInt(local_splite[2])) {
						return false;
					} else if (Integer.parseInt(server_split[2]) == Integer
							.parseInt(local_splite[2])) {
						return false;
					}
				}
			}
		}
		} catch (NumberFormatException e) {
			return false;
		}

		return false;
	}

	/**
	 * 判断apk文件是否与当前应用包名相同且签名一致
	 * @param file
	 * @return
	 */
	private boolean hasSameSignature(File file) {
		// The downloaded archive passes only if it can be parsed, has at least one signature, and
		// declares this app's package name. Its signature array must then equal the installed one
		// element by element and in the same order.
		PackageManager pm = getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getPath(),
				PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null
				|| archiveInfo.signatures.length == 0
				|| !getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 安装apk文件
	 * @param file
	 */
	private void installApk(File file) {
		// Opens the APK through the package installer in a new task, and finishes this screen so
		// it does not remain underneath.
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}

	/**
	 * Fetches a properties-format file from the configured update URL. It reads the keys
	 * VER_ANDROID and URL_ANDROID, and a missing key leaves the field null. Only the connect step
	 * is limited to 2000 ms. MalformedURLException is caught before the broader IOException, so
	 * each failure gets its own code. The finally block posts the message for every caught
	 * outcome.
	 */
	private class CheckUpdate implements Runnable {

		@Override
		public void run() {

			Message msg = Message.obtain();
			try {
				// 获取到URL对象
				Logger.v("Logger","进了更新 线程没？");
				URL url = new URL(NetWorkConfig.server(
						getResources().getString(R.string.updateurl)));
				// 获取链接
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(2000);
				// 获取到服务器端的数据
				if (conn.getResponseCode() == 200) {
					InputStream is = conn.getInputStream();
					Properties properties = new Properties();// 能够操作资源文件
					properties.load(is);// 加载输入流
					version_new = properties.getProperty("VER_ANDROID");
					url_update = properties.getProperty("URL_ANDROID");
					msg.what = PARSE_SUCCESS;
				} else {
					msg.what = SERVER_ERROR;// 服务器返回异常
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
				msg.what = URL_ERROR;
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
				msg.what = URL_CANT_FIND;
			} catch (IOException e) {
				e.printStackTrace();
				msg.what = NETWORK_ERROR;
			} finally {
				handler.sendMessage(msg);
			}
		}

	}

	private class CopyDB implements Runnable {
		@Override
		public void run() {
			// Copies the bundled city.db into the app's files directory only when it is absent or
			// zero-length. An existing non-empty copy is left untouched.
			File destFile = new File(getFilesDir(), "city.db");
			if (!destFile.exists() || destFile.length() <= 0) {
				Message msg = Message.obtain();
				try {
					InputStream is = getAssets().open("city.db");
					File file = FileCopyUtils.copyFile(is,
							destFile.getAbsolutePath());
					if (file == null) {
						msg.what = COPY_ERROR;
					} else {
						msg.what = COPY_SUCCESS;
					}
				} catch (IOException e) {
					e.printStackTrace();
					msg.what = COPY_ERROR;
				}
			}

		}
	}

	/**
	 * Any message starts the first-launch guide and the database copy. It is sent on the first-use
	 * path of initDoshowEvermentState.
	 */
	Handler guidHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			initView();
			new Thread(new CopyDB()).start();

		};
	};

	/**
	 * 释放后台一切服务和Activity关联
	 */
	private void shopAllService() {
		// Stops the online, phone-call and connection services. It then unbinds from the
		// application's service before stopping DoshowService itself.
		Intent onlineIntent = new Intent(getApplication(), OnlineStateService.class);
		stopService(onlineIntent);
		Intent phoneCallIntent = new Intent(getApplication(), PhoneCallService.class);
		stopService(phoneCallIntent);
		Intent connIntent = new Intent(getApplication(), ConnectionStateService.class);
		stopService(connIntent);
		((DoShowApplication) getApplication()).unBindDoShowService();
		Intent dosShowIntent = new Intent(getApplication(),DoshowService.class);
		stopService(dosShowIntent);
	}

	/**
	 * Callback from initEnverment. On success, if LoginStateUitl reports the app is already
	 * running, it skips straight to the next screen. Otherwise it wires the login listeners, runs
	 * the first-launch or update-check path, and starts a guest login unless auto-login is stored.
	 * A failed init only shows a toast.
	 */
	@Override
	public void initDoshowEvermentState(InitPhoneEnverment.RUNSTATE initStateResult) {
		if (initStateResult == InitPhoneEnverment.RUNSTATE.SUCCESS) {
			Logger.v("Logger", "jianchawanc .........");
			if (LoginStateUitl.checkIsRunning(this)) {
				startToLoginView();
			} else {
				doShowConnect = ((DoShowApplication) getApplication()).getDoShowConnect();
				sp = getSharedPreferences("config", MODE_PRIVATE);// 获取配置文件持久化数据
				loginRep = doShowConnect.getLoginRep();
				loginRep.setLoginRepListener(this);
				loginRep.setGuestUinListener(this);
				isFirstUse = sp.getBoolean("isFirstUse", true);
				try {
					appInfo = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				// On first use, the install report is sent in the background and the first-use
				// flag is committed at once, so it happens only once. The caller then sleeps one
				// second on the current thread before asking guidHandler to build the guide.
				if (isFirstUse) {
					new Thread() {
						@Override
						public void run() {
							HttpGetData httpgetData = new HttpGetData();
							String msg = appInfo.metaData.getString("DOSHOW_CHANNEL");
							if (msg == null) {// 有的渠道号为整形
								// Bundle.getString returns null when the channel was stored as an
								// integer. getInt returns 0 if the key is absent too.
								msg = appInfo.metaData.getInt("DOSHOW_CHANNEL")+"";
							}
							String url = "http://coop.vendor.example/extend/pop/receivepop?mac="
									+ getDeviceID()
									+ "&type=INSTALL-"
									+ msg
									+ "-000000"
									+ "&code="
									+ getCode();
							httpgetData.getHttpStr_Get(url, "gbk");
						}
					}.start();
					sp.edit().putBoolean("isFirstUse", false).commit();
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					guidHandler.sendEmptyMessage(0);
				} else {
					new Thread(new CheckUpdate()).start();
				}
				// With auto-login stored, `hasLogin` stays true, so only the update check is
				// awaited. Without it, the flag is reset and the timer below drives the guest
				// login.
				hasLogin = true;
				boolean isAutoLogin = sp.getBoolean("isAutoLogin", false);
				if (!isAutoLogin) {// 不能自动登录时进行游客登录
					Logger.v("Logger", "111111111111111");
					LoginStateUitl.setIsGuestLoginFalse(this);
					hasLogin = false;
					hasSendLogin = false;
					// The timer's first run fires immediately and sends the guest login. The
					// second run, 5000 ms later, posts NETTIMEOUT and cancels itself unless
					// getGuestUin or receiverLoginRepInfo has already cancelled the task.
					timerTask = new TimerTask() {
						@Override
						public void run() {
							if (!hasSendLogin) {
								doShowConnect.logIn2Str("", "123456", 0, (byte) 0, (byte) 0);
								hasSendLogin = true;
							} else {
								Logger.v("Logger", "2222222222");
								Message msg = Message.obtain();
								msg.what = NETTIMEOUT;
								handler.sendEmptyMessage(msg.what);
								this.cancel();
							}
						}
					};
					new Timer().schedule(timerTask, 0, 5000);
				}
			}
			// Both success paths reset the stored login state and request auto-login for later.
			LoginStateUitl.setLoginState(this, false);
			LoginStateUitl.setNeedAutoLogin(this, true);
		} else {
			CommonToast.showToast(this, getString(R.string._toast_welcomeAC_initError), true);
		}
	}

	private String getRandom(){
			Random mRandom=new Random();
			StringBuffer buffer = new StringBuffer();
			for(int i=0;i<8;i++){
				// nextInt(9) yields 0 to 8, so the eight-digit result never contains a 9.
				int j=mRandom.nextInt(9);
				buffer.append(j);
			}
			return buffer.toString();
	}
	private String getDeviceID() {
		String deviceId = ((TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE)).getDeviceId();
		// A null or empty device ID is replaced by a fixed string of fifteen zeros, so the report
		// URL always has a value.
		if (deviceId == null || "".equals(deviceId)) {
			deviceId = "000000000000000";
		}
		return deviceId;
	}

	private String getCode() {
		String random = getRandom();
		String code = "INSTALL" + getDeviceID() + "YOUR_INSTALL_SALT" + random;
		// Hashes "INSTALL", the device ID, a fixed string and eight random digits. It keeps
		// characters 6 to 21 of the hash (16 characters) and appends the same digits, giving 24
		// characters. This requires the hash string to be at least 22 characters long.
		return (MD5.crypt(code).substring(6, 22)+random);
	}

	@Override
	public void receiverLoginRepInfo(final LoginRepBean lrb) {
		// Error code 0 saves the reply on a worker thread and posts nothing. Any other code stops
		// the timer and posts NETTIMEOUT, so startup continues without a login. The listeners are
		// detached in both cases.
		if (lrb.getError() == 0) {
			new Thread() {
				public void run() {
					saveIntoSP(lrb);
				}
			}.start();

		} else {
			if (timerTask != null) timerTask.cancel();
			Message msg = Message.obtain();
			msg.what = NETTIMEOUT;
			handler.sendEmptyMessage(msg.what);
		}
		if (loginRep != null) {
			loginRep.setLoginRepListener(null);
			loginRep.setGuestUinListener(null);
		}
	}

	/**
	 * Stores each reply field under a fixed key, and readers must use these exact names. Some keys
	 * differ from their getters: "friendVar" holds getFriendVer and "strAuthName" holds
	 * getStrAccName. commit writes synchronously, which is why callers run this on a worker
	 * thread.
	 */
	private void saveIntoSP(LoginRepBean lrb) {
		SharedPreferences preferences = getSharedPreferences("loginRepInfo",MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("uid", lrb.getUin());
		editor.putString("nick", lrb.getNick());
		editor.putInt("ip", lrb.getIp());
		editor.putInt("port", lrb.getPort());
		editor.putInt("level", lrb.getLevel());
		editor.putInt("right", lrb.getRight());
		editor.putInt("uformID", lrb.getUformID());
		editor.putString("mobile", lrb.getMobile());
		editor.putString("email", lrb.getEmail());
		editor.putInt("mailtype", lrb.getMailtype());
		editor.putInt("infoVer", lrb.getInfoVer());
		editor.putInt("friendVar", lrb.getFriendVer());
		editor.putInt("groupVer", lrb.getGroupVer());
		editor.putInt("favoriteVer", lrb.getFavoriteVer());
		editor.putInt("userLevel", lrb.getUserLevel());
		editor.putInt("showMoney", lrb.getShowMoney());
		editor.putInt("userScore", lrb.getUserScore());
		editor.putInt("showPoint", lrb.getShowPoint());
		editor.putInt("memberFlag", lrb.getMemberFlag());
		editor.putInt("uinFlag", lrb.getUinFlag());
		editor.putInt("nOnLineTime", lrb.getnOnLineTime());
		editor.putString("strAuthCode", lrb.getStrAuthCode());
		editor.putString("strAuthName", lrb.getStrAccName());
		editor.putInt("vipLevel", lrb.getVipLevel());
		editor.putString("signature", lrb.getSignature());
		editor.putInt("faceFlag", lrb.getFaceFlag());
		editor.putString("faceUrl", lrb.getFace_url());
		editor.putInt("avatorFlag", lrb.getAvatarFlag());
		editor.putString("avatorUrl", lrb.getAvatar_url());
		editor.commit();
	}

	@Override
	protected void onDestroy() {
		Logger.v("Logger", "welcom销毁了");
		super.onDestroy();
		// Cancelling the timer keeps a pending guest login or NETTIMEOUT from firing after the
		// screen is gone.
		if (timerTask != null) timerTask.cancel();
		
		AllActivity.getInatance().removeActivity(this);
	}

	@Override
	public void getGuestUin(final int uin) {
		// The timer is cancelled first so its five-second timeout cannot also fire. Only the uid
		// is written to "loginRepInfo" on a worker thread, while LOGIN_SUCCESS is posted at once
		// without waiting for that write.
		if(timerTask!=null) timerTask.cancel();
		hasLogin = true;
		new Thread(){
			public void run() {
				SharedPreferences preferences = getSharedPreferences("loginRepInfo",MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("uid", uin);
				editor.commit();
			}
		}.start();
		Message msg = Message.obtain();
		msg.what = LOGIN_SUCCESS;
		handler.sendEmptyMessage(msg.what);
	}

}
