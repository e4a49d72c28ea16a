/*
 * Drives the settings screen, which looks different depending on whether the user is logged in.
 * onCreate opens three SharedPreferences files, "config" (sp2), "loginRepInfo" (sp) and "userinfo"
 * (sp1), then binds the views and fills them from those files. onResume then picks one of three
 * paths: the reduced logged-out layout, a server fetch of the user's own profile, or a refresh
 * from local data only. A profile reply arrives through receiverUserSelfInfo, which persists it
 * and posts to handler to redraw the screen. The signature swaps between a TextView and an
 * EditText, and losing focus is what saves an edited signature.
 */
package com.telnolor;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.adapter.UserAdapter;
import com.telnolor.application.DoShowApplication;
import com.telnolor.conn.dao.DoShowPrivate;
import com.telnolor.conn.im.UserInfo;
import com.telnolor.conn.im.UserInfoListener;
import com.telnolor.conn.im.UserSelfInfoBean;
import com.telnolor.conn.log.Logger;
import com.telnolor.connect.DoShowConnect;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.service.AudioRecordService;
import com.telnolor.service.ConnectionStateService;
import com.telnolor.service.OnlineStateService;
import com.telnolor.service.PhoneCallService;
import com.telnolor.ui.CommonMenuDialog;
import com.telnolor.ui.CommonToast;
import com.telnolor.util.LoginStateUitl;
import com.telnolor.util.PromptManager;
import com.telnolor.util.SharedPreUtil;

/**
 * 设置页面
 */
public class SettingActivity extends Activity implements View.OnClickListener,
		UserInfoListener.UserSelfInfoListener {

	/**
	 * Limit on the weighted length from calculateLength, where ASCII counts 1 and any other char
	 * counts 2; so 40 ASCII letters or 20 Chinese characters fit.
	 */
	private static final int MAX_COUNT = 40;
	

	/**
	 * UserInfo taken from doShowConnect; this activity registers on it as the self-info listener
	 * before asking the server for profile data.
	 */
	private UserInfo userinfo2;

	/**
	 * Most recent profile bean delivered to receiverUserSelfInfo.
	 */
	private UserSelfInfoBean mUserSelfInfoBean;

	/**
	 * "loginRepInfo" preferences: holds uid, level and the locally saved signature.
	 */
	private SharedPreferences sp;
	/**
	 * "userinfo" preferences: profile fields written by receiverUserSelfInfo and read back by
	 * setInitData and handler.
	 */
	private SharedPreferences sp1;
	/**
	 * "config" preferences: holds the isAutoLogin flag.
	 */
	private SharedPreferences sp2;
	/**
	 * Cached auto-login flag, loaded by setInitData during onCreate so it is set before any click
	 * toggles it; onClick flips it and writes it back to sp2.
	 */
	private Boolean isAutoLogin;

	/**
	 * Tapping this pen area switches the signature into edit mode (see the ll_pen case in
	 * onClick).
	 */
	private LinearLayout ll_pen;
	private TextView tv_new_version;
	private ImageView iv_pen;
	private ImageView face;
	private TextView nick;
	private TextView uin;
	private ImageView gender;
	private TextView age;
	private TextView location;
	private TextView level;
	/**
	 * tv_signature and ev_signature take turns: one is VISIBLE while the other is GONE, giving the
	 * display mode and the edit mode of the signature.
	 */
	private RelativeLayout rl_signature;
	private TextView tv_signature;
	private EditText ev_signature;
	private RelativeLayout userinfo;
	private RelativeLayout myaccount;
	private RelativeLayout friendconfrim;
	private RelativeLayout autologin;
	private CheckBox cb_autologin;
	private RelativeLayout soundalert;
	private CheckBox cb_soundalert;
	private RelativeLayout shakealert;
	private CheckBox cb_shakealert;
	private RelativeLayout feedback;
	private RelativeLayout about;
	private RelativeLayout traffic;
	private RelativeLayout change;
	private RelativeLayout logout;

	/**
	 * Row icons switch to default_image while their row is pressed and back to bt_expand on
	 * release or cancel.
	 */
	private ImageView iv_icon_userinfo;
	private ImageView iv_icon_myaccount;
	private ImageView iv_icon_friendconfrim;
	private ImageView iv_icon_change;
	private ImageView iv_icon_feedback;
	private ImageView iv_icon_about;
	private ImageView iv_icon_traffic;
	private ImageView iv_icon_quit;

	/**
	 * Row labels turn white while pressed and go back to tv_setting_tittle on release.
	 */
	private TextView tv_icon_userinfo;
	private TextView tv_icon_myaccount;
	private TextView tv_icon_friendconfrim;
	private TextView tv_icon_change;
	private TextView tv_icon_feedback;
	private TextView tv_about;
	private TextView tv_icon_quit;

	/**
	 * Labels of the three checkbox rows; they follow the same press colouring as the other rows.
	 */
	private TextView tv_set_autologin;
	private TextView tv_set_shakealert;
	private TextView tv_set_soundalert;

	/**
	 * Header area with the profile; hidden when logged out, and touching it pulls focus away from
	 * the signature field.
	 */
	private LinearLayout ll_top;

	/**
	 * Obtained in initEvent; the signature focus listener uses it to show and hide the soft
	 * keyboard.
	 */
	private InputMethodManager mInputMethodManager;

	/**
	 * Reused by every navigation branch of onClick.
	 */
	private Intent intent;

	/**
	 * Static handle to the most recently created instance, assigned in onCreate; getInstance
	 * returns null until an onCreate has run.
	 */
	private static SettingActivity settLoginAc;

	public static SettingActivity getInstance() {
		return settLoginAc;
	}

	/**
	 * App-wide connection from DoShowApplication; used here for the alert flags, the profile
	 * request, signature upload and logout.
	 */
	private DoShowConnect doShowConnect;
	/**
	 * Keys into doShowConnect's simple data store; the value "1" means the alert is on, and any
	 * other value means off.
	 */
	private final String Remind = "remind";
	private final String Shock = "shock";

	/**
	 * Order matters here: the layout must be set before initView calls findViewById, and the
	 * preferences and doShowConnect must exist first because initView ends in setInitData, which
	 * reads them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settLoginAc = this;
		setContentView(R.layout.setting_layout);

		sp2 = this.getSharedPreferences("config", Context.MODE_PRIVATE);
		sp = this.getSharedPreferences("loginRepInfo", Context.MODE_PRIVATE);
		sp1 = this.getSharedPreferences("userinfo", Context.MODE_PRIVATE);

		doShowConnect = ((DoShowApplication) getApplication())
				.getDoShowConnect();
		initView();
	}

	/**
	 * Runs on every return to the screen, so the layout tracks the current login state each time.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Logged-out path: hides the account rows and leaves only feedback, about and logout
		// wired.
		if (!LoginStateUitl.checkLoginState(this)) {
			userinfo.setVisibility(View.GONE);
			myaccount.setVisibility(View.GONE);
			friendconfrim.setVisibility(View.GONE);
			autologin.setVisibility(View.GONE);
			soundalert.setVisibility(View.GONE);
			shakealert.setVisibility(View.GONE);
			// INVISIBLE, unlike GONE, keeps the switch-user row's space in the layout.
			change.setVisibility(View.INVISIBLE);
			ll_top.setVisibility(View.GONE);

			// Only these three rows get click handling here, because the other rows are hidden in
			// this state.
			logout.setOnClickListener(this);
			feedback.setOnClickListener(this);
			about.setOnClickListener(this);

			logout.setBackgroundResource(R.drawable.ll_bg_sharp);
			// Each touch listener only restyles its row and returns false, so the event keeps
			// going and onClick still fires.
			feedback.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Pulls focus onto the touched row so that any open signature edit loses
					// focus.
					makeEt_signatureLoseFocuse(feedback);
					// DOWN, OUTSIDE and MOVE all count as pressed, and UP or CANCEL restores the
					// normal look; other actions leave the styling unchanged.
					if (event.getAction() == MotionEvent.ACTION_DOWN
							|| event.getAction() == MotionEvent.ACTION_OUTSIDE
							|| event.getAction() == MotionEvent.ACTION_MOVE) {
						feedback.setBackgroundResource(R.drawable.et_login_press_sharp1);
						iv_icon_feedback
								.setImageDrawable(getResources().getDrawable(
										R.drawable.default_image));
						tv_icon_feedback
								.setTextColor(getResources().getColor(R.color.white));
					} else if (event.getAction() == MotionEvent.ACTION_UP
							|| event.getAction() == MotionEvent.ACTION_CANCEL) {
						feedback.setBackgroundResource(R.drawable.et_login_normal_sharp1);
						iv_icon_feedback.setImageDrawable(getResources()
								.getDrawable(R.drawable.bt_expand));
						tv_icon_feedback.setTextColor(getResources().getColor(
								R.color.tv_setting_tittle));
					}
					return false;
				}
			});
			about.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					makeEt_signatureLoseFocuse(about);
					if (event.getAction() == MotionEvent.ACTION_DOWN
							|| event.getAction() == MotionEvent.ACTION_OUTSIDE
							|| event.getAction() == MotionEvent.ACTION_MOVE) {
						about.setBackgroundResource(R.drawable.et_login_press_sharp2);
						iv_icon_about.setImageDrawable(getResources()
								.getDrawable(R.drawable.default_image));
						tv_about.setTextColor(getResources().getColor(
								R.color.white));
					} else if (event.getAction() == MotionEvent.ACTION_UP
							|| event.getAction() == MotionEvent.ACTION_CANCEL) {
						about.setBackgroundResource(R.drawable.et_login_normal_sharp2);
						iv_icon_about.setImageDrawable(getResources()
								.getDrawable(R.drawable.bt_expand));
						tv_about.setTextColor(getResources().getColor(
								R.color.tv_setting_tittle));
					}
					return false;
				}
			});
			logout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					makeEt_signatureLoseFocuse(logout);
					if (event.getAction() == MotionEvent.ACTION_DOWN
							|| event.getAction() == MotionEvent.ACTION_OUTSIDE
							|| event.getAction() == MotionEvent.ACTION_MOVE) {
						logout.setBackgroundResource(R.drawable.ll_bg_sharp_press);
						iv_icon_quit.setImageDrawable(getResources()
								.getDrawable(R.drawable.default_image));
						tv_icon_quit.setTextColor(getResources().getColor(
								R.color.white));
					} else if (event.getAction() == MotionEvent.ACTION_UP
							|| event.getAction() == MotionEvent.ACTION_CANCEL) {
						logout.setBackgroundResource(R.drawable.ll_bg_sharp);
						iv_icon_quit.setImageDrawable(getResources()
								.getDrawable(R.drawable.bt_expand));
						tv_icon_quit.setTextColor(getResources().getColor(
								R.color.tv_setting_tittle));
					}
					return false;
				}
			});
			// Shows the new-version badge when LoginStateUitl reports one is available.
			if (LoginStateUitl.hasNewVersion(this)) {
				tv_new_version.setVisibility(View.VISIBLE);
			} else {
				tv_new_version.setVisibility(View.GONE);
			}
		} else {
			// 已经登陆的情况，就绑定数据
			if (LoginStateUitl.isNeedLoadUserinfo(this)) {
				logout.setBackgroundResource(R.drawable.et_login_selector2);
				// Builds menuDialog ahead of time, so onMenuOpened can skip its lazy setup.
				initMenu();
				initData();
				initEvent();
				// 注册用户信息回调并向服务器请求用户数据
				userinfo2 = doShowConnect.getUserInfo();
				userinfo2.setUserSelfInfoListener(this);
				doShowConnect.updateUser((short) 0);
				// Stays up until handler.handleMessage closes it after the profile reply has been
				// stored.
				PromptManager.showProgressDialog(this, "获取用户数据中...");
			} else {
				// Local path: wires the listeners and repaints from the preferences, with no
				// request to the server.
				initEvent();
				// 直接使用本地保存的数据
				setInitData();
			}
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// Looks up every view once. The fields stay null until this runs, and every later method
		// depends on them.
		ll_pen = (LinearLayout) findViewById(R.id.ll_pen);
		iv_pen = (ImageView) findViewById(R.id.iv_pen);
		tv_new_version = (TextView) findViewById(R.id.tv_new_version);

		face = (ImageView) findViewById(R.id.iv_set_face);
		nick = (TextView) findViewById(R.id.tv_set_nick);
		uin = (TextView) findViewById(R.id.tv_set_uin);
		gender = (ImageView) findViewById(R.id.iv_set_gender);
		age = (TextView) findViewById(R.id.tv_set_age);
		location = (TextView) findViewById(R.id.tv_set_location);
		level = (TextView) findViewById(R.id.tv_set_level);
		rl_signature = (RelativeLayout) findViewById(R.id.rl_set_signature);
		tv_signature = (TextView) findViewById(R.id.tv_set_signature);
		ev_signature = (EditText) findViewById(R.id.ev_set_signature);
		userinfo = (RelativeLayout) findViewById(R.id.rl_set_userinfo);
		myaccount = (RelativeLayout) findViewById(R.id.rl_set_myaccount);
		friendconfrim = (RelativeLayout) findViewById(R.id.rl_set_friendconfrim);
		autologin = (RelativeLayout) findViewById(R.id.rl_set_autologin);
		cb_autologin = (CheckBox) findViewById(R.id.cb_set_autologin);
		soundalert = (RelativeLayout) findViewById(R.id.rl_set_soundalert);
		cb_soundalert = (CheckBox) findViewById(R.id.cb_set_soundalert);
		shakealert = (RelativeLayout) findViewById(R.id.rl_set_shakealert);
		cb_shakealert = (CheckBox) findViewById(R.id.cb_set_shakealert);
		feedback = (RelativeLayout) findViewById(R.id.rl_set_feedback);
		about = (RelativeLayout) findViewById(R.id.rl_set_about);
		traffic = (RelativeLayout) findViewById(R.id.rl_set_traffic);
		change = (RelativeLayout) findViewById(R.id.rl_set_change);
		logout = (RelativeLayout) findViewById(R.id.rl_set_logout);

		ll_top = (LinearLayout) findViewById(R.id.ll_top);
		tv_icon_userinfo = (TextView) findViewById(R.id.tv_icon_userinfo);
		tv_about = (TextView) findViewById(R.id.tv_about);

		tv_icon_change = (TextView) findViewById(R.id.tv_icon_change);
		tv_icon_feedback = (TextView) findViewById(R.id.tv_icon_feedback);
		tv_icon_friendconfrim = (TextView) findViewById(R.id.tv_icon_friendconfrim);
		tv_icon_myaccount = (TextView) findViewById(R.id.tv_icon_myaccount);
		tv_icon_quit = (TextView) findViewById(R.id.tv_icon_quit);

		tv_set_autologin = (TextView) findViewById(R.id.tv_set_autologin);
		tv_set_shakealert = (TextView) findViewById(R.id.tv_set_shakealert);
		tv_set_soundalert = (TextView) findViewById(R.id.tv_set_soundalert);

		iv_icon_userinfo = (ImageView) findViewById(R.id.iv_icon_userinfo);
		iv_icon_about = (ImageView) findViewById(R.id.iv_icon_about);
		iv_icon_change = (ImageView) findViewById(R.id.iv_icon_change);
		iv_icon_feedback = (ImageView) findViewById(R.id.iv_icon_feedback);
		iv_icon_friendconfrim = (ImageView) findViewById(R.id.iv_icon_friendconfrim);
		iv_icon_myaccount = (ImageView) findViewById(R.id.iv_icon_myaccount);
		iv_icon_quit = (ImageView) findViewById(R.id.iv_icon_quit);

		// The traffic row is wired in initEvent but kept hidden here, so it never becomes
		// reachable through the UI.
		iv_icon_traffic = (ImageView) findViewById(R.id.iv_icon_traffic);
		// 不显示流量
		traffic.setVisibility(View.GONE);

		// Placed last because setInitData writes into the views looked up above.
		setInitData();
	}

	// 设置有选中(或者最新的)的东西
	private void setInitData() {
		// initData first makes all logged-in rows visible; in the logged-out state, onResume hides
		// them again afterwards.
		initData();
		isAutoLogin = sp2.getBoolean("isAutoLogin", false);
		cb_autologin.setChecked(isAutoLogin);
		// Face index defaults to 0 and is mapped to a drawable by UserAdapter.getFaceImageID.
		face.setImageResource(UserAdapter.getFaceImageID(sp1.getInt("face", 0)));
		nick.setText(sp1.getString("nick", ""));
		// The uid and level come from sp, not from the profile file sp1.
		uin.setText(String.valueOf(sp.getInt("uid", 0)));
		age.setText(String.valueOf(sp1.getInt("age", 0)) + "岁");
		// When nothing is saved, placeholder province and city words are shown, joined with no
		// separator.
		location.setText(sp1.getString("province", "省份")
				+ sp1.getString("city", "城市"));
		level.setText("LV" + sp.getInt("level", 0));
		// The default text appears only when the "signature" key is absent; a saved empty string
		// shows as blank.
		tv_signature.setText(sp.getString("signature", "点此设置个性签名"));
		// A gender of 1 (also the default) shows the boy icon, and any other value shows the girl
		// icon.
		int g = sp1.getInt("gender", 1);
		gender.setImageDrawable(g == 1 ? getResources().getDrawable(
				R.drawable.boy) : getResources().getDrawable(R.drawable.girl));

		// Checked only when getData returns exactly "1"; this matches the "0"/"1" strings that
		// onClick writes.
		if (doShowConnect.getData(Remind).equals("1")) {
			cb_soundalert.setChecked(true);
		} else {
			cb_soundalert.setChecked(false);
		}

		if (doShowConnect.getData(Shock).equals("1")) {
			cb_shakealert.setChecked(true);
		} else {
			cb_shakealert.setChecked(false);
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Shows every logged-in row and the header, and re-checks the new-version badge.
		userinfo.setVisibility(View.VISIBLE);
		myaccount.setVisibility(View.VISIBLE);
		friendconfrim.setVisibility(View.VISIBLE);
		autologin.setVisibility(View.VISIBLE);
		soundalert.setVisibility(View.VISIBLE);
		shakealert.setVisibility(View.VISIBLE);
		change.setVisibility(View.VISIBLE);
		logout.setVisibility(View.VISIBLE);
		ll_top.setVisibility(View.VISIBLE);
		if (LoginStateUitl.hasNewVersion(this)) {
			tv_new_version.setVisibility(View.VISIBLE);
		} else {
			tv_new_version.setVisibility(View.GONE);
		}
	}

	/** 计算字符个数 */
	private long calculateLength(CharSequence c) {
		// Sums weights per char: 1 for codes 1..126, 2 for everything else, including code 0 and
		// 127. Example: "ab中" gives 1 + 1 + 2 = 4. Every term is whole, so Math.round only turns
		// the double into a long.
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 1;
			} else {
				len += 2;
			}
		}

		return Math.round(len);
	}

	/**
	 * Weighted length of the current signature text.
	 */
	private long getInputCount() {
		return calculateLength(ev_signature.getText().toString());
	}

	/**
	 * Enforces MAX_COUNT on the signature after each edit.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {

		private int editStart;
		private int editEnd;

		public void afterTextChanged(Editable s) {
			// The selection is read after the edit, so for a typed char editStart sits just past
			// it.
			editStart = ev_signature.getSelectionStart();
			editEnd = ev_signature.getSelectionEnd();
			// Example: 20 Chinese characters weigh 40 and pass; typing a 21st makes 42 > 40, which
			// triggers the trim.
			if (calculateLength(s.toString()) > MAX_COUNT) {
				// Removes the range from one char before the cursor up to the selection end; after
				// a single typed char, that is exactly the char just entered.
				s.delete(editStart - 1, editEnd);
				CommonToast.showToast(SettingActivity.this, "您输入的签名过长");
				ev_signature.setSelection(editStart);
				// After trimming, edit mode ends: the trimmed text moves to tv_signature and the
				// EditText is hidden.
				String signature_text = ev_signature.getText().toString();
				tv_signature.setVisibility(View.VISIBLE);
				ev_signature.setVisibility(View.GONE);
				tv_signature.setText(signature_text);
				// Clearing focus fires the focus listener's lost-focus branch, which saves and
				// uploads the trimmed signature.
				ev_signature.clearFocus();

			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	};

	/** 当执行setlayout的时候，需要使得ev_signature失去焦点 */
	private void makeEt_signatureLoseFocuse(RelativeLayout view) {
		// Makes the given row focusable even in touch mode and gives it focus, which takes focus
		// from ev_signature and runs its save path.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
	}

	/**
	 * 初始化响应
	 */
	private void initEvent() {
		// Wires the pen, the signature field and every row; onResume calls this in both logged-in
		// paths.
		ll_pen.setOnClickListener(this);
		// 填写签名栏加字数限制
		ev_signature.addTextChangedListener(mTextWatcher);
		// 光标始终位于最后
		ev_signature.setSelection(ev_signature.length());

		// 软键盘管理类
		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// Gaining focus opens the keyboard. Losing focus closes it, trims the text, returns to
		// display mode, saves the text under "signature" in sp and sends it with modifySignature.
		ev_signature.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (v.isFocused()) {
					// 显示软键盘
					mInputMethodManager.showSoftInput(v, 0);
				} else {
					// 隐藏软键盘
					mInputMethodManager.hideSoftInputFromWindow(
							v.getWindowToken(), 0);
					// Trimmed text is saved as is; an all-space entry becomes "", which is stored
					// and then shown as blank.
					String text = ev_signature.getText().toString().trim();
					ev_signature.setVisibility(View.GONE);
					tv_signature.setVisibility(View.VISIBLE);
					tv_signature.setText(text);
					// 重要：本地保存一下，下次进来的时候，直接从sp获取数据即可
					SharedPreferences.Editor edit = sp.edit();
					edit.putString("signature", text);
					// commit writes synchronously, so setInitData on a later resume reads the new
					// value.
					edit.commit();
					doShowConnect.modifySignature(text);
				}
			}
		});
		// 点击顶部区域时抢占焦点，使签名输入框失去焦点
		ll_top.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Taking focus on the header ends a signature edit just as tapping a row does;
				// returning false lets the touch go on.
				ll_top.setFocusable(true);
				ll_top.setFocusableInTouchMode(true);
				ll_top.requestFocus();
				return false;
			}
		});

		// Same press styling pattern as the logged-out rows. Returning false keeps onClick
		// working.
		userinfo.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				makeEt_signatureLoseFocuse(userinfo);
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_OUTSIDE
						|| event.getAction() == MotionEvent.ACTION_MOVE) {
					userinfo.setBackgroundResource(R.drawable.et_login_press_sharp1);
					iv_icon_userinfo.setImageDrawable(getResources()
							.getDrawable(R.drawable.default_image));
					tv_icon_userinfo.setTextColor(getResources().getColor(
							R.color.white));
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					userinfo.setBackgroundResource(R.drawable.et_login_normal_sharp1);
					iv_icon_userinfo.setImageDrawable(getResources()
							.getDrawable(R.drawable.bt_expand));
					tv_icon_userinfo.setTextColor(getResources().getColor(
							R.color.tv_setting_tittle));
				}
				return false;
			}
		});

		myaccount.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				makeEt_signatureLoseFocuse(myaccount);
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_OUTSIDE
						|| event.getAction() == MotionEvent.ACTION_MOVE) {
					myaccount.setBackgroundResource(R.drawable.et_login_press_sharp2);
					iv_icon_myaccount.setImageDrawable(getResources()
							.getDrawable(R.drawable.default_image));
					tv_icon_myaccount.setTextColor(getResources().getColor(
							R.color.white));
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					myaccount.setBackgroundResource(R.drawable.et_login_normal_sharp2);
					iv_icon_myaccount.setImageDrawable(getResources()
							.getDrawable(R.drawable.bt_expand));
					tv_icon_myaccount.setTextColor(getResources().getColor(
							R.color.tv_setting_tittle));
				}
				return false;
			}
		});

		friendconfrim.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				makeEt_signatureLoseFocuse(friendconfrim);
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_OUTSIDE
						|| event.getAction() == MotionEvent.ACTION_MOVE) {
					friendconfrim.setBackgroundResource(R.drawable.et_login_press_sharp1);
					iv_icon_friendconfrim.setImageDrawable(getResources()
							.getDrawable(R.drawable.default_image));
					tv_icon_friendconfrim.setTextColor(getResources().getColor(
							R.color.white));
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					friendconfrim
							.setBackgroundResource(R.drawable.et_login_normal_sharp1);
					iv_icon_friendconfrim.setImageDrawable(getResources()
							.getDrawable(R.drawable.bt_expand));
					tv_icon_friendconfrim.setTextColor(getResources().getColor(
							R.color.tv_setting_tittle));
				}

				return false;
			}
		});
		feedback.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				makeEt_signatureLoseFocuse(feedback);
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_OUTSIDE
						|| event.getAction() == MotionEvent.ACTION_MOVE) {
					feedback.setBackgroundResource(R.drawable.et_login_press_sharp1);
					iv_icon_feedback.setImageDrawable(getResources().getDrawable(
							R.drawable.default_image));
					tv_icon_feedback.setTextColor(getResources().getColor(
							R.color.white));
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					feedback.setBackgroundResource(R.drawable.et_login_normal_sharp1);
					iv_icon_feedback
							.setImageDrawable(getResources().getDrawable(
									R.drawable.bt_expand));
					tv_icon_feedback.setTextColor(getResources().getColor(
							R.color.tv_setting_tittle));
				}
				return false;
			}
		});
		about.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				makeEt_signatureLoseFocuse(about);
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_OUTSIDE
						|| event.getAction() == MotionEvent.ACTION_MOVE) {
					about.setBackgroundResource(R.drawable.et_login_press_sharp2);
					iv_icon_about.setImageDrawable(getResources().getDrawable(
							R.drawable.default_image));
					tv_about.setTextColor(getResources().getColor(
							R.color.white));
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					about.setBackgroundResource(R.drawable.et_login_normal_sharp2);
					iv_icon_about.setImageDrawable(getResources().getDrawable(
							R.drawable.bt_expand));
					tv_about.setTextColor(getResources().getColor(
							R.color.tv_setting_tittle));
				}
				return false;
			}
		});

		// The traffic row only swaps its icon; it has no background or label styling.
		traffic.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				makeEt_signatureLoseFocuse(traffic);
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_OUTSIDE
						|| event.getAction() == MotionEvent.ACTION_MOVE) {

					iv_icon_traffic.setImageDrawable(getResources()
							.getDrawable(R.drawable.default_image));

				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {

					iv_icon_traffic.setImageDrawable(getResources()
							.getDrawable(R.drawable.bt_expand));

				}
				return false;
			}
		});
		change.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				makeEt_signatureLoseFocuse(change);
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_OUTSIDE
						|| event.getAction() == MotionEvent.ACTION_MOVE) {
					change.setBackgroundResource(R.drawable.et_login_press_sharp1);
					iv_icon_change.setImageDrawable(getResources().getDrawable(
							R.drawable.default_image));
					tv_icon_change.setTextColor(getResources().getColor(
							R.color.white));
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					change.setBackgroundResource(R.drawable.et_login_normal_sharp1);
					iv_icon_change.setImageDrawable(getResources().getDrawable(
							R.drawable.bt_expand));
					tv_icon_change.setTextColor(getResources().getColor(
							R.color.tv_setting_tittle));
				}
				return false;
			}
		});
		// In the logged-in state the logout row uses the sharp2 drawables, not the ll_bg_sharp
		// pair used when logged out.
		logout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				makeEt_signatureLoseFocuse(logout);
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_OUTSIDE
						|| event.getAction() == MotionEvent.ACTION_MOVE) {
					logout.setBackgroundResource(R.drawable.et_login_press_sharp2);
					iv_icon_quit.setImageDrawable(getResources().getDrawable(
							R.drawable.default_image));
					tv_icon_quit.setTextColor(getResources().getColor(
							R.color.white));
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					logout.setBackgroundResource(R.drawable.et_login_normal_sharp2);
					iv_icon_quit.setImageDrawable(getResources().getDrawable(
							R.drawable.bt_expand));
					tv_icon_quit.setTextColor(getResources().getColor(
							R.color.tv_setting_tittle));
				}
				return false;
			}
		});

		// 触屏相应
		autologin.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				makeEt_signatureLoseFocuse(autologin);
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_OUTSIDE
						|| event.getAction() == MotionEvent.ACTION_MOVE) {
					autologin.setBackgroundResource(R.drawable.et_login_press_sharp2);
					tv_set_autologin.setTextColor(getResources().getColor(
							R.color.white));
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					autologin.setBackgroundResource(R.drawable.et_login_normal_sharp2);
					tv_set_autologin.setTextColor(getResources().getColor(
							R.color.tv_setting_tittle));
				}
				return false;
			}
		});

		soundalert.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				makeEt_signatureLoseFocuse(soundalert);
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_OUTSIDE
						|| event.getAction() == MotionEvent.ACTION_MOVE) {
					soundalert.setBackgroundResource(R.drawable.et_login_press_sharp2);
					tv_set_soundalert.setTextColor(getResources().getColor(
							R.color.white));
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					soundalert.setBackgroundResource(R.drawable.et_login_normal_sharp2);
					tv_set_soundalert.setTextColor(getResources().getColor(
							R.color.tv_setting_tittle));
				}
				return false;
			}
		});
		shakealert.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				makeEt_signatureLoseFocuse(shakealert);
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_OUTSIDE
						|| event.getAction() == MotionEvent.ACTION_MOVE) {
					shakealert.setBackgroundResource(R.drawable.et_login_press_sharp2);
					tv_set_shakealert.setTextColor(getResources().getColor(
							R.color.white));
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					shakealert.setBackgroundResource(R.drawable.et_login_normal_sharp2);
					tv_set_shakealert.setTextColor(getResources().getColor(
							R.color.tv_setting_tittle));
				}
				return false;
			}
		});

		// 点击响应
		userinfo.setOnClickListener(this);
		myaccount.setOnClickListener(this);
		friendconfrim.setOnClickListener(this);
		autologin.setOnClickListener(this);
		soundalert.setOnClickListener(this);
		shakealert.setOnClickListener(this);
		feedback.setOnClickListener(this);
		about.setOnClickListener(this);
		traffic.setOnClickListener(this);
		change.setOnClickListener(this);
		logout.setOnClickListener(this);

	}

	/**
	 * Clears the saved mike flag and time, tells the native layer to give up the mike, and stops
	 * AudioRecordService.
	 */
	private void clearRoomMike() {
		// 切换主播后，原来的话筒要清除
		SharedPreUtil.saveIsUpMike(SettingActivity.this, 0);
		SharedPreUtil.saveUpMikeTime(SettingActivity.this, 0L);
		// 告诉服务器放弃该话筒
		IMjniJavaToC.GetInstance().GiveUpMike();
		// 告诉starroom停止发话筒的音频
		Intent intent = new Intent(SettingActivity.this, AudioRecordService.class);
		stopService(intent);
	}

	@Override
	public void onClick(View v) {
		// Branches on the clicked view's id; ids not listed are ignored.
		switch (v.getId()) {
		case R.id.ll_pen:
			// Enters edit mode only from display mode, so a second tap while editing does nothing.
			if (tv_signature.getVisibility() == View.VISIBLE
					&& ev_signature.getVisibility() == View.GONE) {
				String signature_text = tv_signature.getText().toString();
				tv_signature.setVisibility(View.GONE);
				ev_signature.setVisibility(View.VISIBLE);
				ev_signature.setText(signature_text);
				ev_signature.setFocusable(true);
				ev_signature.requestFocus();
				// Puts the cursor after the copied text.
				ev_signature.setSelection(signature_text.length());
			}
			break;
		case R.id.rl_set_userinfo:
			intent = new Intent(SettingActivity.this, UserinfoActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_set_myaccount:
			intent = new Intent(SettingActivity.this, MyAccountAC.class);
			startActivity(intent);
			break;
		case R.id.rl_set_friendconfrim:
			intent = new Intent(SettingActivity.this, FriendConfrimAC.class);
			startActivity(intent);
			break;
		case R.id.rl_set_autologin:
			SharedPreferences.Editor edit = sp2.edit();
			// Flips the cached flag, persists it to sp2 and mirrors it on the checkbox, keeping
			// all three in step.
			isAutoLogin = !isAutoLogin;
			edit.putBoolean("isAutoLogin", isAutoLogin);
			edit.commit();
			cb_autologin.setChecked(isAutoLogin);
			break;
		case R.id.rl_set_soundalert:
			// 写程序声音的开关
			if (cb_soundalert.isChecked()) {
				cb_soundalert.setChecked(false);
				doShowConnect.saveSimpleData(Remind, 0 + "");
			} else {
				cb_soundalert.setChecked(true);
				doShowConnect.saveSimpleData(Remind, 1 + "");
			}
			break;
		case R.id.rl_set_shakealert:
			// 写程序震动的开关
			if (cb_shakealert.isChecked()) {
				cb_shakealert.setChecked(false);
				doShowConnect.saveSimpleData(Shock, 0 + "");
			} else {
				cb_shakealert.setChecked(true);
				doShowConnect.saveSimpleData(Shock, 1 + "");
			}
			break;
		case R.id.rl_set_feedback:
			intent = new Intent(this, FeedbackAC.class);
			startActivity(intent);
			break;
		case R.id.rl_set_about:
			intent = new Intent(SettingActivity.this, AboutAC.class);
			startActivity(intent);
			break;
		case R.id.rl_set_traffic:
			intent = new Intent(SettingActivity.this, TrafficAC.class);
			startActivity(intent);
			break;
		case R.id.rl_set_change:
			// 切换用户
			LoginStateUitl.setLoginState(SettingActivity.this, false);
			// 去除自动登录
			LoginStateUitl.setNeedAutoLogin(SettingActivity.this, false);
			SharedPreferences.Editor edit1 = sp2.edit();
			edit1.putBoolean("isAutoLogin", false);
			edit1.commit();
			doShowConnect.logout();
			intent = new Intent(SettingActivity.this, LoginAc.class);
			intent.putExtra("loginAcStyle", 0);
			// Started through the parent activity, so the login result goes back there; this needs
			// the activity to be embedded in a parent.
			getParent().startActivityForResult(intent, 0);
			break;
		case R.id.rl_set_logout:
			// Full exit: marks the app logged out and not running, logs out, stops the services
			// and clears notifications. All of this must happen before killProcess, since nothing
			// after that call runs.
			LoginStateUitl.setLoginState(this, false);
			LoginStateUitl.setIsRunning(this, false);
			doShowConnect.logout();
			// 定时服务停止
			shopAllService(this);
			// 通知清除
			NotificationManager mgr = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);
			mgr.cancelAll();
			int pid = android.os.Process.myPid();
			// Ends this process immediately; the break is never reached.
			android.os.Process.killProcess(pid);
			break;
		}
	}

	/**
	 * Stops the online-state, phone-call and connection-state services through the given context.
	 */
	private void shopAllService(Context context) {
		Intent onlineStateServiceIntent = new Intent(context,
				OnlineStateService.class);
		context.stopService(onlineStateServiceIntent);

		Intent phoneCallServiceIntent = new Intent(context,
				PhoneCallService.class);
		context.stopService(phoneCallServiceIntent);

		Intent connectionStateServiceIntent = new Intent(context,
				ConnectionStateService.class);
		context.stopService(connectionStateServiceIntent);
	}

	@Override
	public void receiverUserSelfInfo(UserSelfInfoBean userInfoBean) {
		mUserSelfInfoBean = userInfoBean;
		// 把用户信息存sp
		SharedPreferences.Editor edit = sp1.edit();
		edit.putInt("ver", userInfoBean.getVer());
		edit.putInt("face", userInfoBean.getFace());
		edit.putString("nick", userInfoBean.getNick());
		edit.putInt("age", userInfoBean.getAge());
		edit.putInt("gender", userInfoBean.getGender());
		edit.putString("country", userInfoBean.getCountry());
		edit.putString("province", userInfoBean.getProvince());
		edit.putString("city", userInfoBean.getCity());
		edit.putString("email", userInfoBean.getEmail());
		edit.putString("address", userInfoBean.getAddress());
		edit.putString("zipcode", userInfoBean.getZipcode());
		edit.putString("tel", userInfoBean.getTel());
		edit.putString("name", userInfoBean.getName());
		edit.putInt("blood", userInfoBean.getBlood());
		edit.putString("college", userInfoBean.getCollege());
		edit.putString("profession", userInfoBean.getProfession());
		edit.putString("homepage", userInfoBean.getHomepage());
		edit.putString("intro", userInfoBean.getIntro());
		// The auth value is saved under the key "author".
		edit.putInt("author", userInfoBean.getAuth());
		edit.commit();
		ContentValues contentValues = new ContentValues();
		// 增加face，重要
		contentValues.put("face", Short.valueOf(userInfoBean.getFace()));
		getContentResolver()
				.update(DoShowPrivate.AccountInfoColumns.CONTENT_URI,
						contentValues,
						"user_id = " + sp.getInt("uid", 0),
						null);

		Logger.i("SettingAC", userInfoBean.getCountry() + "---"
				+ userInfoBean.getProvince() + "---" + userInfoBean.getCity());
		// The what value 1 is not read by handleMessage; any message triggers the same refresh.
		handler.sendEmptyMessage(1);
	}

	/**
	 * 用本地保存的用户数据刷新界面
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			isAutoLogin = sp2.getBoolean("isAutoLogin", false);
			cb_autologin.setChecked(isAutoLogin);
			// 由于数据已经搞到就不需要重新自动绑定了,只需要重新刷新布局的数据
			LoginStateUitl.setNotNeedLoadUserinfo(SettingActivity.this);
			// 重要：更新本地的操作
			face.setImageResource(UserAdapter.getFaceImageID(sp1.getInt("face", 0)));
			// The defaults here differ from setInitData: nick falls back to null, location to "",
			// and the signature to a shorter prompt.
			nick.setText(sp1.getString("nick", null));
			uin.setText(String.valueOf(sp.getInt("uid", 0)));
			age.setText(String.valueOf(sp1.getInt("age", 0)) + "岁");
			location.setText(sp1.getString("province", "")
					+ sp1.getString("city", ""));
			level.setText("LV" + sp.getInt("level", 0));
			tv_signature.setText(sp.getString("signature", "设置个性签名"));
			int g = sp1.getInt("gender", 1);
			gender.setImageDrawable(g == 1 ? getResources().getDrawable(
					R.drawable.boy) : getResources().getDrawable(R.drawable.girl));
			// Closes the dialog opened when the fetch started.
			PromptManager.closeProgressDialog();
		}
	};

	/**
	 * Custom dialog shown in place of the system options menu; created by initMenu either in
	 * onResume or lazily on first open.
	 */
	private Dialog menuDialog;

	/**
	 * 初始化menu界面
	 */
	private void initMenu() {
		// Built with layout menu_option_common_layout and style menu_dialog; the two numbers are
		// passed through unchanged.
		menuDialog = new CommonMenuDialog(this, 240, 100,
				R.layout.menu_option_common_layout, R.style.menu_dialog);
		menuDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// The menu key closes the dialog; returning false lets the key event continue.
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					dialog.dismiss();
				}
				return false;
			}
		});
		// Tapping outside the dialog also dismisses it.
		menuDialog.setCanceledOnTouchOutside(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds a single item so the options menu has content and the open callback can fire.
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	/** 重写此方法，控制开不开启该menu或者控制它的样式等等 */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Builds the dialog if needed and shows it; returning false keeps the system menu panel
		// from appearing.
		if (menuDialog == null) {
			initMenu();
			menuDialog.show();
		} else {
			menuDialog.show();
		}
		return false;
	}

}
