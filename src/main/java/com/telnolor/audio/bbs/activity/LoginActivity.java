/*
 * The login finishes only after three independent successes, each tracked by its own flag.
 * LoginReplyEvent sets doshowImLogin and starts httpLogin with the uin the chat server returned.
 * The HTTP reply sets httpReply. RcvAppSigEvent starts the Tencent login, whose loginSucc callback
 * sets tencentLogin. The HTTP reply and loginSucc both call checkDone, which proceeds only when
 * loggingIn and all three flags are true. Every failure path goes through fail, which clears
 * loggingIn so that late events are ignored.
 */
package com.telnolor.audio.bbs.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.telnolor.R;
import com.telnolor.audio.bbs.bean.UserInfo;
import com.telnolor.audio.bbs.config.DoshowConfig;
import com.telnolor.audio.bbs.db.SharedPreUtil;
import com.telnolor.audio.bbs.util.DeviceInfo;
import com.telnolor.base.BaseActivity;
import com.telnolor.conn.EventBusBean.LoginReplyEvent;
import com.telnolor.conn.EventBusBean.RcvAppSigEvent;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.network.OkHttpApiCallBack;
import com.telnolor.network.OkHttpApiHelper;
import com.telnolor.ui.CommonToast;
import com.telnolor.util.PromptManager;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.tencent.qcloud.suixinbo.presenters.LoginHelper;
import com.tencent.qcloud.suixinbo.presenters.viewinface.LoginView;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页：用账号（uin 或用户名）和密码登录，先登录聊天服务器，再用它给的 uin 做 HTTP 登录
 * （DoshowConfig.LOGIN_URL，拿 skey 和资料），再用服务器给的签名登录腾讯云；三样都成了进首页，
 * 没有头像的老用户先去 OldUserHeadActivity 传头像。也可以去注册（RegisterActivity），注册成功时
 * 新账号已经登录，直接进首页。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginView {

	/**
	 * Request codes that tell apart the register and avatar results in onActivityResult.
	 */
	private static final int REQUEST_REGISTER = 1;
	private static final int REQUEST_HEAD = 2;
	/** EditImformation 注册并登录成功时经 RegisterActivity 交回的结果码 */
	private static final int REGISTERED = 3;
	/** 资料里存进 SharedPreUtil 的项，与 WelcomeActivity 的自动登录相同 */
	private static final String[] PROFILE = { "sex", "age", "accname", "level", "country", "province", "city",
			"signature", "constellation", "voiceIntro", "voiceTimes", "avatar", "vLevelId", "vLevel", "vLabel",
			"fansNum", "topicNum", "likesNum", "mikeLevelPath" };

	private EditText nameEd, pawdEd;
	private String pwd;
	/**
	 * loggingIn blocks repeated taps during an attempt and filters stray events. The other three
	 * are reset at the start of each attempt.
	 */
	private boolean loggingIn, doshowImLogin, httpReply, tencentLogin;
	private LoginHelper mLoginHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		nameEd = (EditText) findViewById(R.id.login_inputNu_Ed);
		pawdEd = (EditText) findViewById(R.id.login_inputPsWord_Ed);
		// Prefills the account name that saveProfile stored after the last successful login.
		nameEd.setText(SharedPreUtil.get("accname", ""));
		findViewById(R.id.login_loginHome_Bt).setOnClickListener(this);
		findViewById(R.id.login_regisNewUser_Bt).setOnClickListener(this);
		findViewById(R.id.back_button).setOnClickListener(this);
		// remembered accounts, automatic login and QQ / Weibo login belong to the older LoginAc
		for (int id : new int[] { R.id.btn_show_account_list, R.id.login_autoLogin_ChBox, R.id.iv_qq, R.id.iv_sinawb }) {
			findViewById(id).setVisibility(View.GONE);
		}
		mLoginHelper = new LoginHelper(this, this);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_loginHome_Bt:
			String name = nameEd.getText().toString().trim();
			pwd = pawdEd.getText().toString().trim();
			// Checks run in order: empty name, then empty password, then over-long digit names.
			// All-digit names longer than 9 digits are refused. The largest 9-digit value,
			// 999999999, is below Integer.MAX_VALUE, so parseInt below cannot overflow.
			if (name.equals("")) {
				CommonToast.showToast(this, getString(R.string._toast_login_input_username));
			} else if (pwd.equals("")) {
				CommonToast.showToast(this, getString(R.string._toast_login_input_password));
			} else if (name.matches("[0-9]{1,}") && name.length() > 9) {
				CommonToast.showToast(this, getString(R.string._toast_login_username_invalid));
			} else if (!loggingIn) {
				loggingIn = true;
				doshowImLogin = httpReply = tencentLogin = false;
				PromptManager.showProgressDialog(this, getString(R.string._pb_login));
				// Only pure digit strings are sent as a numeric uin. Anything containing another
				// character, such as "ab12", goes as a user name.
				if (name.matches("[0-9]{1,}")) {
					DoShowConnectImpl.getInstance().logIn2Int(Integer.parseInt(name), pwd, 1, (byte) 1, (byte) 1);
				} else {
					DoShowConnectImpl.getInstance().logIn2Str(name, pwd, 1, (byte) 1, (byte) 1);
				}
			}
			break;
		case R.id.login_regisNewUser_Bt:
			startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_REGISTER);
			break;
		case R.id.back_button:
			finish();
			break;
		}
	}

	/** 聊天服务器的登录回复：成了就做 HTTP 登录，否则按错误码提示 */
	public void onEventMainThread(LoginReplyEvent event) {
		// Replies that arrive after fail, or when no attempt is running, are dropped.
		if (!loggingIn) {
			return;
		}
		// Only codes 1 and 2 have their own messages. Any other non-zero code gets the generic
		// failure text.
		if (event.loginCode == 0) {
			doshowImLogin = true;
			UserInfo.getInstance().setAuthCode(event.loginRepBean.getStrAuthCode());
			// Posts the uin from the chat server, not the typed text, so name logins also send a
			// numeric uid.
			httpLogin(String.valueOf(event.loginRepBean.getUin()));
		} else if (event.loginCode == 1) {
			fail(getString(R.string._error_login_username_noexist));
		} else if (event.loginCode == 2) {
			fail(getString(R.string._error_login_password_error));
		} else {
			fail(getString(R.string._error_login_failture));
		}
	}

	/** 聊天服务器登录后给的腾讯云签名：存下（自动登录用），并用它登录腾讯云 */
	public void onEventMainThread(RcvAppSigEvent event) {
		// The signature is saved even outside an attempt. It is used for login only while
		// loggingIn is set.
		SharedPreUtil.save("appSig", event.sig);
		if (loggingIn) {
			// Reads the uin that httpLogin stored in UserInfo. Success arrives later through
			// loginSucc, not here.
			String uin = UserInfo.getInstance().getUin();
			mLoginHelper.iLiveLogin(uin, event.sig);
			MySelfInfo.getInstance().setId(uin);
			MySelfInfo.getInstance().setUserSig(event.sig);
			MySelfInfo.getInstance().writeToCache(this);
		}
	}

	private void httpLogin(String uin) {
		UserInfo.getInstance().setUin(uin);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uin);
		// pwd is the trimmed password captured in onClick for this attempt.
		params.put("passwd", pwd);
		params.put("did", DeviceInfo.getPhoneSignleID(this));
		params.put("packId", channel());
		OkHttpApiHelper.postAsync(DoshowConfig.LOGIN_URL, OkHttpApiHelper.buildSimpleRequestBody(params),
				new OkHttpApiCallBack<JSONObject>() {
					@Override
					public JSONObject convertResponse(String response) throws JSONException {
						return new JSONObject(response);
					}

					@Override
					public void onSuccess(JSONObject result) {
						// Both status 200 and code 1 are required. Otherwise the server's msg text
						// is shown through fail.
						if (result.optInt("status") == 200 && result.optInt("code") == 1) {
							// Saved before checkDone runs, because checkDone reads the stored
							// avatar to decide whether to ask for one.
							saveProfile(result);
							httpReply = true;
							checkDone();
						} else {
							fail(result.optString("msg"));
						}
					}

					@Override
					public void onError(Exception e) {
						fail(getString(R.string.network_failed));
					}
				});
	}

	private void saveProfile(JSONObject result) {
		SharedPreUtil.save("password", pwd);
		UserInfo.getInstance().setKey(result.optString("skey"));
		// Replaces the uin set in httpLogin with the one in the HTTP reply.
		UserInfo.getInstance().setUin(result.optString("uin"));
		UserInfo.getInstance().setBean(result.optString("bean"));
		UserInfo.getInstance().setNick(result.optString("nick"));
		UserInfo.getInstance().setVip(result.optString("vip"));
		UserInfo.getInstance().setAuth(result.optString("auth"));
		// Each PROFILE key is saved as text. A key missing from the reply is saved as "" by
		// optString.
		for (String key : PROFILE) {
			SharedPreUtil.save(key, result.optString(key));
		}
		SharedPreUtil.save("binding", result.optString("bind_phone"));
		SharedPreUtil.saveObject(this, "result", result.toString());
		// 会员页、账户页等读 loginRepInfo 的 uid, 同老的登录一样存下
		getSharedPreferences("loginRepInfo", MODE_PRIVATE).edit().putInt("uid", result.optInt("uin")).commit();
	}

	private String channel() {
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			// If the DOSHOW_CHANNEL entry is missing, String.valueOf turns the null into the text
			// "null".
			return String.valueOf(appInfo.metaData.get("DOSHOW_CHANNEL"));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	@Override
	public void loginSucc() {
		tencentLogin = true;
		checkDone();
	}

	@Override
	public void loginFail(String module, int errId, String errMsg) {
		// The module, code and message from the Tencent login are discarded in favour of the
		// generic text.
		fail(getString(R.string._error_login_failture));
	}

	private void fail(String message) {
		// Clearing the flag makes the remaining callbacks no-ops and lets the button start a new
		// attempt.
		loggingIn = false;
		PromptManager.closeProgressDialog();
		pawdEd.setText("");
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/** 三样登录都成了：没有头像的先去传头像，然后进首页 */
	private void checkDone() {
		// Any one of the four flags being false leaves the user waiting for the other callbacks.
		if (!(loggingIn && doshowImLogin && httpReply && tencentLogin)) {
			return;
		}
		// Cleared before navigating, so a repeated call cannot start a second navigation.
		loggingIn = false;
		PromptManager.closeProgressDialog();
		// An empty stored avatar routes through OldUserHeadActivity. Its result, whatever the
		// code, leads to the home screen in onActivityResult.
		if (SharedPreUtil.get("avatar", "").equals("")) {
			startActivityForResult(new Intent(this, OldUserHeadActivity.class), REQUEST_HEAD);
		} else {
			toMain();
		}
	}

	private void toMain() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The avatar screen leads home on any result code. The register screen leads home only
		// with REGISTERED; any other result keeps the user on this page.
		if (requestCode == REQUEST_HEAD || (requestCode == REQUEST_REGISTER && resultCode == REGISTERED)) {
			toMain();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		mLoginHelper.onDestory();
		// Closes the progress dialog in case the screen is destroyed while an attempt is still
		// running.
		PromptManager.closeProgressDialog();
	}
}
