/*
 * Runs the login screen: it refills saved credentials from the "config" preferences, starts a
 * login through the shared DoShowConnect, and handles the server reply that reaches
 * receiverLoginRepInfo. Password logins, logins after registration and QQ logins all end in a
 * TimerTask that sends a login request up to three times, five seconds apart, and then posts
 * NET_TIMEOUT. When a reply arrives, the task is cancelled and the error code is posted to
 * handler. On the main thread, handler then either seeds the local room groups and opens
 * TabFragmentActivity, or shows an error and resets the screen. The QQ path runs BaseUiListener,
 * then QQUserinfoListener, then authHandler, then tencentLogin, which fetches a uin and auth code
 * over HTTP and passes them to autoRepLogin. The fields user, pw, task, loginCount, isThirdP and
 * hasClickLoginButton are shared by the click handlers, the timer thread and the reply callback.
 */
package com.telnolor;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telnolor.adapter.UserAccountAdapter;
import com.telnolor.application.DoShowApplication;
import com.telnolor.audio.bbs.util.AllActivity;
import com.telnolor.bean.UserAccoutBean;
import com.telnolor.conn.dao.DoShowPrivate;
import com.telnolor.conn.im.DoshowChat;
import com.telnolor.conn.im.LoginAuthReplyInfoBean;
import com.telnolor.conn.im.LoginRep;
import com.telnolor.conn.im.LoginRepBean;
import com.telnolor.conn.im.LoginRepListener;
import com.telnolor.conn.log.Logger;
import com.telnolor.conn.util.HttpGetData;
import com.telnolor.conn.util.HttpPool;
import com.telnolor.connect.DoShowConnect;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.fragment.TabFragmentActivity;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.ui.CommonToast;
import com.telnolor.util.ClearUserInfo;
import com.telnolor.util.ErrorSharedPre;
import com.telnolor.util.LoginStateUitl;
import com.telnolor.util.PromptManager;
import com.telnolor.util.SharedPreUtil;
import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginAc extends Activity implements View.OnClickListener,LoginRepListener, UserAccountAdapter.SelectUserAccountListener{

	/**
	 * Message codes for handler. Values 0 to 5 must match the error codes from
	 * LoginRepBean.getError, because receiverLoginRepInfo posts that code directly as msg.what;
	 * any other code falls into the default branch.
	 */
	private static final int BACKLOGINACTIVITY = -1; //刚进入登录界面
	private static final int SUCCESS = 0;//成功
	private static final int UIDUNEXIT = 1;//用户不存在
	private static final int PASSWORDERROR = 2;//密码错误
	private static final int LAWVER = 3;//版本低，不适用新协议
	private static final int UIDSTATEEXP = 4;//uid状态异常
	private static final int UIDEXPIRE = 5;//uid过期
	private static final int NET_TIMEOUT = 6;//网络连接超时
	/**
	 * Used only as the result code passed to setResult before TabFragmentActivity is opened, both
	 * after a successful login and from the back button.
	 */
	private static final int UNOPENED_GUEST_LOGIN = 10;//手机管家版游客功能未开放
	private EditText nameEd,pawdEd;
	private Button loginBt,newUser;
	private LinearLayout ll_username;
	private ImageView iv_qq,iv_sinawb,back_button;
	private ImageButton btn_show_account_list;
	/**
	 * sp is "config" (username, password, isAutoLogin, hasLoadUserSelf). sp1 is "userinfo" (face,
	 * age, author, gender, birth, isModifyUserinfo used after registration). loginRepSp is
	 * "loginRepInfo" (uid, strAuthName), which saveIntoSP fills from each successful reply.
	 */
	private SharedPreferences sp,sp1,loginRepSp;
	private CheckBox login_autoLogin_ChBox;
	/**
	 * Kept in step with the checkbox and the "isAutoLogin" preference; setAutoLoginFalse and the
	 * checkbox click change all three together.
	 */
	private boolean isAutoLogin;
	/**
	 * Trimmed credentials captured when a login starts. The timer thread reads them for every
	 * retry, and receiverLoginRepInfo writes them back to sp after a successful password login.
	 */
	private String user,pw;
	/**
	 * The retry task currently running. Every new login start replaces it with a fresh task on a
	 * new Timer; a reply, NET_TIMEOUT in handler and onDestroy cancel it.
	 */
	private TimerTask task;

	// 新浪获取的数据
	String sina_token;
	String sina_uid;
	String sina_nick;
	String sina_expires_in;

	private Tencent mTencent;//qq授权
	//QQ获取的数据
	String qq_access_token;
	String qq_openid;
	String qq_expires_in;
	String qq_nick;

	/**
	 * True once a QQ or Sina login starts; a password login or registration resets it. While true,
	 * receiverLoginRepInfo blanks or leaves the saved username and password, and saveIntoSP skips
	 * the account table.
	 */
	private boolean isThirdP = false;



	private ArrayList<String> qqName;
	/**
	 * Rebuilt from the account table each time the account list popup is opened.
	 */
	private ArrayList<UserAccoutBean> userAccountBeans;
	private PopupWindow pop;

	/**
	 * 处理登录信息Handler
	 */
	private Handler handler = new Handler(){
		// Runs on the thread that created the handler, so the network and timer threads post here
		// instead of touching views. The progress dialog is closed after every branch.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SUCCESS://登录成功后的跳转
				//如果是新账号，则传回生日和性别信息
				if(isReg){
					// The stored ints are narrowed to short for modifyUser; each one defaults to 0
					// when registration did not save it.
					short face = (short) sp1.getInt("face", 0);
					short mAge = (short) sp1.getInt("age", 0);
					short authmode = (short) sp1.getInt("author", 0);
					final String nick = sp.getString("username", "");
					// The birthday request is sent only when a non-empty birthday was stored.
					if(regBirth != null && !"".equals(regBirth)){
						new Thread(){
							@Override
							public void run() {
								new HttpGetData().getRoomData("http://mobile.appserver.example/mobile_server/webs/user/edit", 
										HttpPool.HttpPostParameters.modifyUserExtendInfo(loginRepSp.getInt("uid", 0), regBirth, "", ""));
							}
						}.start();
					}
					new Thread(){
						@Override
						public void run() {
							// The profile is modified first and updateUser runs after it on the
							// same thread, so the update always follows the modification.
							doShowConnect.modifyUser((short)1, face, nick, mAge, regGender, getString(R.string._chinaName), "", "", sp.getString("password", ""), authmode);
							doShowConnect.updateUser((short)0);
						}
					}.start();
				}
				// Marks the session as logged in and running, undoing the false values written in
				// onCreate.
				LoginStateUitl.setLoginState(LoginAc.this, true);
				LoginStateUitl.setIsRunning(LoginAc.this, true);
				//初始化房间分组
				Cursor group_room_cursor = getContentResolver().query(DoShowPrivate.RoomGroupColumns.CONTENT_URI,
						null, null, null, null);
				// Seeds room groups 0, 1 and 2 (recent, favourite, my room) only when the group
				// table has no rows; a count of -1 is also treated as empty, so an existing table
				// is never duplicated.
				if(group_room_cursor.getCount() == 0|| group_room_cursor.getCount() == -1){
					ContentValues contentValues0 = new ContentValues();
					contentValues0.put("group_id", 0);
					contentValues0.put("group_name", getString(R.string.recent_room));
					getContentResolver().insert(DoShowPrivate.RoomGroupColumns.CONTENT_URI, contentValues0);
					ContentValues contentValues1 = new ContentValues();
					contentValues1.put("group_id", 1);
					contentValues1.put("group_name", getString(R.string.my_favorite));
					getContentResolver().insert(DoShowPrivate.RoomGroupColumns.CONTENT_URI, contentValues1);
					ContentValues contentValues2 = new ContentValues();
					contentValues2.put("group_id", 2);
					contentValues2.put("group_name", getString(R.string.my_room));
					getContentResolver().insert(DoShowPrivate.RoomGroupColumns.CONTENT_URI, contentValues2);
				}
				if(group_room_cursor != null){
					group_room_cursor.close();
				}
				// Looks for the entered room among favourites (room_group_id 1); if it is absent,
				// the favourite room list is requested from the server.
				Cursor cursor = getContentResolver().query(DoShowPrivate.RoomColumns.CONTENT_URI, null, "room_id = " + doShowConnect.getRoom().getEnterID() + " and room_group_id = 1", null, null);
				if(cursor.getCount() == 0 || cursor.getCount() == -1){
					doShowConnect.getRoom().onGetFavoriteRoomList();
				}
				if(cursor != null){
					cursor.close();
				}
				setResult(UNOPENED_GUEST_LOGIN);
				Intent homeSys = new Intent(LoginAc.this, TabFragmentActivity.class);
				startActivity(homeSys);
				finish();
				break;
			// Each login failure shows a toast, re-enables the login button, clears the password,
			// turns off auto-login and increments that error's counter in ErrorSharedPre.
			case UIDUNEXIT://用户名不存在
				CommonToast.showToast(LoginAc.this,getString(R.string._error_login_username_noexist)); 
				hasClickLoginButton = false;
				pawdEd.setText(null);
				setAutoLoginFalse();
				ErrorSharedPre.saveLogin_UIDUNEXIT(LoginAc.this, ErrorSharedPre.getLogin_UIDUNEXIT(LoginAc.this)+1);
				break;
			case PASSWORDERROR://密码错误
				CommonToast.showToast(LoginAc.this,getString(R.string._error_login_password_error));
				hasClickLoginButton = false;
				pawdEd.setText("");
				setAutoLoginFalse();
				ErrorSharedPre.saveLogin_PASSWORDERROR(LoginAc.this, ErrorSharedPre.getLogin_PASSWORDERROR(LoginAc.this)+1);
				break;
			case LAWVER://版本低，不适新协议
				CommonToast.showToast(LoginAc.this,getString(R.string._error_login_versionlow));
				hasClickLoginButton = false;
				pawdEd.setText("");
				setAutoLoginFalse();
				ErrorSharedPre.saveLogin_LAWVER(LoginAc.this, ErrorSharedPre.getLogin_LAWVER(LoginAc.this)+1);
				break;
			case UIDSTATEEXP://uid状态异常
				CommonToast.showToast(LoginAc.this,getString(R.string._error_login_uid_error));
				hasClickLoginButton = false;
				pawdEd.setText("");
				setAutoLoginFalse();
				ErrorSharedPre.saveLogin_UIDSTATEEXP(LoginAc.this, ErrorSharedPre.getLogin_UIDSTATEEXP(LoginAc.this)+1);
				break;
			case UIDEXPIRE://uid过期
				CommonToast.showToast(LoginAc.this,getString(R.string._error_login_uid_failure));
				hasClickLoginButton = false;
				pawdEd.setText("");
				setAutoLoginFalse();
				ErrorSharedPre.saveLogin_UIDEXPIRE(LoginAc.this, ErrorSharedPre.getLogin_UIDEXPIRE(LoginAc.this)+1);
				break;
			// A timeout keeps the password and the auto-login setting, stops the retry task, and
			// submits the stored error statistics with code 2.
			case NET_TIMEOUT://网络连接超时
				if(task != null){
					task.cancel();
				}
				hasClickLoginButton = false;
				CommonToast.showToast(LoginAc.this,getString(R.string._error_login_connectServer)); 	
				hasClickLoginButton = false;
				ErrorSharedPre.saveLogin_NET_TIMEOUT(LoginAc.this, ErrorSharedPre.getLogin_NET_TIMEOUT(LoginAc.this)+1);
				ErrorSharedPre.submitErrorInfo(LoginAc.this, 2);
				break;
			// Any error code not listed above, for example an unknown server code, lands here; the
			// password field is left as typed.
			default://其他错误
				CommonToast.showToast(LoginAc.this,getString(R.string._error_login_failture));	
				hasClickLoginButton = false;
				setAutoLoginFalse();
				ErrorSharedPre.saveLogin_other(LoginAc.this, ErrorSharedPre.getLogin_other(LoginAc.this)+1);
				break;
			};
			PromptManager.closeProgressDialog();
		}

	};
	/**
	 * Set to the newest instance in onCreate and returned by getInstance; it is null until the
	 * first onCreate.
	 */
	private static LoginAc loginAc;
	DoShowConnect doShowConnect = null;

	/**
	 * The reply source whose listener points at this activity during a login; onDestroy detaches
	 * it.
	 */
	private LoginRep loginRep;
	private LoginRepBean mLoginRepBean;
	private int loginAcStyle = 0;
	/**
	 * Retry step used by the timer tasks. Steps 0, 1 and 2 each send a login and advance; step 3
	 * posts NET_TIMEOUT. With a 5000 ms period, requests go out at 0 s, 5 s and 10 s, and the
	 * timeout is reported at 15 s unless a reply cancels the task first.
	 */
	int loginCount = 0;
	/**
	 * Stops a second tap from starting another retry task while one is pending. It is cleared by a
	 * reply, by every handler branch, by validation failures and in onResume.
	 */
	private boolean hasClickLoginButton = false;

	/**
	 * The uid saved by the previous session, read before onCreate overwrites it with -1.
	 * receiverLoginRepInfo compares it with the reply uin to decide whether to wipe local data.
	 */
	private int defaultUid;
	private boolean hasGetRep;
	private boolean isReg = false;
	private short regGender;
	private String regBirth;

	/**
	 * Returns the most recently created LoginAc, or null if none has been created yet.
	 */
	public static LoginAc getInstance(){

		return loginAc;

	}


	/**
	 * Resets the login state, records the previous uid, fetches the shared connection, clears
	 * notification 1, announces the screen by broadcast, and builds the form.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		loginAc = this;
		setContentView(R.layout.login);
		AllActivity.getInatance().addActivity(this);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// 公司appid
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", LoginAc.this.getApplicationContext());

		sp = this.getSharedPreferences("config", Context.MODE_PRIVATE);
		LoginStateUitl.setLoginState(this, false);
		LoginStateUitl.setIsRunning(LoginAc.this, false);
		
		sp1 = this.getSharedPreferences("userinfo" ,MODE_PRIVATE);
		
		loginRepSp = getSharedPreferences("loginRepInfo", Context.MODE_PRIVATE);
		// The old uid must be read before the -1 below is written; otherwise the comparison in
		// receiverLoginRepInfo would always see -1.
		defaultUid = loginRepSp.getInt("uid", 0);
		
		SharedPreferences.Editor editor1 = loginRepSp.edit();
		// -1 means no logged-in uid until saveIntoSP stores the reply uin.
		editor1.putInt("uid", -1);
		editor1.commit();
		
		SharedPreferences.Editor editor2 = sp.edit();
		editor2.putBoolean("hasLoadUserSelf",false);
		editor2.commit();
		
		// Expects the starting intent to carry extras; loginAcStyle becomes 0 when the key is
		// missing.
		Bundle b = this.getIntent().getExtras();
		loginAcStyle = b.getInt("loginAcStyle");
		doShowConnect = ((DoShowApplication)getApplication()).getDoShowConnect();

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(1);// 清除id为1的通知

		Intent intent2 = new Intent("com.telnolor.notification.receiver");
		sendBroadcast(intent2);

		Intent intent3 = new Intent("com.telnolor.tologinac");

		sendBroadcast(intent3);
		hasClickLoginButton = false;
		startToLoginView();
	}
	/**
	 * Called from the failure branches of handler; it needs login_autoLogin_ChBox, which
	 * startToLoginView has already bound.
	 */
	protected void setAutoLoginFalse() {

		isAutoLogin = false;
		login_autoLogin_ChBox.setChecked(isAutoLogin);

		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isAutoLogin", isAutoLogin);
		editor.commit();
	}
	/**
	 * Binds the views, refills the saved username and password, and, if both are saved, makes sure
	 * that account has a row in the account table so it appears in the account list.
	 */
	protected void startToLoginView() {

		ll_username = (LinearLayout) findViewById(R.id.ll_username);
		iv_qq = (ImageView) findViewById(R.id.iv_qq);
		iv_sinawb = (ImageView) findViewById(R.id.iv_sinawb);
		iv_qq.setOnClickListener(this);
		iv_sinawb.setOnClickListener(this);
		loginBt = (Button) findViewById(R.id.login_loginHome_Bt);
		newUser = (Button) findViewById(R.id.login_regisNewUser_Bt);
		nameEd = (EditText) findViewById(R.id.login_inputNu_Ed);
		pawdEd = (EditText) findViewById(R.id.login_inputPsWord_Ed);
		
		btn_show_account_list = (ImageButton) findViewById(R.id.btn_show_account_list);
		btn_show_account_list.setOnClickListener(this);

		// Focusing the name field clears the password, so a saved password is not sent with a name
		// the user is about to change.
		nameEd.setOnFocusChangeListener(new View.OnFocusChangeListener(){

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus == true){
					pawdEd.setText("");
				}
			}

		});
		login_autoLogin_ChBox = (CheckBox) findViewById(R.id.login_autoLogin_ChBox);
		back_button = (ImageView)findViewById(R.id.back_button);
		back_button.setOnClickListener(this);

		String username = sp.getString("username", "");
		String password = sp.getString("password", "");
		isAutoLogin = sp.getBoolean("isAutoLogin", false);
		nameEd.setText(username);
		Cursor mCursor;
		if(!"".equals(username)&&!"".equals(password)){
			ContentValues values = new ContentValues();
			// A name made only of digits and shorter than 10 characters is treated as a numeric
			// uid. For example, "123456" is looked up by user_id, while "alice" or "1234567890" is
			// looked up by username. The missing half of the row comes from loginRepSp strAuthName
			// or from defaultUid.
			if(username.trim().matches("[0-9]{1,}")&&username.trim().length()<10){
				mCursor =  this.getContentResolver().query(DoShowPrivate.AccountInfoColumns.CONTENT_URI, null,"user_id=?", new String[]{username}, null);
				values.put("user_id",username);
				values.put("username",loginRepSp.getString("strAuthName", ""));
			}else{
				mCursor =  this.getContentResolver().query(DoShowPrivate.AccountInfoColumns.CONTENT_URI, null,"username=?", new String[]{username}, null);
				values.put("user_id",defaultUid);
				values.put("username",username);
			}
			// A row is inserted only when none matches; it gets face 0 and the current time as
			// login_date, which orders the account list.
			if(mCursor != null && mCursor.getCount() <= 0)
			{
				values.put("face",0);
				values.put("passowrd",sp.getString("password", ""));
				values.put("login_date",System.currentTimeMillis());
				this.getContentResolver().insert(DoShowPrivate.AccountInfoColumns.CONTENT_URI, values);
			}

			if(mCursor != null)
			{
				mCursor.close();
			}

		}

		// Focus goes to whichever field the user still needs to fill.
		if("".equals(username)){
			nameEd.requestFocus();
		}else{
			nameEd.clearFocus();
			pawdEd.requestFocus();
			if(password!=null&&!"".equals(password)){

				pawdEd.setText(password);
				//让光标始终在最后面
				pawdEd.setSelection(pawdEd.getText().toString().trim().length());
			}
		}
		if(isAutoLogin){//自动登录
			login_autoLogin_ChBox.setChecked(true);
		}else{
			login_autoLogin_ChBox.setChecked(false);
		}

		login_autoLogin_ChBox.setOnClickListener(this);
		loginBt.setOnClickListener(this);
		newUser.setOnClickListener(this);
	}
	/**
	 * Uses the same numeric rule as startToLoginView. At most 9 digits means the largest value is
	 * 999999999, which fits in an int, so parseInt cannot overflow here. Other names go through
	 * logIn2Str.
	 */
	private void login(String name,String psw){
		Logger.e("Logger", "login....");
		if(name.trim().matches("[0-9]{1,}")&&name.trim().length()<10){
			doShowConnect.logIn2Int(Integer.parseInt(name.trim()),psw,1, (byte) 1, (byte) 1);
		}else{
			doShowConnect.logIn2Str(name.trim(), psw,1, (byte) 1, (byte) 1);	
		}
	}
	/**
	 * When no valid session exists, the QQ login UI starts with scope "all" and BaseUiListener
	 * drives the rest. With a valid session, a tap logs out instead of logging in.
	 */
	private void onClickTencentLogin() {
		isThirdP = true;
		if (!mTencent.isSessionValid()) {
			IUiListener listener = new BaseUiListener() {
				@Override
				protected void doComplete(JSONObject values) {

				}
			};
			mTencent.login(LoginAc.this, "all", listener);
		} else {
			mTencent.logout(LoginAc.this);
		}
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Leaves without logging in and opens the main tabs with the same result code as a
		// successful login.
		case R.id.back_button:
			setResult(UNOPENED_GUEST_LOGIN);
			Intent homeSys = new Intent(LoginAc.this, TabFragmentActivity.class);
			startActivity(homeSys);
			this.finish();
			break;
		case R.id.iv_qq:
			onClickTencentLogin();
			break;
			
		case R.id.btn_show_account_list:
			hideSoftKey();
			// Saved accounts, newest login first. If the table is empty or the query returns null,
			// no popup is shown.
			Cursor cursor = getContentResolver().query(DoShowPrivate.AccountInfoColumns.CONTENT_URI, null, null,null, "login_date desc");
			if(cursor!=null&&cursor.getCount()!=0){
				userAccountBeans = new ArrayList<UserAccoutBean>();
				while(cursor.moveToNext()){
					UserAccoutBean userAccoutBean = new UserAccoutBean();
					userAccoutBean.setFace(cursor.getInt(cursor.getColumnIndex("face")));
					userAccoutBean.setUid(cursor.getInt(cursor.getColumnIndex("user_id")));
					userAccoutBean.setPassword(cursor.getString(cursor.getColumnIndex("passowrd")));
					userAccoutBean.setUsername(cursor.getString(cursor.getColumnIndex("username")));
					userAccountBeans.add(userAccoutBean);
				}
				cursor.close();
				View ll = View.inflate(LoginAc.this, R.layout.pop_lv_choose_account, null);
				ListView lv = (ListView) ll.findViewById(R.id.lv);
				// 隐藏lv中的滚动条
				lv.setVerticalScrollBarEnabled(false);
				UserAccountAdapter userAccountAdapter = new UserAccountAdapter(userAccountBeans, LoginAc.this,LoginAc.this);
				lv.setAdapter(userAccountAdapter);
				// The popup is as wide as the username row and 254 dp tall; true makes it
				// focusable, so the list gets touches and the popup closes on an outside touch.
				pop = new PopupWindow(ll,ll_username.getWidth(),convertDipOrPx(254),true);
				pop.setBackgroundDrawable(new ColorDrawable(0));  
				pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				int[] location = new int[2];  
				ll_username.getLocationInWindow(location);
				DisplayMetrics dm = this.getResources().getDisplayMetrics();
				// Converts 50 dp to pixels with rounding: at density 2.0, 50 × 2 + 0.5 = 100.5,
				// truncated to 100. The popup is then placed 98 px below the top of the username
				// row.
				int pxTop = (int) (dm.density * 50 + 0.5f);
				pop.showAtLocation(ll_username,
						Gravity.LEFT|Gravity.TOP, location[0], 
						location[1]+ pxTop - 2);  
			}			
			break;
		case R.id.login_autoLogin_ChBox:
			isAutoLogin = !isAutoLogin;

			login_autoLogin_ChBox.setChecked(isAutoLogin);

			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("isAutoLogin", isAutoLogin);
			editor.commit();
			break;
		case R.id.login_loginHome_Bt:
			// Ignores taps while a login started here is still waiting for a reply or a timeout.
			if(!hasClickLoginButton){
				isThirdP = false;
				hasClickLoginButton = true;
				// The listener is registered before the timer starts, so even a reply to the first
				// request reaches receiverLoginRepInfo.
				loginRep = doShowConnect.getLoginRep();
				loginRep.setLoginRepListener(this);
				loginCount = 0;
				if(nameEd.getText().toString().trim() != null && !"".equals(nameEd.getText().toString().trim())){
					if(pawdEd.getText().toString().trim() != null && !"".equals(pawdEd.getText().toString().trim())){
						// Digit-only names of 10 or more characters are rejected before any
						// request is made.
						if(nameEd.getText().toString().trim().matches("[0-9]{1,}")&&nameEd.getText().toString().trim().length()>9){
							CommonToast.showToast(LoginAc.this, getString(R.string._toast_login_username_invalid));
							hasClickLoginButton = false;
							return;
						}
						user = nameEd.getText().toString().trim();
						pw = pawdEd.getText().toString().trim();

						SharedPreferences.Editor editor2 = sp.edit();
						editor2.putString("username", user);
						// The username is saved at once but the password is blanked;
						// receiverLoginRepInfo writes the real password only after a successful
						// login.
						editor2.putString("password", "");
						editor2.commit();
						PromptManager.showProgressDialog(LoginAc.this,getString(R.string._pb_login));
						// Runs on the Timer's own thread and advances through loginCount as
						// described on that field.
						task = new TimerTask() {
							@Override
							public void run() {
								Logger.e("Logger", "执行了第" + loginCount);
								switch (loginCount) {
								case -1:

									break;
								case 0:
									login(user, pw);
									loginCount ++;
									break;
								case 1:
									login(user, pw);
									loginCount ++;
									break;
								case 2:
									login(user, pw);
									loginCount ++;  
									break;
								case 3:
									Message message = Message.obtain();
									message.what = NET_TIMEOUT;
									handler.sendEmptyMessage(message.what);
									loginCount = 0;
									cancel();
									break;  
								default:  
									Message msg = Message.obtain();
									msg.what = UIDUNEXIT;
									handler.sendEmptyMessage(msg.what);
									cancel();
									break;

								}  
							}  
						}; 
						Timer timer = new Timer();  
						// The first run starts immediately and then repeats every 5000 ms; each
						// login creates a new Timer.
						timer.schedule(task, 0, 5000);
					}else{
						CommonToast.showToast(LoginAc.this,getString(R.string._toast_login_input_password));
						hasClickLoginButton = false;
					}
				}else{
					CommonToast.showToast(LoginAc.this,getString(R.string._toast_login_input_username));
					hasClickLoginButton = false;
				}

			}



			break;
		case R.id.login_regisNewUser_Bt://注册新用户
			isThirdP = false;
			Intent intent = new Intent(LoginAc.this, RegistFormAC.class);
			// Request code 10. Registration signals success with result code 100, which
			// onActivityResult turns into an automatic login.
			startActivityForResult(intent, 10);
			break;
		case R.id.iv_sinawb:
			onClickSinaLogin();
			break;
		default:
			break;
		}
	}
	
	
	
	
	/**
	 * Any failure, including having no focused view, is caught and ignored, so hiding the keyboard
	 * never interrupts opening the account list.
	 */
	private void hideSoftKey() {
		try {
			/* 强制隐藏键盘 */
			InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
			if (imm != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						0);
			}
		} catch (Exception e) {
		}
	}
	private void onClickSinaLogin() {
		isThirdP = true;
	}

	/**
	 * Rounds to the nearest pixel, away from zero for negative values. At density 1.5, 254 becomes
	 * 381.5 and is truncated to 381; -3 becomes -5.0, which gives -5.
	 */
	public int convertDipOrPx(int p) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (p * scale + ((p >= 0) ? 0.5f : -0.5f));
	}

	/**
	 * Callback from LoginRep for every login path. It stops the retry task first so no further
	 * requests go out, then posts the error code to handler so the UI work runs there.
	 */
	@Override
	public void receiverLoginRepInfo(LoginRepBean lrb) {
		hasClickLoginButton = false;
		hasGetRep = true;
		// task is assigned by every path that registers this listener, before the first request is
		// sent.
		task.cancel();
		loginCount = 0;
		mLoginRepBean = lrb;
		int errorCode = lrb.getError();
		Logger.e("Logger", "errorCode：" + errorCode);
		// Only a reply with error code 0 changes stored data; every other code goes straight to
		// handler.
		if(errorCode == 0){
			//两次登录的uid不同
			if(lrb.getUin() != defaultUid){ 
				ClearUserInfo.clearLoginReplaySP(this);

				// After registration, sp already holds the credentials that onActivityResult read,
				// so they are left as they are.
				if(!isReg){
					SharedPreferences.Editor editor2 = sp.edit();
					if(isThirdP==false){
						editor2.putString("username", user);
						editor2.putString("password", pw);
						editor2.commit();
					}else {
						editor2.putString("username", "");
						editor2.putString("password", "");
						editor2.commit();
					}

				}
				ClearUserInfo.clearDB(this);
				//初始化好友分组
				initFriendDB();
			}
			else{//两次登录的uid相同
				SharedPreferences.Editor editor2 = sp.edit();
				if(isThirdP==false){
					editor2.putString("username", user);
					editor2.putString("password", pw);
					editor2.commit();
				}

			}
			// Runs after the wipe above, so the new reply data is not cleared by it.
			saveIntoSP(lrb);

			// Only a nonzero uin asks for the user's profile to be loaded.
			if(lrb.getUin() != 0){
				LoginStateUitl.setNeedLoadUserinfo(LoginAc.this);
			}
		} 
		Message ms = Message.obtain();
		ms.what = errorCode;
		handler.sendMessage(ms);


	}

	/**
	 * Makes sure chat groups 4 (system), 3 (recent), 0 (friends), 1 (strangers) and 2 (blacklist)
	 * exist, along with official user 10000 in group 4. Each is inserted only when missing, so
	 * repeated calls add nothing, and the native layer is then asked for the group list.
	 */
	private void initFriendDB() {
		if(((DoshowChat)DoShowConnectImpl.getInstance().getDoshowChat()).getGroupByID(4).getCount() == 0){//系统消息组是否存在的判断
			ContentValues mContentValues = new ContentValues();
			mContentValues.put("group_id", 4);
			mContentValues.put("name", getString(R.string.system_message));
			((DoshowChat)DoShowConnectImpl.getInstance().getDoshowChat()).insertGroup(mContentValues);
		}
		if(((DoshowChat)DoShowConnectImpl.getInstance().getDoshowChat()).getGroupByID(3).getCount() == 0){//最近联系人组是否存在的判断
			ContentValues mContentValues = new ContentValues();
			mContentValues.put("group_id", 3);
			mContentValues.put("name", getString(R.string.recent_man));
			((DoshowChat)DoShowConnectImpl.getInstance().getDoshowChat()).insertGroup(mContentValues);
		}				

		// Looks up user id "10000" (10000 + "" as a string argument).
		Cursor cursor = getContentResolver().query(
				DoShowPrivate.UserColumns.CONTENT_URI, null, "user_id = ? ",
				new String[] {10000 + ""}, null);
		if(cursor.getCount() == 0){//判断官方账号是否存在

			ContentValues contentValues = new ContentValues();
			contentValues.put("user_id",10000);
			contentValues.put("group_id",4);
			contentValues.put("is_online",0);
			contentValues.put("user_name",getString(R.string.doshow_im_name));
			getContentResolver().insert(DoShowPrivate.UserColumns.CONTENT_URI,contentValues);

		}
		if(cursor != null){
			cursor.close();
		}
		if(((DoshowChat)DoShowConnectImpl.getInstance().getDoshowChat()).getGroupByID(0).getCount() == 0){
			ContentValues mContentValues = new ContentValues();
			mContentValues.put("group_id", 0);
			mContentValues.put("name", getString(R.string.my_friend));
			((DoshowChat)DoShowConnectImpl.getInstance().getDoshowChat()).insertGroup(mContentValues);
		}
		if(((DoshowChat)DoShowConnectImpl.getInstance().getDoshowChat()).getGroupByID(1).getCount() == 0){
			ContentValues mContentValues = new ContentValues();
			mContentValues.put("group_id", 1);
			mContentValues.put("name", getString(R.string.stranger));
			((DoshowChat)DoShowConnectImpl.getInstance().getDoshowChat()).insertGroup(mContentValues);
		}
		if(((DoshowChat)DoShowConnectImpl.getInstance().getDoshowChat()).getGroupByID(2).getCount() == 0){
			ContentValues mContentValues = new ContentValues();
			mContentValues.put("group_id", 2);
			mContentValues.put("name", getString(R.string.black_list));
			((DoshowChat)DoShowConnectImpl.getInstance().getDoshowChat()).insertGroup(mContentValues);
		}
		IMjniJavaToC.GetInstance().getGroupList((short)0);
	}

	/**
	 * Copies every reply field into "loginRepInfo" and sets the shared UserInfo uin as a string.
	 * Readers must use these exact keys, such as friendVar, avatorFlag and avatorUrl.
	 */
	private void saveIntoSP(LoginRepBean lrb) {
		SharedPreferences preferences = this.getSharedPreferences("loginRepInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("uid", lrb.getUin());
		com.telnolor.audio.bbs.bean.UserInfo.getInstance().setUin(String.valueOf(lrb.getUin()));
		editor.putString("nick", lrb.getNick());
		editor.putInt("ip", lrb.getIp());
		editor.putInt("port", lrb.getPort());
		editor.putInt("level",lrb.getLevel());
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
		// Only password logins touch the account table: a new uid gets a row, while a known uid
		// only has its login_date refreshed, which moves it to the top of the account list.
		if(isThirdP==false){
			ContentValues values = new ContentValues();
			Cursor cursor = getContentResolver().query(DoShowPrivate.AccountInfoColumns.CONTENT_URI,null ,"user_id="+ lrb.getUin() ,null ,null);
			if(cursor != null && cursor.getCount() <= 0){
				values.put("face",0);
				values.put("user_id",lrb.getUin());
				// Reads the password that receiverLoginRepInfo wrote to sp just before this call.
				values.put("passowrd",sp.getString("password", ""));
				values.put("username",lrb.getStrAccName());
				values.put("login_date",System.currentTimeMillis());
				getContentResolver().insert(DoShowPrivate.AccountInfoColumns.CONTENT_URI,values);
			}else{
				values.put("login_date",System.currentTimeMillis());
				getContentResolver().update(DoShowPrivate.AccountInfoColumns.CONTENT_URI,values , "user_id = "+ lrb.getUin(), null);
			}
			if(cursor != null)
			{
				cursor.close();
			}
		}
	}

	/**
	 * Result code 100 means registration finished and left the new credentials in sp; they are
	 * filled into the form and logged in through the same retry schedule. Every other result goes
	 * to mTencent so a pending QQ authorization can complete.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(resultCode==100){//注册成功后登录
			hasClickLoginButton = false;
			loginCount = 0;

			user = sp.getString("username", "");
			pw = sp.getString("password", "");
			nameEd.setText(user);
			pawdEd.setText(pw);

			PromptManager.showProgressDialog(LoginAc.this,getString(R.string._pb_login_auto));

			loginRep = doShowConnect.getLoginRep();
			loginRep.setLoginRepListener(this);
			//当从注册界面返回时，保证的登录后SUCCESS界面的正常显示
			if(sp1.getBoolean("isModifyUserinfo", false)){
				regGender = (short) sp1.getInt("gender", 1);
				regBirth = sp1.getString("birth", "");
				isReg = true;
				SharedPreferences.Editor editor = sp1.edit();
				editor.putBoolean("isModifyUserinfo", false);
				editor.commit();
			}
			// Uses the same 0 to 3 step schedule as the login button, with the credentials read
			// above.
			task = new TimerTask() {
				@Override
				public void run() {
					switch (loginCount) {
					case -1:

						break;
					case 0:
						login(user, pw);
						loginCount ++;
						break;
					case 1:
						login(user, pw);
						loginCount ++;
						break;
					case 2:
						login(user, pw);
						loginCount ++;  
						break;
					case 3:
						Message msgg = Message.obtain();
						msgg.what = NET_TIMEOUT;
						handler.sendEmptyMessage(msgg.what);
						loginCount = 0;
						break;  
					default:  
						Message mms = Message.obtain();
						mms.what = UIDUNEXIT;
						handler.sendEmptyMessage(mms.what);
						cancel();
						break;

					}  
				}  
			}; 
			Timer mTimer = new Timer();  
			mTimer.schedule(task, 0, 5000);  
		}else {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Stops any retry and detaches the listener, so a late reply cannot post to this destroyed
	 * screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AllActivity.getInatance().removeActivity(this);
		if(task != null){
			task.cancel();
		}
		if(loginRep != null){
			loginRep.setLoginRepListener(null);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Re-enables the login button whenever the screen returns to the foreground.
		hasClickLoginButton = false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	
	/**
	 * Called by UserAccountAdapter when an account is picked. null clears both fields. An account
	 * without a username shows its uid; for example, uid 123456 fills "123456", which login() then
	 * sends as a numeric uid. The popup is closed in every case.
	 */
	@Override
	public void selectUserAccount(UserAccoutBean userAccoutBean) {
		if (userAccoutBean == null) {
			this.nameEd.setText("");
			this.pawdEd.setText("");
			nameEd.requestFocus();
		}else{
			if(userAccoutBean.getUsername()==null||"".equals(userAccoutBean.getUsername())){
				this.nameEd.setText(userAccoutBean.getUid()+"");
			}else{
				this.nameEd.setText(userAccoutBean.getUsername());	
			}
			this.pawdEd.setText(userAccoutBean.getPassword());
		}
		if(pop!=null){
			pop.dismiss();
		}
	}
	
	
	/**第三方授权信息取得后回调的handler*/
	public static final int TENCENTAUTH_SUCCESS = 11;
	/**
	 * Codes for authHandler, separate from handler's codes: 11/12 are the QQ authorization result,
	 * 111/112 the server reply for QQ, 1/2 and 101/102 the Sina counterparts, and -1 shows the
	 * progress dialog.
	 */
	public static final int TENCENTAUTH_FUILED = 12;
	public static final int REPLY_TENCENTAUTH_SUCCESS = 111;
	public static final int REPLY_TENCENTAUTH_FILED = 112;
	public static final int SIANAUTH_SUCCESS = 1;
	public static final int SIANAUTH_FUILED = 2;
	public static final int REPLY_SIANAUTH_SUCCESS = 101;
	public static final int REPLY_SIANAUTH_FILED = 102;
	/**
	 * Written on the network thread just before the success message is posted, and read by
	 * authHandler when it handles that message.
	 */
	LoginAuthReplyInfoBean loginAuthReplyInfoBean;
	/**
	 * Moves third-party steps onto the main thread. A successful server reply with resCode 1 hands
	 * its uin and auth code to autoRepLogin; every failure closes the dialog and shows the
	 * authorization-failure toast.
	 */
	Handler authHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				PromptManager.showProgressDialog(LoginAc.this, getString(R.string._pb_login));
				break;
			case TENCENTAUTH_SUCCESS:
				tencentLogin();//第三方登录请求
				break;
			case TENCENTAUTH_FUILED:
				PromptManager.closeProgressDialog();
				CommonToast.showToast(LoginAc.this, getString(R.string._toast_login_sina_authFailure));
				break;
			case REPLY_TENCENTAUTH_SUCCESS:
				if(loginAuthReplyInfoBean.getResCode() == 1){
					autoRepLogin(loginAuthReplyInfoBean.getUin(),loginAuthReplyInfoBean.getAuthCode());
				}else{
					PromptManager.closeProgressDialog();
					CommonToast.showToast(LoginAc.this, getString(R.string._toast_login_sina_authFailure));
				}
				break;
			case SIANAUTH_SUCCESS:
				sinaLogin();//第三方登录请求
				break;
			case REPLY_TENCENTAUTH_FILED:
				PromptManager.closeProgressDialog();
				CommonToast.showToast(LoginAc.this, getString(R.string._toast_login_sina_authFailure));
				break;
			case REPLY_SIANAUTH_SUCCESS:
				if(loginAuthReplyInfoBean.getResCode() == 1){
					autoRepLogin(loginAuthReplyInfoBean.getUin(),loginAuthReplyInfoBean.getAuthCode());
				}else{
					PromptManager.closeProgressDialog();
					CommonToast.showToast(LoginAc.this, getString(R.string._toast_login_sina_authFailure));
				}
				break;
			case REPLY_SIANAUTH_FILED:
				PromptManager.closeProgressDialog();
				CommonToast.showToast(LoginAc.this, getString(R.string._toast_login_sina_authFailure));
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Same request as tencentLogin but with type 1 and the sina fields; a null reply is reported
	 * as REPLY_SIANAUTH_FILED.
	 */
	private void sinaLogin() {
		new Thread(){
			@Override
			public void run() {
				String loginReplyData = new HttpGetData().getLoginReplyData("http://mobile.appserver.example/mobile_server/webs/login/getDsLoginInfo", HttpPool.HttpPostParameters.QueryLoginReply(sina_uid, sina_token, sina_nick,1));
				if(loginReplyData == null){
					Message message = Message.obtain();
					message.what = REPLY_SIANAUTH_FILED;
					authHandler.sendMessage(message);
				}else{
					loginAuthReplyInfoBean = new LoginAuthReplyInfoBean();
					loginAuthReplyInfoBean.parseXML(loginReplyData);				
					Message message = Message.obtain();
					message.obj = loginAuthReplyInfoBean;
					message.what = REPLY_SIANAUTH_SUCCESS;
					authHandler.sendMessage(message);
				}
			}
		}.start();

	}
	/**
	 * Handles the QQ authorization result. A ret of "0" shows the progress dialog, stores the
	 * token and openid under two sets of keys, and asks for the nickname. expires_in seconds
	 * become an absolute millisecond time; for example, now = 1000000 and "7776000" give 1000000 +
	 * 7776000000 = 7777000000.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(JSONObject response) {
			try {
				if("0".equals(response.getString("ret"))){
					authHandler.sendEmptyMessage(-1);
					qq_access_token = response.getString("access_token");
					qq_expires_in = response.getString("expires_in");
					qq_openid = response.getString("openid");
					qq_expires_in = Long.toString(System.currentTimeMillis() + Long.parseLong(qq_expires_in) * 1000);
					SharedPreUtil.saveThirdPartyInfo(LoginAc.this, "qq_access_token", qq_access_token);
					SharedPreUtil.saveThirdPartyInfo(LoginAc.this, "qq_expires_in", qq_expires_in);
					SharedPreUtil.saveThirdPartyInfo(LoginAc.this, "qq_openid", qq_openid);
					SharedPreUtil.saveThirdPartyInfo(LoginAc.this, "qq_access_token_login", qq_access_token);
					SharedPreUtil.saveThirdPartyInfo(LoginAc.this, "qq_expires_in_login", qq_expires_in);
					SharedPreUtil.saveThirdPartyInfo(LoginAc.this, "qq_openid_login", qq_openid);
					mTencent.requestAsync("user/get_simple_userinfo", null,"GET", new QQUserinfoListener("get_simple_userinfo", false), null);
					doComplete(response);
				}else{
					authHandler.sendEmptyMessage(TENCENTAUTH_FUILED);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		@Override
		public void onError(UiError e) {
			CommonToast.showToast(LoginAc.this,getString(R.string._toast_login_qqserver));
		}

		@Override
		public void onCancel() {
		}

		protected void doComplete(JSONObject values) {
		}
	}
	
	/**
	 * Receives the nickname request. Success stores the nickname and posts TENCENTAUTH_SUCCESS
	 * even when the nickname key is missing, in which case qq_nick keeps its earlier value. Every
	 * failure callback posts TENCENTAUTH_FUILED.
	 */
	private class QQUserinfoListener implements IRequestListener {

		private String mScope = "all";
		private Boolean mNeedReAuth = false;

		public QQUserinfoListener(String scope, boolean needReAuth) {
			mScope = scope;
			mNeedReAuth = needReAuth;
		}

		@Override
		public void onComplete(JSONObject response, Object state) {
			try {
				qq_nick = response.getString("nickname");
				SharedPreUtil.saveThirdPartyInfo(LoginAc.this, "qq_nick", qq_nick);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Message message = Message.obtain();
			message.what = TENCENTAUTH_SUCCESS;
			authHandler.sendMessage(message);
			
		}

		@Override
		public void onIOException(IOException e, Object state) {
			authHandler.sendEmptyMessage(TENCENTAUTH_FUILED);
		}

		@Override
		public void onMalformedURLException(MalformedURLException e,
				Object state) {
			authHandler.sendEmptyMessage(TENCENTAUTH_FUILED);
		}

		@Override
		public void onJSONException(JSONException e, Object state) {
			authHandler.sendEmptyMessage(TENCENTAUTH_FUILED);
		}

		@Override
		public void onConnectTimeoutException(ConnectTimeoutException arg0,
				Object arg1) {
			authHandler.sendEmptyMessage(TENCENTAUTH_FUILED);
		}

		@Override
		public void onSocketTimeoutException(SocketTimeoutException arg0,
				Object arg1) {					
			authHandler.sendEmptyMessage(TENCENTAUTH_FUILED);
		}

		@Override
		public void onUnknowException(Exception arg0, Object arg1) {					
			authHandler.sendEmptyMessage(TENCENTAUTH_FUILED);
		}

		@Override
		public void onHttpStatusException(HttpStatusException arg0,
				Object arg1) {
			authHandler.sendEmptyMessage(TENCENTAUTH_FUILED);
		}

		@Override
		public void onNetworkUnavailableException(
				NetworkUnavailableException arg0, Object arg1) {				
			authHandler.sendEmptyMessage(TENCENTAUTH_FUILED);
		}

	}
	
	/**
	 * Sends openid, token and nickname with type 2 on a new thread. A null reply means failure;
	 * otherwise the parsed bean is posted for authHandler to check its resCode.
	 */
	private void tencentLogin() {
		new Thread(){
			@Override
			public void run() {
				String loginReplyData = new HttpGetData().getLoginReplyData("http://mobile.appserver.example/mobile_server/webs/login/getDsLoginInfo", HttpPool.HttpPostParameters.QueryLoginReply(qq_openid, qq_access_token, qq_nick,2));

				if(loginReplyData == null){
					Message message = Message.obtain();
					message.what = REPLY_TENCENTAUTH_FILED;
					authHandler.sendMessage(message);
				}else{
					loginAuthReplyInfoBean = new LoginAuthReplyInfoBean();
					loginAuthReplyInfoBean.parseXML(loginReplyData);				
					Message message = Message.obtain();
					message.obj = loginAuthReplyInfoBean;
					message.what = REPLY_TENCENTAUTH_SUCCESS;
					authHandler.sendMessage(message);
				}
			}
		}.start();

	}
	/**
	 * Third-party version of the retry schedule: it calls logIn2Int with an extra trailing byte 3.
	 * user must be a decimal int string, because Integer.parseInt runs on the timer thread. The
	 * parameters shadow the user field, and the reply is saved with isThirdP still true.
	 */
	public void autoRepLogin(final String user,final String password) {
		loginRep = doShowConnect.getLoginRep();
		loginRep.setLoginRepListener(this);
		loginCount = 0;
		task = new TimerTask() {
			@Override
			public void run() {
				switch (loginCount) {
				case -1:

					break;
				case 0:
					doShowConnect.logIn2Int(Integer.parseInt(user),password,1, (byte) 1, (byte) 1, (byte) 3);
					loginCount ++;
					break;
				case 1:
					doShowConnect.logIn2Int(Integer.parseInt(user),password,1, (byte) 1, (byte) 1, (byte) 3);
					loginCount ++;
					break;
				case 2:
					doShowConnect.logIn2Int(Integer.parseInt(user),password,1, (byte) 1, (byte) 1, (byte) 3);
					loginCount ++;  
					break;
				case 3:
					Message message = Message.obtain();
					message.what = NET_TIMEOUT;
					handler.sendEmptyMessage(message.what);
					loginCount = 0;
					cancel();
					break;  
				default:  
					Message msg = Message.obtain();
					msg.what = UIDUNEXIT;
					handler.sendEmptyMessage(msg.what);
					cancel();
					break;

				}  
			}  
		}; 
		Timer timer = new Timer();  
		timer.schedule(task, 0, 5000);
		
	}

}
