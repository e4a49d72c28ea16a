/*
 * Completes a third-party sign-up: it reads gender, avatar path, user name, unionid, token, site
 * and userId from the launching intent, lets the user edit nickname, gender and avatar, and posts
 * the result to the third-party register endpoint. A new avatar comes back through a chain of
 * activity results (request 1 or 2, then 3, then PHOTORESOULT_FINAL), which ends by replacing the
 * avatar path. The complete button (only with the agreement box ticked) and the skip link both
 * call thirdRegister; skip_complete decides which nickname is sent. On success the callback stores
 * the returned profile, clears local data when the account changed, starts the service, logs into
 * the connection and finishes with result code 3.
 */
package com.telnolor.audio.bbs.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.application.BBSApplication;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.IMPrivate;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.im.IMMessage;
import com.telnolor.audio.bbs.im.MessageProto;
import com.telnolor.audio.bbs.log.DoShowLog;
import com.telnolor.audio.bbs.service.DoshowService;
import com.telnolor.audio.bbs.util.DeviceInfo;
import com.telnolor.base.BaseActivity;
import com.telnolor.conn.util.EmojiCharacterUtil;
import com.telnolor.conn.util.LoginLog;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.network.OkHttpApiCallBack;
import com.telnolor.network.OkHttpApiHelper;
import com.telnolor.ui.SetHeadMenuDialog;
import com.telnolor.util.BitmapOperationUtil;
import com.telnolor.util.PromptManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class NewEditImformation extends BaseActivity implements View.OnClickListener {
	TextView register_title;
	TextView man_text;
	TextView woman_text;
	RelativeLayout psw;
	TextView skip;
	Button register_complete;
	ImageView register_back;
	/**
	 * Request code for the last avatar step; onActivityResult reads the new avatar path only under
	 * this code.
	 */
	public final static int PHOTORESOULT_FINAL = 4;
	ImageView newHead;
	EditText nick;
	LinearLayout ll_agree_doshow;
	TextView tv_doshow_agree;
	CheckBox cb_agree;
	private SpannableStringBuilder ssb;
	
	/**
	 * Avatar location: starts as the "avatarPath" extra, is replaced by the "path" extra of the
	 * PHOTORESOULT_FINAL result, and is sent as "avatar".
	 */
	String path;
	/**
	 * Ends as 1 or 2 once initData runs, because boy() and girl() overwrite it; any gender extra
	 * other than 1, including the default 0, becomes 2.
	 */
	int sex;
	DisplayImageOptions options;
	ImageLoadingListener animateFirstListener = new BBSApplication.AnimateFirstDisplayListener();
	/**
	 * Crop output size used only by startPhotoZoom.
	 */
	private int pic_width = 180;
	private int pic_height = 180;
	String account;
	DoShowConnectImpl doShowConnectImpl;
	/**
	 * Channel value read from the DOSHOW_CHANNEL manifest meta-data and sent as "packId".
	 */
	String msg;
	String token;
	int site;
	String userId;
	/**
	 * 1 when the complete button triggered the request, 0 for skip; thirdRegister uses it to pick
	 * the nickname source.
	 */
	int skip_complete;
	String unionid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_register);
		initView();
		initData();
	}

	private void initView() {
		ll_agree_doshow = (LinearLayout) findViewById(R.id.ll_agree_doshow);
		tv_doshow_agree = (TextView) findViewById(R.id.tv_doshow_agree);
		cb_agree = (CheckBox) findViewById(R.id.cb_agree);
		// The clickable span starts at index 6, so only the characters after the first six open
		// DoshowClauseActivity; changing the text means checking that offset.
		ssb=new SpannableStringBuilder("已阅读并同意使用条款和隐私政策");
		ssb.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(NewEditImformation.this,DoshowClauseActivity.class);
				startActivity(intent);
			}
		}, 6, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_doshow_agree.append(ssb);
		// Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
		tv_doshow_agree.setMovementMethod(LinkMovementMethod.getInstance());
		psw = (RelativeLayout) findViewById(R.id.psw);
		psw.setVisibility(View.GONE);
		register_title = (TextView) findViewById(R.id.register_title);
		register_title.setText("补充资料");
		man_text = (TextView) findViewById(R.id.man_text);
		man_text.setOnClickListener(this);
		woman_text = (TextView) findViewById(R.id.woman_text);
		woman_text.setOnClickListener(this);
		skip = (TextView) findViewById(R.id.skip);
		skip.setVisibility(View.VISIBLE);
		skip.setOnClickListener(this);
		register_back = (ImageView) findViewById(R.id.register_back);
		register_back.setVisibility(View.GONE);
		newHead = (ImageView) findViewById(R.id.newHead);
		newHead.setOnClickListener(this);
		nick = (EditText) findViewById(R.id.nick);
		register_complete = (Button) findViewById(R.id.register_complete);
		register_complete.setOnClickListener(this);
		// Shared by both displayImage calls, so the initial and the replaced avatar are drawn with
		// the same rounded corners and placeholders.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_success)
				.showImageForEmptyUri(R.drawable.loading_success)
				.showImageOnFail(R.drawable.loading_faile)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(140)).build();

	}
	

	private void initData() {
		sex=getIntent().getIntExtra("gender",0);
		path = getIntent().getStringExtra("avatarPath");
		account=getIntent().getStringExtra("userName");
		unionid=getIntent().getStringExtra("unionid");
		// Shows the avatar from the intent right away; a null path falls back to the image
		// options' empty or fail placeholder.
		ImageLoader.getInstance().displayImage(path, newHead, options,animateFirstListener);
		nick.setText(account);
		if(sex==1){
			boy();
		}else{
			girl();
		}
		token = getIntent().getStringExtra("token");
		site = getIntent().getIntExtra("site",0);
		userId = getIntent().getStringExtra("userId");
		try {
			// Reads the meta-data as a String first, then as an int, because the manifest value
			// may be stored either way.
			ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			msg = appInfo.metaData.getString("DOSHOW_CHANNEL");
			if (msg == null) {
				// Bundle.getInt returns 0 for a missing key, so an absent channel is sent as "0";
				// if the package lookup throws, msg stays null.
				msg = appInfo.metaData.getInt("DOSHOW_CHANNEL") + "";
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void boy() {
		man_text.setBackgroundResource(R.drawable.boy_background);
		woman_text.setBackgroundResource(R.drawable.sex_backgrpund);
		sex = 1;
	}

	private void girl() {
		woman_text.setBackgroundResource(R.drawable.girl_background);
		man_text.setBackgroundResource(R.drawable.sex_backgrpund);
		sex = 2;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newHead:
			new SetHeadMenuDialog(this, 240, 80, R.layout.menu_sethead_layout,
					R.style.menu_dialog, 0, 1).show();
			break;
		case R.id.register_complete:
			// The agreement check applies only to the complete button; the skip case below
			// registers without it.
			if (!cb_agree.isChecked()) {
				Toast.makeText(this, "请勾选使用条款和隐私政策", Toast.LENGTH_SHORT).show();
			} else {
				skip_complete=1;
				thirdRegister();
			}
			break;
		case R.id.man_text:
			boy();
			break;
		case R.id.woman_text:
			girl();
			break;
		case R.id.skip:
			skip_complete=0;
			thirdRegister();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 0 (RESULT_CANCELED) ends the avatar chain at whatever step was
		// cancelled, leaving path unchanged.
		if (resultCode == 0)
			return;
		switch (requestCode) {
		case 1:
			// This step takes its URI from the static SetHeadMenuDialog.photoUri, not from the
			// result intent; the bitmap is decoded only to check it can be read and is then
			// dropped.
			Uri uri1 = SetHeadMenuDialog.photoUri;
			Bitmap pic = BitmapOperationUtil.getInstance().getBitmap(uri1,getApplicationContext());
			if (pic != null) {
				Intent pt = new Intent(this, PhotoClipActivity.class);
				pt.setData(uri1);
				startActivityForResult(pt, 3);
			}
			break;
		case 2:
			if (data == null) {
				return;
			}
			// Both request 1 and request 2 lead to PhotoClipActivity under request code 3, so the
			// two sources join here.
			Uri uri = data.getData();
			Intent po = new Intent(this, PhotoClipActivity.class);
			po.setData(uri);
			startActivityForResult(po, 3);
			break;
		case 3:
			if (data == null) {
				return;
			}
			// The clip result's contents are not forwarded; NewPhotoActivity with type 1 is
			// started and its answer returns as PHOTORESOULT_FINAL.
			Intent it = new Intent(this, NewPhotoActivity.class);
			it.putExtra("type", 1);
			startActivityForResult(it, PHOTORESOULT_FINAL);
			break;
		case PHOTORESOULT_FINAL:
			if (data == null)
				return;
			// Result code 2 from the final step keeps the previous avatar even when data is
			// present.
			if (resultCode == 2) {
				return;
			}
			path = data.getStringExtra("path");
			ImageLoader.getInstance().displayImage(path, newHead, options, animateFirstListener);
			break;
		}
	}


	/**
	 * Builds a crop intent for a square image of pic_width by pic_height (180 by 180) with the
	 * bitmap returned in the result; its answer arrives under request code 3, the same as
	 * PhotoClipActivity.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", pic_width);
		intent.putExtra("outputY", pic_height);
		intent.putExtra("return-data", true);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("scale", true);
		startActivityForResult(intent, 3);
	}
	private void thirdRegister() {
		// The progress dialog opened here is closed by the callback in both onSuccess and onError.
		PromptManager.showProgressDialog(this, getString(R.string.skip));
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("uid", userId);
		parameter.put("did", DeviceInfo.getPhoneSignleID(this));
		parameter.put("accessToken", token);
		parameter.put("site",""+site);
		parameter.put("packId",msg);
		// unionid is sent only when site is 4; for other sites the key is absent.
		if(site==4){
			parameter.put("unionid",unionid);
		}
		// Skip sends the original account name even if the nickname field was edited; for example,
		// after changing the field from the account name to another text and pressing skip, the
		// account name is still posted.
		if(skip_complete==1){
			parameter.put("nick", EmojiCharacterUtil.escape(nick.getText().toString()));
		}else{
			parameter.put("nick", EmojiCharacterUtil.escape(account));
		}
		parameter.put("avatar", path);
		parameter.put("sex",""+sex);
		RequestBody requestBody = OkHttpApiHelper.buildSimpleRequestBody(parameter);
		// The request is asynchronous; every follow-up happens in thirdRegisterCallBack.
		OkHttpApiHelper.postAsync(DoshowConfig.THIRD_REGISTER, requestBody,
		thirdRegisterCallBack);
	}
	OkHttpApiCallBack thirdRegisterCallBack = new OkHttpApiCallBack() {
		// convertResponse keeps the raw JSON here and returns null, so onSuccess parses this field
		// and ignores its argument.
		String result=null;
	@Override
	public Object convertResponse(String json) throws Exception {
		result = json;
		return null;
	}
	@Override
	public void onSuccess(Object obj) {
		try {
			PromptManager.closeProgressDialog();
			if (result == null)
				return ;
			JSONObject jsonObj = new JSONObject(result);
			// getInt throws JSONException when status or code is missing; the catch below swallows
			// it after the progress dialog is already closed.
			int status = jsonObj.getInt("status");
			if (status == 200) {
				int code = jsonObj.getInt("code");
				if (code == 1) {
					// The stored uin is read before setUin below overwrites it, so the comparison
					// detects a switch to a different account.
					String mUserId = UserInfo.getInstance().getUin();
					String uId = jsonObj.optString("uin");
					LoginLog.setUin(uId);
					if (!uId.equals(mUserId)) {
						// clearData runs before the saves that follow, so it wipes only the
						// previous account's preferences and chat data, not the new values.
						clearData();
					}
					// Stores the returned thirdwd as "password"; the connection login below reads
					// it back from the preferences.
					SharedPreUtil.save(NewEditImformation.this, "password",jsonObj.optString("thirdwd"));
					UserInfo.getInstance().setKey(jsonObj.optString("skey"));
					LoginLog.writeFile("NewEditImformation", "third register skey received", "appLogin.txt");
					UserInfo.getInstance().setUin(uId);
					SharedPreUtil.save(NewEditImformation.this, "sex", jsonObj.optString("sex"));
					UserInfo.getInstance().setBean(jsonObj.optString("bean"));
					SharedPreUtil.save(NewEditImformation.this, "age", jsonObj.optString("age"));
					SharedPreUtil.save(NewEditImformation.this, "accname", jsonObj.optString("accname"));
					SharedPreUtil.save(NewEditImformation.this, "level", jsonObj.optString("level"));
					SharedPreUtil.save(NewEditImformation.this, "country", jsonObj.optString("country"));
					SharedPreUtil.save(NewEditImformation.this, "province", jsonObj.optString("province"));
					SharedPreUtil.save(NewEditImformation.this, "city", jsonObj.optString("city"));
					SharedPreUtil.save(NewEditImformation.this, "signature", jsonObj.optString("signature"));
					SharedPreUtil.save(NewEditImformation.this, "constellation",jsonObj.optString("constellation"));
					SharedPreUtil.save(NewEditImformation.this, "voiceIntro", jsonObj.optString("voiceIntro"));
					SharedPreUtil.save(NewEditImformation.this, "voiceTimes", jsonObj.optString("voiceTimes"));
					UserInfo.getInstance().setNick(jsonObj.optString("nick"));
					SharedPreUtil.save(NewEditImformation.this, "binding", jsonObj.optString("bind_phone"));
					DoShowLog.fanOutLog("NewEditImformation" + jsonObj.optString("avatar"));
					SharedPreUtil.save(NewEditImformation.this, "avatar", jsonObj.optString("avatar"));
					SharedPreUtil.save(NewEditImformation.this, "vLevelId", jsonObj.optString("vLevelId"));
					SharedPreUtil.save(NewEditImformation.this, "vLevel", jsonObj.optString("vLevel"));
					SharedPreUtil.save(NewEditImformation.this, "vLabel", jsonObj.optString("vLabel"));
					SharedPreUtil.save(NewEditImformation.this, "fansNum", jsonObj.optString("fansNum"));
					SharedPreUtil.save(NewEditImformation.this, "topicNum", jsonObj.optString("topicNum"));
					SharedPreUtil.save(NewEditImformation.this, "likesNum", jsonObj.optString("likesNum"));
					SharedPreUtil.save(NewEditImformation.this, "thirdwd",jsonObj.optString("thirdwd"));
					SharedPreUtil.save(NewEditImformation.this, "mikeLevelPath",jsonObj.optString("mikeLevelPath"));
					// The service is started only if its instance already exists.
					if(DoshowService.getInstance()!=null){
						DoshowService.getInstance().startService();
					}
					// Keeps the whole response JSON in preferences under "result".
					SharedPreUtil.saveObject(NewEditImformation.this, "result", result);
					MessageProto.Chat.Builder builder = MessageProto.Chat.newBuilder();
					builder.setAction(1);
					IMMessage.getInstance().sendMessage(builder);
					String uids = UserInfo.getInstance().getUin();
					String pwd = SharedPreUtil.get("password", "0");
					// Integer.parseInt requires the stored uin to be numeric text.
					DoShowConnectImpl.getInstance().logIn2Int(Integer.parseInt(uids), pwd, 1, (byte) 1,(byte) 1);
					Intent it = new Intent();
					// Result code 3 tells the launching activity that registration finished.
					setResult(3, it);
					finish();
				} else {
					// A status of 200 with a code other than 1 shows the server's own "msg" text.
					Toast.makeText(NewEditImformation.this,jsonObj.optString("msg"), 1).show();
				}
			} else {
				Toast.makeText(NewEditImformation.this, "服务器异常",1).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onError(Exception error) {
		// Any network or conversion failure only closes the dialog and shows a message, so the
		// user can retry with either button.
		PromptManager.closeProgressDialog();
		Toast.makeText(NewEditImformation.this, getString(R.string.network_failed), Toast.LENGTH_SHORT).show();
	}
};

	private void clearData() {
		// Clearing all preferences comes first; the two deletes pass null selections, which remove
		// every row of the chat list and message tables.
		SharedPreUtil.clearAll();
		//清除聊天列表，聊天记录
		getContentResolver().delete(IMPrivate.UserChatListColumns.CONTENT_URI, null, null);
		getContentResolver().delete(IMPrivate.MessageColumns.CONTENT_URI, null, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
