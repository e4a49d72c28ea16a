/*
 * Shows the users of the current room in a list, filtered by tab (mic users, managers, all online
 * users) and by gender, and drives the take/give-up mic button. onCreate builds the views, then
 * initData takes the shared Room from DoShowConnectImpl, puts a UserAdapter over its online-user
 * list, restores the saved gender filter and the tab counts, and starts listening for headset
 * plugs. Room callbacks (userChange, disposeRoomErrorInfo) only post Messages, and mHandler
 * applies them by editing the room's user list, recounting the tabs and reapplying nowState. The
 * mic button's cooldown is a message that reposts itself once a second, and the mic state and
 * cooldown start are stored through SharedPreUtil.
 */
package com.telnolor;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnolor.adapter.UserAdapter;
import com.telnolor.audio.bbs.util.AllActivity;
import com.telnolor.audio.bbs.util.AutoLoginUtil;
import com.telnolor.conn.log.Logger;
import com.telnolor.conn.room.HallUser;
import com.telnolor.conn.room.Room;
import com.telnolor.conn.room.RoomListener;
import com.telnolor.connect.DoShowConnectImpl;
import com.telnolor.jni.IMjniJavaToC;
import com.telnolor.ui.CommonDialog_TV;
import com.telnolor.ui.CommonToast;
import com.telnolor.util.SharedPreUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;

public class OnLineActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, RoomListener.OnLineUserChangeListener, RoomListener.RoomErrorInfoListenter{
	//整个房间
	Room room = null;
	TextView mike_user_list;
	TextView manager_user_list;
	TextView online_user_list;
	ListView user_list;
	UserAdapter userAdapter;
	
	private LinearLayout ll_online_user;
	private ImageView online_user_close;
	private Button bt_get_mike;
	private TextView tv_mike;
	private LinearLayout ll_selected_state;
	private TextView tv_all;
	private TextView tv_boy;
	private TextView tv_girl;

	/**
	 * Filter handed to the adapter: the first three match the tabs, and the last two narrow the
	 * online tab by gender.
	 */
	public enum State {
		MIKE_USER, // 上麦用户
		ADMIN_USER,// 管理
		ONLINE_USER,// 在线用户
		ONLY_BOY,//只有男性
		ONLY_GIRL;//只有女性
	};
	
	/**
	 * initList compares against this value and does nothing when they are equal, so a request for
	 * ONLINE_USER while this still holds its starting value changes nothing.
	 */
	State nowState = State.ONLINE_USER;//当前状态

	private Dialog menuDialog;
	private CommonDialog_TV commonDialog_TV;
	
	private AudioManager audiomanage;
	private HeadsetPlugReceiver headsetPlugReceiver;
	/**
	 * Set in initData and kept current by HeadsetPlugReceiver; when the countdown ends, it decides
	 * whether the mic button becomes enabled.
	 */
	private boolean isWiredHeadset = false;// 耳麦是否插上
	
	/**
	 * Message codes for mHandler; initMikeButton and the countdown post the literal 1, which is
	 * UPDATE_UP_MIKE_TIME. The two error codes arrive through disposeRoomErrorInfo.
	 */
	private final int UPDATE_LIST_DATE = 0;
	private final int UPDATE_UP_MIKE_TIME = 1;
	private final int GETMIKE_FAIL_AUTHORITY = 0x1000; // 麦序权限错误
	private final int GETMIKE_FAIL_AUTHORITY_NOMANAGER = 0x1002;// 麦序权限非经理错误
	
	/**
	 * Order matters: initData uses views found by initView, and initEvent calls
	 * room.setOnlineUserChangeListener, so it must run after initData has set room.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_user);
		AllActivity.getInatance().addActivity(this);
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		tv_mike = (TextView) findViewById(R.id.tv_mike);
		bt_get_mike = (Button) findViewById(R.id.bt_get_mike);
		ll_online_user = (LinearLayout) findViewById(R.id.ll_online_user);
		online_user_close = (ImageView) findViewById(R.id.online_user_close);
		mike_user_list = (TextView) this.findViewById(R.id.mike_user_list);
		manager_user_list = (TextView) this.findViewById(R.id.manager_user_list);
		online_user_list = (TextView) this.findViewById(R.id.online_user_list);
		user_list = (ListView) findViewById(R.id.user_list);
		// 去除item默认的灰色
		user_list.setCacheColorHint(Color.TRANSPARENT);
		tv_all = (TextView) findViewById(R.id.tv_all);
		tv_boy = (TextView) findViewById(R.id.tv_boy);
		tv_girl = (TextView) findViewById(R.id.tv_girl);
		ll_selected_state = (LinearLayout) findViewById(R.id.ll_selected_state);

	}

	/**
	 * Resets all three gender chips to their unselected look; callers then highlight one chip.
	 */
	private void clearSearchState() {
		tv_all.setTextColor(getResources().getColor(R.color.tv_online_normal));
		tv_boy.setTextColor(getResources().getColor(R.color.tv_online_normal));
		tv_girl.setTextColor(getResources().getColor(R.color.tv_online_normal));
		tv_all.setBackgroundResource(R.drawable.tv_bg_gender_all_normal);
		tv_boy.setBackgroundColor(Color.WHITE);
		tv_girl.setBackgroundResource(R.drawable.tv_bg_gender_girl_normal);
	}

	
	void initEvent() {
		mike_user_list.setOnClickListener(this);
		manager_user_list.setOnClickListener(this);
		online_user_list.setOnClickListener(this);
		user_list.setOnItemClickListener(this);
		room.setOnlineUserChangeListener(this);
		online_user_close.setOnClickListener(this);
		ll_online_user.setOnClickListener(this);
		bt_get_mike.setOnClickListener(this);
		tv_all.setOnClickListener(this);
		tv_boy.setOnClickListener(this);
		tv_girl.setOnClickListener(this);
	}

	void initData() {
		// 得到之前的缓存
		room = DoShowConnectImpl.getInstance().getRoom();
		room.setRoomErrorInfoListenter(this);
		userAdapter = new UserAdapter(this, room.getHallALlOnlineUser());
		user_list.setAdapter(userAdapter);
		//默认的选中状态
		switch (SharedPreUtil.getGenderSelectedState(this)) {
		case 0:
			initList(State.ONLY_BOY);
			break;
		case 1:
			initList(State.ONLINE_USER);
			break;
		case 2:
			initList(State.ONLY_GIRL);
			break;
		default:
			break;
		}
		// With no user list, all three tab counters show 0 instead of being counted.
		if (room.getHallALlOnlineUser() != null) {
			online_user_list.setText(getResources().getString(
					R.string.online_user,
					room.getHallALlOnlineUser().size()));
			initAdminNumber();
			initMikeNumber();
		} else {
			online_user_list.setText(getResources().getString(
					R.string.online_user, 0));
			manager_user_list.setText(getResources().getString(
					R.string.admin_user, 0));
			mike_user_list.setText(getResources().getString(
					R.string.mike_user, 0));

		}

		audiomanage = (AudioManager) getSystemService(Activity.AUDIO_SERVICE);

		// Read once here; after this the broadcast receiver keeps the flag current.
		if (audiomanage.isWiredHeadsetOn()) {
			isWiredHeadset = true;
		} else {
			isWiredHeadset = false;
		}
		initMikeButton(); 
		headsetPlugReceiver = new HeadsetPlugReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// System broadcast for wired headset plugging; the receiver reads its "state" extra.
		intentFilter.addAction("android.intent.action.HEADSET_PLUG");
		registerReceiver(headsetPlugReceiver, intentFilter);
	}
	
	//抱麦按钮初始化
	private void initMikeButton(){
		// A nonzero stored state means the user holds the mic (the button click saves 1), so the
		// button offers to give it up; otherwise any remaining cooldown is resumed.
		if (SharedPreUtil.getUpMikeState(OnLineActivity.this) != 0) {
			bt_get_mike.setText(R.string._giveup_mike);
			bt_get_mike
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.bt_corner_giveup_mike_selector));
			bt_get_mike.setEnabled(true);
		} else {
			Message msg = Message.obtain();
			msg.what = 1;
			long previousUpMikeTime = SharedPreUtil
					.getUpMikeTime(OnLineActivity.this);
			// Seconds left of the 7-second cooldown since the last give-up. With 3.9 s elapsed,
			// integer division gives 3 and the result is 7 - 3 = 4, so the countdown starts at 4.
			// With 10 s elapsed the result is -3, which is sent as 0 so the handler settles the
			// button at once.
			long time = 7 - (System.currentTimeMillis() - previousUpMikeTime) / 1000;
			if (time <= 7 && time > 0) {
				msg.arg1 = (int) time;
			} else {
				msg.arg1 = 0;
			}
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 管理员数量
	 */
	void initAdminNumber() {
		try {
			int number = 0;
			for (HallUser hallUser : room.getHallALlOnlineUser()) {
				int admin = hallUser.getAdmin();
				// Bitmask test: a user counts only if every bit of USER_FLAG_MANAGER is set in
				// their admin flags.
				if ((IMjniJavaToC.USER_FLAG_MANAGER & admin) == IMjniJavaToC.USER_FLAG_MANAGER) {
					number++;
				}
			}
			manager_user_list.setText(getResources().getString(
					R.string.admin_user, number));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取上麦用户
	 */
	int initMikeNumber() {
		try {
			int number = 0;
			for (HallUser hallUser : room.getHallALlOnlineUser()) {
				if (hallUser.getIsMic() == 1)
					number++;
			}
			mike_user_list.setText(getResources().getString(
					R.string.mike_user, number));
			return number;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;

	}

	@Override
	public void onClick(View v) {
		// Yellow underline for the selected tab. setCompoundDrawables draws nothing unless the
		// drawable already has bounds, so they are set first.
		Drawable drawable = getResources().getDrawable(
				R.drawable.line__online_yellow_sharp);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		switch (v.getId()) {
		case R.id.ll_online_user:
		case R.id.online_user_close:
			this.finish();
			this.overridePendingTransition(0, R.anim.tran_pre_out);
			break;
		case R.id.mike_user_list:
			// The gender chips apply only to the online tab; they are hidden here and shown again
			// for that tab.
			ll_selected_state.setVisibility(View.GONE);

			// clearFormat hides the mic button and tv_mike, so this tab shows the button again and
			// initMikeButton recomputes its state.
			clearFormat();
			bt_get_mike.setVisibility(View.VISIBLE);
			mike_user_list.setTextColor(getResources().getColor(
					R.color.tv_online_checked));
			mike_user_list.setCompoundDrawables(null, null, null, drawable);
			initList(State.MIKE_USER);
			initMikeButton();
			break;
		case R.id.manager_user_list:
			ll_selected_state.setVisibility(View.GONE);
			clearFormat();
			manager_user_list.setTextColor(getResources().getColor(
					R.color.tv_online_checked));
			manager_user_list.setCompoundDrawables(null, null, null, drawable);
			initList(State.ADMIN_USER);

			break;
		case R.id.online_user_list:
			ll_selected_state.setVisibility(View.VISIBLE);
			clearFormat();
			online_user_list.setTextColor(getResources().getColor(
					R.color.tv_online_checked));
			online_user_list.setCompoundDrawables(null, null, null, drawable);
			initList(State.ONLINE_USER);

			break;
		case R.id.bt_get_mike:
			// Nothing happens when AutoLoginUtil.isAutoLoginToRegister returns true or when the
			// room has no users.
			if(AutoLoginUtil.isAutoLoginToRegister(this)){
				return;
			}
			if (room.getHallALlOnlineUser() == null || room.getHallALlOnlineUser().size() == 0)
				return;
			// Giving up: tells the native layer, clears the stored state, stores now as the
			// cooldown start, and starts the countdown at 7 seconds.
			if (SharedPreUtil.getUpMikeState(OnLineActivity.this) != 0) {
				IMjniJavaToC.GetInstance().GiveUpMike();
				SharedPreUtil.saveIsUpMike(OnLineActivity.this, 0);
				SharedPreUtil.saveUpMikeTime(this,System.currentTimeMillis());
				Message msg = Message.obtain();
				msg.what = 1;
				msg.arg1 = 7;
				mHandler.sendMessage(msg);
			} else {
				// The queue counts as full at exactly 15 current mic users; otherwise the mic is
				// taken and the button switches to give-up.
				if(initMikeNumber() == 15){
					CommonToast.showToast(OnLineActivity.this, getString(R.string._toast_mikequeue_full));
				}
				else{
					IMjniJavaToC.GetInstance().TakeMike();
					SharedPreUtil.saveIsUpMike(OnLineActivity.this, 1);
					bt_get_mike.setText(R.string._giveup_mike);
					bt_get_mike
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.bt_corner_giveup_mike_selector));
					bt_get_mike.setEnabled(true);
				}
				
			}
			break;
		case R.id.tv_all:
			clearSearchState();
			// Styled and saved here because the ONLINE_USER branch of initList neither saves the
			// choice nor runs when that state is already active.
			tv_all.setTextColor(Color.WHITE);
			tv_all.setBackgroundResource(R.drawable.tv_bg_gender_all_selected);
			SharedPreUtil.saveGenderSelectedState(this, 1);
			initList(State.ONLINE_USER);
			break;
		case R.id.tv_boy:
			initList(State.ONLY_BOY);
			break;
		case R.id.tv_girl:
			initList(State.ONLY_GIRL);
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing when state equals nowState. The gender branches save the choice, while the
	 * ONLINE_USER branch only highlights the "all" chip. Every change ends with a refresh and an
	 * update of nowState.
	 */
	void initList(State state) {
		if (nowState != state) {
			switch (state) {
			case MIKE_USER:
				userAdapter.setShowDateStatus(State.MIKE_USER);
				break;
			case ADMIN_USER:
				userAdapter.setShowDateStatus(State.ADMIN_USER);
				break;
			case ONLINE_USER:
				clearSearchState();
				tv_all.setTextColor(Color.WHITE);
				tv_all.setBackgroundResource(R.drawable.tv_bg_gender_all_selected);
				userAdapter.setShowDateStatus(State.ONLINE_USER);
				break;
			case ONLY_BOY:
				clearSearchState();
				tv_boy.setTextColor(Color.WHITE);
				tv_boy.setBackgroundColor(Color.rgb(203, 203, 203));
				SharedPreUtil.saveGenderSelectedState(this, 0);
				userAdapter.setShowDateStatus(State.ONLY_BOY);

				break;
			case ONLY_GIRL:
				clearSearchState();
				tv_girl.setTextColor(Color.WHITE);
				tv_girl.setBackgroundResource(R.drawable.tv_bg_gender_girl_selected);
				SharedPreUtil.saveGenderSelectedState(this, 2);
				userAdapter.setShowDateStatus(State.ONLY_GIRL);

				break;
			}
			userAdapter.notifyDataSetChanged();
			nowState = state;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Hands the clicked row position and the current filter to the adapter, then redraws the
		// list.
		userAdapter.setShowNumber(arg2, nowState);
		userAdapter.notifyDataSetChanged();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * 清楚格式
	 */
	private void clearFormat() {
		mike_user_list.setTextColor(getResources().getColor(
				R.color.tv_online_normal));
		manager_user_list.setTextColor(getResources().getColor(
				R.color.tv_online_normal));
		online_user_list.setTextColor(getResources().getColor(
				R.color.tv_online_normal));

		Drawable drawable = getResources().getDrawable(
				R.drawable.line__online_grey_sharp);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		mike_user_list.setCompoundDrawables(null, null, null, drawable);
		manager_user_list.setCompoundDrawables(null, null, null, drawable);
		online_user_list.setCompoundDrawables(null, null, null, drawable);
		bt_get_mike.setVisibility(View.GONE);
		tv_mike.setVisibility(View.GONE);

	}

	/**
	 * Only posts a message, so the list edits and view updates happen on the thread that owns
	 * mHandler, which is the one that created the activity.
	 */
	@Override
	public void userChange(int flag, HallUser hallUser, int opt) {
		android.os.Message msg = android.os.Message.obtain();
		msg.what = this.UPDATE_LIST_DATE;
		msg.arg1 = flag;
		msg.arg2 = opt;
		msg.obj = hallUser;
		mHandler.sendMessage(msg);
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case UPDATE_LIST_DATE:
				// Flag -1: re-sort the list with the native comparator and refresh.
				if (msg.arg1 == -1) {
					if (room.getHallALlOnlineUser() != null)
					Collections.sort(room.getHallALlOnlineUser(),
							IMjniJavaToC.mComparator);
					userAdapter.notifyDataSetChanged();
				}
				// Flag 1: reset the button to its enabled "get mike" look.
				if (msg.arg1 == 1) {
					bt_get_mike.setEnabled(true);
					bt_get_mike.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.bt_corner_selector));
					bt_get_mike.setText(R.string._get_Mike);
				}

				if (room.getHallALlOnlineUser() != null) {
					// Opt 1 adds the user and re-sorts; opt 2 removes the user by equals; any
					// other opt only refreshes the counts below.
					if (msg.arg2 == 1) {
						room.getHallALlOnlineUser().add(
								(HallUser) msg.obj);
						Collections.sort(room.getHallALlOnlineUser(),
								IMjniJavaToC.mComparator);
					} else if (msg.arg2 == 2) {
						boolean mikeUser= room.getHallALlOnlineUser().remove(msg.obj);
						Logger.e("UPDATE_LIST_DATE", "移除了嘛:" + mikeUser);
					}
					userAdapter.notifyDataSetChanged();

					online_user_list.setText(getResources().getString(
							R.string.online_user,
							room.getHallALlOnlineUser().size()));
					initAdminNumber();
					initMikeNumber();
					// Reapplies the current filter so the adapter rebuilds its view from the
					// changed list. Each branch returns, so the refresh after the switch is
					// skipped.
					switch (nowState) {
					case MIKE_USER:
						userAdapter.setShowDateStatus(State.MIKE_USER);
						userAdapter.notifyDataSetChanged();
						return;
					case ADMIN_USER:
						userAdapter.setShowDateStatus(State.ONLINE_USER);
						userAdapter.setShowDateStatus(State.ADMIN_USER);
						userAdapter.notifyDataSetChanged();
						return;

					case ONLINE_USER:
						userAdapter.setShowDateStatus(State.ONLINE_USER);
						userAdapter.notifyDataSetChanged();
						return;
					default:
						userAdapter.notifyDataSetChanged();
						return;
					}
				}
				return;
			case UPDATE_UP_MIKE_TIME:
				if (bt_get_mike != null) {
					// Countdown tick: the button is grey and disabled and shows the seconds left,
					// and the next tick is posted 1000 ms later with one less. Starting from 7,
					// the ticks show 7 down to 1 over about 7 s, then 0 settles the button.
					if (msg.arg1 > 0) {
						bt_get_mike
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.bt_corner_grey_selector));
						bt_get_mike.setEnabled(false);
						bt_get_mike.setText(msg.arg1
								+ getResources().getString(
										R.string._queueMike));
						android.os.Message new_msg = android.os.Message.obtain();
						new_msg.what = 1;
						new_msg.arg1 = msg.arg1 - 1;
						mHandler.sendMessageDelayed(new_msg, 1000);
					} else {
						// At zero the button is enabled only when a wired headset is plugged in.
						// Without one it stays grey and disabled, and tv_mike is shown if the mic
						// tab is open.
						if (isWiredHeadset) {
							bt_get_mike.setEnabled(true);
							bt_get_mike.setBackgroundDrawable(getResources()
									.getDrawable(
											R.drawable.bt_corner_selector));
							bt_get_mike.setText(R.string._get_Mike);
							tv_mike.setVisibility(View.GONE);
						} else {
							bt_get_mike.setEnabled(false);
							bt_get_mike
									.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.bt_corner_grey_selector));
							bt_get_mike.setText(R.string._get_Mike);
							if(nowState == State.MIKE_USER)
							tv_mike.setVisibility(View.VISIBLE);
						}

					}
					break;
				}

				return;
			// The mic request was refused: a toast is shown, the button is reset, and the stored
			// state is cleared so initMikeButton later treats the user as off the mic.
			case GETMIKE_FAIL_AUTHORITY:			
				CommonToast.showToast(OnLineActivity.this, getString(R.string._toast_mikequeue_author));
				bt_get_mike.setEnabled(true);
				bt_get_mike.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_corner_selector));
				bt_get_mike.setText(R.string._get_Mike);
				SharedPreUtil.saveIsUpMike(OnLineActivity.this, 0);
				break;
			case GETMIKE_FAIL_AUTHORITY_NOMANAGER:						
				CommonToast.showToast(OnLineActivity.this, getString(R.string._toast_mikequeue_author_nomanager));				
				bt_get_mike.setEnabled(true);
				bt_get_mike.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_corner_selector));
				bt_get_mike.setText(R.string._get_Mike);
				SharedPreUtil.saveIsUpMike(OnLineActivity.this, 0);
				break;		
			}
			userAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onDestroy() {
		// Unhooks this activity from the room's callbacks, drops pending countdown ticks and
		// unregisters the receiver before the activity goes away.
		room.setOnlineUserChangeListener(null);
		mHandler.removeMessages(UPDATE_UP_MIKE_TIME);
		if (headsetPlugReceiver != null) {
			unregisterReceiver(headsetPlugReceiver);
		}
		AllActivity.getInatance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * Inner class, so it writes the activity's isWiredHeadset flag directly.
	 */
	public class HeadsetPlugReceiver extends BroadcastReceiver {
		private static final String TAG = "HeadsetPlugReceiver";

		@Override
		public void onReceive(Context context, Intent intent) {
			// State 0 means unplugged and 1 means plugged; a missing extra or any other value is
			// ignored. Both handled cases rerun initMikeButton so the button reflects the new
			// headset state.
			if (intent.hasExtra("state")) {
				if (intent.getIntExtra("state", 0) == 0) {
					isWiredHeadset = false;
					initMikeButton();
				} else if (intent.getIntExtra("state", 0) == 1) {
					isWiredHeadset = true;
					initMikeButton();
				}
			}
		}
	}


	@Override
	public void disposeRoomErrorInfo(int value) {
		android.os.Message msg = android.os.Message.obtain();
		msg.what = value;
		mHandler.sendMessage(msg);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng analytics pairs this call with MobclickAgent.onResume to track how long the screen
		// is shown.
		MobclickAgent.onPause(this);
    }


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
}
