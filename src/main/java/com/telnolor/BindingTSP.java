/*
 * Lets the user link or unlink QQ and Sina Weibo accounts and shows which ones are linked.
 * onCreate finds the views, reads the stored tokens from SharedPrefs to set each button's label,
 * background and nickname, and then registers the activity as the click listener. A click decides
 * from the button's current label whether to start an SDK login or to clear that account's stored
 * credentials and reset its row. onActivityResult hands results to whichever SDK object a bind
 * started, so the login callbacks can complete. Umeng analytics is told about each pause and
 * resume.
 */
package com.telnolor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.util.SharedPrefs;
import com.telnolor.util.WeiboUserInfoLoader;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.sso.SsoHandler;

public class BindingTSP extends Activity implements View.OnClickListener {

	/**
	 * qq
	 */
	Button qqBindButton;
	String qqNick;
	TextView qqAccountText;
	String qqOpenId;
	String qqAccessToken;
	String qqExpiresIn;
	Tencent tencent;
	// end qq

	/**
	 * sina
	 */
	Button sinaBindButton;
	public String sinaNick;
	String sinaUid;
	String sinaToken;
	String sinaExpiresIn;
	TextView sinaAccountText;
	private Weibo weibo;
	private SsoHandler ssoHandler;
	private String sinaAccessToken;

	// end sina

	private ImageView backButton;

	Handler handler = new BindingHandler(this);

	private void initViews() {
		qqAccountText = (TextView) findViewById(R.id.tv_qq_account);
		sinaAccountText = (TextView) findViewById(R.id.tv_sina_account);

		qqBindButton = (Button) findViewById(R.id.bt_qqBind);
		sinaBindButton = (Button) findViewById(R.id.bt_sinaBind);

		backButton = (ImageView) findViewById(R.id.bt_bindingtsp_back);

	}

	/**
	 * Rebuilds both rows from SharedPrefs. QQ counts as linked only when the token, expiry and
	 * openid are all non-null and non-empty, while Sina needs only the token and expiry. A linked
	 * row gets the grey button with the unbind label, and an unlinked row the yellow button with
	 * the bind label. Because onClick later reads that label, this method sets the starting state
	 * of every toggle.
	 */
	private void loadBindState() {
		sinaAccessToken = SharedPrefs.getString(this, "sina_access_token");
		sinaExpiresIn = SharedPrefs.getString(this, "sina_expires_in");
		qqAccessToken = SharedPrefs.getString(this, "qq_access_token");
		qqExpiresIn = SharedPrefs.getString(this, "qq_expires_in");
		qqOpenId = SharedPrefs.getString(this, "qq_openid");
		qqNick = SharedPrefs.getString(this, "qq_nick");
		sinaNick = SharedPrefs.getString(this, "sina_nick");

		if (qqAccessToken != null && !"".equals(qqAccessToken)
				&& qqExpiresIn != null && !"".equals(qqExpiresIn)
				&& qqOpenId != null && !"".equals(qqOpenId)) {
			qqBindButton.setBackgroundResource(R.drawable.bt_grey_selector);
			qqBindButton.setText(R.string._text_unbind);
			// A null nickname leaves whatever text the layout already shows.
			if (qqNick != null) {
				qqAccountText.setText(qqNick);
			}
		} else {
			qqBindButton.setBackgroundResource(R.drawable.bt_yellow_selector);
			qqBindButton.setText(R.string._text_bind);
		}

		if (sinaAccessToken != null && !"".equals(sinaAccessToken)
				&& sinaExpiresIn != null && !"".equals(sinaExpiresIn)) {
			sinaBindButton.setBackgroundResource(R.drawable.bt_grey_selector);
			sinaBindButton.setText(R.string._text_unbind);
			if (sinaNick != null) {
				sinaAccountText.setText(sinaNick);
			}
		} else {
			sinaBindButton.setBackgroundResource(R.drawable.bt_yellow_selector);
			sinaBindButton.setText(R.string._text_bind);
		}

	}

	/**
	 * Must run after initViews, because the button fields are null until then.
	 */
	private void bindListeners() {
		qqBindButton.setOnClickListener(this);
		sinaBindButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	/**
	 * Ends the Sina session and forgets the binding. The token is rebuilt from prefs before the
	 * keys are blanked, because the logout request needs the old values. The stored nickname is
	 * kept, but loadBindState ignores it while the token is empty.
	 */
	private void unbindSina() {
		// 取消绑定
		Oauth2AccessToken sina = new Oauth2AccessToken(SharedPrefs.getString(this, "sina_access_token"),
				SharedPrefs.getString(this, "sina_expires_in"));
		WeiboUserInfoLoader loader = new WeiboUserInfoLoader(sina);
		loader.endSession(new BindingSinaLogoutListener(this));
		SharedPrefs.putString(this, "sina_uid", "");
		SharedPrefs.putString(this, "sina_access_token", "");
		SharedPrefs.putString(this, "sina_expires_in", "");
		sinaBindButton.setBackgroundResource(R.drawable.bt_yellow_selector);
		sinaBindButton.setText(R.string._text_bind);
		sinaAccountText.setText("");
	}

	/**
	 * Prefs and UI are reset right after logout is called, without waiting for any SDK result, so
	 * the row shows unbound at once.
	 */
	private void unbindQq() {
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
		tencent.logout(this);
		SharedPrefs.putString(this, "qq_access_token", "");
		SharedPrefs.putString(this, "qq_expires_in", "");
		SharedPrefs.putString(this, "qq_openid", "");
		SharedPrefs.putString(this, "nick", "");
		qqBindButton.setBackgroundResource(R.drawable.bt_yellow_selector);
		qqBindButton.setText(R.string._text_bind);
		qqAccountText.setText("");
	}

	/**
	 * Starts the QQ login only when the SDK has no valid session, otherwise it logs out. The login
	 * result goes to BindingQqLoginListener, with onActivityResult feeding the SDK.
	 */
	private void bindQq() {
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
		if (!tencent.isSessionValid()) {
			BindingQqLoginListener listener = new BindingQqLoginListener(this);
			tencent.login(this, "all", listener);
		} else {
			tencent.logout(this);
		}
	}

	/**
	 * Starts Sina SSO authorization with the listed permission scopes. The result returns through
	 * onActivityResult, and ssoHandler is stored so that callback can reach it.
	 */
	private void bindSina() {
		// 授权
		weibo = Weibo.getInstance("YOUR_SINA_APP_KEY", "http://m.sample.example",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		ssoHandler = new SsoHandler(this, weibo);
		ssoHandler.authorize(new BindingSinaAuthListener(this), null);
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each SDK object is created only when its button is used, so either one may still be null
		// here.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		if (tencent != null) {
			tencent.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_bindingtsp_back:
			this.finish();
			break;

		// the button text tells whether the account is currently bound
		case R.id.bt_qqBind:
			// Compared against the localized bind string, so a label set by loadBindState,
			// unbindQq or unbindSina decides whether the next tap binds or unbinds.
			if (getString(R.string._text_bind).equals(
					qqBindButton.getText().toString())) {
				bindQq();
			} else {
				unbindQq();
			}
			break;

		case R.id.bt_sinaBind:
			if (getString(R.string._text_bind).equals(
					sinaBindButton.getText().toString())) {
				bindSina();
			} else {
				unbindSina();
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: views must exist before loadBindState fills them, and listeners are
		// attached only once the labels reflect the stored state.
		setContentView(R.layout.ac_bingingtsp);
		initViews();
		loadBindState();
		bindListeners();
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
}
