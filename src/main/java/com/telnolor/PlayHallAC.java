/*
 * Runs the room hall screen. It shows recommended rooms in three fixed top slots and then in
 * generated rows of three, starts an automatic account or guest login with timer-driven retries,
 * keeps a bottom bar for the room currently playing, and records visited rooms through a content
 * provider. onCreate builds the views and placeholder rows, opens a progress dialog and asks for
 * the recommended list. onResume then runs initData, which decides whether to log in. The
 * room-list callback and the login callback each post to their own Handler. The flags
 * hasLoadingRoom and hasLogin let whichever of the two finishes last close the progress dialog.
 */
package com.telnolor;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnolor.adapter.HallRoomAdapter;
import com.telnolor.application.DoShowApplication;
import com.telnolor.conn.dao.DoShowPrivate;
import com.telnolor.conn.im.LoginRep;
import com.telnolor.conn.im.LoginRepBean;
import com.telnolor.conn.im.LoginRepListener;
import com.telnolor.conn.log.Logger;
import com.telnolor.conn.room.RecommendRoomBean;
import com.telnolor.conn.room.RoomListener;
import com.telnolor.connect.DoShowConnect;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.service.AudioRecordService;
import com.telnolor.ui.CommonDialog_TV;
import com.telnolor.ui.CommonMenuDialog;
import com.telnolor.ui.CommonToast;
import com.telnolor.util.ErrorSharedPre;
import com.telnolor.util.FileUtil;
import com.telnolor.util.ImageDownloader;
import com.telnolor.util.LoginStateUitl;
import com.telnolor.util.PromptManager;
import com.telnolor.util.SharedPreUtil;

import java.math.BigInteger;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as its own listener for the recommended-room reply, for view clicks and for the login
 * reply. It registers itself with the room object in initEvent and with the login object whenever
 * initData starts a login.
 */
public class PlayHallAC extends Activity implements RoomListener.RecommendRoomListener,View.OnClickListener,LoginRepListener{
	private DoShowConnect doShowConnect;
	private LoginRep loginRep;
	private LoginRepBean mLoginRepBean;
	private ImageView iv_lv1,iv_lv21,iv_lv22,iv_search,iv_playericon;
	private TextView tv_num_lv1,tv_num_lv21,tv_num_lv22,tv_roomname_lv1,
		tv_roomname_lv21,tv_roomname_lv22,tv_login,tv_myroom,tv_playername,tv_rq,tv_id;
	private GridView gv_lv3;
	private RelativeLayout rl_item,ll_playerroom,r1_lv1,r1_lv21,r1_lv22;
	private ImageView stop_player;
	private HallRoomAdapter hallRoomAdapter;
	private InnerReceiver receiver;
	private List<RecommendRoomBean> mRecommendRoomBeans;
	private LinearLayout ll_lv3;
	private LayoutInflater inflater;
	/**
	 * Starts true so that when no login is started, the room-list reply alone closes the progress
	 * dialog. initData sets it false only while a login attempt is pending.
	 */
	private boolean hasLogin = true;// 是否登陆
	/**
	 * Set false by initEvent right after the room list is requested, and back to true in
	 * UPDATE_ADAPTER. The login paths check it to decide whether they are the last step and may
	 * close the dialog.
	 */
	private boolean hasLoadingRoom = true;// 是否加载到房间信息
	/**
	 * Holds the "config" preferences that initData reads for isAutoLogin, username and password.
	 */
	private SharedPreferences sp;
	/**
	 * Holds the "loginRepInfo" preferences. saveIntoSP writes them, and the uid stored there is
	 * the owner key for the visited-room records written in enterVideoRoom.
	 */
	private SharedPreferences preferences;
	/**
	 * Cleared when onCreate fails, so that onResume and onRestart skip their work while the
	 * activity is finishing toward WelcomeAc.
	 */
	private boolean needContinue = true;
	CommonDialog_TV commonDialog_TV;
	private Dialog menuDialog;
	/**
	 * Receives the outcome of the recommended-room request. receiverRecommendRoomList posts here
	 * so that the view changes run on the thread that created the activity.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CONNECT_NETWORK_FAIL:
				Logger.e("Logger", "加载房间失败");
				PromptManager.closeProgressDialog();
				// On failure the progress dialog is already closed. OK in the retry dialog reopens
				// it and asks for the list again, which lands in receiverRecommendRoomList once
				// more.
				commonDialog_TV = new CommonDialog_TV(PlayHallAC.this);
				commonDialog_TV.getTv_tittle().setText("加载失败");
				commonDialog_TV.getTv_content().setText("加载房间失败，是否重试？");
				commonDialog_TV.getBt_ok().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						commonDialog_TV.dismiss();
						PromptManager.showProgressDialog(PlayHallAC.this, getString(R.string._prompt_playhall_loadroom));
						doShowConnect.getRoom().getRecommendRoom();
					}
				});
				commonDialog_TV.show();
				break;

			case UPDATE_ADAPTER:
				// loadData replaces the placeholder rows. The progress dialog is closed here only
				// if login has already finished; otherwise the login path closes it later.
				loadData();
				hasLoadingRoom = true;
				if(hasLogin){
					Logger.e("Logger", "先登陆成功，后加载房间成功");
					PromptManager.closeProgressDialog();
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}

	};
	private static final int SUCCESS = 0;
	/**
	 * Single-tap guard for the room slots. A tap clears it so that a second tap cannot enter a
	 * room twice. It is reset in onResume and whenever the login check refuses entry.
	 */
	private boolean canClick = true;
	/**
	 * Receives login outcomes. msg.what carries the server error code from receiverLoginRepInfo,
	 * so 0 is SUCCESS, CLOSE_DIALOG comes from a timer task's second run, and any other code falls
	 * to default.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SUCCESS:
				hasGetRep = true;				
				// On success, arg1 holds the uin. A uin above 1000000000 only stops the guest
				// retry task. Any other uin stops the account task, hides the login prompt, stores
				// the logged-in state and broadcasts the notification-receiver action.
				if (msg.arg1 > 1000000000) {
					if(guestTask!=null){
					guestTask.cancel();
					}
				} else {
					if (task!=null) {
						task.cancel();
					}
					tv_login.setVisibility(View.GONE);
					LoginStateUitl.setLoginState(PlayHallAC.this, true);
					Intent loginted = new Intent("com.telnolor.notification.receiver");
					sendBroadcast(loginted);
				}
				hasLogin = true;
				if(hasLoadingRoom){
					PromptManager.closeProgressDialog();
					Logger.e("Logger", "先加载到信息，后登陆成功");
				}
				break;
			// Sent by a timer task that reached its second run without being cancelled. That task
			// has already cancelled itself, so only the dialog and the listener are handled here.
			case CLOSE_DIALOG:
				if (hasLoadingRoom) {
					PromptManager.closeProgressDialog();
					Logger.e("Logger", "先加载到信息，后登陆失败");
					if(loginRep!=null){
						loginRep.setLoginRepListener(null);
					}
				}

				break;
			// Any nonzero error code other than CLOSE_DIALOG stops both retry tasks. The dialog is
			// closed only if the room list already arrived, and the listener is then detached so
			// later replies are ignored.
			default:
				if(guestTask!=null){
					guestTask.cancel();
				}
				if (task!=null) {
					task.cancel();
				}
				if (hasLoadingRoom) {
					PromptManager.closeProgressDialog();
					Logger.e("Logger", "先加载到信息，后登陆失败");
					if(loginRep!=null){
						loginRep.setLoginRepListener(null);
					}
				}

				break;
			}
		};
	};
	/**
	 * Retry task for an account login, scheduled every 5000 ms.
	 */
	private TimerTask task;
	/**
	 * Shared by the timer tasks and receiverLoginRepInfo. A task's first run sets it after sending
	 * the login, so its next run takes the timeout branch unless the handler has cancelled the
	 * task before then.
	 */
	private boolean hasGetRep;
	/**
	 * Retry task for a guest login, scheduled every 10000 ms.
	 */
	private TimerTask guestTask;
	/**
	 * Handler code for "login timed out, close the dialog". It is kept apart from SUCCESS, which
	 * is 0, and from the error codes passed through as msg.what.
	 */
	private static final int CLOSE_DIALOG = 10000;
	public static final int CONNECT_NETWORK_FAIL = 1;
	public static final int UPDATE_ADAPTER = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_playhall);
		needContinue = true;
		Logger.e("Logger", "启动");
		// Any exception during setup cancels notification 0, opens WelcomeAc and finishes this
		// activity instead of showing a half-built hall.
		try {
			initView();
			sp = getSharedPreferences("config", Context.MODE_PRIVATE);
			preferences = getSharedPreferences("loginRepInfo", Context.MODE_PRIVATE);
			doShowConnect = ((DoShowApplication) getApplication()).getDoShowConnect();
			initDefaultImg();
			PromptManager.showProgressDialog(this, getString(R.string._prompt_playhall_loadroom));
			receiver = new InnerReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.telnolor.offline");
			// An "offline" broadcast re-runs initData through InnerReceiver, which restarts the
			// login decision.
			registerReceiver(receiver, filter);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.telnolor.tologinac");
			registerReceiver(mBroadcastReceiver,intentFilter);
			// Must run after doShowConnect is set and after the progress dialog is shown, because
			// it sends the room-list request whose reply closes that dialog.
			initEvent();
		} catch (Exception e) {
			needContinue = false;
			NotificationManager mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			mgr.cancel(0);
			Intent intent = new Intent(PlayHallAC.this,WelcomeAc.class);
			startActivity(intent);
			finish();
		}
	}
	/**
	 * On the "tologinac" broadcast, leaves the current room and hides the now-playing bar. A
	 * failure finishes the activity.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				if(doShowConnect!=null&&doShowConnect.getRoom()!=null){
					doShowConnect.getRoom().leaveRoom();
				}
				ll_playerroom.setVisibility(View.GONE);
			}catch (Exception e) {
				e.printStackTrace();
				finish();
			}
		}
	};
	/**
	 * Fills ll_lv3 with 5 rows of 3 empty item views, so the grid has its shape before the room
	 * list arrives. loadData removes these rows.
	 */
	private void initDefaultImg() {
		// 动态添加行
		for (int i = 0; i < 5; i++) {
			LinearLayout ll_item = new LinearLayout(this);
			ll_item.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ll_item.setLayoutParams(llp);
			for (int j = 0; j < 3; j++) {
				inflater = LayoutInflater.from(this);
				rl_item = (RelativeLayout) inflater.inflate(R.layout.item_playhall,
						ll_item, false);
				ll_item.addView(rl_item);
			}
			ll_lv3.addView(ll_item);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skipped when onCreate failed. canClick is reset here so a room slot can be tapped again
		// after returning from a room.
		if (needContinue) {
			try {
				canClick = true;
				initData();
			} catch (Exception e) {
				NotificationManager mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				mgr.cancel(0);
				Intent intent = new Intent(PlayHallAC.this,WelcomeAc.class);
				startActivity(intent);
				finish();
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		
		if (needContinue) {
			try{
				// Hides the now-playing bar when returning with no room entered, for example after
				// the room was left in another screen.
				if (doShowConnect.getRoom().getEnterID()==0) {
					ll_playerroom.setVisibility(View.GONE);
				}
			}catch (Exception e) {
				NotificationManager mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				mgr.cancel(0);
				Intent intent = new Intent(PlayHallAC.this,WelcomeAc.class);
				startActivity(intent);
				finish();
			}
		}
	}
	private void initEvent() {
		stop_player.setOnClickListener(this);
		ll_playerroom.setOnClickListener(this);
		// The listener is set before the request is sent, so the reply has somewhere to go.
		// hasLoadingRoom is cleared only after the request has been issued.
		doShowConnect.getRoom().setRecommendRoomListener(this);
		doShowConnect.getRoom().getRecommendRoom();
		hasLoadingRoom = false;
		tv_login.setOnClickListener(this);
		tv_myroom.setOnClickListener(this);
		iv_search.setOnClickListener(this);
	}

	/**
	 * Runs on every resume and on each offline broadcast. It picks one of several login paths and
	 * then refreshes the now-playing bar from the local room table.
	 */
	private void initData() {
		DoShowApplication app = (DoShowApplication)getApplication();
		app.showNotification();
		boolean needLogin = LoginStateUitl.checkNeedAutoLogin(PlayHallAC.this);
		// This branch is taken only when the connection reports status 3. The uid stored from the
		// last login reply then decides whether to start a guest login, show the login prompt, or
		// mark the state as logged in.
		if (doShowConnect.getLoginStatus()==3) {
			// The local sp reads the same "loginRepInfo" file as the preferences field and shadows
			// the "config" field for this block.
			SharedPreferences sp = getSharedPreferences("loginRepInfo", Context.MODE_PRIVATE);
			int uin = sp.getInt("uid", 0);
			
			if (uin == -1) {
				tv_login.setVisibility(View.VISIBLE);
								
				hasGetRep = false;
				hasLogin = false;
				loginRep = doShowConnect.getLoginRep();
				loginRep.setLoginRepListener(PlayHallAC.this);

				// The first run, at delay 0, sends a guest login and sets hasGetRep. If the
				// handler has not cancelled the task when the next run comes 10000 ms later, that
				// run clears the guest flag, counts a guest failure, submits error info with code
				// 3 and cancels itself.
				guestTask = new TimerTask() {
					@Override
					public void run() {
						if (!hasGetRep) {
							doShowConnect.logIn2Str("", "123456", 0, (byte) 0, (byte) 0);
							hasGetRep = true;
						} else {
							hasLogin = true;
							if (hasLoadingRoom) {
								Message msg = Message.obtain();
								msg.what = CLOSE_DIALOG;
								// Only the what code is sent; the obtained Message object itself
								// is not posted.
								handler.sendEmptyMessage(msg.what);
							}
							LoginStateUitl.setIsGuestLoginFalse(PlayHallAC.this);
							cancel();
							ErrorSharedPre.saveLogin_guest(PlayHallAC.this, ErrorSharedPre.getLogin_guest(PlayHallAC.this)+1);
							ErrorSharedPre.submitErrorInfo(PlayHallAC.this,3);
						}
					}
				};
				new Timer().schedule(guestTask, 0, 10000);
				
			} else if (uin == 0 || uin > 1000000000) {
				tv_login.setVisibility(View.VISIBLE);
			} else {
				tv_login.setVisibility(View.GONE);
				LoginStateUitl.setLoginState(PlayHallAC.this, true);
			}
		} else if (LoginStateUitl.checkLoginState(PlayHallAC.this)) {
			tv_login.setVisibility(View.GONE);
		} else {
			try {
				boolean isAutoLogin = (Boolean.valueOf(sp.getBoolean("isAutoLogin", false))).booleanValue();
				// An account login starts either when LoginStateUitl reports it is running, or
				// when auto-login is enabled in "config" and checkNeedAutoLogin agrees. The
				// running flag is then set so later calls keep retrying.
				if (LoginStateUitl.checkIsRunning(PlayHallAC.this) || (isAutoLogin && needLogin)) {
					LoginStateUitl.setIsRunning(PlayHallAC.this, true);
					tv_login.setVisibility(View.VISIBLE);
					loginRep = doShowConnect.getLoginRep();
					hasLogin = false;
					loginRep.setLoginRepListener(PlayHallAC.this);
					// The credentials are read once into finals, so every run of the task uses the
					// values present when it was created.
					final String username = sp.getString("username", "");
					final String password = sp.getString("password", "");
					hasGetRep = false;

					// This task follows the same two-run pattern as the guest task, at 5000 ms.
					// Its timeout run counts a network timeout and submits error code 2 instead.
					task = new TimerTask() {
						@Override
						public void run() {
							if (!hasGetRep) {
								login(username, password);
								hasGetRep = true;
							} else {
								hasLogin = true;
								if (hasLoadingRoom) {
									Message msg = Message.obtain();
									msg.what = CLOSE_DIALOG;
									handler.sendEmptyMessage(msg.what);
								}
								cancel();
								ErrorSharedPre.saveLogin_NET_TIMEOUT(PlayHallAC.this, ErrorSharedPre.getLogin_NET_TIMEOUT(PlayHallAC.this)+1);
								ErrorSharedPre.submitErrorInfo(PlayHallAC.this,2);
							}
						}
					};
					new Timer().schedule(task, 0, 5000);

				} else {
					
					// When the guest flag is already set, only the login prompt is shown.
					// Otherwise a fresh guest login is started below.
					if (LoginStateUitl.getIsGuestLogin(PlayHallAC.this)) {
						tv_login.setVisibility(View.VISIBLE);
					} else {
						tv_login.setVisibility(View.VISIBLE);

						hasGetRep = false;
						hasLogin = false;
						loginRep = doShowConnect.getLoginRep();
						loginRep.setLoginRepListener(PlayHallAC.this);

						guestTask = new TimerTask() {
							@Override
							public void run() {
								if (!hasGetRep) {
									doShowConnect.logIn2Str("", "123456", 0, (byte) 0, (byte) 0);
									hasGetRep = true;
								} else {
									hasLogin = true;
									if (hasLoadingRoom) {
										Message msg = Message.obtain();
										msg.what = CLOSE_DIALOG;
										handler.sendEmptyMessage(msg.what);
									}
									LoginStateUitl.setIsGuestLoginFalse(PlayHallAC.this);
									cancel();
									ErrorSharedPre.saveLogin_guest(PlayHallAC.this, ErrorSharedPre.getLogin_guest(PlayHallAC.this)+1);
									ErrorSharedPre.submitErrorInfo(PlayHallAC.this,3);
								}
							}
						};
						new Timer().schedule(guestTask, 0, 10000);
					}
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				tv_login.setVisibility(View.GONE);
			}
		}
		doShowConnect = ((DoShowApplication) getApplication()).getDoShowConnect();
		if(doShowConnect!=null&&doShowConnect.getRoom()!=null){
			// Looks up the entered room in the local room table to get its picture, popularity and
			// capacity. When no row matches, the bar is still filled with the name and id, and
			// with zero counts, which hides the popularity text.
			Cursor cursor = getContentResolver().query(DoShowPrivate.RoomColumns.CONTENT_URI, null, "room_id = "+doShowConnect.getRoom().getEnterID(), null, null);
			if (cursor.getCount()!=0) {
				cursor.moveToNext();
				initPlayeringRoomInfo(doShowConnect.getRoom().getEnterID(), doShowConnect.getRoom().getEnterName(), 
						cursor.getString(cursor.getColumnIndex("room_pic")), 
						cursor.getInt(cursor.getColumnIndex("room_popularity")), 
						cursor.getInt(cursor.getColumnIndex("room_capacity")));
			}else {
			    initPlayeringRoomInfo(doShowConnect.getRoom().getEnterID(), doShowConnect.getRoom().getEnterName(), 
								    	  null, 0, 0);
			}
			cursor.close();
		}
	}
	/**
	 * A name of digits only that fits an int is sent as a numeric id, any other name as a string
	 * account; the name is trimmed either way.
	 */
	private void login(String username, String password) {
		// The regex admits only digits, and bitLength below 32 means the value fits a positive
		// int. For example, "12345" has a bitLength of 14 and goes to logIn2Int, while
		// "3000000000" has a bitLength of 32 and goes to logIn2Str. Leading zeros are dropped by
		// parseInt.
		if (username.trim().matches("[0-9]{1,}") && new BigInteger(username.trim()).bitLength() < 32) {
			doShowConnect.logIn2Int(Integer.parseInt(username.trim()), password, 1, (byte) 1, (byte) 1);
		} else {
			doShowConnect.logIn2Str(username.trim(), password, 1, (byte) 1, (byte) 1);
		}
	}
	/**
	 * An id of 0 or a null name hides the bar. These are the values seen when no room has been
	 * entered.
	 */
	private void initPlayeringRoomInfo(int id,String name,String face_path,int current,int max){
		if(id==0||name==null){
			ll_playerroom.setVisibility(View.GONE);
		}else {
			String room_name;
			int room_id;
			String room_id_sub;
			// When the room info carries a nonzero root room id, the root name is shown with the
			// id as "root-index". For example, root 500 with index 3 shows "ID:500-3". Otherwise
			// the entered id and name are shown unchanged.
			if (doShowConnect.getRoom().getRoomInfoBean()!=null&&doShowConnect.getRoom().getRoomInfoBean().getnRootRoomId() != 0) {
				
				room_name = doShowConnect.getRoom().getRoomInfoBean().getRoomName();
				room_id = doShowConnect.getRoom().getRoomInfoBean().getnRootRoomId();
				room_id_sub = "-"+doShowConnect.getRoom().getRoomInfoBean().getnRoomIndex();
			}else {
				room_name = name;
				room_id = id;
				room_id_sub = "";
			}
			tv_playername.setText(room_name);
			tv_id.setText("ID:"+room_id+room_id_sub);
			// Either count being 0 hides the popularity line. For example, current 12 with max 200
			// shows "人气:12/200".
			if (0==current||0==max) {
				tv_rq.setVisibility(View.GONE);
			}else {
				tv_rq.setText("人气:"+current+"/"+max);
				tv_rq.setVisibility(View.VISIBLE);
			}
			
			setBitmap(face_path, iv_playericon);
			ll_playerroom.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		iv_lv1 = (ImageView) findViewById(R.id.iv_playhall_rommimage_lv1);
		iv_lv21 = (ImageView) findViewById(R.id.iv_playhall_rommimage_lv21);
		iv_lv22 = (ImageView) findViewById(R.id.iv_playhall_rommimage_lv22);
		
		tv_num_lv1 = (TextView) findViewById(R.id.tv_playhall_num_lv1);
		tv_num_lv21 = (TextView) findViewById(R.id.tv_playhall_num_lv21);
		tv_num_lv22 = (TextView) findViewById(R.id.tv_playhall_num_lv22);
				
		tv_roomname_lv1 = (TextView) findViewById(R.id.tv_playhall_roomname_lv1);
		tv_roomname_lv21 = (TextView) findViewById(R.id.tv_playhall_roomname_lv21);
		tv_roomname_lv22 = (TextView) findViewById(R.id.tv_playhall_roomname_lv22);
		ll_lv3 = (LinearLayout) findViewById(R.id.ll_lv3);
		tv_login = (TextView) findViewById(R.id.tv_playhall_login);
		tv_myroom = (TextView) findViewById(R.id.tv_playhall_myrome);
		
		ll_playerroom = (RelativeLayout) findViewById(R.id.player_room_layout);
		tv_playername = (TextView) findViewById(R.id.player_room_name);
		stop_player = (ImageView) findViewById(R.id.stop_player);
		tv_rq = (TextView) findViewById(R.id.tv_rq);
		tv_id = (TextView) findViewById(R.id.tv_id);
		iv_playericon = (ImageView) findViewById(R.id.player_room_icon);
		r1_lv1 = (RelativeLayout) findViewById(R.id.rl_playhall_lv1);
		r1_lv21 = (RelativeLayout) findViewById(R.id.rl_playhall_lv21);
		r1_lv22 = (RelativeLayout) findViewById(R.id.rl_playhall_lv22);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		initMenu();
	}

	// 房间列表的回掉接口
	@Override
	public void receiverRecommendRoomList(List<RecommendRoomBean> recRoomList) {
		if (recRoomList != null) {
			mRecommendRoomBeans = recRoomList;
			mHandler.sendEmptyMessage(UPDATE_ADAPTER);
		} else {
			mHandler.sendEmptyMessage(CONNECT_NETWORK_FAIL);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Login opens LoginAc with style 0, the same extra used by the login dialogs below.
		case R.id.tv_playhall_login:
			Intent intent = new Intent(PlayHallAC.this,LoginAc.class);
			intent.putExtra("loginAcStyle", 0);
			startActivity(intent);
			break;
		case R.id.tv_playhall_myrome:
			if (LoginStateUitl.checkLoginState(PlayHallAC.this)) {
				Intent i =new Intent(PlayHallAC.this,RoomListAc.class);
				// Request code 1. Its result is picked up in onActivityResult, which enters the
				// room that was picked.
				startActivityForResult(i,1);
			}else {
				commonDialog_TV = new CommonDialog_TV(PlayHallAC.this);
				commonDialog_TV.getTv_tittle().setText(R.string._prompt_tittle_need_login);
				commonDialog_TV.getTv_content().setText(R.string._prompt_content_need_login);
				commonDialog_TV.getBt_cancel().setText(R.string._tv_cancel);
				commonDialog_TV.getBt_ok().setText(R.string._tv_login);
				commonDialog_TV.getBt_ok().setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(PlayHallAC.this,LoginAc.class);
						intent.putExtra("loginAcStyle", 0);
						startActivity(intent);
						commonDialog_TV.dismiss();
					}
				});
				commonDialog_TV.show();
			}
			break;
		case R.id.iv_search:
			if (LoginStateUitl.checkLoginState(PlayHallAC.this)) {
				Intent i =new Intent(PlayHallAC.this,RoomListAc.class);
				i.putExtra("isSearchRoom", true);
				startActivity(i);
			}else {
				commonDialog_TV = new CommonDialog_TV(PlayHallAC.this);
				commonDialog_TV.getTv_tittle().setText(R.string._prompt_tittle_need_login);
				commonDialog_TV.getTv_content().setText(R.string._prompt_content_need_login);
				commonDialog_TV.getBt_cancel().setText(R.string._tv_cancel);
				commonDialog_TV.getBt_ok().setText(R.string._tv_login);
				commonDialog_TV.getBt_ok().setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(PlayHallAC.this,LoginAc.class);
						intent.putExtra("loginAcStyle", 0);
						startActivity(intent);
						commonDialog_TV.dismiss();
					}
				});
				commonDialog_TV.show();
			}
			break;
		// Tapping the now-playing bar reopens the room that is already entered, without entering
		// it again.
		case R.id.player_room_layout:
			Intent i = new Intent(PlayHallAC.this, com.telnolor.room.views.VideoRoomActivity.class);
			i.putExtra("room_name", doShowConnect.getRoom().getEnterName());
			i.putExtra("room_id", doShowConnect.getRoom().getEnterID());
			startActivity(i);
			break;
		case R.id.stop_player:
			// The room is left and its stored id and name are cleared, so the next onRestart or
			// initData hides the bar. The microphone state is reset as well.
			doShowConnect.getRoom().leaveRoom();
			doShowConnect.getRoom().clearEnterRoomIdName();
			clearRoomMike();
			ll_playerroom.setVisibility(View.GONE);
			CommonToast.showToast(this, "正在停止播放...");
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK. The extras are copied into a new bean so the same
		// enterVideoRoom path used by the hall slots can run. Any exception is only logged.
		if (-1 == resultCode) {
			try{
			RecommendRoomBean recommendRoomBean = new RecommendRoomBean();
			recommendRoomBean.setId(data.getIntExtra("room_id", 0));
			recommendRoomBean.setName(data.getStringExtra("room_name"));
			recommendRoomBean.setCuruser(data.getIntExtra("room_popularity", 0));
			recommendRoomBean.setMaxuser(data.getIntExtra("room_capacity", 0));
			enterVideoRoom(recommendRoomBean);
			}catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	/**
	 * Builds the grid from mRecommendRoomBeans in groups of three. Integer division gives the row
	 * count, so with 10 rooms it makes rows i=0..2 and room index 9 gets no slot. With fewer than
	 * 3 rooms no slot changes, and the placeholder rows are still removed.
	 */
	protected void loadData() {

		ll_lv3.removeAllViews();
		TextView tv_name_lv3, tv_num_lv3;
		ImageView iv_lv3;
		RelativeLayout rl_lv3;
		// 动态添加行
		for (int i = 0; i < mRecommendRoomBeans.size() / 3; i++) {
			// Row 0 does not create views. It fills the three fixed top slots (lv1, lv21, lv22)
			// with rooms 0, 1 and 2.
			if (i == 0) {
				for (int j = 0; j < 3; j++) {

					if (j == 0) {
						tv_roomname_lv1.setText(mRecommendRoomBeans.get(j).getName());
						tv_num_lv1.setText(mRecommendRoomBeans.get(j).getCuruser() + "");
						setBitmap(mRecommendRoomBeans.get(j).getImagePath(), iv_lv1);
						r1_lv1.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (canClick) {
									canClick = false;
									// A slot opens its room only for a logged-in or guest session.
									// Otherwise it shows a toast and frees canClick for another
									// try.
									if (LoginStateUitl.checkLoginState(PlayHallAC.this) || LoginStateUitl.getIsGuestLogin(PlayHallAC.this)) {
										enterVideoRoom(mRecommendRoomBeans.get(0));
									} else {
										CommonToast.showToast(PlayHallAC.this, getString(R.string._toast_needlogin_prompt));
										canClick = true;
									}
								}

							}
						});
                          // Pressing the large slot sets all four paddings to its bottom padding,
                          // which shrinks the content. Releasing or cancelling restores the
                          // bottom-only padding. Returning false lets the click listener still
                          // fire.
                          r1_lv1.setOnTouchListener(new OnTouchListener() {
							
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								final int padding = r1_lv1.getPaddingBottom();
								if (event.getAction()==MotionEvent.ACTION_DOWN||
										event.getAction()==MotionEvent.ACTION_OUTSIDE||
										event.getAction()==MotionEvent.ACTION_MOVE) {
									r1_lv1.setPadding(padding, padding, padding, padding);
								}else if (event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL) {
									r1_lv1.setPadding(0, 0, 0, padding);
								}
								return false;
							}
						});

					} else if (j == 1) {
						tv_roomname_lv21.setText(mRecommendRoomBeans.get(j).getName());
						tv_num_lv21.setText(mRecommendRoomBeans.get(j).getCuruser() + "");
						setBitmap(mRecommendRoomBeans.get(j).getImagePath(), iv_lv21);
						r1_lv21.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								if (canClick) {
									canClick = false;
									if (LoginStateUitl.checkLoginState(PlayHallAC.this) || LoginStateUitl.getIsGuestLogin(PlayHallAC.this)) {
										enterVideoRoom(mRecommendRoomBeans.get(1));

									} else {
										CommonToast.showToast(PlayHallAC.this, getString(R.string._toast_needlogin_prompt));
										canClick = true;
									}
								}
							}
						});
					} else if (j == 2) {
						tv_roomname_lv22.setText(mRecommendRoomBeans.get(j).getName());
						tv_num_lv22.setText(mRecommendRoomBeans.get(j).getCuruser() + "");
						setBitmap(mRecommendRoomBeans.get(j).getImagePath(), iv_lv22);
						r1_lv22.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								if (canClick) {
									canClick = false;
									if (LoginStateUitl.checkLoginState(PlayHallAC.this) || LoginStateUitl.getIsGuestLogin(PlayHallAC.this)) {
										enterVideoRoom(mRecommendRoomBeans.get(2));

									} else {
										CommonToast.showToast(PlayHallAC.this, getString(R.string._toast_needlogin_prompt));
										canClick = true;
									}
								}
							}
						});
					}

				}
			} else {
				// 动态添加行
				LinearLayout ll_item = new LinearLayout(this);
				ll_item.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				ll_item.setLayoutParams(llp);
				for (int k = 0; k < 3; k++) {
					// For each index i*3+k in this row, an item view is inflated and its name,
					// count and image are set from that room.
					if (i * 3 + k < mRecommendRoomBeans.size()) {
						inflater = LayoutInflater.from(this);
						rl_item = (RelativeLayout) inflater.inflate(R.layout.item_playhall,
								ll_item, false);
						iv_lv3 = (ImageView) rl_item.findViewById(R.id.iv_playhall_item_lv3);
						tv_name_lv3 = (TextView) rl_item
								.findViewById(R.id.tv_playhall_roomname_lv3);
						rl_lv3 = (RelativeLayout) rl_item.findViewById(R.id.rl_playhall_lv31);
						tv_num_lv3 = (TextView) rl_item.findViewById(R.id.tv_playhall_num_lv3);
						// The name background depends on the absolute room index: 3–14, 15–23,
						// 24–35, 36–44, and 45 or above each use their own colour. For example,
						// index 20 gets tv_bg_recommendroom2.
						if (3 <= i * 3 + k && i * 3 + k < 15) {
							tv_name_lv3
									.setBackgroundColor(getResources().getColor(R.color.tv_bg_recommendroom));
						} else if (i * 3 + k >= 15 && i * 3 + k < 24) {
							tv_name_lv3.setBackgroundColor(getResources().getColor(R.color.tv_bg_recommendroom2));
						} else if (i * 3 + k >= 24 && i * 3 + k < 36) {
							tv_name_lv3.setBackgroundColor(getResources().getColor(R.color.tv_bg_recommendroom3));
						} else if (i * 3 + k >= 36 && i * 3 + k < 45) {
							tv_name_lv3.setBackgroundColor(getResources().getColor(R.color.tv_bg_recommendroom4));
						} else if (i * 3 + k >= 45) {
							tv_name_lv3.setBackgroundColor(getResources().getColor(R.color.tv_bg_recommendroom5));
						}
						tv_name_lv3.setText(mRecommendRoomBeans.get(i * 3 + k).getName());
						tv_num_lv3.setText(mRecommendRoomBeans.get(i * 3 + k).getCuruser() + "");
						setBitmap(mRecommendRoomBeans.get(i * 3 + k).getImagePath(), iv_lv3);
						// The index is copied into a final so each listener keeps its own room
						// position.
						final int position = i * 3 + k;
						rl_lv3.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								if (canClick) {
									canClick = false;
									if (LoginStateUitl.checkLoginState(PlayHallAC.this) || LoginStateUitl.getIsGuestLogin(PlayHallAC.this)) {
										enterVideoRoom(mRecommendRoomBeans.get(position));

									} else {
										CommonToast.showToast(PlayHallAC.this, getString(R.string._toast_needlogin_prompt));
										canClick = true;
									}
								}

							}
						});
						ll_item.addView(rl_item);
					} else {
						inflater = LayoutInflater.from(this);
						rl_item = (RelativeLayout) inflater.inflate(R.layout.item_playhall,
								ll_item, false);
						 rl_item.setVisibility(View.INVISIBLE);
						 ll_item.addView(rl_item);
						
					}
				}
				ll_lv3.addView(ll_item);
			}

		}

	}

	/**
	 * Enters the room through the connection only when no room is entered or a different one is.
	 * Opening the current room again only restarts the screen. The microphone state is cleared
	 * after a switch.
	 */
	void enterVideoRoom(final RecommendRoomBean recommendRoomBean) {
		if (doShowConnect.getRoom().getEnterID()==0||doShowConnect.getRoom().getEnterID()!=recommendRoomBean.getId()) {
			doShowConnect.getRoom().EnterRoom(recommendRoomBean.getId(), recommendRoomBean.getName(), recommendRoomBean.getService(), recommendRoomBean.getPort());
			clearRoomMike();
		}
		Intent intent = new Intent(PlayHallAC.this, com.telnolor.room.views.VideoRoomActivity.class);
		intent.putExtra("room_name", recommendRoomBean.getName());
		intent.putExtra("room_id", recommendRoomBean.getId());
		Logger.e("Logger", recommendRoomBean.getId()+"");
		startActivity(intent);
		// For a logged-in user, a background thread upserts a recent-room row: group 0, keyed by
		// room id and the stored uid. A new row gets all room details; an existing row only gets a
		// new recently_time.
		if (LoginStateUitl.checkLoginState(PlayHallAC.this)) {
			new Thread() {
				@Override
				public void run() {
					Cursor cursor = getContentResolver().query(DoShowPrivate.RoomColumns.CONTENT_URI, null, 
							"room_id = "+recommendRoomBean.getId()+
							" and room_group_id = 0"+
							" and data_owner = "+preferences.getInt("uid", 0), null, null);
					if (cursor.getCount()==0) {
						ContentValues contentValues = new ContentValues();
						contentValues.put("room_id", recommendRoomBean.getId());
						contentValues.put("room_group_id", 0);
						contentValues.put("room_name", recommendRoomBean.getName());
						contentValues.put("room_capacity", recommendRoomBean.getMaxuser());
						contentValues.put("room_popularity", recommendRoomBean.getCuruser());
						contentValues.put("room_pic", recommendRoomBean.getImagePath());
						contentValues.put("data_owner", preferences.getInt("uid", 0));
						contentValues.put("recently_time", System.currentTimeMillis());
						getContentResolver().insert(DoShowPrivate.RoomColumns.CONTENT_URI, contentValues);
					}else {
						ContentValues contentValues = new ContentValues();
						contentValues.put("recently_time", System.currentTimeMillis());
						getContentResolver().update(DoShowPrivate.RoomColumns.CONTENT_URI, contentValues, 
								"room_id = "+recommendRoomBean.getId()+
								" and room_group_id = 0"+
								" and data_owner = "+preferences.getInt("uid", 0), null);
					}
					cursor.close();
				};
			}.start();
		}
		
	}

	/**
	 * Tries a cached file first, named by the part of imagePath after its last "/". For example,
	 * "a/b/c.jpg" looks for IMAGE_SDPATH/c.jpg. A null path throws inside the first try and is
	 * logged. When no bitmap was decoded, ImageDownloader fetches the remote room photo into the
	 * view.
	 */
	private void setBitmap(String imagePath, ImageView iv) {
		Bitmap bitmap = null;
		try {
			String substring = imagePath.substring(imagePath.lastIndexOf("/")+1, imagePath.length());
			bitmap = BitmapFactory.decodeFile(FileUtil.IMAGE_SDPATH+"/"+ substring);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bitmap == null) {
			try {
				ImageDownloader imageDownloader = new ImageDownloader();
				// The full imagePath, not just the file name, is appended to the remote room-photo
				// base.
				imageDownloader.download("http://photos.example/roomPhoto/" + imagePath, iv);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			iv.setImageBitmap(bitmap);
		}

	}

	@Override
	protected void onDestroy() {
		// Detaches this activity from the room and login callbacks and stops the account retry
		// task, so that no later reply reaches a destroyed screen.
		try{
			Logger.e("Logger", "销毁");
			PromptManager.closeProgressDialog();
			if (doShowConnect!=null) {
				doShowConnect.getRoom().setRecommendRoomListener(null);
			}
			if(task!=null){
				task.cancel();
			}
			if(loginRep!=null){
				loginRep.setLoginRepListener(null);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	/**
	 * Handles the "com.telnolor.offline" action registered in onCreate by running initData again.
	 */
	private class InnerReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			initData();
		}
	}
	@Override
	public void receiverLoginRepInfo(LoginRepBean lrb) {
		hasGetRep = true;
		mLoginRepBean = lrb;
		int errorCode = lrb.getError();
		Logger.i("LoginAC", "错误码为：" + errorCode);
		if (errorCode == 0) {
			saveIntoSP(lrb);
			// After a successful login, when there are at most one row in room group 1, a
			// background thread seeds the three room groups 0, 1 and 2 with their names. It does
			// this only if the group table is empty.
			Cursor group_room_cursor = getContentResolver().query(DoShowPrivate.RoomColumns.CONTENT_URI, null, "room_group_id = 1", null, null);
			if (group_room_cursor.getCount()==0||group_room_cursor.getCount()==1) {
				new Thread(){
					@Override
					public void run() {
						Cursor group_room_cursor = getContentResolver().query(DoShowPrivate.RoomGroupColumns.CONTENT_URI, null, null, null, null);
						// A count of -1 is accepted as well as 0 before the groups are seeded.
						if (group_room_cursor.getCount()==0||group_room_cursor.getCount()==-1) {
							ContentValues contentValues = new ContentValues();
							contentValues.put("group_id", 0);
							contentValues.put("group_name", getString(R.string.recent_room));
							PlayHallAC.this.getContentResolver().insert(DoShowPrivate.RoomGroupColumns.CONTENT_URI, contentValues);
							ContentValues contentValues2 = new ContentValues();
							contentValues2.put("group_id", 1);
							contentValues2.put("group_name", getString(R.string.my_favorite));
							PlayHallAC.this.getContentResolver().insert(DoShowPrivate.RoomGroupColumns.CONTENT_URI, contentValues2);
							ContentValues contentValues3 = new ContentValues();
							contentValues3.put("group_id", 2);
							contentValues3.put("group_name", getString(R.string.my_room));
							PlayHallAC.this.getContentResolver().insert(DoShowPrivate.RoomGroupColumns.CONTENT_URI, contentValues3);
						}
					}
				}.start();
			}
			
		}
		Message msg = Message.obtain();
		msg.what = errorCode;
		msg.arg1 = lrb.getUin();
		handler.sendMessage(msg);
	}
	/**
	 * Copies the login reply into "loginRepInfo". commit writes synchronously, so the uid is
	 * available to initData and enterVideoRoom as soon as this returns. The notification is then
	 * refreshed with the new data.
	 */
	private void saveIntoSP(LoginRepBean lrb) {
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
		editor.commit();
		DoShowApplication app = (DoShowApplication)getApplication();
		app.showNotification();
	}
	/**
	 * Resets the stored microphone flag and time to 0, asks the native layer to give up the
	 * microphone, and stops AudioRecordService. It is used whenever a room is switched or left.
	 */
	private void clearRoomMike(){
		SharedPreUtil.saveIsUpMike(PlayHallAC.this, 0);
		SharedPreUtil.saveUpMikeTime(PlayHallAC.this, 0L);
		IMjniJavaToC.GetInstance().GiveUpMike();
		Intent intent = new Intent(PlayHallAC.this, AudioRecordService.class);
		stopService(intent);
	}
	/**
	 * Builds the custom menu dialog shown in place of the system options menu. The menu key
	 * dismisses it again, and a touch outside cancels it.
	 */
	private void initMenu(){
		menuDialog = new CommonMenuDialog(PlayHallAC.this, 240,
				100, R.layout.menu_option_common_layout,
				R.style.menu_dialog);

		menuDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU)
					dialog.dismiss();
				return false;
			}

		});
		menuDialog.setCanceledOnTouchOutside(true);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds a single placeholder item. What is actually shown is menuDialog, opened from
		// onMenuOpened.
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}
	/**
	 * Returning false keeps the system menu closed after the dialog is shown. The dialog is built
	 * here only if initMenu has not already built it.
	 */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		if (menuDialog == null) {
			initMenu();
			menuDialog.show();
		} else {
			menuDialog.show();
		}
		return false;
	}
}
