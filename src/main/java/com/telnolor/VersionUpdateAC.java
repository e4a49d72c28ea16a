/*
 * Checks a server for a newer client, lists its release notes, and downloads the new APK and opens
 * the installer for it. CheckUpdate runs on a worker thread and reads a properties file for the
 * newest version, APK URL and notes URL. It then fetches the notes and posts one message code to
 * the handler, which updates the views on the main thread. The worker writes version_new,
 * url_update, info_update and updateContent, and the handler and update button read them
 * afterwards. Until a PARSE_SUCCESS arrives, version_new is null and the button only reports that
 * the version is current. A download is installed only after its package name and signatures match
 * the running app.
 */
package com.telnolor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnolor.audio.bbs.util.AllActivity;
import com.telnolor.conn.log.Logger;
import com.telnolor.ui.CommonToast;
import com.telnolor.conn.config.NetWorkConfig;
import com.telnolor.util.DownLoadUtils;
import com.telnolor.util.LoginStateUitl;
import com.telnolor.util.PromptManager;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 版本更新页面
 */
public class VersionUpdateAC extends Activity implements View.OnClickListener {

	private TextView tv_update_currentversion, tv_update_newestversion;
	private Button bt_update_update;
	private View bt_update_back;
	private ProgressDialog pd;
	private String version_new, updateContent, url_update, info_update;
	private LinearLayout ll_update_content;
	private TextView tv_update_content_tittle;

	// 检查版本更新消息
	// 链接服务器错误
	public static final int NETWORK_ERROR = 15;
	// 服务器地址错误
	public static final int URL_CANT_FIND = 14;
	// 服务器URL地址错误
	public static final int URL_ERROR = 13;
	// 服务器异常
	public static final int SERVER_ERROR = 12;
	// 解析返回值错误
	public static final int PARSE_ERROR = 11;
	// 解析返回值成功
	public static final int PARSE_SUCCESS = 10;
	private static final int COPY_ERROR = 18;
	private static final int COPY_SUCCESS = 19;
	
	// 下载tag
	public static final int DOWNLOAD_SUCCESS = 16;
	public static final int DOWNLOAD_ERROR = 17;

	private static final int INTENT_TIME = 2500;

	/**
	 * Every message first closes the checking dialog and sets the newest-version label to the
	 * local version, so a failure shows the current version; PARSE_SUCCESS then overwrites it with
	 * the server value.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			PromptManager.closeProgressDialog();
			tv_update_newestversion.setText(getString(R.string.__text_versionUpdataAC_newestVersion) + getVersion());

			switch (msg.what) {
				case PARSE_ERROR:
				case URL_ERROR:
				case NETWORK_ERROR:
				case URL_CANT_FIND:
				case SERVER_ERROR:
					// All five check failures share this one toast.
					CommonToast.showToast(VersionUpdateAC.this, getString(R.string._toast_versionUpdateAC_connectServer_failed));
					break;
				case DOWNLOAD_ERROR:
					CommonToast.showToast(VersionUpdateAC.this, getString(R.string._toast_versionUpdateAC_downloadAPK_failed));
					break;
				case DOWNLOAD_SUCCESS:
					File obj = (File) msg.obj;
					installApk(obj);

					break;
				case PARSE_SUCCESS:
					tv_update_newestversion.setText(getString(R.string.__text_versionUpdataAC_newestVersion) + version_new);
					// When an update exists the notes area is shown and filled; otherwise old rows
					// are removed and the title and area are hidden.
					if (needUpdate(version_new, getVersion())) {
						ll_update_content.setVisibility(View.VISIBLE);
						tv_update_content_tittle.setVisibility(View.VISIBLE);
						setUpdateContent();
					} else {
						ll_update_content.removeAllViews();
						ll_update_content.setVisibility(View.GONE);
						tv_update_content_tittle.setVisibility(View.GONE);
					}
					break;
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_update);
		AllActivity.getInatance().addActivity(this);
		initView();
		initDate();
		initEvent();
	}

	/**
	 * @description 初始化监听器
	 */
	private void initEvent() {

		bt_update_update.setOnClickListener(this);
		bt_update_back.setOnClickListener(this);
	}

	/**
	 * @description 初始化数据
	 */
	private void initDate() {
		LoginStateUitl.setNotHasNewVersion(this);
		tv_update_currentversion.setText(getString(R.string._text_versionUpdataAC_currentVersion) + getVersion());
		// Stays up until the worker's finally block or the handler closes it.
		PromptManager.showProgressDialog(this, getString(R.string._pb_versionUpdataAC_checkingVersion));
		new Thread(new CheckUpdate()).start();
	}

	/**
	 * @description 初始化控件
	 */
	private void initView() {
		tv_update_currentversion = (TextView) findViewById(R.id.tv_update_currentversion);
		tv_update_newestversion = (TextView) findViewById(R.id.tv_update_newestversion);
		bt_update_update = (Button) findViewById(R.id.bt_update_update);
		bt_update_back = findViewById(R.id.bt_update_back);
		ll_update_content = (LinearLayout) findViewById(R.id.ll_update_content);
		tv_update_content_tittle = (TextView) findViewById(R.id.tv_update_content_tittle);
	}

	/**
	 * @description 检查新版本
	 */
	private class CheckUpdate implements Runnable {

		public void run() {
			Message msg = Message.obtain();
			try {
				// The check URL comes from the updateurl resource passed through
				// NetWorkConfig.server; a missing resource maps to URL_CANT_FIND.
				URL url = new URL(NetWorkConfig.server(getResources().getString(R.string.updateurl)));
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(2000);
				conn.setReadTimeout(10000);
				int code = conn.getResponseCode();
				if (code == HttpURLConnection.HTTP_OK) {
					InputStream is = conn.getInputStream();
					Properties properties = new Properties();
					// Properties.load parses key=value lines, and a key absent from the reply
					// leaves its field null.
					properties.load(is);
					version_new = properties.getProperty("VER_ANDROID");
					url_update = properties.getProperty("URL_ANDROID");
					info_update = properties.getProperty("INFO_ANDROID");
					// The first connection is closed before the notes request. That request uses
					// longer timeouts (5 s connect, 20 s read) than the 2 s and 10 s of the
					// version check.
					conn.disconnect();

					URL url2 = new URL(info_update);
					HttpURLConnection conn2 = (HttpURLConnection) url2.openConnection();
					conn2.setRequestMethod("GET");
					conn2.setConnectTimeout(5000);
					conn2.setReadTimeout(20000);
					if (conn2.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream content_is = conn2.getInputStream();
						updateContent = inputStream2String(content_is);
						Logger.e("Logger", updateContent);
					} else {
						// A notes reply other than 200 still counts as success, with empty notes,
						// so the version comparison runs and no release rows appear.
						updateContent="";
					}

					msg.what = PARSE_SUCCESS;
				} else {
					// Any reply other than 200 to the version check itself is reported as
					// SERVER_ERROR.
					msg.what = SERVER_ERROR;
				}

			} catch (MalformedURLException e) {
				msg.what = URL_ERROR;
				e.printStackTrace();
				return;
			} catch (Resources.NotFoundException e) {
				msg.what = URL_CANT_FIND;
				e.printStackTrace();
				return;
			} catch (IOException e) {
				msg.what = NETWORK_ERROR;
				e.printStackTrace();
				return;
			} finally {
				// Runs on every path, including the returns in the catch blocks, so each run posts
				// its message with either the success code or the matching error code.
				PromptManager.closeProgressDialog();
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * @description 控件点击事件监听器
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_update_back:
				finish();
				break;
			case R.id.bt_update_update:
				// version_new stays null until a check succeeds, which makes needUpdate false and
				// shows the up-to-date toast.
				if (needUpdate(version_new, getVersion())) {
					String sd_car = Environment.getExternalStorageState();
					// Downloading needs mounted external storage because the APK is saved in its
					// root directory.
					if (sd_car.equals(Environment.MEDIA_MOUNTED)) {
						pd = new ProgressDialog(VersionUpdateAC.this);
						pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						pd.setTitle(getString(R.string._pb_download_tittle));
						pd.setCanceledOnTouchOutside(false);
						pd.setMessage(getString(R.string._pb_download_content));
						// Back cancels both the dialog and the download; returning false leaves
						// the key unconsumed so the dialog also handles it.
						pd.setOnKeyListener(new DialogInterface.OnKeyListener() {
							@Override
							public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
								if (keyCode == KeyEvent.KEYCODE_BACK) {
									pd.cancel();
									DownLoadUtils.cancelDownload();
								}
								return false;
							}
						});
						pd.show();

						new Thread() {
							public void run() {
								// The file name is derived from the URL by
								// DownLoadUtils.getFileName, and the dialog is passed in to
								// display progress.
								File file = new File(Environment.getExternalStorageDirectory(), DownLoadUtils.getFileName(url_update));
								Logger.e("Logger", file.getPath());
								File update_file = DownLoadUtils.downloadFile(url_update, file.getPath(), pd);// url的文件
																												// 保存在SD卡的地址
																												// 进度条
								if (null != update_file) {
									// A null result, a missing file, or a package or signature
									// mismatch all lead to DOWNLOAD_ERROR; only a matching file is
									// sent for install.
									if (update_file.exists() && isSignedLikeCurrent(update_file)) {
										Message msg = Message.obtain();
										msg.what = DOWNLOAD_SUCCESS;
										msg.obj = update_file;
										handler.sendMessage(msg);
									} else {
										Message msg = Message.obtain();
										msg.what = DOWNLOAD_ERROR;
										handler.sendMessage(msg);
									}
								} else {
									Message msg = Message.obtain();
									msg.what = DOWNLOAD_ERROR;
									handler.sendMessage(msg);
								}
								pd.dismiss();
							};
						}.start();

					} else {
						CommonToast.showToast(VersionUpdateAC.this, getString(R.string._toast_versionUpdateAC_sdUseless));
					}
				} else {
					CommonToast.showToast(VersionUpdateAC.this, getString(R.string._toast_VersionUpdateAC_versionNewest));
				}
				break;
		}
	}

	/**
	 * @description 获取客户端版本
	 */
	private String getVersion() {
		PackageManager pm = getPackageManager();
		// Stays empty if the package lookup fails. An empty version splits into one part, so
		// needUpdate then returns false.
		String versionName = "";
		try {
			PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * @description 判断下载的APK与当前客户端包名和签名是否一致
	 */
	private boolean isSignedLikeCurrent(File apk) {
		PackageManager pm = getPackageManager();
		try {
			// Reads the package name and signatures from the APK file itself and compares them
			// with those of the installed package. The result is true only if the names match, the
			// archive has at least one signature, and both arrays are equal element by element in
			// the same order. It is false if the app's own package cannot be found.
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return archive != null && getPackageName().equals(archive.packageName) && archive.signatures != null
					&& archive.signatures.length > 0 && Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * @description 将输入流转换为字符串
	 * @param is
	 *            服务器输入流
	 */
	private String inputStream2String(InputStream is) throws IOException {
		// Decodes as GBK. readLine drops line breaks, so the notes become a single line. That lets
		// a tag pair split across lines still match the pattern in setUpdateContent, whose '.'
		// does not match line breaks.
		BufferedReader in = new BufferedReader(new InputStreamReader(is, "GBK"));
		StringBuffer buffer = new StringBuffer();
		String line = "";
		while ((line = in.readLine()) != null) {
			buffer.append(line);
		}
		return buffer.toString();
	}

	/**
	 * @param netVersion
	 *            服务器版本号
	 * @param localVersion
	 *            本地客户端版本号
	 * @return true 需要更新；false 无需更新
	 */
	private boolean needUpdate(String netVersion, String localVersion) {
		// Both versions must have exactly three numeric parts, separated by "." or "_". Parts are
		// compared numerically from major to patch, so "1.2.10" against "1.2.9" gives true. Any
		// other part count, a null, or a non-numeric part gives false. Surrounding whitespace
		// is ignored.
		boolean hasUpdate = false;
		try {
		if (netVersion != null && localVersion != null) {
			// Treating '.' and '_' alike means "2.1_3" and "2_1_3" both give three parts. A
			// trailing separator, as in "2.1.", leaves two parts because split drops trailing
			// empty strings.
			netVersion = netVersion.trim().replace(".", "_");
			localVersion = localVersion.trim().replace(".", "_");
			String[] net = netVersion.split("_");
			String[] local = localVersion.split("_");
			if (net.length == 3 && local.length == 3) {
				// A part is compared only when all earlier parts are equal. "2.0.5" against
				// "1.9.9" stops at the first part with true; "2.0.5" against "2.0.5" reaches the
				// last branch and stays false.
				if (Integer.parseInt(net[0]) > Integer.parseInt(local[0])) {
					hasUpdate = true;
				} else if (Integer.parseInt(net[0]) < Integer.parseInt(local[0])) {
					hasUpdate = false;
				} else {
					if (Integer.parseInt(net[0]) == Integer.parseInt(local[0])) {
						if (Integer.parseInt(net[1]) > Integer.parseInt(local[1])) {
							hasUpdate = true;
						} else if (Integer.parseInt(net[1]) < Integer.parseInt(local[1])) {
							hasUpdate = false;
						} else {
							if (Integer.parseInt(net[1]) == Integer.parseInt(local[1])) {
								if (Integer.parseInt(net[2]) > Integer.parseInt(local[2])) {
									hasUpdate = true;
								} else if (Integer.parseInt(net[2]) < Integer.parseInt(local[2])) {
									hasUpdate = false;
								} else {
									if (Integer.parseInt(net[2]) == Integer.parseInt(local[2])) {
										hasUpdate = false;
									}
								}
							}
						}
					}
				}
			}
		}
		} catch (NumberFormatException e) {
			hasUpdate = false;
		}

		return hasUpdate;
	}

	private void setUpdateContent() {
		if(updateContent!=null){
			// Cleared first so repeated PARSE_SUCCESS messages do not stack duplicate rows.
			ll_update_content.removeAllViews();
			// The match is non-greedy, so
			// "<newVersionInfo>a</newVersionInfo><newVersionInfo>b</newVersionInfo>" gives two
			// rows, a and b, rather than one row spanning both.
			Pattern bean_p = Pattern.compile("<newVersionInfo>(.*?)</newVersionInfo>");
			Matcher bean_m = bean_p.matcher(updateContent);
			while (bean_m.find()) {
				View view = View.inflate(VersionUpdateAC.this, R.layout.tv_releasenote, null);
				TextView tv_content = (TextView) view.findViewById(R.id.tv_content_item);
				tv_content.setText(bean_m.group(1));
				ll_update_content.addView(view);
			}
		}
	}

	/**
	 * @description 安装APK
	 */
	private void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		// Hands the file to the system viewer for the package-archive type; NEW_TASK is set on the
		// intent, and this page finishes once the installer is started.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addActivity call in onCreate.
		AllActivity.getInatance().removeActivity(this);
	}

}
