/*
 * Builds a share post of text plus an image and sends it to Sina Weibo, QQ Weibo, QQ Zone and
 * WeChat. loadBindState uses the intent extras to choose the text and image, and writes or reads a
 * cached PNG that the uploads reuse. It then uses the stored tokens and WeChat availability to
 * decide which targets are enabled and preselected. The send button shows LoadingDialog and starts
 * the first selected target in the fixed order Sina, QQ Weibo, QQ Zone, WeChat. The
 * package-visible shareToSelected, shareQqZoneOrNext and shareWeixinOrFinish resume that chain
 * from a later target. The chain ends by dismissing the dialog and finishing, and WeChat always
 * comes last.
 */
package com.telnolor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.conn.log.LogUtil;
import com.telnolor.ui.ToastUtil;
import com.telnolor.util.LoadingDialog;
import com.telnolor.util.SharedPrefs;
import com.telnolor.util.WeiboPicUploader;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.sso.SsoHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SharedAC extends Activity implements View.OnClickListener {

	private View sinaShareButton;
	EditText contentEdit;
	private ImageView previewImage;

	private View backButton;

	private String sinaAccessToken;
	String sinaExpiresIn;
	String qqAccessToken;
	String qqExpiresIn;
	String qqOpenId;
	String sinaUid;
	String qqUid;

	/**
	 * The enabled flags mean the target has stored credentials or a usable WeChat app. The
	 * selected flags are the user's current checkbox choices, and only enabled targets can toggle
	 * them.
	 */
	boolean sinaEnabled;
	boolean qqEnabled;
	boolean weixinEnabled;
	boolean sinaSelected;
	boolean qqWeiboSelected;
	boolean qqZoneSelected;
	boolean weixinSelected;

	ImageView sinaIcon;
	ImageView qqWeiboIcon;
	private ImageView weixinIcon;
	ImageView qqZoneIcon;

	String shareContent;
	private IWXAPI weixinApi;
	private boolean weixinRegistered;
	String weixinAppId;
	private int roomId;// 取出即shark标志
	private String roomName;
	/**
	 * Decoded image used for the preview and, once scaled, as the WeChat thumbnail. imageBytes
	 * holds its PNG encoding for the QQ uploads.
	 */
	private Bitmap shareBitmap;
	private ByteArrayOutputStream imageStream;
	private byte[] imageBytes;

	private TextView leftCountText;

	/**
	 * sina
	 */
	private SsoHandler sinaSsoHandler;

	/**
	 * qq
	 */
	public static Tencent tencent;

	Handler sinaHandler = new SinaShareHandler(this);
	Handler qqHandler = new QqShareHandler(this);
	Handler uiHandler = new SharedUiHandler(this);

	/**
	 * Builds a unique WeChat transaction id, for example "webpage" followed by the current
	 * millisecond count. A null prefix yields the digits alone.
	 */
	private String appendTimestamp(String string) {
		return string != null ? string + System.currentTimeMillis() : String
				.valueOf(System.currentTimeMillis());
	}

	private void setListeners() {
		backButton.setOnClickListener(this);
		sinaShareButton.setOnClickListener(this);
		qqWeiboIcon.setOnClickListener(this);
		qqZoneIcon.setOnClickListener(this);
		sinaIcon.setOnClickListener(this);
		weixinIcon.setOnClickListener(this);
	}

	/**
	 * Shrinks a JPEG to at most 32 * 1024 = 32768 bytes by re-encoding at falling quality. The
	 * first pass inside the loop re-encodes at 100, then at 90, 80 and so on, until the output
	 * fits.
	 */
	private byte[] compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		while (baos.toByteArray().length > 32 * 1024) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;
		}
		return baos.toByteArray();
	}

	private void loadBindState() {
		// 分享的动态图片显示
		roomId = getIntent().getIntExtra("roomID", 0);
		roomName = getIntent().getStringExtra("roomName");
		// No room id and no room name select the shake text and the bundled image. Any room extra
		// instead selects the default text, formatted with roomId, and the previously cached
		// picture.
		if (roomId == 0 && roomName == null) {
			contentEdit.setText(getResources().getString(
					R.string.et_shared_content_shake));
			// The watcher is added after setText, so filling in the initial text does not trigger
			// it, and updateCharCount is called by hand instead.
			contentEdit.addTextChangedListener(textWatcher);
			contentEdit.setSelection(contentEdit.length());
			updateCharCount();
			shareBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.shark);
			imageStream = new ByteArrayOutputStream();
			shareBitmap.compress(Bitmap.CompressFormat.PNG, 40, imageStream);
			imageBytes = imageStream.toByteArray();
			// Saves the bundled image to the cache path that the room branch, shareSina and
			// shareWeixin read back. A write failure is only logged.
			try {
				FileOutputStream out = new FileOutputStream(new File(
						getCacheDir() + "/sampleSharedPic.png"));
				out.write(imageBytes);
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				imageStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			previewImage.setImageBitmap(shareBitmap);
		} else {
			contentEdit.setText(getResources().getString(
					R.string.et_shared_content_default, roomId + ""));
			contentEdit.addTextChangedListener(textWatcher);
			contentEdit.setSelection(contentEdit.length());
			updateCharCount();
			// Reads the cached picture that the shake branch writes to this same path.
			shareBitmap = BitmapFactory.decodeFile(getCacheDir()
					+ "/sampleSharedPic.png");
			imageStream = new ByteArrayOutputStream();
			shareBitmap.compress(Bitmap.CompressFormat.PNG, 40, imageStream);
			imageBytes = imageStream.toByteArray();
			try {
				imageStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			previewImage.setImageBitmap(shareBitmap);
		}

		sinaAccessToken = SharedPrefs.getString(this, "sina_access_token");
		sinaExpiresIn = SharedPrefs.getString(this, "sina_expires_in");
		qqAccessToken = SharedPrefs.getString(this, "qq_access_token");
		qqExpiresIn = SharedPrefs.getString(this, "qq_expires_in");
		qqOpenId = SharedPrefs.getString(this, "qq_openid");
		// One QQ binding enables and preselects both QQ Weibo and QQ Zone. Missing credentials
		// grey both icons and leave them unselected.
		if (qqAccessToken != null && !"".equals(qqAccessToken)
				&& qqExpiresIn != null && !"".equals(qqExpiresIn)
				&& qqOpenId != null && !"".equals(qqOpenId)) {
			qqEnabled = true;
			qqZoneSelected = true;
			qqWeiboSelected = true;
			qqWeiboIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_shared_qqweibo_selector));
			qqZoneIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_shared_qqzone_selector));
		} else {
			qqEnabled = false;
			qqWeiboSelected = false;
			qqZoneSelected = false;
			qqWeiboIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_shared_qqweibo_grey_selector));
			qqZoneIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_shared_qqzone_grey_selector));
		}

		if (sinaAccessToken != null && !"".equals(sinaAccessToken)
				&& sinaExpiresIn != null && !"".equals(sinaExpiresIn)) {
			sinaEnabled = true;
			sinaSelected = true;
			sinaIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_shared_sinaweibo_selector));
		} else {
			sinaEnabled = false;
			sinaSelected = false;
			sinaIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_shared_sinaweibo_grey_selector));
		}

		// WeChat is offered only when registration succeeds and the app is installed. Either
		// failure greys the icon.
		weixinApi = WXAPIFactory.createWXAPI(this,
				"YOUR_WEIXIN_APP_ID");
		weixinRegistered = weixinApi
				.registerApp("YOUR_WEIXIN_APP_ID");
		if (weixinRegistered) {
			if (weixinApi.isWXAppInstalled()) {
				weixinEnabled = true;
				weixinSelected = true;
				weixinIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_shared_weixin_selector));
			} else {
				weixinEnabled = false;
				weixinSelected = false;
				weixinIcon.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_shared_weixin_grey_selector));
			}
		} else {
			weixinEnabled = false;
			weixinSelected = false;
			weixinIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_shared_weixin_grey_selector));
		}

	}

	private void findViews() {
		sinaShareButton = findViewById(R.id.bt_sina_shared);
		backButton = findViewById(R.id.bt_sina_shared_back);
		previewImage = (ImageView) findViewById(R.id.iv_sina_shared_image);
		contentEdit = (EditText) findViewById(R.id.et_sina_shared_content);
		leftCountText = (TextView) findViewById(R.id.tv_leftCount);
		sinaIcon = (ImageView) findViewById(R.id.iv_sinaWeibo);
		qqWeiboIcon = (ImageView) findViewById(R.id.iv_qqWeibo);
		weixinIcon = (ImageView) findViewById(R.id.iv_weixinFriend);
		qqZoneIcon = (ImageView) findViewById(R.id.iv_qqZone);
	}

	/**
	 * Continues the chain at QQ Weibo, then QQ Zone, then WeChat. With nothing selected it
	 * dismisses the dialog and finishes the activity.
	 */
	final void shareToSelected() {
		if (qqWeiboSelected) {
			shareQqWeibo();
		} else if (qqZoneSelected) {
			shareQqZone();
		} else if (weixinSelected) {
			shareWeixin();
		} else {
			if (LoadingDialog.isShowing()) {
				LoadingDialog.dismiss();
			}
			this.finish();
		}
	}

	final void shareQqZoneOrNext() {
		if (qqZoneSelected) {
			shareQqZone();
		} else if (weixinSelected) {
			shareWeixin();
		} else {
			if (LoadingDialog.isShowing()) {
				LoadingDialog.dismiss();
			}
			this.finish();
		}
	}

	final void shareWeixinOrFinish() {
		if (weixinSelected) {
			shareWeixin();
		} else {
			if (LoadingDialog.isShowing()) {
				LoadingDialog.dismiss();
			}
			this.finish();
		}
	}

	/**
	 * Prefs are read again because a login begun from this screen may have stored new tokens after
	 * onCreate. The upload uses the cached PNG file. A missing or expired token sends what = 2 to
	 * sinaHandler instead.
	 */
	private void shareSina() {
		if (LoadingDialog.isShowing()) {
			LoadingDialog.setMessage(getString(R.string._pb_sharedAC_sharing_sina));
		}
		sinaAccessToken = SharedPrefs.getString(this, "sina_access_token");
		sinaExpiresIn = SharedPrefs.getString(this, "sina_expires_in");
		if (sinaAccessToken != null && !"".equals(sinaAccessToken)
				&& sinaExpiresIn != null && !"".equals(sinaExpiresIn)) {
			Oauth2AccessToken sina = new Oauth2AccessToken(
					sinaAccessToken, sinaExpiresIn);
			WeiboPicUploader loader = new WeiboPicUploader(sina);
			if (sina.isSessionValid()) {
				LogUtil.debug("Logger", "valid");
				String picPath = getCacheDir() + "/sampleSharedPic.png";
				// Each target tags the shared link with its own type parameter: sina here, then
				// qzone, qq and weixin.
				loader.upload(contentEdit.getText().toString().replace(
						"http://m.sample.example/lucky",
						"http://m.sample.example/lucky?type=sina"), picPath,
						null, null, new SinaUploadListener(this));
			} else {

				Message msg = Message.obtain();
				msg.what = 2;
				sinaHandler.sendMessage(msg);

			}
		} else {
			Message msg = Message.obtain();
			msg.what = 2;
			sinaHandler.sendMessage(msg);
		}
	}

	private void shareQqZone() {
		if (LoadingDialog.isShowing()) {
			LoadingDialog
					.setMessage(getString(R.string._pb_sharedAC_sharing_qqQoze));
		}
		qqAccessToken = SharedPrefs.getString(this, "qq_access_token");
		qqExpiresIn = SharedPrefs.getString(this, "qq_expires_in");
		qqOpenId = SharedPrefs.getString(this, "qq_openid");
		if (qqAccessToken != null && !"".equals(qqAccessToken)
				&& qqExpiresIn != null && !"".equals(qqExpiresIn)
				&& qqOpenId != null && !"".equals(qqOpenId)) {
			// The stored expiry is read as an absolute time in milliseconds and passed on as
			// seconds remaining. For example, an expiry 3,600,000 ms from now becomes "3600". A
			// non-numeric value makes parseLong throw.
			long endDate = Long.parseLong(qqExpiresIn);
			long startDate = System.currentTimeMillis();
			tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
			tencent.setOpenId(qqOpenId);
			tencent.setAccessToken(qqAccessToken, Long.toString((endDate - startDate) / 1000));
			Bundle bundle = new Bundle();
			bundle.putByteArray("picture", imageBytes);
			bundle.putString(
					"photodesc",
					contentEdit.getText().toString()
							.replace("http://m.sample.example/lucky",
									"http://m.sample.example/lucky?type=qzone"));
			// The title is "sample_", then roomId, then the current millis, then ".png", so a room
			// 12 upload is named sample_12 followed by the digits.
			bundle.putString("title", "sample_" + roomId
					+ System.currentTimeMillis() + ".png");
			tencent.requestAsync("photo/upload_pic", bundle, "POST",
					new QqZoneShareListener(this, "upload_pic", true), null);
		} else {
			// Missing QQ credentials post what = 132 for the Zone step, and shareQqWeibo posts 112
			// for its own step.
			Message msg = Message.obtain();
			msg.what = 132;
			qqHandler.sendMessage(msg);
		}
	}

	private void shareQqWeibo() {
		if (LoadingDialog.isShowing()) {
			LoadingDialog.setMessage(getString(R.string._pb_sharedAC_sharing_qqWeibo));
		}
		qqAccessToken = SharedPrefs.getString(this, "qq_access_token");
		qqExpiresIn = SharedPrefs.getString(this, "qq_expires_in");
		qqOpenId = SharedPrefs.getString(this, "qq_openid");
		if (qqAccessToken != null && !"".equals(qqAccessToken)
				&& qqExpiresIn != null && !"".equals(qqExpiresIn)
				&& qqOpenId != null && !"".equals(qqOpenId)) {
			long endDate = Long.parseLong(qqExpiresIn);
			long startDate = System.currentTimeMillis();
			tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
			tencent.setOpenId(qqOpenId);
			tencent.setAccessToken(qqAccessToken, Long.toString((endDate - startDate) / 1000));
			Bundle bundle = new Bundle();
			bundle.putString("format", "json");
			bundle.putString("content", contentEdit.getText().toString()
					.replace("http://m.sample.example/lucky",
							"http://m.sample.example/lucky?type=qq")); // 内容
			bundle.putByteArray("pic", imageBytes);
			tencent.requestAsync("t/add_pic_t", bundle, "POST", new QqWeiboShareListener(this,
					"add_pic_t", false), null);
		} else {
			Message msg = Message.obtain();
			msg.what = 112;
			qqHandler.sendMessage(msg);
		}
	}

	private void shareWeixin() {
		if (LoadingDialog.isShowing()) {
			// The dialog is dismissed first, because a successful WeChat send finishes the
			// activity and ends the chain.
			LoadingDialog.dismiss();
		}
		weixinApi = WXAPIFactory.createWXAPI(getApplication(),
				"YOUR_WEIXIN_APP_ID");
		if (weixinApi.registerApp("YOUR_WEIXIN_APP_ID")) {
			if (weixinApi.isWXAppInstalled()) {
				// A recycled bitmap cannot be scaled, so it is decoded again from the cache file.
				if (shareBitmap.isRecycled()) {
					shareBitmap = BitmapFactory.decodeFile(getCacheDir()
							+ "/sampleSharedPic.png");
				}
				WXWebpageObject webpg = new WXWebpageObject();
				webpg.webpageUrl = getString(R.string._text_shared_url)
						+ "?type=weixin";
				WXMediaMessage msg = new WXMediaMessage(webpg);
				msg.title = contentEdit.getText().toString();
				// 150 * 6 / 5 = 180, so the thumbnail is 180 by 180 pixels. compressImage then
				// keeps its JPEG at or below 32 KB.
				shareBitmap = Bitmap.createScaledBitmap(shareBitmap, 150 * 6 / 5,
						150 * 6 / 5, true);
				msg.thumbData = compressImage(shareBitmap);
				LogUtil.debug("Logger", "pic size：" + msg.thumbData.length);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = appendTimestamp("webpage");
				req.message = msg;
				req.scene = 1;
				weixinApi.sendReq(req);
				this.finish();
			} else {
				ToastUtil.show(this,
						getString(R.string._toast_sharedAC_install_weixin));
			}
		} else {
			LogUtil.debug("Logger", "no used");
		}
	}

	/**
	 * The dialog is dismissed before SSO opens its own UI. The result comes back through
	 * onActivityResult to sinaSsoHandler.
	 */
	private void loginSina() {
		// 新浪微博登录
		LoadingDialog.dismiss();
		Weibo weibo = Weibo.getInstance(
				"YOUR_SINA_APP_KEY",
				"http://m.sample.example", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		sinaSsoHandler = new SsoHandler(this, weibo);
		sinaSsoHandler.authorize(new SharedSinaAuthListener(this), null);
	}

	private void loginQq() {
		LoadingDialog.dismiss();
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		SharedQqLoginListener listener0 = new SharedQqLoginListener(
				this);

		tencent.login(this, "all", listener0);
	}

	/**
	 * Shows how many of 140 characters remain. For example, 100 characters gives 40, and text
	 * longer than 140 gives a negative number. Length counts UTF-16 chars, not visible glyphs.
	 */
	final void updateCharCount() {
		leftCountText.setText("您可以输入140字," + "还可以输入"
				+ (140L - getContentLength())
				+ "个文字");
	}

	private long getContentLength() {
		return contentEdit.getText().toString().length();
	}

	/**
	 * Initialized during construction, before onCreate, so loadBindState can attach it.
	 */
	TextWatcher textWatcher = new ShareTextWatcher(this);

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both SDKs see every result. Each is null until its login or share path has created it.
		if (sinaSsoHandler != null) {
			sinaSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		if (tencent != null) {
			tencent.onActivityResult(requestCode, resultCode, data);
		}

		switch (requestCode) {
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_sina_shared_back:
			this.finish();
			break;

		// Only the first selected target in the order Sina, QQ Weibo, QQ Zone, WeChat starts here.
		// The later ones run through the resume methods. With nothing selected a toast is shown
		// and the activity stays open.
		case R.id.bt_sina_shared:
			LoadingDialog.show(SharedAC.this,
					getString(R.string._pb_sharedAC_sharing));
			if (sinaSelected) {
				shareSina();
			} else if (qqWeiboSelected) {
				shareQqWeibo();
			} else if (qqZoneSelected) {
				shareQqZone();
			} else if (weixinSelected) {
				shareWeixin();
			} else {
				if (LoadingDialog.isShowing()) {
					LoadingDialog.dismiss();
				}
				ToastUtil.show(this,
						getString(R.string._toast_shared_noshared));
			}
			break;

		// An enabled target's icon toggles selection, and its colour or grey drawable mirrors the
		// flag. A tap on a disabled Sina or QQ icon starts login instead.
		case R.id.iv_sinaWeibo:
			if (sinaEnabled) {
				if (sinaSelected) {
					sinaSelected = false;
					sinaIcon.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_shared_sinaweibo_grey_selector));
				} else {
					sinaSelected = true;
					sinaIcon.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_shared_sinaweibo_selector));
				}
			} else {
				loginSina();
			}

			break;

		case R.id.iv_qqWeibo:
			if (qqEnabled) {
				if (qqWeiboSelected) {
					qqWeiboSelected = false;
					qqWeiboIcon.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_shared_qqweibo_grey_selector));
				} else {
					qqWeiboSelected = true;
					qqWeiboIcon.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_shared_qqweibo_selector));
				}
			} else {
				loginQq();
			}

			break;
		case R.id.iv_weixinFriend:
			// WeChat cannot be logged into from here, so a disabled icon only asks the user to
			// install the app.
			if (weixinEnabled) {
				if (weixinSelected) {
					weixinSelected = false;
					weixinIcon.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_shared_weixin_grey_selector));
				} else {
					weixinSelected = true;
					weixinIcon.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_shared_weixin_selector));
				}
			} else {
				ToastUtil.show(this,
						getString(R.string._toast_sharedAC_install_weixin));
			}
			break;

		case R.id.iv_qqZone:
			if (qqEnabled) {
				if (qqZoneSelected) {
					qqZoneSelected = false;
					qqZoneIcon.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_shared_qqzone_grey_selector));
				} else {
					qqZoneSelected = true;
					qqZoneIcon.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_shared_qqzone_selector));
				}
			} else {
				loginQq();
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findViews must come before loadBindState, which writes into those views, and listeners
		// are attached last.
		setContentView(R.layout.ac_shared);
		findViews();
		loadBindState();
		setListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the bitmap's pixels and unregisters the WeChat app id set up in loadBindState or
		// shareWeixin.
		shareBitmap.recycle();
		if (weixinApi != null) {
			weixinApi.unregisterApp();
		}
	}

	@Override
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	    // Dismissed here so the dialog does not outlive the screen while an SDK activity is in
	    // front.
	    LoadingDialog.dismiss();
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
}
